/*
 * Reads and changes user-to-role links in the UserRole table of a relational database. Each method
 * validates its string arguments with Utils.isValidParameter and logs the call. All but the
 * one-argument role lookup then ask Permission.hasPermission whether the acting user holds mask
 * 0x0010 for reads or 0x0020 for changes. String IDs are parsed to long and bound as parameters
 * through a new SQLProcessor, whose result processors turn rows into lists of ID strings.
 * Malformed numbers become ParameterException.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.utils.Utils;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SQLUserRole {

    static Logger logger = Logger.getLogger(UserRole.class.getName());

    /**
     * Returns the role IDs linked to one user with no permission check; the two-argument overload
     * performs the check and then calls this one.
     */
    public static ArrayList getRolesIDByUserID(String queryUserID) throws ParameterException, DBException {

        Utils.isValidParameter("get RolesID parameter is not right!", new Object[]{queryUserID});
        long UserID;
        RoleIDResultProcessor processor;
        String err;
        logger.info(new StringBuffer("getRolesIDByUserID() ").append(queryUserID).toString());
        // The ID is trimmed before parsing, so " 42 " becomes 42, while "abc" fails here and is
        // reported as ParameterException before any query runs.
        try {
            UserID = Long.parseLong(queryUserID.trim());
        } catch (Exception e) {
            err = "queryUserID is not right!";
            logger.error(err);
            throw new ParameterException((err));
        }
        ArrayList RoleIDList = null;
        // Any exception from creating the processors or running the query, whatever its type, is
        // rewrapped below as DBException carrying the original message.
        try {
            SQLProcessor processorSQL = new SQLProcessor();
            processor = new RoleIDResultProcessor();
            RoleIDList = processorSQL.executeQuery("SELECT RoleID from UserRole where UserID=?", new Object[]{new Long(UserID)}, processor);
        } catch (Exception e) {
            err = new StringBuffer().append("getRolesIDByUserID() failed! ").append(e.getMessage()).toString();
            logger.error(err);
            throw new DBException(err);
        }
        return RoleIDList;
    }

    /**
     * Checks that UserID holds mask 0x0010 under "01" before delegating, so queryUserID is parsed
     * only after the check passes.
     */
    public static ArrayList getRolesIDByUserID(String UserID, String queryUserID) throws NoPermissionException, DBException, ParameterException {
        Utils.isValidParameter("get RolesID parameter is not right!", new Object[]{UserID, queryUserID});
        logger.info(new StringBuffer().append("getRolesIDByUserID(),UserID:").append(UserID).append(",queryUserID:").append(queryUserID).toString());
        if (!Permission.hasPermission(UserID, "01", 0x0010L)) {
            throw new NoPermissionException(UserID, "getRolesIDByUserID()");
        }
        return getRolesIDByUserID(queryUserID);
    }


    /**
     * Lists the users holding a role, as decimal ID strings built by UserIDResultProcessor.
     */
    public static ArrayList getUsersIDByRoleID(String UserID, String RoleID) throws NoPermissionException, ParameterException, DBException {
        Utils.isValidParameter("get UsersID by RoleID parameter is not right!", new Object[]{UserID, RoleID});

        long lRoleID;
        // RoleID is parsed before the permission check, so a malformed RoleID yields
        // ParameterException even for a caller who would be refused.
        try {
            lRoleID = Long.parseLong(RoleID.trim());
        } catch (Exception e) {
            String err = "RoleID is not right!";
            logger.error(err);
            throw new ParameterException((err));
        }
        logger.info(new StringBuffer().append("getUsersIDByRole(),UserID:").append(UserID).append(",RoleID:").append(RoleID).toString());
        if (!Permission.hasPermission(UserID, "01", 0x0010L)) {
            throw new NoPermissionException(UserID, "getUsersIDByRoleID()");
        }
        ArrayList UserIDList = null;
        try {
            SQLProcessor processorSQL = new SQLProcessor();
            UserIDList = processorSQL.executeQuery("SELECT UserID from UserRole where RoleID=?", new Object[]{new Long(lRoleID)}, new UserIDResultProcessor());
        } catch (Exception e) {
            String err = new StringBuffer().append("getUsersIDByRoleID() error! ").append(e.getMessage()).toString();
            logger.error(err);
            throw new DBException(err);
        }
        return UserIDList;
    }


    /**
     * Links a user to a role after a 0x0020 check and returns "1" when the insert completes.
     */
    public static String attachUserRole(String UserID, String attachUserID, String RoleID) throws NoPermissionException, ParameterException, DBException {
        Utils.isValidParameter("attach UserRole parameter is not right!", new Object[]{UserID, attachUserID, RoleID});

        logger.info(new StringBuffer().append("attachUserRole(),UserID:").append(UserID).append(",attachUserID:").append(attachUserID).append(",RoleID:").append(RoleID).toString());
        if (!Permission.hasPermission(UserID, "01", 0x0020L)) {
            throw new NoPermissionException(UserID, "attachUserRole()");
        }
        try {
            SQLProcessor processorSQL = new SQLProcessor();
            // new Long(String) does not trim, so unlike the lookups " 7" fails with
            // NumberFormatException, which becomes ParameterException; the user is bound before
            // the role, in the order of the two placeholders.
            processorSQL.executeInsert("INSERT into UserRole values(?,?)", new Object[]{new Long(attachUserID), new Long(RoleID)}, new UserRoleInsertProcessor());
            return "1";
        } catch (NumberFormatException ex) {
            String err = new StringBuffer().append("attachUserRole() failed!").append(ex.getMessage()).toString();
            logger.error(err);
            throw new ParameterException(err);
        } catch (DBException ex) {

            // A DBException from the insert ends here as a null return instead of propagating, so
            // callers must treat null as failure.
            return null;
        }

    }

    /**
     * Removes one user-role link after a 0x0020 check.
     */
    public static boolean detachUserRole(String UserID, String detachUserID, String RoleID) throws NoPermissionException, ParameterException, DBException {
        Utils.isValidParameter("detach UserRole Parameter is not right!", new Object[]{UserID, detachUserID, RoleID});
        logger.info(new StringBuffer().append("detachUserRole(),UserID:").append(UserID).append(",detachUserID:").append(detachUserID).append(",RoleID:").append(RoleID).toString());
        if (!Permission.hasPermission(UserID, "01", 0x0020L)) {
            throw new NoPermissionException(UserID, "detachUserRole()");
        }

        SQLProcessor processorSQL = new SQLProcessor();
        ArrayList sqllist = new ArrayList();
        // executeDel takes a list of statements; this single DELETE receives the user ID and then
        // the role ID for its two placeholders.
        sqllist.add("DELETE from UserRole where (UserID=?)and(RoleID=?)");

        try {
            processorSQL.executeDel(sqllist, new Object[]{new Long(detachUserID), new Long(RoleID)}, null);
            // true is returned whenever executeDel returns normally, without examining how many
            // rows went; a DBException from executeDel propagates to the caller.
            return true;
        } catch (NumberFormatException ex) {
            String err = "Parameter is not long";
            logger.error(err);
            throw new ParameterException(err);
        }
    }


}
