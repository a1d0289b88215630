/*
 * Holds every SQL statement used against the workflow database as a public string constant,
 * grouped by the table it reads or writes. The statements cover users, roles, permissions,
 * templates, rules, worklist servers, applications, service interfaces, packages, process
 * instances and a table of ID counters. Each `?` is a positional JDBC placeholder, so a caller
 * must supply values in exactly the order the placeholders appear. There is no shared state or
 * behaviour, only these constants.
 */
package cn.ac.zentelin.tcse.isflow.ConnectionSQLManager;

/**
 * A constants-only holder: every field is public, static and final, so the class is used through
 * its static fields and never needs an instance.
 */
public class SQLConstants {
	
	//User表
	public final static String SQL_GET_USER_ALLUSERDATA="SELECT * from Ouser order by UserID DESC";
	/**
	 * Fetches every column of the single user with the given UserID; an unknown ID gives an empty
	 * result.
	 */
	public final static String SQL_GET_USER_USERDATA = "SELECT * from Ouser where UserID=?";
	/**
	 * Returns the UserID only when both Username and Password match the same row, so a wrong
	 * password and an unknown user both give an empty result.
	 */
	public final static String SQL_GET_USER_USERID = "SELECT UserID from Ouser where ((Username=?) and (Password=?))";
	/**
	 * Looks up a UserID by Username alone; an empty result means the name is not taken.
	 */
	public final static String SQL_GET_USER_USERID2 = "SELECT UserID from Ouser where Username=?";
	/**
	 * Same text as the previous query: it returns UserID for a Username.
	 */
	public final static String SQL_GET_USER_USERNAME="SELECT UserID from Ouser where Username=?";
	/**
	 * With no column list, the five values bind in the table's own column order, so adding or
	 * reordering Ouser columns breaks every caller.
	 */
	public final static String SQL_INSERT_USER = "INSERT into Ouser values(?,?,?,?,?)";
	/**
	 * Removes only the Ouser row. UserRole rows for that user stay unless the UserRole delete by
	 * UserID is also run.
	 */
	public final static String SQL_DEL_USER = "DELETE from Ouser where UserID=?";
	/**
	 * Binds in the order Username, Password, UserDes, then the key UserID last; UserID itself is
	 * never changed.
	 */
	public final static String SQL_MODI_USER = "UPDATE Ouser set Username=?,Password=?,UserDes=? where UserID=?";

	//UserRole表
	public final static String SQL_DEL_USERROLE = "DELETE from UserRole where UserID=?";
	/**
	 * Removes every user assignment of a role, which is needed before or along with deleting the
	 * Role row.
	 */
	public final static String SQL_DEL_ROLEUSER="DELETE from UserRole where RoleID=?";
	/**
	 * Removes one user-role link, leaving the user's other roles and the role's other users
	 * intact.
	 */
	public final static String SQL_DEL_USERROLE_ROLEUSER ="DELETE from UserRole where (UserID=?)and(RoleID=?)";
	/**
	 * Lists all role IDs held by one user, one row per UserRole link.
	 */
	public final static String SQL_GET_USERROLE_ROLEID = "SELECT RoleID from UserRole where UserID=?";
	public final static String SQL_GET_USERROLE_USERID ="SELECT UserID from UserRole where RoleID=?";
	/**
	 * Two values in table column order; no uniqueness is checked here, so a repeated pair is up to
	 * the table's constraints.
	 */
	public final static String SQL_INSERT_USERROLE = "INSERT into UserRole values(?,?)";
	
	//Role表
	public final static String SQL_GET_ROLE_ROLEDATA = "SELECT * from Role where RoleID=?";
	/**
	 * Highest RoleID first.
	 */
	public final static String SQL_GET_ROLE_ALLROLEDATA="SELECT * from Role order by RoleID DESC";
	/**
	 * Five values bound positionally in Role's column order.
	 */
	public final static String SQL_INSERT_ROLE="INSERT into Role values(?,?,?,?,?)";
	public final static String SQL_DEL_ROLE = "DELETE from Role where Roleid=?";
	/**
	 * Binds RoleName, RoleDes, UpRole, WorkListServerID, then RoleID last as the key.
	 */
	public final static String SQL_MODI_ROLE = "UPDATE Role set RoleName=?,RoleDes=?,UpRole=?,WorkListServerID=? where RoleID=?";
	
