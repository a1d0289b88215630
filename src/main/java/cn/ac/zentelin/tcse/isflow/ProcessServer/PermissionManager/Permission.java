/*
 * Creates, changes, deletes and lists permission records and their links to roles through
 * SQLProcessor, and answers whether a user or role may act on a resource. Each management and
 * listing method first calls hasPermission on resource "01" with a fixed bitmask and throws
 * NoPermissionException on refusal. hasPermission gets the user's roles from
 * UserRole.getRolesIDByUserID and asks roleHasPermission for each one. roleHasPermission loads
 * that role's hex masks for the resource and grants when one mask holds every requested bit. The
 * worklist-server methods first map the server ID to a resource ID with
 * DBConnection.getResourceID, then reuse these checks or OR the masks together.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserRole;
import cn.ac.zentelin.tcse.isflow.utils.DBConnection;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.utils.PermissionExistException;
import cn.ac.zentelin.tcse.isflow.utils.Utils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.ListIterator;

import org.apache.log4j.Logger;

public class Permission {

	/**
	 * Shared by all static methods; failures are logged at error level before being rethrown as
	 * this package's exceptions.
	 */
	static Logger logger = Logger.getLogger(Permission.class.getName());

	// addPermission()
	public static String addPermission(String UserID, PermissionData pd)
			throws PermissionExistException, NoPermissionException,DBException, ParameterException {
		// add a permission

		Utils.isValidParameter("addPermission parameter is not right!", new Object[] { UserID, pd });

		logger.info("UserID:" + UserID + " addPermission ");
		
		// The caller needs bit 128 on resource "01"; for example a role mask of hex "ff" (255)
		// passes because 255 & 128 == 128.
		if (!hasPermission(UserID, "01", 128L)) {
			throw new NoPermissionException(UserID, "addPermission");
		}
        
        // A non-numeric ResourceID throws NumberFormatException here, which is not caught and
        // reaches the caller unchanged.
        long ResourceID = Long.parseLong(pd.ResourceID);
        SQLProcessor processor = new SQLProcessor();
        // The long returned by executeInsert, computed with InsertPermissionProcessor, is returned
        // as a decimal string; RolePermission.modifyPermissions passes that string straight to
        // assignPermission.
        long id = processor.executeInsert(
                "INSERT into Permissions values(?,?,?,?,?)", new Object[] {
                        pd.PermissionName, new Long(ResourceID),
                        pd.PermissionNo, new Byte(pd.ResourceType) }, new InsertPermissionProcessor());
        	
        return Long.toString(id);         
                   
	}

	//delete Permission
	public static boolean delPermission(String UserID,String PermissionID) throws NoPermissionException, ParameterException, DBException {
		Utils.isValidParameter("delPermission parameter is not right!", new Object[] { UserID,PermissionID });
		logger.info("User:"+UserID+" want to delete PermissionID "+PermissionID+" from Permissions");
		
		if (!hasPermission(UserID, "01", 128L)) {
			throw new NoPermissionException(UserID, "delPermission");
		}
		
		try {
			SQLProcessor processor = new SQLProcessor();
			// Both statements go to one executeDel call with a single PermissionID parameter, so
			// the role links of the permission are removed together with the permission itself.
			ArrayList sqllist = new ArrayList();
			sqllist.add("DELETE from Permissions where PermissionID=?");
			sqllist.add("DELETE from RolePermission where PermissionID=?");
			processor.executeDel(sqllist,new Object[] { PermissionID },null);
			// Returns true even when no row matched the ID.
			return true;
		} catch (NumberFormatException e) {
			String err = "delPermission() failed!" + e.getMessage();
			logger.error(err);
			throw new ParameterException(err);
		}
	}

	//modify Permission
	public static boolean modiPermission(String UserID,String PermissionID,PermissionData pd) throws NoPermissionException, ParameterException, DBException {
		Utils.isValidParameter("modiPermisssion parameter is not right!", new Object[] { UserID,PermissionID,pd });
		logger.info("UserID:" + UserID + " modiPermission ");
		
		long ResourceID;
		long PermissionNo;
		long lPermissionID;
		
		// Parsing runs before the permission check, so malformed input gives ParameterException
		// even for a caller without rights; PermissionNo is read as hex, e.g. " 1A0 " becomes 416.
		try{
			ResourceID = Long.parseLong(pd.ResourceID.trim());
	        PermissionNo = Long.parseLong(pd.PermissionNo.trim(), 16);
	        lPermissionID = Long.parseLong(PermissionID.trim());			
		}catch(Exception ex){
			String err =  "modiParameter parameter is not right!";
			logger.error(err);
			throw new ParameterException(err);			
		}
		
		if (!hasPermission(UserID, "01", 128L)) {
			throw new NoPermissionException(UserID, "modiPermission");
		}
		
        SQLProcessor processor = new SQLProcessor();
		
        // The mask is written back through Long.toHexString, so it is stored in lowercase without
        // leading zeros: input "00FF" is saved as "ff".
        processor.executeUpdate(
                "UPDATE Permissions" + 
                " set PermissionName=? , ResourceID=?, Permissions=?, ResourceType=? where PermissionID=?  ",
                new Object[] {
                        pd.PermissionName, 
                        new Long(ResourceID),
                        Long.toHexString(PermissionNo),
                        new Byte(pd.ResourceType),
                        new Long(lPermissionID)},
                        null);
                	
		// The update count is ignored, so this is true even when no row has that PermissionID.
		return true;		
	}

	//get Permission by PermissionID
	public static PermissionData getPermission(String UserID,String PermissionID) throws NoPermissionException, ParameterException, DBException {
		Utils.isValidParameter("getPermission parameter is not right!", new Object[] { UserID,PermissionID });
		logger.info("getPermission(),UserID:" + UserID+",PermissionID:"+PermissionID);
		
		long lPermissionID;
		try{
			lPermissionID = Long.parseLong(PermissionID.trim());			
		}
		catch(Exception e){
			String err = "getPermission() failed! PermissionID is not right !";
			logger.error(err);
			throw new ParameterException(err);		
		}
		
		// Reading needs only bit 64 on resource "01", where the changing methods need 128.
		if (!hasPermission(UserID, "01", 64L)) {
			throw new NoPermissionException(UserID, "getPermission()");
		}
		
		ArrayList pdlist = null;
		PermissionData pd =null;
		try{
		SQLProcessor processor = new SQLProcessor();
		pdlist = processor.executeQuery("SELECT * from Permissions"
				+ " where PermissionID=?", new Object[] { new Long(lPermissionID)},
				new PermissionResultProcessor());
		
		// Only the first matching row is used; with no match the method returns null instead of
		// throwing.
		if (pdlist.size()>0)
			pd = (PermissionData) pdlist.get(0);		
            
		return pd;
		}
		catch(Exception e)
		{
			// Any failure in the query or mapping, such as a NULL name column, is reported as
			// DBException.
			String err = "getPermission() failed! " + e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}	
	}

	//get all Permissions of a resource
	public static ArrayList getAllPermissionsOfResource(String UserID,String ResourceID) throws NoPermissionException, DBException, ParameterException {
		Utils.isValidParameter("getAllPermissionsOfResource parameter is not right!", new Object[] { UserID,ResourceID });
		logger.info("getAllPermissionsOfResource(),UserID:" + UserID+",ResourceID:"+ResourceID);
		
		if (!hasPermission(UserID, "01", 64L)) {
			throw new NoPermissionException(UserID, "getAllPermissionsOfResource()");
		}
		
		ArrayList pdlist = null;
		try{
		SQLProcessor processor = new SQLProcessor();
		// ResourceID is bound as the given string without numeric parsing, unlike getPermission,
		// which parses its ID.
		pdlist = processor.executeQuery("SELECT * from Permissions"
				+ " where ResourceID=?", new Object[] { ResourceID },
				new PermissionResultProcessor());
            
		return pdlist;
		}
		catch(Exception e){
			String err = "getAllPermissionsOfResource() failed!" + e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
	}

	//get all Permissions of a resource type
	public static ArrayList getAllPermissionsOfResourceType(String UserID, byte ResourceType) throws NoPermissionException, DBException, ParameterException {
		// Only UserID is checked for null; ResourceType is a primitive byte and is used without a
		// range check.
		if (UserID == null){
	    	String err = "UserID is null";
	    	logger.error(err);
	    	throw new ParameterException(err);
	    }
		logger.info("getAllPermissionsOfResourceType(),UserID:" + UserID+",ResourceType:"+ResourceType);
		
		if (!hasPermission(UserID, "01", 64L)) {
			throw new NoPermissionException(UserID, "getAllPermissionsOfResourceType()");
		}
		
		ArrayList pdlist = null;
		try{
		SQLProcessor processor = new SQLProcessor();
		pdlist = processor.executeQuery("SELECT * from Permissions"
				+ " where ResourceType=?", new Object[] { new Byte(ResourceType) },
				new PermissionResultProcessor());
            
		return pdlist;
		}
		catch(Exception e){
			String err = "getAllPermissionsOfResourceType() failed!" + e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
	}

	//assign Permission to a role
	public static boolean assignPermission(String UserID, String RoleID, String PermissionID) throws NoPermissionException, ParameterException, DBException {
		Utils.isValidParameter("assignPermission parameter is not right!", new Object[] { UserID,RoleID,PermissionID });
		logger.info("assignPermission(),UserID:" + UserID+",RoleID:"+RoleID+",PermissionID:"+PermissionID);
		
		// Assigning and cancelling role links needs bit 512 on resource "01".
		if (!hasPermission(UserID, "01", 512L)) {
			throw new NoPermissionException(UserID, "assignPermission()");
		}
        
		SQLProcessor processor = new SQLProcessor();
		// RoleID and PermissionID are inserted as strings in that column order; the result is true
		// when at least one row was inserted and false when none was.
		if (0 < processor.executeUpdate("INSERT into RolePermission"
				+ " values(?,?)", new Object[] { RoleID, PermissionID }, null))
          return true;
		return false;
	}

	//cancel Permission of a Role
	public static boolean cancelPermission(String UserID, String RoleID, String PermissionID) throws NoPermissionException, ParameterException, DBException {
		Utils.isValidParameter("cancelPermission parameter is not right!", new Object[] { UserID,RoleID,PermissionID });
		logger.info("cancelPermission(),UserID:" + UserID+",RoleID:"+RoleID+",PermissionID:"+PermissionID);
		
		if (!hasPermission(UserID, "01", 512L)) {
			throw new NoPermissionException(UserID, "cancelPermission()");
		}
		
		SQLProcessor processor = new SQLProcessor();
		ArrayList sqllist = new ArrayList();
		sqllist.add("DELETE from RolePermission"
				+ " where (RoleID=?) and (PermissionID=?)");
		processor.executeDel(sqllist,
				new Object[] { RoleID, PermissionID },null);
        
		// Returns true whether or not a matching link existed.
		return true;
	}

	/**
	 * Makes no check on who is calling; it is the building block for hasPermission and
	 * worklistServerHasPermission.
	 */
	public static boolean roleHasPermission(long roleID,
			String ResourceID, long PermissionNo) throws DBException, ParameterException {
		
		if (ResourceID == null) {
			String err = "ResourceID is null!";
	    	logger.error(err);
			throw new ParameterException(err);
		}
				
	    try{
	        SQLProcessor processor = new SQLProcessor();
	        ArrayList nolist =
	                processor.executeQuery(
	                        "SELECT Permissions.Permissions FROM RolePermission INNER JOIN "+
	                        " Permissions ON RolePermission.PermissionID = Permissions.PermissionID "+
	                        " WHERE (RolePermission.RoleID =?) and ( Permissions.ResourceID =?) ",
	                        new Object[] { new Long(roleID), ResourceID },
	                        new PermissionNoResultProcessor());
	        
	        // the role has the permission if any of its hex permission masks covers all requested bits
	        long permissions;
	        ListIterator it = nolist.listIterator();
	        while (it.hasNext()) {
	            String op_No = (String) it.next();
	            permissions = Long.parseLong(op_No.trim(),16);
	            // Each mask is tested on its own, so bits spread over two rows do not add up:
	            // asking for 384 (256|128) passes with mask "1c0" (448 & 384 = 384) but fails with
	            // "80" (128 & 384 = 128). A PermissionNo of 0 passes on the first row found.
	            if ((permissions&PermissionNo)==PermissionNo)
	            	return true;
	        }
	        // False when the role has no permission rows on the resource.
	        return false;
	   
	    }catch(Exception e) {
			// A mask that is not valid hex, or a query failure, ends up here and is rethrown as
			// DBException.
			String err = "roleHasPermission error!" + e.getMessage();
			logger.error(err);
			throw new DBException(err);
	    }

	}

	// check whether a userID has a Permission to operate a resource 
	public static boolean hasPermission(String BeCheckedUserID,
			String ResourceID, long PermissionNo) throws DBException, ParameterException {

		Utils.isValidParameter("hasPermission parameter is not right!", new Object[] { BeCheckedUserID,ResourceID });
		logger.info("hasPermission(),BecheckedUserID:" + BeCheckedUserID + ",ResourceID:" + ResourceID+"PermissionNo:"+PermissionNo);
		
		ArrayList Roles;
		// A null role list means no roles, so the user is refused rather than getting an
		// exception.
		if ((Roles = UserRole.getRolesIDByUserID(BeCheckedUserID)) == null) {
			return false;
		}
		ListIterator RolesID = Roles.listIterator();

		// Stops at the first granting role; an empty role list skips the loop and returns false.
		while (RolesID.hasNext()) {
			// Elements of the role list must be Long, or the cast throws ClassCastException, which
			// is not caught here.
			if (roleHasPermission(((Long) RolesID.next()).longValue(),ResourceID,PermissionNo))
				return true;			
		}
		return false;
	}

	public static boolean worklistServerHasPermission(String BeCheckedID, boolean isUser, String WorklistServerID, long PermissionNo) throws ParameterException, DBException {
		
		if ((BeCheckedID == null) || (WorklistServerID == null)) {
			String err = "BeCheckedID or WorklistServerID is null!";
	    	logger.error(err);
			throw new ParameterException(err);
		}

		logger.info("worklistServerHasPermission(),BeCheckedID:" + BeCheckedID+",isUser:"+isUser+",WorklistServerID:"+WorklistServerID+",PermissionNo"+PermissionNo);
		try{	
			// WorklistServerID must be a decimal number; it is resolved together with the resource
			// type "08".
			long ResourceID = DBConnection.getResourceID("08", Long.parseLong(
					WorklistServerID));
			// A result of 0 means the server has no resource entry, so access is refused without
			// querying roles.
			if (ResourceID == 0)
		        return false;
			// isUser selects whether BeCheckedID is a user ID, checked across all its roles, or a
			// role ID parsed as a long and checked directly.
			if (isUser)
			   return hasPermission(BeCheckedID, String.valueOf(ResourceID),PermissionNo);
			else
			   return roleHasPermission(Long.parseLong(BeCheckedID), String.valueOf(ResourceID),PermissionNo);
		}
		catch(Exception e){
			// Every exception, including DBException from the permission checks, comes out as
			// ParameterException with this message.
			String err = "WorklistServerID is not right!"+e.getMessage();
			logger.error(err);
			throw new ParameterException(err);
		}
	}
  
    /**
     * UserID is the caller whose rights are checked; User is the user whose masks are listed.
     */
    public static ArrayList getUserPermissionNos(String UserID,String User) throws NoPermissionException, ParameterException, DBException {
    	
        if ((UserID == null) || (User == null)) {
        	String err = "UserID or User is null!";
	    	logger.error(err);
			throw new ParameterException(err);
        }

		logger.info("getUserPermissionNos(),UserID:" + UserID+",User:"+User);
        
		// Needs bit 64 on resource "01", as for the other read methods.
		if (!hasPermission(UserID, "01", 64L)) {
			throw new NoPermissionException(UserID, "getPermission()");
		}
		
		ArrayList plist = new ArrayList();
		
    	try { 
	        // User is parsed to a long before it is placed in the SQL text, so a non-numeric value
	        // fails here and is reported as DBException; DISTINCT with ORDER BY gives each mask
	        // once, in sorted order.
	        String sql = new String(
	                "SELECT DISTINCT Permissions.Permissions "+
	                " FROM Permissions INNER JOIN" +
	                " RolePermission ON" +
	                " Permissions.PermissionID = RolePermission.PermissionID INNER JOIN" +
	                " UserRole ON RolePermission.RoleID = UserRole.RoleID" +
	                " WHERE (UserRole.UserID = "+ Long.parseLong(User.trim())+") "+
	                "ORDER BY Permissions.Permissions");
	            
			ResultSet rs = DBConnection.executeSQLQuery(sql);
			// The rows from DBConnection.executeSQLQuery are converted by PerNoLongResultProcessor
			// and copied into the list that is returned.
			plist.addAll(new PerNoLongResultProcessor().process(rs));
			return plist;
			}
			catch(Exception e)
			{
				String err = "getUserPermissionNos() failed! " + e.getMessage();
				logger.error(err);
				throw new DBException(err);
			}	
	}
    
    /**
     * Makes no caller permission check; it returns the union of all masks the role holds on the
     * worklist server as one hex string.
     */
    public static String getWorklistServerAllPermissionNOs(String RoleID,
            String WorklistServerID) throws ParameterException {
        System.out.println("RoleID = " + RoleID + ", WorklistServerID = "
                + WorklistServerID);

        if ((RoleID == null) || (WorklistServerID == null)) {
            String err = "getWorklistServerAllPermissionNOs:RoleID or WorklistServerID is null!";
            System.out.println(err);
            logger.error(err);
            throw new ParameterException(err);
        }
        
        logger.info("getWorklistServerAllPermissionNOs(),RoleID:" + RoleID+",WorklistServerID:"+WorklistServerID);
        
        try {
            long ResourceID = DBConnection.getResourceID(
                    "08", Long.parseLong(
                            WorklistServerID));
            // Returns null when the server has no resource entry; a role with no rows on an
            // existing resource gets "0" instead.
            if (ResourceID==0)
            	return null;
            
            
        	SQLProcessor processor = new SQLProcessor();
            ArrayList nolist =
                processor.executeQuery(
                        "SELECT Permissions.Permissions FROM RolePermission INNER JOIN  "+
                        " Permissions ON RolePermission.PermissionID =  Permissions.PermissionID"+
                        " WHERE (Permissions.ResourceID = ?) AND (RolePermission.RoleID = ?)",
                        new Object[] { new Long(ResourceID) , new Long(RoleID)},
                        new PermissionNoResultProcessor());

            // combine all hex permission masks of the role on this worklist server
            long perNos = 0;
            long permissions;
            ListIterator it = nolist.listIterator();
            while (it.hasNext()) {
                String op_No = (String) it.next();
                permissions = Long.parseLong(op_No.trim(),16);
                // Masks are ORed together: "80" and "140" give 0x80 | 0x140 = 0x1c0, returned as
                // "1c0".
                perNos |= permissions;
            }
            
            return Long.toHexString(perNos);            
            
        } catch (Exception e) {
            // Every failure, including database errors, is rethrown as ParameterException.
            String err = "WorklistServerID is not right!" + e.getMessage();
            logger.error(err);
            throw new ParameterException(err);
        } 
       
    }
}
