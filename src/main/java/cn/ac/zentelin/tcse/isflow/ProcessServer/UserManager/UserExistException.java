/*
 * Exception whose message names the user, taken from ud.UserName at construction.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

public class UserExistException extends Exception {
    public UserExistException(UserData ud) {
        super(new StringBuffer().append("The User:").append(ud.UserName).append(" aready exist!").toString());
    }


}