	//RolePermission表
	//根据RoleId检索该Role的所有PermissionId
	public final static String SQL_GET_ROLEPERMISSION_PID = "SELECT PermissionID FROM RolePermission WHERE (RoleID = ?)";
	/**
	 * Two placeholders: role ID first, then resource type. The inner join drops links whose
	 * PermissionID has no Permissions row, and five permission columns are returned per match.
	 */
	public final static String SQL_GET_PERMISSIONBYROLE_RESTYPE = 
		"SELECT b.permissionid, b.permissionname, b.resourceid, b.permissions, b.resourcetype " +
		"from RolePermission a inner join Permissions b on a.permissionid = b.permissionid " +
		"where a.roleid = ? and b.resourcetype = ? ";
	/**
	 * Clears every permission link of a role; the Permissions rows themselves are untouched.
	 */
	public final static String SQL_DEL_ROLEPERMISSION_ROLEID = "DELETE from RolePermission where RoleID=?";
	/**
	 * Detaches one permission from every role that holds it.
	 */
	public final static String SQL_DEL_ROLEPERMISSION_PERMISSIONID ="DELETE from RolePermission where PermissionID=?";
	/**
	 * Removes a single role-permission link, keyed by both IDs: RoleID first.
	 */
	public final static String SQL_DEL_ROLEPERMISSION ="DELETE from RolePermission where (RoleID=?) and (PermissionID=?)";
	/**
	 * Two values in RolePermission's column order.
	 */
	public final static String SQL_INSERT_ROLEPERMISSION ="INSERT into RolePermission values(?,?)";
	
	//InstanceTemplateDB表
	public final static String  SQL_GET_INSTANCEDATA="SELECT * from InstanceTemplateDB where (PackageID=?) and (ProcessID=?) and (ActivityID=?)";
	/**
	 * Fourteen positional values in InstanceTemplateDB's column order, the three-part key
	 * included.
	 */
	public final static String  SQL_INSERT_INSTANCE="INSERT into InstanceTemplateDB values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Eleven SET values come first, then the three key values PackageID, ProcessID and ActivityID,
	 * fourteen binds in all.
	 */
	public final static String  SQL_MODI_INSTANCE="UPDATE InstanceTemplateDB set InstanceTemplateNote=?,"
		+"TaskPriority=?,TaskDueDay=?,TaskPermission=?,MetaTemplateID=?,InstanceTemplateInputXml=?,"
		+"InstanceTemplateOutputXml=?,JspDocument=?,InputMapTable=?,OutputMapTable=?,"
		+"InstanceTemplateXslt=?  where (PackageID=?) AND (ProcessID=?) AND (ActivityID=?) ";
	/**
	 * A row is identified by the full triple; supplying the same PackageID and ProcessID with a
	 * different ActivityID leaves this row alone.
	 */
	public final static String  SQL_DEL_INSTANCE="DELETE from InstanceTemplateDB where (PackageID=?) AND (ProcessID=?) AND (ActivityID=?)";
	
	//MetaTemplateDB表
	public final static String  SQL_GET_METATEMPLATE_ID="SELECT MetaTemplateID from MetaTemplateDB";
	/**
	 * Every column of one meta template, by ID.
	 */
	public final static String  SQL_GET_METATEMPLATE_ALLDATA="SELECT * from MetaTemplateDB where MetaTemplateID=?";
	/**
	 * Five values in MetaTemplateDB's column order.
	 */
	public final static String  SQL_INSERT_METATEMPLATE="INSERT into MetaTemplateDB values(?,?,?,?,?)";
	/**
	 * Four SET values, then MetaTemplateID as the fifth bind.
	 */
	public final static String  SQL_MODI_META="UPDATE MetaTemplateDB set MetaTemplateNote=?,MetaTemplateInputXml=?,"
		+"MetaTemplateOutputXml=?,MetaTemplateXslt=? where (MetaTemplateID=?)";
	/**
	 * Deletes one meta template by its ID.
	 */
	public final static String  SQL_DEL_MEAT="DELETE from MetaTemplateDB where MetaTemplateID=?";
	
