/*
 * Wraps the process server's rule, service interface, application, user, role, permission,
 * template, version control and worklist server managers behind one object that acts for a single
 * caller. The constructor resolves a user ID from a name and password, and most methods pass that
 * ID as the first argument to a static manager call. Methods that return IDs or data throw
 * ISWFException(-1) on a null argument or on any exception from the manager. Methods that change
 * state return an ISWFRETCODE instead, where 0 means success and -1 or a few other codes mean
 * failure. Each caught exception is printed to standard error before it is converted, so its cause
 * does not reach the caller.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.PermissionData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.ISRules;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationService;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterface;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.ISFlowRole;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.RoleData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.User;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserRole;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageDescription;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageHistory;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFVersionControl;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.WorkListServerManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorkListServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.ISWFDeployPackage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template.TemplateList;

import java.util.ArrayList;
import java.util.List;

public class ISWFEJBClient {
    /**
     * Identity passed as the first argument to most manager calls. Only the constructor sets it,
     * so one instance acts for one login for its whole life.
     */
    private String userID = null;

    /**
     * Looks up the identity at once. Unlike getUserID below, any exception from User.getUserID
     * leaves the constructor unchanged. Whatever value comes back, null included, is stored as is
     * and later calls forward it without checking.
     */
    public ISWFEJBClient(String username, String password) {
        userID = User.getUserID(username, password);
    }

    public String addRule( cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule rule, String serviceInterfaceID )
      throws ISWFException {
        String result = null;
        // Both arguments are required. A null argument and a failed ISRules call end in the same
        // ISWFException(-1), so the code alone does not tell the caller which one happened.
        if (null != rule && null != serviceInterfaceID){
            try {
                result = ISRules.addRule( userID, rule, serviceInterfaceID );
            }catch( Exception e ){
                // The cause goes only to standard error. The new exception carries just -1 and not
                // the original exception.
                e.printStackTrace();
                throw new ISWFException( -1 );
            }
        } else {
            throw new ISWFException( -1 );
        }
        return result;
    }

    /**
     * Has three outcomes: 0 when ISRules.delRule returns true, -1 for a null ID or a false result,
     * and 4355 when the call throws. The service interface, application and user deletes below
     * return -1 for a thrown exception instead.
     */
    public ISWFRETCODE delRule( String ruleID) {
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        boolean result = false;
        if( null == ruleID ){
            return new ISWFRETCODE(-1);
        }
        try{
            result = ISRules.delRule( userID, ruleID );
            if( !result ){
                retcode = new ISWFRETCODE(-1);
            }
        }catch( Exception e ){
            e.printStackTrace();
            // A thrown exception gets its own code here rather than -1. Example: an existing rule
            // ID whose deletion throws inside ISRules yields 4355, while an ID that ISRules
            // answers with false yields -1.
            retcode =
                new ISWFRETCODE( 4355 );
        }
        return retcode;

    }

    /**
     * Uses the same code mapping as delRule. All three arguments must be non-null before
     * ISRules.modiRule is reached. Example: valid arguments that modiRule answers with false give
     * -1, and a throw from modiRule gives 4355.
     */
    public ISWFRETCODE modifyRule( String ruleID, cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule rule, String sid ) {
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        if( null == ruleID || null == rule || null == sid){
            return new ISWFRETCODE(-1);
        }
        boolean result = false ;
        try {
            result = ISRules.modiRule( userID, ruleID, rule, sid );
            if( !result ){
                retcode = new ISWFRETCODE( -1 );
            }
        }catch( Exception e ){
            e.printStackTrace();
            retcode =
              new ISWFRETCODE( 4355 );
        }
        return retcode;
    }

    public cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule getRule( String ruleID ) throws ISWFException{
        ISWFRETCODE retcode = new ISWFRETCODE( 0 );
        // A null ID fails before ISRules is called. After that, the rule object ISRules returns is
        // handed back as is, null included, without further checks.
        if( null == ruleID ){
            throw new ISWFException( -1 );
        }
        cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule result = null;
        try {
            result = ISRules.getRule( userID, ruleID );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }

        return result;
    }

    public String getServiceInterfaceID( String ruleID )
      throws ISWFException {
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        // Looks up a service interface ID from a rule ID through ISRules. The returned string is
        // passed through unchanged, and any failure becomes ISWFException(-1).
        if( null == ruleID ){
            throw new ISWFException( -1 );
        }
        String result = null;
        try{
            result = ISRules.getServiceInterfaceID( userID, ruleID );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }

    /**
     * Returns the raw ArrayList built by ISRules. Its element type is set there, not here.
     */
    public ArrayList getAllRulesByServiceInterfaceID(String serviceInterfaceID)
    throws ISWFException{
        ArrayList result = null;
        if (null == serviceInterfaceID){
            throw new ISWFException(-1);
        }
        try{
            result = ISRules.getAllRulesByServiceInterfaceID(userID, serviceInterfaceID );
        } catch (Exception e){
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    public String addServiceInterface( cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData sd )
      throws ISWFException {
        // The data object is forwarded as given. The returned string from
        // ServiceInterface.addServiceInterface is the result, and any exception becomes
        // ISWFException(-1).
        if( null == sd ){
            throw new ISWFException( -1 );
        }
        String result = null;
        try{
            result = ServiceInterface.addServiceInterface( userID, sd );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1);
        }

        return result;
    }

    /**
     * Returns only 0 or -1. Unlike delRule, a thrown exception here also gives -1, so callers
     * cannot separate a refused delete from a failed one by code.
     */
    public ISWFRETCODE delServiceInterface( String ServiceID ){

        ISWFRETCODE retcode = new ISWFRETCODE( 0 );
        boolean result = false;
        if( null == ServiceID ){
            return new ISWFRETCODE( -1 );
        }

        try{
            result = ServiceInterface.delServiceInterface( userID, ServiceID );
            if( !result ){
                retcode = new ISWFRETCODE( -1 );
            }
        }catch( Exception e ){
            e.printStackTrace();
            return new ISWFRETCODE( -1 );
        }
        return retcode;
    }

    public ISWFRETCODE modifyServiceInterface( String ServiceID,
      ServiceInterfaceData sd){

        ISWFRETCODE retcode = new ISWFRETCODE( 0 );
        boolean result = false;
        // Both the ID and the new data must be non-null. The boolean from modiServiceInterface
        // then decides between 0 and -1, and an exception also gives -1.
        if( ( null == ServiceID ) || ( null == sd ) ){
            return new ISWFRETCODE(-1);
        }
        try{
            result = ServiceInterface.modiServiceInterface( userID, ServiceID, sd );
            if( !result ){
                retcode = new ISWFRETCODE( -1 );
            }
        }catch( Exception e ){
            e.printStackTrace();
            return new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     * Takes no argument, so the only failure path is an exception from ServiceInterface, which
     * becomes ISWFException(-1).
     */
    public ArrayList getAllServiceInterfaceData()
      throws ISWFException{
        ArrayList result = null;
        try{
            result = ServiceInterface.getAllServiceInterfaceData( userID );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }
    public ServiceInterfaceData getServiceInterfaceData( String serviceID )
    throws ISWFException{
        // A null ID is rejected before the lookup. A null result from the manager is returned
        // unchanged.
        if( null == serviceID ){
            throw new ISWFException( -1 );
        }
        ServiceInterfaceData result = null;
        try{
            result = ServiceInterface.getServiceInterfaceData( userID, serviceID );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }

/**
 * 注册应用或增加应用
 *@param ad app'data
*/
    public String addApplication( ApplicationData ad )throws ISWFException{
        // A null data object is rejected before Application.addApplication runs. The string it
        // returns is passed back unchanged.
        if( null == ad ){
            throw new ISWFException( -1 );
        }
        String result = null;
        try{
            result = cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.Application.addApplication( userID, ad );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }

    /**
     * delete application
     * <br>
     * 删除application的信息
     * @param applicationID
     * @return
     */
    public ISWFRETCODE delApplication( String applicationID ){
        // Maps the boolean from Application.delApplication to 0 or -1. An exception also gives -1.
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        boolean result = false;
        if( null == applicationID ){
            return new ISWFRETCODE( -1 );
        }

        try{
            result = cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.Application.delApplication( userID, applicationID );
            if( !result ){
                retcode = new ISWFRETCODE( -1 );
            }
        }catch( Exception e ){
            e.printStackTrace();
            return new ISWFRETCODE( -1 );
        }
        return retcode;
    }

    /**
     * modify application
     * <br>
     * 设置application注册信息
     * @param applicationID
     * @param ad
     * @return
     */
    public boolean modifyApplication( String applicationID, ApplicationData ad ){
        // Reports failure as a plain boolean, unlike the other modify methods in this class, which
        // return an ISWFRETCODE. A false result covers three cases the caller cannot tell apart: a
        // null argument, a thrown exception, or a false answer from Application.modiApplication.
        if( ( null == applicationID ) || ( null == ad ) ){
            return false;
        }
        boolean result = false;
        try{
            result = cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.Application.modiApplication( userID, applicationID, ad );
        }catch( Exception e ){
            e.printStackTrace();
            return false;
        }
        return result;
    }

    /**
     * get Application Data
     * @param applicationID
     * @return
     */
    public ApplicationData getApplicationData( String applicationID )
      throws ISWFException{
        // The ID is checked here, and the ApplicationData object from the manager is returned as
        // is.
        if( null == applicationID ){
            throw new ISWFException( -1 );
        }

        ApplicationData result = null;
        try{
            result = cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.Application.getApplicationData( userID,
              applicationID );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }

    /**
     * query returns all the applicationIDs registered
     * @return
     */
    public ArrayList getAllApplications()throws ISWFException{
        // The list from Application.getAllApplications is returned unchanged. Any exception
        // becomes ISWFException(-1).
        ArrayList result = null;
        try{
            result = cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.Application.getAllApplications( userID );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }

    /**
     * 根据应用ID查询该应用所具有权限的所有角色
     * @param applicationID
     * @param permissionNo
     * @return
     */
    public ArrayList getAllRolesIDByApplication( String applicationID,
                                                 long permissionNo )
                                                            throws ISWFException{
        // Does not pass the client's userID. The lookup depends only on the application ID and the
        // permission number, and any long value of permissionNo is forwarded unchecked.
        if( null == applicationID ){
            throw new ISWFException( -1 );
        }
        ArrayList result = null;
        try{
            result = cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.Application.getAllRolesIDByApplication(
              applicationID,permissionNo );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result ;
    }

    /**
     * 按照应用类型查询出相应的结果
     * @param ntype
     * @return
     */
    public ArrayList getAppDataByType( Byte ntype ) throws ISWFException{
        // ntype is a boxed Byte and is not checked for null here. Whatever is given, null
        // included, is passed to Application.getAppDataByType.
        ArrayList result = null;
        try{
            result =
              cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.Application.getAppDataByType( userID, ntype );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }

    /**
     * @param serviceID
     * @param applicationID
     * @return
     */
    public ISWFRETCODE attachApplicationService( String serviceID,
      String applicationID ){
        ISWFRETCODE retcode = new ISWFRETCODE( 0 );
        // Takes serviceID first, but the manager call below receives applicationID before
        // serviceID.
        if( ( null == applicationID ) || ( null == serviceID ) ){
            return new ISWFRETCODE(-1);
        }
        String result = null;
        try{
            // Returns 0 whenever this call finishes without an exception, whatever string it
            // returns. Only a null argument or a thrown exception gives -1.
            result = ApplicationService.attachApplicationService( userID, applicationID,
              serviceID );
        }catch( Exception e ){
            e.printStackTrace();
            return new ISWFRETCODE( -1 );
        }
        return retcode;
    }

    /**
     * @param serviceID
     * @param applicationID
     * @return
     */
    public ISWFRETCODE detachApplicationService( String serviceID,
      String applicationID ){

        ISWFRETCODE retcode = new ISWFRETCODE( 0 );
        // Unlike attachApplicationService, tests the boolean from the manager, so a detach the
        // manager answers with false gives -1.
        if( ( null == applicationID ) || ( null == serviceID ) ){
            return new ISWFRETCODE( -1 );
        }
        boolean result = false;
        try{
            result = ApplicationService.detachApplicationService( userID, applicationID,
              serviceID );
            if( !result ){
                retcode = new ISWFRETCODE( -1 );
            }
        }catch( Exception e ){
            e.printStackTrace();
            return new ISWFRETCODE( -1 );
        }
        return retcode;
    }

    /**
     * @param applicationID
     * @return
     */
    public String getServiceInterfaceIDByApplicationID(
      String applicationID )throws ISWFException{

        // A null application ID throws. Otherwise the service interface ID found by
        // ApplicationService is returned, null included.
        if( null == applicationID ){
            throw new ISWFException( -1 );
        }
        String result = null;
        try{
            result = ApplicationService.getServiceInterfaceIDByApplicationID( userID,
              applicationID );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }

    /**
     * @param serviceID
     * @return
     */
    public ArrayList getAllApplicationDataByServiceInterfaceID(
      String serviceID )throws ISWFException{

        // Lists application data for one service interface through ApplicationService. The list is
        // returned unchanged.
        if( null == serviceID ){
            throw new ISWFException( -1 );
        }
        ArrayList result = null;
        try{
            result =
              ApplicationService.getAllApplicationDataByServiceInterfaceID( userID, serviceID );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;

    }

    /**
     *
     * @param ud
     * @return
     * @throws ISWFException
     */
    public String addUser( UserData ud ) throws ISWFException{
        // The acting userID and the new user's data both go to User.addUser. The string it returns
        // is passed back.
        if (ud == null){
            throw new ISWFException(-1);
        }
        String result = null;
        try{
            result = User.addUser(userID, ud);
        } catch (Exception e){
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     *
     * @param delUserID
     * @return
     */
    public ISWFRETCODE delUser( String delUserID){
        // delUserID names the user to remove, and userID is the identity making the request.
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        if (delUserID == null){
            return new ISWFRETCODE(-1);
        }
        boolean result = false;
        try{
            // The assignment inside the condition stores and tests the result in one step. A false
            // answer returns -1 at once, and true falls through to code 0.
            if (!(result = User.delUser(userID, delUserID)) ){
                return new ISWFRETCODE(-1);
            }
        }catch (Exception e){
            e.printStackTrace();
            return new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     *
     * @param modiUserID
     * @param ud
     * @return
     */
    public ISWFRETCODE modifyUser( String modiUserID, UserData ud ){
        // -1 for null input, a false result from modiUser, or an exception.
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        boolean result = false;
        if (modiUserID == null || ud == null){
            return new ISWFRETCODE(-1);
        }
        try{
            // modiUserID names the user being changed, and userID is the identity making the
            // change.
            result = User.modiUser(userID, modiUserID, ud);
            if (!result){
                return new ISWFRETCODE(-1);
            }
        }catch (Exception e){
            e.printStackTrace();
            return new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     *
     * @param UserName
     * @param Password
     * @return
     */
    public String getUserID(String UserName, String Password){
        // Does not read or change this instance's userID. If User.getUserID throws, the exception
        // is printed and null is returned, so a null result alone does not show whether the lookup
        // failed.
        String result = null;
        try{
            result = User.getUserID(UserName, Password);
        }catch( Exception e ){
            e.printStackTrace();
        }
        return result;
    }

   public UserData getUserData(String queryuserID) throws ISWFException{
       // queryuserID names the user to read, checked for null. userID is the identity asking.
       if (queryuserID == null){
           throw new ISWFException(-1);
       }
       UserData result = null;
       try{
           result = User.getUserData(userID, queryuserID);
       }catch(Exception e){
           e.printStackTrace();
           throw new ISWFException(-1);
       }
       return result;
   }

   /**
    * The list from User.getAllUserDatas is returned as is, and any exception becomes
    * ISWFException(-1).
    */
   public ArrayList getAllUserDatas()throws ISWFException{
       ArrayList result = null;
       try{
           result = User.getAllUserDatas(userID);
       }catch(Exception e){
           e.printStackTrace();
           throw new ISWFException(-1);
       }
       return result;
   }

   /**
    * add role
    * @param rd
    * @return roleID
    * @throws ISWFException
    */
   public String addRole(RoleData rd) throws ISWFException{
       // Rejects null role data, then returns the role ID string from ISFlowRole.addRole.
       if (rd == null){
           throw new ISWFException(-1);
       }
       String result = null;
       try{
          result = ISFlowRole.addRole(userID, rd);
       }catch(Exception e){
           e.printStackTrace();
           throw new ISWFException(-1);
       }
       return result;
   }

   /**
    * delete role
    * @param roleID
    * @return
    */
   public ISWFRETCODE delRole(String roleID){
       // The null check comes before the 0 code is built. A false answer or an exception from
       // ISFlowRole.delRole gives -1.
       if (roleID == null){
           return new ISWFRETCODE(-1);
       }
       boolean result = false;
       ISWFRETCODE retcode = new ISWFRETCODE(0);
       try{
           result = ISFlowRole.delRole(userID, roleID);
           if (!result){
               return new ISWFRETCODE(-1);
           }
       }catch(Exception e){
           e.printStackTrace();
           return new ISWFRETCODE(-1);
       }
       return retcode;
   }

   /**
    * modify role
    * @param RoleID
    * @param rd
    * @return
    */
   public ISWFRETCODE modifyRole(String RoleID, RoleData rd){
       ISWFRETCODE retcode = new ISWFRETCODE(0);
       // Both the role ID and the new data are required. The same 0/-1 mapping applies as in
       // delRole.
       if (RoleID == null || rd == null){
           return new ISWFRETCODE(-1);
       }
       boolean result = false;
       try{
           result = ISFlowRole.modiRole(userID, RoleID, rd);
           if (!result){
               return new ISWFRETCODE(-1);
           }
       }catch(Exception e){
           e.printStackTrace();
           return new ISWFRETCODE(-1);
       }
       return retcode;
   }

   /**
    * query role data
    * @param roleID
    * @return
    * @throws ISWFException
    */
   public RoleData getRoleData(String roleID)throws ISWFException{
       // Reads one role through ISFlowRole.getRoleData. Any exception there becomes
       // ISWFException(-1).
       if (roleID == null){
           throw new ISWFException(-1);
       }
       RoleData result = null;
       try{
           result = ISFlowRole.getRoleData(userID, roleID);
       } catch (Exception e) {
           e.printStackTrace();
           throw new ISWFException(-1);
       }
       return result;
   }

  /**
    * query all roles data
    *
    * @return ArrayList of RoleData class
    */
   public ArrayList getAllRoleData() throws ISWFException{
       // The raw list from ISFlowRole.getAllRoleDatas is returned without change.
       ArrayList result = null;
       try{
           result = ISFlowRole.getAllRoleDatas(userID);
       } catch (Exception e) {
           e.printStackTrace();
           throw new ISWFException(-1);
       }
       return result;
   }

   /**
     * assign the role to the user
     *
     * @param attachUserID
     * @param RoleID
     */
    public ISWFRETCODE attachUserRole(String attachUserID,
        String RoleID){
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        // Both IDs must be non-null.
        if (attachUserID == null || RoleID == null){
            return new ISWFRETCODE(-1);
        }
        String result = null;
        try{
            // Returns 0 whenever UserRole.attachUserRole finishes without throwing, whatever
            // string it returns. Compare detachUserRole, which checks its boolean.
            result = UserRole.attachUserRole(userID, attachUserID, RoleID);
        } catch (Exception e) {
            e.printStackTrace();
            return new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     * remove the assignment of a user with a role
     *
     * @param detachUserID
     * @param RoleID
     */
    public ISWFRETCODE detachUserRole(String detachUserID,
        String RoleID) {
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        if (detachUserID == null || RoleID == null){
            return new ISWFRETCODE(-1);
        }
        boolean result = false;
        try{
            // A false answer from the manager gives -1, and so does a thrown exception.
            result = UserRole.detachUserRole(userID, detachUserID, RoleID);
            if (!result){
                retcode = new ISWFRETCODE(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     * query all roleIDs that a specific user has
     *
     * @param queryUserID
     * @exception ISWFException
     * @return ArrayList of role IDs
     */
    public ArrayList getRolesIDByUserID(String queryUserID)
            throws ISWFException {
        // Returns the role ID list from UserRole unchanged. A null user ID throws before the call.
        if (null == queryUserID){
            throw new ISWFException(-1);
        }
        ArrayList result=null;
        try{
            result = UserRole.getRolesIDByUserID(userID, queryUserID);
        }catch(Exception e){
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * query all users that have the given role
     *
     * @param RoleID
     * @return ArrayList of user IDs
     */
    public ArrayList getUsersIDByRoleID(String RoleID)
            throws ISWFException {
        // Returns the user ID list for one role from UserRole unchanged.
        if (null == RoleID){
            throw new ISWFException(-1);
        }
        ArrayList result = null;
        try {
            result = UserRole.getUsersIDByRoleID(userID, RoleID);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * add new permission to ISWF
     *
     * @param pd
     * @return permission ID
     */
    public String addPermission(PermissionData pd) throws ISWFException {
        // The permission ID string from Permission.addPermission is returned as is.
        if( null == pd ){
            throw new ISWFException( -1 );
        }
        String result =null;
        try{
            result = Permission.addPermission( userID, pd);
        }catch(Exception e){
            e.printStackTrace();
            throw new ISWFException(-1);
        }

        return result;
    }

    /**
     * delete permission
     *
     * @param permissionID
     */
    public ISWFRETCODE delPermission(String permissionID) {
        // Maps the boolean from Permission.delPermission to 0 or -1. Null input and exceptions
        // also give -1.
        ISWFRETCODE retcode = new ISWFRETCODE( 0 );
        if( null == permissionID){
            return new ISWFRETCODE( -1 );
        }

        boolean result = false;
        try {
            result = Permission.delPermission( userID, permissionID );
            if (!result) {
                return new ISWFRETCODE( -1 );
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ISWFRETCODE( -1 );
        }
        return retcode;
    }

    /**
     * modify permission
     *
     * @param PermissionID
     * @param pd
     */
    public ISWFRETCODE modifyPermission(String PermissionID,
        PermissionData pd) {
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        // Both the ID and the data must be non-null before Permission.modiPermission is called.
        if (( null == PermissionID ) || ( null == pd )) {
            return new ISWFRETCODE(-1);
        }
        boolean result = false;
        try {
            result = Permission.modiPermission( userID, PermissionID, pd);
            if (!result) {
                return new ISWFRETCODE(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     * get Permission
     *
     * @param permissionID
     * @return Permission
     */
    public PermissionData getPermission(String permissionID )
      throws ISWFException {
        // Reads one permission record. Null input and any exception both surface as
        // ISWFException(-1).
        if( null == permissionID ){
            throw new ISWFException( -1 );
        }

        PermissionData result = null;
        try{
            result = Permission.getPermission( userID, permissionID );
        }catch(Exception e){
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;

    }

    /**
     * get all permissions for one resource
     *
     * @param resourceID
     * @return ArrayList of permissions
     */
    public ArrayList getAllPermissionsOfResource( String resourceID)
            throws ISWFException {
        // Lists the permissions of one resource. Only the resource ID is checked.
        if( null == resourceID ){
            throw new ISWFException(-1);
        }

        ArrayList result = null;
        try{
            result = Permission.getAllPermissionsOfResource( userID, resourceID );
        }catch(Exception e){
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * get All Permissions of a specific resource type
     *
     * @param ResourceType
     * @return ArrayList
     */
    public ArrayList getAllPermissionsOfResourceType(byte ResourceType)
            throws ISWFException {
        // ResourceType is a primitive byte, so there is no null case. Any of its 256 values is
        // forwarded to Permission unchecked.
        ArrayList result = null;
        try{
            result = Permission.getAllPermissionsOfResourceType( userID, ResourceType );
        }catch(Exception e){
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * assign permission to role
     *
     * @param RoleID
     * @param PermissionID
     */
    public ISWFRETCODE assignPermission(String RoleID,
            String PermissionID) {
        // Grants a permission to a role through Permission.assignPermission. A false answer gives
        // -1.
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        if (( null == RoleID ) || ( null == PermissionID )) {
            return new ISWFRETCODE(-1);
        }
        boolean result = false;
        try{
            result = Permission.assignPermission( userID, RoleID, PermissionID );
            if (!result) {
                return new ISWFRETCODE(-1);
            }
        }catch(Exception e){
            e.printStackTrace();
            return new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     * cancel permission to role
     *
     * @param RoleID
     * @param PermissionID
     */
    public ISWFRETCODE cancelPermission(String RoleID,
            String PermissionID) {
        // The reverse of assignPermission, with the same 0/-1 mapping.
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        if (( null == RoleID ) || ( null == PermissionID )) {
            return new ISWFRETCODE(-1);
        }
        boolean result = false;
        try {
            result = Permission.cancelPermission( userID, RoleID, PermissionID);
            if (!result) {
                return new ISWFRETCODE(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     * check whether the role has the permission to execute the operation
     *
     * @param roleID
     * @param ResourceID
     * @param PermissionNo
     */
    public boolean roleHasPermission(long roleID, String ResourceID,
            long PermissionNo) throws ISWFException {
        // Takes the role ID as a long, while other role methods here use String IDs. The userID
        // field is not passed, and only ResourceID is checked for null.
        if (null == ResourceID) {
            throw new ISWFException(-1);
        }
        boolean result = false;
        try {
            result = Permission.roleHasPermission(roleID,
                    ResourceID, PermissionNo);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * 检查序号为BeCheckedUserID的用户是否具有ResourceID标识的资源的No标识的权限。
     * @param BeCheckedUserID 被检查的用户ID
     * @param ResourceID 资源的ID
     * @param PermissionNo 该资源上的权限编号
     * @return 如有该权限则返回true否则返回false <br><br>Boolean Object.
     */
    public boolean hasPermission( String BeCheckedUserID,String ResourceID,
        long PermissionNo) throws ISWFException
    {
        // Checks the named user, not this client's identity. The userID field is not passed to
        // Permission.hasPermission.
        if( BeCheckedUserID == null || ResourceID == null )
        {
            throw new ISWFException( -1 );
        }
        boolean result = false;
        try{
            result = Permission.hasPermission( BeCheckedUserID,ResourceID, PermissionNo );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
       return result;
    }


    /**
     * 检查序号为BeCheckedUserID（或RoleID）对应的用户（或角色）是否具有
     * WorkListServerID对应的WorkListServer资源的权限PermissionNo。
     * @param BeCheckedID （用户序号或角色序号）
     * @param isUser （true表示用户，false表示角色）
     * @param WorkListServerID WorkListServerID
     * @param PermissionNo 该WorkListServer上的权限编号
     * @return 如有该权限则返回true否则返回false <br><br>Boolean Object.
     */
    public boolean worklistServerHasPermission( String BeCheckedID,
      boolean isUser, String WorklistServerID, long PermissionNo)
      throws ISWFException
    {
        boolean result = false;
        // Per the javadoc, isUser selects whether BeCheckedID is read as a user or a role ID. The
        // flag is forwarded unchanged, and the userID field is not used.
        if( BeCheckedID == null || WorklistServerID == null ){
            throw new ISWFException( -1 );
        }
        try{
            result = Permission.worklistServerHasPermission( BeCheckedID,
              isUser,WorklistServerID,PermissionNo );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }

    /**
     * get the PermissionNos that the user has.
     *
     * @param user String (UserID)
     * @return ArrayList <br><br>arrayList Object.
     */
    public ArrayList getUserPermissionNos( String user) throws ISWFException{
        // user names the user whose permission numbers are listed. userID is still passed as the
        // identity asking.
        if (user == null) {
            throw new ISWFException(-1);
        }
        ArrayList result = null;
        try {
            result = Permission.getUserPermissionNos( userID, user );
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * query all the process templates
     * @return a TemplateList of the templates
     */
    public TemplateList getAllTemplates() throws ISWFException{
        TemplateList result = null;
        try{
            // Each template method builds a new ISWFDeployPackage for every call, and none is kept
            // in this object. The template calls do not pass userID.
            ISWFDeployPackage deploy = new ISWFDeployPackage("");
            result = deploy.getAllTemplate();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * query the process template
     * @param packageID
     * @return the package with the given packageID
     */
    public cn.ac.zentelin.tcse.isflow.xpdl.Package getTemplate(String packageID) throws ISWFException{
        // A null package ID throws. Otherwise the Package object from getProcessTemplate is
        // returned, null included.
        if (packageID == null){
            throw new ISWFException(-1);
       }
       cn.ac.zentelin.tcse.isflow.xpdl.Package result = null;
       try{
           ISWFDeployPackage deploy = new ISWFDeployPackage("");
           result = deploy.getProcessTemplate(packageID);
       } catch (Exception e) {
           e.printStackTrace();
           throw new ISWFException(-1);
       }
       return result;
    }


    /**
     *delete the processTemplate
     * @param packageID
     * @return
     */
    public ISWFRETCODE delTemplate(String packageID){
        // Has three outcomes: 0 when delProcessTemplate returns true, 4358 when it returns false,
        // and -1 for a null ID or an exception. Example: an ID the deploy layer refuses to delete
        // gives 4358, while a throw during deletion gives -1.
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        if (packageID == null){
            return new ISWFRETCODE(-1);
        }
        boolean result = false;
        try{
            ISWFDeployPackage deploy = new ISWFDeployPackage("");
            result = deploy.delProcessTemplate(packageID);
            if( !result ){
                retcode = new ISWFRETCODE(4358);
            }
        }catch(Exception e){
            e.printStackTrace();
            return new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     * get PackageHisID of the template.
     * @param packageID
     * @return
     */
    public String getPackageHisID(String packageID) throws ISWFException{
        // The history ID string from the deploy layer is returned unchanged. Null input and
        // failures throw ISWFException(-1).
        String result = null;
        if (packageID == null){
            throw new ISWFException(-1);
        }
        try{
            ISWFDeployPackage deploy = new ISWFDeployPackage("");
            result = deploy.getPackageHisID(packageID);
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1);
        }
        return result;
    }

    /**
     * deploy template.
     * @param packageID
     * @param hisID
     * @return
     */
    public ISWFRETCODE deployTemplate(String packageID, String hisID){
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        // Both IDs are required.
        if (packageID == null || hisID == null){
            return new ISWFRETCODE(-1);
        }
        boolean result = false;
        try{
            ISWFDeployPackage deploy = new ISWFDeployPackage("");
            // A false answer from deployProcessTemplate gives 4358, the same code delTemplate
            // uses. A thrown exception gives -1.
            result = deploy.deployProcessTemplate(packageID, hisID);
            if (!result){
                retcode = new ISWFRETCODE(4358);
            }
        }catch(Exception e){
            e.printStackTrace();
            return new ISWFRETCODE(-1);
        }
        return retcode;
    }


    /**
     * list all the templates
     * @return ArrayList<String packageID, PackageDescription>
     */
    public ArrayList listPackage() throws ISWFException{
        // Reads the package list from ISWFVersionControl for this identity and returns it
        // unchanged.
        ArrayList result = null;
        try{
            result = ISWFVersionControl.listPackage(userID);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * list the package history
     * @param packageID
     * @return ArrayList<String hisID, PackageHistory> fixme! 返回值没定
     */
    public ArrayList listPackageHistory(String packageID) throws ISWFException{
        // A null package ID throws before ISWFVersionControl is called. The history list is
        // returned as built there.
        if (packageID == null){
            throw new ISWFException(-1);
        }
        ArrayList result = null;
        try{
            result = ISWFVersionControl.listPackageHistory(userID, packageID);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * create package
     * @param pkgDes, hisDes
     * @return the packageID of new package fixme! 创建失败返回值？
     */
    public String createPackage(ISWFPackageDescription pkgDes, ISWFPackageHistory hisDes) throws ISWFException{
        // Both descriptions must be non-null. The new ID comes straight from
        // ISWFVersionControl.createPackage, and any exception is turned into ISWFException(-1).
        if (pkgDes == null || hisDes == null){
            throw new ISWFException(-1);
        }
        String packageID = null;
        try{
            packageID = ISWFVersionControl.createPackage(userID, pkgDes, hisDes);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return packageID;
    }

    /**
     * get package
     * @param  packageID
     * @return byte[] the package fixme! 异常抛哪些？
     */
    public byte[] getPackage(String packageID) throws ISWFException{
        // Returns the byte array from ISWFVersionControl.getPackage as is.
        if (packageID == null){
            throw new ISWFException(-1);
        }
        byte[] result = null;
        try{
            result = ISWFVersionControl.getPackage(userID, packageID);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }


    public String addWorklistServer(WorklistServerData record) throws ISWFException{
        String result = null;
        // Rejects a null record, then returns the ID string from WorkListServer.addWorklistServer.
        if (null == record){
            throw new ISWFException(-1);
        }
        try{
            result = WorkListServer.addWorklistServer( userID, record );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }

        return result;
    }

    /**
     * delete WorklistServer
     * <br>
     * 删除WorklistServer的信息
     * @param worklistServerID
     * @return
     */
    public ISWFRETCODE delWorklistServer( String worklistServerID ){
        // Maps the boolean from WorkListServer.delWorklistServer to 0 or -1. An exception also
        // gives -1.
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        boolean result = false;
        if( null == worklistServerID ){
            return new ISWFRETCODE( -1 );
        }

        try{
            result = WorkListServer.delWorklistServer( userID, worklistServerID );
            if( !result ){
                retcode = new ISWFRETCODE( -1 );
            }
        }catch( Exception e ){
            e.printStackTrace();
            return new ISWFRETCODE( -1 );
        }
        return retcode;
    }

    /**
     * modify WorklistServer
     * <br>
     * 设置WorklistServer注册信息
     * @param worklistServerID
     * @param ad
     * @return
     */
    public ISWFRETCODE modifyWorklistServer(
    		String worklistServerID, WorklistServerData ad ){
        ISWFRETCODE retcode = new ISWFRETCODE( 0 );
        // Both the ID and the data are required. The same 0/-1 mapping applies as in
        // delWorklistServer.
        if( ( null == worklistServerID ) || ( null == ad ) ){
            return new ISWFRETCODE( -1 );
        }
        boolean result = false;
        try{
            result = WorkListServer.modiWorklistServer( userID, worklistServerID, ad );
            if( !result ){
                retcode = new ISWFRETCODE( -1 );
            }
        }catch( Exception e ){
            e.printStackTrace();
            return new ISWFRETCODE( -1 );
        }
        return retcode;
    }

    /**
     * get Worklist Server Data
     * @param worklistServerID
     * @return
     */
    public WorklistServerData getWorklistServerData( String worklistServerID )
      throws ISWFException{
        // Reads one worklist server record. A null ID and any exception both become
        // ISWFException(-1).
        if( null == worklistServerID ){
            throw new ISWFException( -1 );
        }

        WorklistServerData result = null;
        try{
            result = WorkListServer.getWorklistServerData( userID,
              worklistServerID );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }

    /**
     * query returns all the WorklistServer registered
     * @return
     */
    public ArrayList getAllWorklistServers()throws ISWFException{
        // Lists all worklist servers through WorkListServer for this identity.
        ArrayList result = null;
        try{
            result = WorkListServer.getAllWorklistServers( userID );
        }catch( Exception e ){
            e.printStackTrace();
            throw new ISWFException( -1 );
        }
        return result;
    }
    /**
     * Calls WorkListServer.registerWorklistServer, a separate call from addWorklistServer, with
     * the same null check and exception handling.
     */
    public String registerWorklistServer(WorklistServerData pd ) throws ISWFException{
        if( null == pd ){
            throw new ISWFException( -1 );
        }
        String result =null;
        try{
            result = WorkListServer.registerWorklistServer( userID, pd);
        }catch(Exception e){
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * Goes through RolePermission rather than Permission. The list of permissions for the role is
     * returned unchanged.
     */
    public ArrayList getAllPermissionOfRole(String roleID) throws ISWFException{
        if( null == roleID ){
            throw new ISWFException(-1);
        }
        ArrayList result = null;
        try{
            result = cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.RolePermission.getAllPermissionOfRole(userID, roleID);
        }catch(Exception e){
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return result;
    }

    /**
     * Returns a single String from Permission.getWorklistServerAllPermissionNOs rather than a
     * list. The userID field is not passed, and both IDs must be non-null.
     */
    public String getWorklistServerAllPermission(String roleID,
    	String worklistServerID)throws ISWFException
    {
    	String str_Rnt=null;
        if( roleID == null || worklistServerID == null ){
            throw new ISWFException(-1);
        }
        try {
        	str_Rnt = Permission.getWorklistServerAllPermissionNOs(roleID,
        		worklistServerID);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISWFException(-1);
        }
        return str_Rnt;
    }

    /**
     * The only method here with no null check and no try/catch. Any exception from
     * WorkListServerManager reaches the caller unchanged instead of becoming ISWFException, and
     * userID is not used.
     */
    public List getEnabledWorklistServerList()
    {
    	return WorkListServerManager.getEnabledWLServerList();
    }

}
