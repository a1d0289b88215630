/*
 * Routes user account operations to an LDAP or an SQL back end. Each method calls
 * Utility.getServerType on every call. When it returns "ldap", user identifiers are converted with
 * Utility.getDNFromCN and LDAPUser is called; otherwise the arguments go unchanged to SQLUser. An
 * IOException from reading the server type is logged and reported as null or false rather than
 * thrown, while permission, parameter and database exceptions from the back ends pass through.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager.LDAPUser;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class User {

    static Logger logger = Logger.getLogger(User.class.getName());

    /**
     * Demo run: builds two UserData records, resolves a DN through LDAPUser with a null password,
     * adds the first record on behalf of that DN and prints getAllUserDatas for it.
     */
    public static void main(String[] args) {
        UserData ud = new UserData();
        UserData ud1 = new UserData();
        ud.UserID = "u1";
        ud.Password = "u1";
        ud.department = "Sales";
        ud.Description = "12";
        ud.UserName = "sampleuser";

        ud1.UserID = "u2";
        ud1.Password = " ";
        ud1.Description = "d";
        ud1.UserName = "demouser";


        try {
            String UserDN = LDAPUser.getUserDN("Sam Example", null);
            User.addUser(UserDN, ud);
            System.out.println(User.getAllUserDatas(UserDN));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns whatever the back end's addUser returns, or null when the server type cannot be
     * read; UserExistException from the back end propagates.
     */
    public static String addUser(String UserID, UserData ud) throws NoPermissionException, ParameterException, DBException, UserExistException {

        try {
            if (Utility.getServerType().equals("ldap")) {
                // In LDAP mode only the acting user is converted; the new user's details stay in
                // ud.
                String userDN = Utility.getDNFromCN(UserID);
                return LDAPUser.addUser(userDN, ud);
            } else {
                return SQLUser.addUser(UserID, ud);
            }
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
            return null;
        }
    }

    /**
     * Both the acting and the deleted user are converted to DNs in LDAP mode; a false result
     * cannot be told apart from an unreadable server type.
     */
    public static boolean delUser(String UserID, String delUserID) throws NoPermissionException, ParameterException, DBException {
        try {
            if (Utility.getServerType().equals("ldap")) {
                String userDN = Utility.getDNFromCN(UserID);
                String delUserDN = Utility.getDNFromCN(delUserID);
                return LDAPUser.delUser(userDN, delUserDN);
            } else {
                return SQLUser.delUser(UserID, delUserID);
            }
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
            return false;
        }
    }

    /**
     * Same dispatch as delUser, with ud carrying the new field values.
     */
    public static boolean modiUser(String UserID, String modiUserID, UserData ud) throws NoPermissionException, ParameterException, DBException {
        try {
            if (Utility.getServerType().equals("ldap")) {
                String userDN = Utility.getDNFromCN(UserID);
                String modiUserDN = Utility.getDNFromCN(modiUserID);
                return LDAPUser.modiUser(userDN, modiUserDN, ud);
            } else {
                return SQLUser.modiUser(UserID, modiUserID, ud);
            }
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
            return false;
        }
    }

    /**
     * Looks up an identifier from a name and password, a DN in LDAP mode or the SQL user ID
     * otherwise; the name is passed as is, without getDNFromCN.
     */
    public static String getUserID(String UserName, String Password) {
        try {
            if (Utility.getServerType().equals("ldap")) {
                return LDAPUser.getUserDN(UserName, Password);
            } else {
                return SQLUser.getUserID(UserName, Password);
            }
        } catch (DBException ex) {
            String err = new StringBuffer().append("getUserDN failed!").append(ex.getMessage()).toString();
            logger.error(err);
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
        }
        return null;
    }

    /**
     * Fetches one user's record on behalf of another; in LDAP mode both names are converted before
     * LDAPUser.getUserData.
     */
    public static UserData getUserData(String UserID, String QueryUserID)
            throws NoPermissionException, ParameterException, DBException {

        try {
            if (Utility.getServerType().equals("ldap")) {
                String userDN = Utility.getDNFromCN(UserID);
                String queryUserDN = Utility.getDNFromCN(QueryUserID);
                return LDAPUser.getUserData(userDN, queryUserDN);
            } else {
                return SQLUser.getUserData(UserID, QueryUserID);
            }
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
            return null;
        }
    }

    /**
     * Fetches a record with no acting user; in LDAP mode it returns null at once, so only the SQL
     * back end answers this overload.
     */
    public static UserData getUserData(String QueryUserID)
            throws NoPermissionException, ParameterException, DBException {

        try {
            if (Utility.getServerType().equals("ldap")) {
                return null;
            } else {
                return SQLUser.getUserData(QueryUserID);
            }
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
            return null;
        }
    }

    /**
     * Returns the back end's list of user records for the acting user, converted to a DN in LDAP
     * mode.
     */
    public static ArrayList getAllUserDatas(String UserID)
            throws NoPermissionException, ParameterException, DBException {

        try {
            if (Utility.getServerType().equals("ldap")) {
                String userDN = Utility.getDNFromCN(UserID);
                return LDAPUser.getAllUserDatas(userDN);
            } else {
                return SQLUser.getAllUserDatas(UserID);
            }
        } catch (IOException ex) {
            String err = new StringBuffer().append("getServerType failed!").append(ex.getMessage()).toString();
            logger.error(err);
            return null;
        }
    }


}