	//Permissions表
	public final static String  SQL_GET_PERMISSION_EXIST ="SELECT * from Permissions where (ResourceID=?) and (Permissions=?)";
	/**
	 * Every column of one permission, by PermissionID.
	 */
	public final static String  SQL_GET_PERMISSION="SELECT * from Permissions where PermissionID=?";
	/**
	 * All permissions defined on one resource; several rows per ResourceID are possible.
	 */
	public final static String SQL_GET_PERMISSION_RESOURCEID = "SELECT * from Permissions where ResourceID=?";
	/**
	 * All permissions of one resource type.
	 */
	public final static String SQL_GET_PERMISSION_RESOURCETYPE = "SELECT * from Permissions where ResourceType=?";
	/**
	 * Five values in Permissions' column order.
	 */
	public final static String  SQL_INSERT_PERMISSION="INSERT into Permissions values(?,?,?,?,?)";
	/**
	 * Removes only the Permissions row; RolePermission links to it are cleared by the delete by
	 * PermissionID.
	 */
	public final static String  SQL_DEL_PERMISSION="DELETE from Permissions where PermissionID=?";
	/**
	 * Binds PermissionName, ResourceID, Permissions, ResourceType, then PermissionID last.
	 */
	public final static String  SQL_MODI_PERMISSION= "UPDATE Permissions set PermissionName=? , ResourceID=?, Permissions=?, ResourceType=? where PermissionID=?  ";
	
	//联合表找    RolePermission   Permissions  对应角色有哪些资源的什么权限
	public final static String SQL_GET_PERMISSIONNO_ROLEPERMISSION = "SELECT Permissions.Permissions " + 
			"FROM RolePermission INNER JOIN  Permissions ON RolePermission.PermissionID = Permissions.PermissionID " + 
			" WHERE (RolePermission.RoleID =?) and ( Permissions.ResourceID =?) " ;
	//联合表找  Permissions  RolePermission  UserRole   一个用户具有哪些权限
	public final static String SQL_GET_PERMISSIONNO_USER ="SELECT DISTINCT Permissions.Permissions " + 
			" FROM Permissions INNER JOIN RolePermission ON Permissions.PermissionID = RolePermission.PermissionID" + 
			" INNER JOIN UserRole ON RolePermission.RoleID = UserRole.RoleID" +
			" WHERE (UserRole.UserID = ?) ORDER BY Permissions.Permissions";
	//得到某一个角色对某一个资源的权限
	public final static String SQL_GET_WORKLISTSERVERPERMISSIONNOS = 
			"SELECT Permissions.Permissions " + 
			"FROM RolePermission INNER JOIN   Permissions ON RolePermission.PermissionID =  Permissions.PermissionID " + 
			"WHERE (Permissions.ResourceID = ?) AND (RolePermission.RoleID = ?)";
	
	//Rule表 
	public final static String SQL_GET_RULE_ID = "SELECT ResourceID from Rule where RuleID=?";
	/**
	 * This query names the column ServiceInterfaceID, as the other Rule statements do.
	 */
	public final static String SQL_GET_RULE_SERID ="SELECT ServiceInterfaceID from Rule where RuleID=?";
	/**
	 * EMPTY_BLOB() is Oracle's function for an empty LOB; here it fills the third column, so only
	 * three values are bound (columns one, two and four).
	 */
	public final static String SQL_INSERT_RULE = "INSERT into Rule values(?,?,EMPTY_BLOB(),?)";
	/**
	 * Binds all four columns, the third included, so no EMPTY_BLOB() call is needed.
	 */
	public final static String SQL_INSERT_RULE_OTHER = "INSERT into Rule values(?,?,?,?)";
	public final static String SQL_GET_RULE = "SELECT * from Rule where RuleID=?";
	/**
	 * Despite selecting by ServiceInterfaceID, it returns whole Rule rows, possibly several.
	 */
	public final static String SQL_GET_RULE_RULECONTENT = "SELECT * from Rule where ServiceInterfaceID=?";
	/**
	 * All rules, highest RuleID first.
	 */
	public final static String SQL_GET_ALLRULES = "SELECT * from Rule order by RuleID DESC";
	public final static String SQL_DEL_RULE = "DELETE from Rule where RuleID=?";
	/**
	 * Binds RuleContent, ServiceInterfaceID, then RuleID as the key.
	 */
	public final static String SQL_MODI_RULE ="UPDATE Rule set RuleContent=?,ServiceInterfaceID=? where RuleID=?";
	
