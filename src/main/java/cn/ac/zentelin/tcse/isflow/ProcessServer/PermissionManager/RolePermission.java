/*
 * Lists a role's permissions and applies a batch of permission edits for a role. The two query
 * methods require the caller to pass Permission.hasPermission with mask 256 on resource "01".
 * modifyPermissions makes no such check itself and relies on the checks inside
 * Permission.addPermission, assignPermission and modiPermission. getAllPermissionOfRole returns
 * bare PermissionID strings, while getPermissionByRoleResType joins to Permissions and returns
 * full PermissionData objects.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.utils.PermissionExistException;
import cn.ac.zentelin.tcse.isflow.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class RolePermission {

	static Logger logger = Logger.getLogger(RolePermission.class.getName());
	
	public static ArrayList getAllPermissionOfRole(String userID,String RoleID) throws DBException, ParameterException, NoPermissionException {
		Utils.isValidParameter("getAllPermissionOfUserID parameter is not right!", new Object[] { userID,RoleID });
		logger.info("getAllPermissionOfUserID:" + userID);
		
		if (!Permission.hasPermission(userID, "01", 256L)) {
			throw new NoPermissionException(userID, "getAllPermissionOfUserID");
		}
		
		ArrayList plist = null;
		SQLProcessor processor;
		processor = new SQLProcessor();
			
		// PermissionNoResultProcessor reads column 1, so this list holds PermissionID values as
		// strings, not masks.
		plist = processor.executeQuery("SELECT PermissionID FROM RolePermission WHERE (RoleID = ?)",
			new Object[] { RoleID },new PermissionNoResultProcessor());
				
		return plist;		
	}
	public static ArrayList getPermissionByRoleResType(String userID,String RoleID,byte resourceType) 
	throws DBException,ParameterException, NoPermissionException {
		Utils.isValidParameter("getPermissionByRoleResType parameter is not right!", new Object[] { userID,RoleID });
		logger.info("getPermissionByRoleResType:" + userID);
		
		if (!Permission.hasPermission(userID, "01", 256L)) {
			throw new NoPermissionException(userID, "getPermissionByRoleResType");
		}
		
		ArrayList plist = null;
		SQLProcessor processor = new SQLProcessor();
			
		// The lowercase column names still match the names PermissionResultProcessor asks for,
		// since JDBC matches column labels without regard to case.
		plist = processor.executeQuery("SELECT b.permissionid, b.permissionname, b.resourceid, b.permissions, b.resourcetype from RolePermission a inner join "
				+ "Permissions b on a.permissionid = b.permissionid where a.roleid = ? and b.resourcetype = ? " ,
			new Object[] { RoleID, new Byte(resourceType)}, new PermissionResultProcessor());
				
		return plist;
	}
	public static boolean modifyPermissions(String userID, String roleID, ArrayList permissions) throws NoPermissionException, ParameterException, DBException {
		
		Utils.isValidParameter("modifyPermissions parameter is not right!", new Object[] { userID,roleID,permissions});
		logger.info("UserID:" + userID + " modifyPermissions ");

		// Calls through this instance go to Permission's static methods; the object holds no
		// state.
		Permission permissionManagement = new Permission();
		
		// An empty list returns true without touching the database.
		if (permissions != null && permissions.size() > 0){
			
			Iterator iterotor = permissions.iterator();
			// Items are applied one by one; an exception other than PermissionExistException stops
			// the loop and leaves the earlier items already written.
			while (iterotor.hasNext()){
				
				// Every element must be a PermissionData, or the cast throws ClassCastException.
				PermissionData permission = (PermissionData)iterotor.next();
				
				// a permission without ID is new: add it and assign it to the role
				if (permission.PermissionID == 0){
					
					try {
						// addPermission returns the new ID as a string, which is then linked to
						// roleID; both steps apply their own caller checks.
						Permission.assignPermission(userID, roleID, permissionManagement.addPermission(userID, permission));
					} catch (PermissionExistException e) {
						// A permission that already exists is skipped: it is neither assigned to
						// the role nor modified.
						continue;
					}
				}else{
					
					// A permission that already has an ID is updated in place but not linked to
					// roleID again.
					permissionManagement.modiPermission(userID, String.valueOf(permission.PermissionID), permission);
				}
			}
			
		}
		// True whenever the loop finishes without an exception.
		return true;
	}
}
