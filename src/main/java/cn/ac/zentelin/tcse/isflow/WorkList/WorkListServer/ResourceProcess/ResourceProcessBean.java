package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.RoleData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ISWFEJBClient;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RegisterServerInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WLSRegister;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WLSRegisterHome;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.util.ArrayList;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * <code>ResourceProcessBean</code> is a Session bean.
 * It uses an <code>ISWFEJBClient</code> object to retrive the informations from
 * the PS layer.
 *
 */
public class ResourceProcessBean
    implements SessionBean
{
    /**
     * Null whenever ejbCreate or ejbActivate failed or the bean is passivated; every business
     * method then throws ISWFException.
     */
    private ISWFEJBClient client = null;

    /**
     * host, user and passwd are kept so ejbActivate can build a new client after passivation
     * cleared it.
     */
    private String host = null;

    private int port = 0;

    private String user = null;

    private String passwd = null;

    /**
     * No argument constructor for <code>ResourceProcessBean</code> class.
     */
    public ResourceProcessBean()
    {
    }

    /**
     *  This method is the creater of the <code>ResouceProcessBean</code>. It
     *  sets up an ISWFEJBClient to talk with the process server through the
     *  netwrok.
     */
    public void ejbCreate()
    {
        try{
            Context ctx=new InitialContext();
			WLSRegisterHome serverHome = ( WLSRegisterHome)ctx.lookup("java:comp/env/ejb/WLSRegister");
            final WLSRegister serverObj = serverHome.create();
			RegisterServerInfo server = serverObj.getRegisterServer();
			// A null RegisterServerInfo is turned into an exception so that the catch below leaves
			// client null.
			if(server == null) throw (new Exception("no register server info is found."));
			host = server.getSvrName();
			port = 7777;
			user = server.getUserName();
			passwd = server.getPasswd();
            // The returned address is discarded. The call only makes an unresolvable host throw
            // UnknownHostException, which leaves client null.
            InetAddress.getByName(host);
			client=new ISWFEJBClient(user,passwd);
        }
        catch(Exception e){
			System.out.println("Exception in ejbCreate()");
			System.out.println(e.getMessage());
            client = null;
        }
    }

    /**
     * This method retrives all roles defined in this system.
     *
     * @return ArrayList    string array list of all roles
     * @throws ISWFException
     */
    public ArrayList getAllRoles()
            throws ISWFException
    {
        if(client==null)
        {
            System.out.println("client connection is null.");
            throw new ISWFException();
        }
        try{
            // A null list from the client gives an empty list, never null. Each RoleID is returned
            // as a decimal string, e.g. 12 becomes "12". An element that is not RoleData ends as
            // ISWFException.
            ArrayList RoleDataList=client.getAllRoleData();
            ArrayList RoleIDList=new ArrayList();
            if(RoleDataList!=null)
            {
                for(int i=0;i<RoleDataList.size();i++)
                {
                    RoleData rd=(RoleData)RoleDataList.get(i);
                    long roleID=rd.RoleID;
                    String RoleIDString=String.valueOf(roleID);
                    RoleIDList.add(RoleIDString);
                }
                RoleIDList.trimToSize();
                return RoleIDList;
            }
            else
            {
                return RoleIDList;
            }
        }
        catch(Exception e)
        {
			System.out.println("Exception in getAllRoles()");
			System.out.println(e.getMessage());
            throw new ISWFException();
        }
    }

    /**
     * This method identifies whether the userid/password is valid or not.
     *
     * @param userID String  User ID to be identified
     * @param password String    password to be identified
     * @return boolean      true - the userid/password is valid
     *                                              false - the userid/password is not valid
     * @throws ISWFException
     */
    public boolean isValidUserId(String userID, String password)
                throws ISWFException
    {
        if(client==null)
        {
            System.out.println("client connection is null.");
            throw new ISWFException();
        }
        try{
            UserData user=client.getUserData(userID);
            if(user==null)
              return false;
            else if(user.Password==null)
                return false;
            else if(MessageDigest.isEqual(password.getBytes("UTF-8"), user.Password.getBytes("UTF-8")))
                return true;
            else
                return false;
        }
        catch(Exception e)
        {
			System.out.println("Exception in ResourceProcessBean::isValidUserId()");
			System.out.println(e.getMessage());
            throw new ISWFException();
        }
    }

    /**
     * This method returns the roles which the user plays. If the user has more
     * than one role, the method can return more than one role.
     *
     * @param userID String  User ID to get the roles
     * @return ArrayList   Roles list of the user
     * @throws ISWFException
     */
    public ArrayList getRoles(String userID)
            throws ISWFException
    {
        if(client==null)
        {
            System.out.println("client connection is null.");
            throw new ISWFException();
        }
        try{
            ArrayList result=new ArrayList(); 
            ArrayList roleIdList=client.getRolesIDByUserID(userID); 
            if(roleIdList!=null)
            {
                Long Rid;
                for(int i=0;i<roleIdList.size();i++)
                {
                    // Elements must be Long. Anything else throws ClassCastException, which is
                    // reported as ISWFException.
                    Rid=(Long)roleIdList.get(i);
                    result.add(Rid.toString());
                }
                result.trimToSize();
                return result;
            }
            else
            {
                return result;
            }
        }
        catch(Exception e)
        {
			System.out.println("Exception in ResourceProcessBean::getRoles()");
			System.out.println(e.getMessage());
            throw new ISWFException();
        }  
    }

    /**
     * This method checks whether the role has the Permission.
     *
     * @param roleID String  Role's ID to be checked
     * @param WorklistServerID String    WLS ID
     * @param PermissionName String  permission string in hexadecimal
     * @return boolean      true - the role has the system permission
     *                                              false - the role hasn't the Permission
     * @throws ISWFException
     */
    public boolean hasPermission(String roleID, String WorklistServerID, String PermissionName)
            throws ISWFException
    {
        if(client==null)
        {

            System.out.println("client connection is null.");
            throw new ISWFException();
        }
        try{
            // PermissionName is hexadecimal without a 0x prefix: "1F" gives 31, and " ff " gives
            // 255 after trim. "0x1F", a null name, or a value above 7FFFFFFFFFFFFFFF throws and is
            // reported as ISWFException.
            long PermissionNo= Long.parseLong(PermissionName.trim(),16); 
            return client.worklistServerHasPermission(roleID,false,WorklistServerID,PermissionNo);
        }
        catch(Exception e)
        {
			System.out.println("Exception in ResourceProcessBean::hasPermission()");
			System.out.println(e.getMessage());
            throw new ISWFException();
        }
    }

    /**
     * This in method retrieves all permission.
     *
     * @param roleID String  Role's ID
     * @param WorklistServerID String    WLS ID
     * @return String      Permission string
     * @throws ISWFException
     */
    public String getAllPermission(String roleID, String WorklistServerID)
            throws ISWFException
    {
        if(client==null)
        {
            System.out.println("client connection is null.");
            throw new ISWFException();
        }
        try{
            return client.getWorklistServerAllPermission(roleID,WorklistServerID);
        }
        catch(Exception e)
        {
			System.out.println("Exception in ResourceProcessBean::getAllPermission()");
			System.out.println(e.getMessage());
            throw new ISWFException();
        }
    }

    /**
     * This method retrieves resource's infomation.
     *
     * @param AppcationID String  Application ID
     * @return String      Application parameters
     * @throws ISWFException
     */
    public String getResourceInfo(String AppcationID)
            throws ISWFException
    {
        if(client==null)
        {
            System.out.println("client connection is null.");
            throw new ISWFException();
        }
        try{
            String result=null;
            ApplicationData app_data=client.getApplicationData(AppcationID); 
            // An unknown application gives null rather than an exception.
            if(app_data!=null)
               result=app_data.ApplicationParameters; 
            return result;
        }
        catch(Exception e)
        {
			System.out.println("Exception in ResourceProcessBean::getResourceInfo()");
			System.out.println(e.getMessage());
            throw new ISWFException();
        }
    }

    /**
     * This method retrieves all userids in a special role.
     *
     * @param roleId String  Role ID
     * @return ArrayList    User IDs list of the role
     * @throws ISWFException
     */
    public ArrayList getUserIdsInRole(String roleId)
            throws ISWFException
    {
        if(client==null)
        {
            System.out.println("client connection is null.");
            throw new ISWFException();
        }
        try{
            ArrayList result=new ArrayList(); 
            ArrayList userIdList=null;   
            userIdList=client.getUsersIDByRoleID(roleId); 
            if(userIdList!=null)
            {
                String uid;
                for(int i=0;i<userIdList.size();i++)
                {
                    // Elements must be Strings; they are copied into a new list, so the caller
                    // never holds the client's list.
                    uid=(String)userIdList.get(i);
                    result.add(uid);
                }
                result.trimToSize();
                return result;
            }
            else
            {
                return result;
            }
        }
        catch(Exception e)
        {
			System.out.println("Excption in ResourceProcessBean::getUserIdsInRole()");
			System.out.println(e.getMessage());
            throw new ISWFException();
        }
    }

    /**
     * This method retrieves userid according to username.
     *
     * @param username String user name
     * @return String User ID
     * @throws ISWFException
     */
    public String getUserID(String username) throws ISWFException
    {
		System.out.println("resource process bean"+"]["+"getUserID"+"]"+"username="+username);
		System.out.println("client="+client);
        if(client==null)
        {
            System.out.println("client connection is null.");
            throw new ISWFException();
        }
        try{
            return client.getUserID(username,null);
        }
        catch(Exception e)
        {
			System.out.println("Exception in ResourceProcessBean::getUserID()");
			System.out.println(e.getMessage());
            throw new ISWFException();
        }
    }

    /**
     * This method retrieves UserName according to userid.
     *
     * @param userID String  user ID 
     * @return String      user name or null
     * @throws ISWFException
     */
    public String getUserName(String userID) throws ISWFException
    {
        if(client==null)
        {
            System.out.println("client connection is null.");
            throw new ISWFException();
        }
        try{
            UserData data = client.getUserData(userID);
            // When getUserData returns null, reading UserName throws NullPointerException, which
            // becomes ISWFException; null is returned only for a stored null name.
            return data.UserName;
        }
        catch(Exception e)
        {
			System.out.println("Exception in ResourceProcessBean::getUserName()");
			System.out.println(e.getMessage());
            throw new ISWFException();
        }        
             
    }

    /**
     * This method retrieves RoleName according to RoleID.
     *
     * @param RoleID String  Role ID 
     * @return String      Role name or null
     * @throws ISWFException
     */
    public String getRoleName(String RoleID) throws ISWFException
    {
        if(client==null)
        {
            System.out.println("client connection is null.");
            throw new ISWFException();
        }
        try{
            RoleData data = client.getRoleData(RoleID);
            // If getRoleData returns null, reading RoleName throws and the caller gets
            // ISWFException rather than null.
            return data.RoleName;
        }
        catch(Exception e)
        {
			System.out.println("Exception in ResourceProcessBean::getRoleName()");
			System.out.println(e.getMessage());
            throw new ISWFException();
        }        
             
    }    

    /**
     * EJB method.
     *
     * @throws EJBException may be thrown by containers
     * @throws RemoteException may be thrown by containers
     */
    public void ejbRemove() throws EJBException, RemoteException {}

    /**
     * EJB method.
     *
     * @throws EJBException may be thrown by containers
     * @throws RemoteException may be thrown by containers
     */
    public void ejbActivate() throws EJBException, RemoteException
    {
        System.out.println("Resource process Bean activated.\n");
        try{
            // If ejbCreate failed before setting host, host is null here; getByName(null) resolves
            // to the loopback address and does not throw.
            InetAddress.getByName(host);
			client=new ISWFEJBClient(user,passwd);
        }
        catch(Exception e){
            System.out.println("Error in create client connection with process server.");
			e.printStackTrace();
            client = null;
        }
    }

    /**
     * EJB method.
     *
     * @throws EJBException may be thrown by containers
     * @throws RemoteException may be thrown by containers
     */
    public void ejbPassivate() throws EJBException, RemoteException
    {
        // Cleared on passivation; ejbActivate rebuilds it from the saved host, user and passwd.
        this.client=null;
        System.out.println("Resource process Bean passivated.\n");
    }

    /**
     * EJB method.
     *
     * @throws EJBException may be thrown by containers
     * @throws RemoteException may be thrown by containers
     */
    public void setSessionContext(SessionContext sc) throws EJBException, RemoteException {}
}