	//WorklistServer表
	public final static String SQL_GET_WORKLISTSERVER_ID = "SELECT ResourceID from WorklistServer where WorklistServerID=?";
	public final static String SQL_GET_WORKLISTSERVER = "SELECT * from WorklistServer where WorklistServerID=?";
	/**
	 * All worklist servers in ascending ID order, enabled or not.
	 */
	public final static String SQL_GET_ALLWORKLISTSERVER = "SELECT * from WorklistServer order by WorklistserverID";
	/**
	 * The enabled flag is a bind value, so the same text lists enabled or disabled servers
	 * depending on what is passed.
	 */
	public final static String SQL_GET_ALLEABLEDWORKLISTSERVER = "SELECT * from WorklistServer where WLSEnabled=? order by WorklistserverID ";
	/**
	 * Ten values in WorklistServer's column order.
	 */
	public final static String SQL_INSERT_WORKLISTSERVER = "INSERT into WorklistServer values(?,?,?,?,?,?,?,?,?,?)";
	public final static String SQL_DEL_WORKLISTSERVER = "DELETE from WorklistServer where WorklistServerID=?";
	/**
	 * Eight binds with WorklistServerID last; WLSEnabled is not in the SET list, so enabling stays
	 * with the separate enable statement.
	 */
	public final static String SQL_MODI_WORKLISTSERVER= 
		"UPDATE Worklistserver set Name=? , ip=?,Port=? " +
		",INITIAL_CONTEXT_FACTORY=?,PROVIDER_URL=?,SECURITY_PRINCIPAL=?," +
		"SECURITY_CREDENTIALS=? where WorklistServerID=?";
	/**
	 * Binds the WLSEnabled value first, then the server ID.
	 */
	public final static String SQL_ENABLE_WORKLISTSERVER ="UPDATE WorklistServer set WLSEnabled=? where WorklistServerID=?";
	
	/**
	 * Finds servers by the ip and Port pair, for example to check that an address is not
	 * registered twice.
	 */
	public final static String  SQL_GET_WORKLISTSERVER_ID_NAMEPORT ="SELECT * from WorklistServer where ip=? and Port=?";
	
	//Application表
	public final static String SQL_GET_APPLICATION_ID = "SELECT ResourceID from Application where ApplicationID=?";
	public final static String SQL_GET_APPLICATION = "SELECT * from Application where ApplicationID=?";
	/**
	 * All applications of one TypeID.
	 */
	public final static String SQL_GET_APPLICATION_BY_TYPE = "SELECT * from Application WHERE TypeID = ?";
	/**
	 * All applications in ascending ApplicationID order.
	 */
	public final static String SQL_GET_ALLAPPLICATION = "SELECT * from Application order by ApplicationID";
	//联合表找到对某一个应用资源拥有权限的角色及其权限
	public final static String SQL_GET_ROLEID_BY_APPLICATIONID = 
			"SELECT RolePermission.RoleID, Permissions.Permissions " + 
			" FROM RolePermission INNER JOIN  Permissions ON " + 
			"  RolePermission.PermissionID = Permissions.PermissionID " + 
			" INNER JOIN  Application ON Permissions.ResourceID = Application.ResourceID " + 
			" WHERE (Application.ApplicationID =?)";
	/**
	 * Five values in Application's column order.
	 */
	public final static String SQL_INSERT_APPLICATION = "INSERT into Application values(?,?,?,?,?)";
	public final static String SQL_DEL_APPLICATION = "DELETE from Application where ApplicationID=?";
	/**
	 * Binds ApplicationParameters, TypeID, Description, then ApplicationID.
	 */
	public final static String SQL_MODI_APPLICATION = "UPDATE Application set ApplicationParameters= ?, TypeID=?, Description=?  where ApplicationID=?";
	
	//ApplicationService表
	public final static String SQL_GET_APPLICATIONSERVICE = "SELECT * from ApplicationService where (ApplicationID=?) and (ServiceInterfaceID=?)";
	/**
	 * Every service link of one application; the TypeID-style name aside, it filters on
	 * ApplicationID.
	 */
	public final static String SQL_GET_APPLICATIONSERVICE_SERID ="SELECT * from ApplicationService where ApplicationID=?";
	/**
	 * Returns the full Application rows linked to one service interface, via the
	 * ApplicationService join.
	 */
	public final static String SQL_GET_APPDATA_BY_APPSER = "SELECT Application.*  " +
			"FROM ApplicationService INNER JOIN Application ON ApplicationService.ApplicationID = Application.ApplicationID " +
			"WHERE (ApplicationService.ServiceInterfaceID = ?)";
	/**
	 * Removes all service links of an application.
	 */
	public final static String SQL_DEL_APPLICATIONSERVICE = "DELETE from ApplicationService where ApplicationID=? ";
	/**
	 * Removes all application links of a service interface.
	 */
	public final static String SQL_DEL_APPSERVICE_SERID = "DELETE from ApplicationService where ServiceInterfaceID=?";
	/**
	 * Removes one link, ApplicationID bound first.
	 */
	public final static String SQL_DEL_APPSERVICE="DELETE from ApplicationService where (ApplicationID=?) and (ServiceInterfaceID=?)";
	public final static String SQL_INSERT_APPLICATIONSERVICE ="INSERT into ApplicationService values(?,?)";
	
