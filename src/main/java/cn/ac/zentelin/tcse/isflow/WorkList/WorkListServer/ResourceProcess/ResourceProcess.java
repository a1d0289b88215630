package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;

import java.util.ArrayList;

import javax.ejb.EJBLocalObject;

/**
 * <code>ResourceProcess</code> class is the local interface of the
 * <code>ResourceProcessBean</code>. It provides information about the client
 * who can view the <code>ResourceProcessBean</code> 's <br>
 * methods to obtain information which is not stored in the <code>ResourceProcessBean</code>.
 */
public interface ResourceProcess extends EJBLocalObject
{

    /**
     * This method retrives all Roles defined in this system.
     *
     * @return ArrayList    Roles array list
     * @throws ISWFException
     */
    public ArrayList getAllRoles() throws ISWFException;

    /**
     * This method identifies whether the userid/password is valid or not.
     *
     * @param userID String User ID to identify
     * @param password String password to identify
     * @return boolean      true - the userid/password is valid<br>
     *                                              false - the userid/password is not valid
     * @throws ISWFException
     */
    public boolean isValidUserId(String UserID, String password)
            throws ISWFException;

    /**
     * This method returns the roles which the user plays. If the user has more
     * than one role, the method can return more than one role.
     *
     * @param userID String  User ID to get his roles
     * @return ArrayList   all roles of this user
     * @throws ISWFException
     */
    public ArrayList getRoles(String UserID) throws ISWFException;

    /**
     * This method checks whether the role has the permission.
     *
     * @param roleID String  Role's ID
     * @param wlsID String    Worklist server ID
     * @param permission String to check
     * @return boolean      true - the role has the permission<br>
     *                                              false - the role hasn't the permission
     * @throws ISWFException
     */
    public boolean hasPermission(String roleID, String wlsID, String permission)
            throws ISWFException;

    /**
     * This method retrieves all permission.
     *
     * @param roleID String  Role's ID
     * @param wlsID String    Worklist server ID
     * @return String      permission string
     * @throws ISWFException
     */
    public String getAllPermission(String roleID, String wlsID)
            throws ISWFException;

    /**
     * This method retrieves resource's infomation.
     *
     * @param appID String  Application ID
     * @return String      Application's parameters
     * @throws ISWFException
     */
    public String getResourceInfo(String appID) throws ISWFException;

    /**
     * This method retrieves all userids in a special role.
     *
     * @param roleID String  role ID
     * @return ArrayList    userIDs in role
     * @throws ISWFException
     */
    public ArrayList getUserIdsInRole(String roleID) throws ISWFException;

    /**
     * This method retrieves userid according to username.
     *
     * @param username String  user name 
     * @return String      user ID or null
     * @throws ISWFException
     */
    public String getUserID(String username) throws ISWFException;
    
    /**
     * This method retrieves UserName according to userid.
     *
     * @param UserID String  user ID 
     * @return String      user name or null
     * @throws ISWFException
     */
    public String getUserName(String UserID) throws ISWFException;
    
    /**
     * This method retrieves RoleName according to RoleID.
     *
     * @param RoleID String  Role ID 
     * @return String      Role name or null
     * @throws ISWFException
     */
    public String getRoleName(String RoleID) throws ISWFException;
}
