/*
 * Routes user-role queries and changes to an LDAP or an SQL back end, choosing on each call by
 * Utility.getServerType. In LDAP mode user names are converted with Utility.getDNFromCN and
 * LDAPUserRole is called, while role IDs pass through unchanged. Otherwise the arguments go to
 * SQLUserRole as given. NamingException and IOException are logged and turned into a null result,
 * or false for detach, while permission, parameter and database exceptions propagate.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager.LDAPUserRole;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.io.IOException;
import java.util.ArrayList;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class UserRole {

    static Logger logger = Logger.getLogger(UserRole.class.getName());


    /**
     * Demo run that lists a user's roles, links the user to two roles, removes one and prints the
     * users holding the other, with the same name as acting and target user.
     */
    public static void main(String[] args) {
        try {
            System.out.println(getRolesIDByUserID("Sam Example"));
            attachUserRole("Sam Example", "Sam Example", "256");
            attachUserRole("Sam Example", "Sam Example", "2004");
            detachUserRole("Sam Example", "Sam Example", "256");
            System.out.println(getUsersIDByRoleID("Sam Example", "2004"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * No acting user is passed, and the SQL branch performs no permission check on this path.
     */
    public static ArrayList getRolesIDByUserID(String queryUserID) throws ParameterException, DBException {
        try {
            if (Utility.getServerType().equals("ldap")) {
                String queryUserDN = Utility.getDNFromCN(queryUserID);
                return LDAPUserRole.getRolesIDByUserDN(queryUserDN);
            } else {
                return SQLUserRole.getRolesIDByUserID(queryUserID);
            }
        } catch (NamingException ex) {
            String err = new StringBuffer().append("getLDAPURLFromCN failed!").append(ex.getMessage()).toString();
            logger.error(err);
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
        }
        return null;
    }

    /**
     * Same routing with an acting user, whose permission SQLUserRole checks before answering in
     * SQL mode.
     */
    public static ArrayList getRolesIDByUserID(String UserID, String queryUserID) throws NoPermissionException, DBException, ParameterException {
        try {
            if (Utility.getServerType().equals("ldap")) {
                String queryUserDN = Utility.getDNFromCN(queryUserID);
                String UserDN = Utility.getDNFromCN(UserID);
                return LDAPUserRole.getRolesIDByUserDN(UserDN, queryUserDN);
            } else {
                return SQLUserRole.getRolesIDByUserID(UserID, queryUserID);
            }
        } catch (NamingException ex) {
            String err = new StringBuffer().append("getLDAPURLFromCN failed!").append(ex.getMessage()).toString();
            logger.error(err);
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
        }
        return null;
    }


    /**
     * LDAP mode calls LDAPUserRole.getUsersDNByRoleID; the SQL branch returns user IDs as decimal
     * strings.
     */
    public static ArrayList getUsersIDByRoleID(String UserID, String RoleID) throws NoPermissionException, ParameterException, DBException {
        try {
            if (Utility.getServerType().equals("ldap")) {
                String UserDN = Utility.getDNFromCN(UserID);
                return LDAPUserRole.getUsersDNByRoleID(UserDN, RoleID);
            } else {
                return SQLUserRole.getUsersIDByRoleID(UserID, RoleID);
            }
        } catch (NamingException ex) {
            String err = new StringBuffer().append("getLDAPURLFromCN failed!").append(ex.getMessage()).toString();
            logger.error(err);
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
        }
        return null;
    }

    /**
     * In SQL mode the result is "1" on success or null when the insert fails, and null is also
     * returned here for naming or server-type failures.
     */
    public static String attachUserRole(String UserID, String attachUserID, String RoleID) throws NoPermissionException, ParameterException, DBException {
        try {
            if (Utility.getServerType().equals("ldap")) {
                String UserDN = Utility.getDNFromCN(UserID);
                String attachUserDN = Utility.getDNFromCN(attachUserID);
                return LDAPUserRole.attachUserRole(UserDN, attachUserDN, RoleID);
            } else {
                return SQLUserRole.attachUserRole(UserID, attachUserID, RoleID);
            }
        } catch (NamingException ex) {
            String err = new StringBuffer().append("getLDAPURLFromCN failed!").append(ex.getMessage()).toString();
            logger.error(err);
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
        }
        return null;
    }


    /**
     * false covers a false from the back end, a naming failure and an unreadable server type
     * alike.
     */
    public static boolean detachUserRole(String UserID, String detachUserID, String RoleID) throws NoPermissionException, ParameterException, DBException {
        try {
            if (Utility.getServerType().equals("ldap")) {
                String UserDN = Utility.getDNFromCN(UserID);
                String detachUserDN = Utility.getDNFromCN(detachUserID);
                return LDAPUserRole.detachUserRole(UserDN, detachUserDN, RoleID);
            } else {
                return SQLUserRole.detachUserRole(UserID, detachUserID, RoleID);
            }
        } catch (NamingException ex) {
            String err = new StringBuffer().append("getLDAPURLFromCN failed!").append(ex.getMessage()).toString();
            logger.error(err);
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
        }
        return false;
    }


}