	//ServiceInterface表
	public final static String SQL_GET_SERVICEINTERFACEDATA="SELECT * from ServiceInterface where ServiceInterfaceID=?";
	/**
	 * Four values in ServiceInterface's column order.
	 */
	public final static String SQL_INSERT_SERVICEINTERFACE="INSERT into ServiceInterface values(?,?,?,?)";
	/**
	 * All service interfaces, highest ID first.
	 */
	public final static String SQL_GET_ALLSERINTERFACEDATA="SELECT * from ServiceInterface order by ServiceInterfaceID DESC";
	public final static String SQL_DEL_SERVICEINTERFACE="DELETE from ServiceInterface where ServiceInterfaceID=?";
	/**
	 * Binds Parameters, Description, then ServiceInterfaceID.
	 */
	public final static String SQL_MODI_SERVICEINTERFACE="UPDATE ServiceInterface set Parameters= ?, Description=? where ServiceInterfaceID=?";
	
	//HistoryPackage表与Package表(检索列表)
	public final static String SQL_GET_PACKAGE_LIST="SELECT *  FROM Package INNER JOIN HistoryPackage ON Package.HisPkgID = HistoryPackage.HisPkgID";
	/**
	 * Four columns only, leaving out PackageXML, with the newest HisPkgID first.
	 */
	public final static String SQL_LIST_HISTORYPKG = "SELECT HisPkgID , UserID , ModifyTime , PackageID  FROM HistoryPackage  ORDER BY HisPkgID DESC";
	public final static String SQL_GET_HISXML = "SELECT PackageXML FROM HistoryPackage WHERE (HisPkgID = ?)";
	
	/**
	 * Package.HisPkgID points at the current history row, so this join yields the XML of the
	 * package's current version.
	 */
	public final static String SQL_GET_PKGXML = 
		"SELECT HistoryPackage.PackageXML  " +  
		"FROM Package INNER JOIN      HistoryPackage ON Package.HisPkgID = HistoryPackage.HisPkgID WHERE (Package.PackageID = ?)";
	
	//Package表
	public final static	String SQL_GET_CHECKED_USERID="SELECT CheckOutUserID from Package where PackageID=?";
	/**
	 * Returns the current XML together with CheckOutUserID in one read.
	 */
	public final static String SQL_CHECKOUT_PKG = "SELECT HistoryPackage.PackageXML, Package.CheckOutUserID " + 
			"FROM Package INNER JOIN  HistoryPackage ON Package.HisPkgID = HistoryPackage.HisPkgID  WHERE (Package.PackageID =?)";
	/**
	 * Eight values in Package's column order.
	 */
	public final static String SQL_INSERT_PKG ="INSERT into Package values(?,?,?,?,?,?,?,?)";
	/**
	 * The fifth column is filled with EMPTY_BLOB(), so four values are bound.
	 */
	public final static String SQL_INSERT_HISTORY ="INSERT into HistoryPackage values(?,?,?,?,EMPTY_BLOB())";
	/**
	 * Binds all five columns, the fifth included.
	 */
	public final static String SQL_INSERT_HISTORY_OHTHER ="INSERT into HistoryPackage values(?,?,?,?,?)";
	public final static String SQL_DEL_PKG = "DELETE from Package where PackageID=?";
	/**
	 * Removes every history row of a package, unlike the next statement which removes one version.
	 */
	public final static String SQL_DEL_HISPKG = "DELETE from HistoryPackage where PackageID=?";
	public final static String SQL_DEL_HISPKGID = "DELETE from HistoryPackage where HisPkgID=?";
	/**
	 * Points the package at a new history row and sets CheckOutUserID to the literal 0; binds
	 * HisPkgID, then PackageID.
	 */
	public final static String SQL_CHECKIN_PKG ="UPDATE Package set HisPkgID=?,CheckOutUserID=0 where (PackageID=?)";
	
	//ProcessInstance表
	public final static String SQL_INSERT_PROCESSINSTANCE = "INSERT INTO ProcessInstance values(?,EMPTY_BLOB())";
	/**
	 * Binds both columns, where the EMPTY_BLOB() form above binds only InstanceID.
	 */
	public final static String SQL_INSERT_PROCESSiNSTANCE_MYSQL ="INSERT INTO ProcessInstance values(?,?)";
	public final static String SQL_GET_CONTEXT = "SELECT Instance FROM ProcessInstance WHERE InstanceID=?";
	/**
	 * Reads the Instance column of every stored process instance, with no filter.
	 */
	public final static String SQL_GET_ALLCONTEXT = "SELECT Instance FROM ProcessInstance";
	public final static String SQL_DEL_CONTEXT ="DELETE FROM ProcessInstance WHERE InstanceID=?";
	
	
	//ONumber表
	public final static String SQL_GET_NUMBER_RESOURCEID="SELECT resourceid from ONumber order by ResourceID  DESC";
	public final static String SQL_GET_NUMBER_USERID="SELECT UserID from ONumber";
	public final static String SQL_GET_NUMBER_RULEID="SELECT RuleID from ONumber";
	public final static String SQL_GET_NUMBER_APPLICATIONID="SELECT ApplicationID from ONumber";
	public final static String SQL_GET_NUMBER_SERVICEINTERFACEID="SELECT ServiceInterfaceID from ONumber";
	public final static String SQL_GET_NUMBER_WORKLISTSERVERID="SELECT WORKLISTSERVERID from ONumber";
	public final static String SQL_GET_NUMBER_PACKAGEID="SELECT PackageID from ONumber";
	public final static String SQL_GET_NUMBER_HISPKGID="SELECT HisPkgID from ONumber";
	public final static String SQL_GET_NUMBER_PERMISSIONID="SELECT PermissionID from ONumber";
	public final static String SQL_GET_NUMBER_ROLEID="SELECT RoleID from ONumber";
	public final static String SQL_GET_NUMBER_ERRORID="SELECT ErrorID from ONumber";
	public final static String SQL_GET_NUMBER_TASKERRORID="SELECT TaskErrorID from ONumber";
	public final static String SQL_GET_NUMBER_MAPID="SELECT mapID from ONumber";
	
	
	/**
	 * Counter updates have no WHERE clause, so each one rewrites that column in every row of
	 * ONumber.
	 */
	public final static String SQL_UPDATE_NUMER_RESOURCEID="UPDATE ONumber set resourceid=?";
	public final static String SQL_UPDATE_NUMER_USERID="UPDATE ONumber set UserID=?";
	public final static String SQL_UPDATE_NUMER_RULEID="UPDATE ONumber set RuleID=?";
	public final static String SQL_UPDATE_NUMER_APPLICATIONID="UPDATE ONumber set ApplicationID=?";
	public final static String SQL_UPDATE_NUMER_SERVICEINTERFACEID="UPDATE ONumber set ServiceInterfaceID=?";
	public final static String SQL_UPDATE_NUMER_WORKLISTSERVERID="UPDATE ONumber set WORKLISTSERVERID=?";
	public final static String SQL_UPDATE_NUMER_PACKAGEID="UPDATE ONumber set PackageID=?";
	public final static String SQL_UPDATE_NUMER_HISPKGID="UPDATE ONumber set HisPkgID=?";
	public final static String SQL_UPDATE_NUMER_PERMISSIONID="UPDATE ONumber set PermissionID=?";
	public final static String SQL_UPDATE_NUMER_ROLEID="UPDATE ONumber set RoleID=?";
	public final static String SQL_UPDATE_NUMER_ERRORID="UPDATE ONumber set ErrorID=?";
	public final static String SQL_UPDATE_NUMER_TASKERRORID="UPDATE ONumber set TaskErrorID=?";
	public final static String SQL_UPDATE_NUMER_MAPID="UPDATE ONumber set mapID=?";
	
	//CompliedPackage表
	public final static String SQL_INSERT_COMPLIEDPACKAGE ="INSERT into CompliedPackage values(?,?,EMPTY_BLOB(),?)";
	/**
	 * Binds all four columns, where the form above fills the third with EMPTY_BLOB() and binds
	 * three.
	 */
	public final static String SQL_INSERT_COMPLIEDPACKAGE_OTHER ="INSERT into CompliedPackage values(?,?,?,?)";

}
