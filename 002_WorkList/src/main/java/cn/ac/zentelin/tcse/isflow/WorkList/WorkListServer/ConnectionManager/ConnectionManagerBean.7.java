package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ConnectionManagerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNoPermissionException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.SessionBean;

/**
 * Each business method follows the same order. First it rejects an instance whose userId is null
 * with code 1030. Then it logs the request and requires at least one role granting
 * worklist-manager permission, throwing 1023 otherwise. Only after both checks does it touch the
 * role/queue map, so a rejected caller never reads or changes it.
 */
public class ConnectionManagerBean implements SessionBean {
  private String userId = null;
  private String userName = null;
  /**
   * Once userId is set, this list must be non-null, because every method calls size() on it after
   * the userId check. An empty list means no role can grant permission, so every call fails with
   * 1023.
   */
  private List roleList = null; //角色列表



  public List getExistedLogicalQueues() throws ConnectionManagerException, WLSNoPermissionException {
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用getExistedLogicalQueues()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(0, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "获取已经存在的逻辑队列名称列表。");

    //验证权限
    boolean isAuth = false;
    // The loop stops at the first role that grants permission. For roles [A, B, C] where only B
    // qualifies, C is never checked.
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    // The denial is logged before the exception is thrown, so the log keeps the user name and id
    // even when the caller discards the exception.
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }

    // A null result from the map becomes an empty list, so this method never returns null. For
    // example, with no queues defined the caller gets [] rather than null.
    ArrayList logicalQueueList = getRoleQueueMap().getExistedQueue();
    if(logicalQueueList == null){
      logicalQueueList = new ArrayList();
    }
    return logicalQueueList;
  }

  public List getExistedPhysicalQueues() throws ConnectionManagerException, WLSNoPermissionException {
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用getExistedPhysicalQueues()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(1, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "获取已经存在的物理队列名称列表。");


    //验证权限
    boolean isAuth = false;
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }

    // As with the logical list, null is replaced by an empty list so callers can iterate without a
    // null check.
    ArrayList physicalQueueList = getRoleQueueMap().getRealQueueList();
    if(physicalQueueList == null){
      physicalQueueList = new ArrayList();
    }
    return physicalQueueList;
  }
  public void rebindAllQueueName() throws ConnectionManagerException, WLSNoPermissionException {
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用rebindAllQueueName()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(0, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "将所有逻辑队列绑定到物理队列。");

    //验证权限
    boolean isAuth = false;
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }
    // This acts on all mappings at once and returns nothing. The only way to tell success from
    // failure is whether an exception is thrown.
    getRoleQueueMap().rebindAllQueueName();
  }
  public String searchForPhysicalQueueByRole(String roleId) throws ConnectionManagerException, WLSNoPermissionException{
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用searchForPhysicalQueueByRole()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(0, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "查找角色：" + roleId + "对应的物理队列名称。");

    //验证权限
    boolean isAuth = false;
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }
    // Whatever the map returns, including null when the role has no queue, is passed straight back
    // without substitution.
    String phyQ = getRoleQueueMap().searchForPhysicalQueueByR(roleId);
    return phyQ;
  }

  public String searchForPhysicalQueueByLogicalName(String logicalQueue) throws ConnectionManagerException, WLSNoPermissionException{
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用searchForPhysicalQueueByLogicalName()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(0, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "查找逻辑队列：" + logicalQueue + "对应的物理队列名称。");

    //验证权限
    boolean isAuth = false;
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }
    // The lookup result is returned as is, so callers must be ready for whatever the map yields
    // for an unknown logical name.
    String phyQ = getRoleQueueMap().searchForPhysicalQueueByL(logicalQueue);
    return phyQ;
  }

  public List getMappedRoles() throws ConnectionManagerException, WLSNoPermissionException{
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用getMappedRoles()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(0, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "获取已经分配了逻辑队列和物理队列的角色列表。");

    //验证权限
    boolean isAuth = false;
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }
    // This local roleList hides the field of the same name for the rest of the method. The
    // permission loop above still reads the field because it runs before this declaration.
    // Renaming either one must keep that order, or the check would iterate over the mapped roles
    // instead of the caller's roles.
    ArrayList roleList = getRoleQueueMap().getMappedRole();
    if(roleList == null){
      roleList = new ArrayList();
    }
    return roleList;
  }

  public void addLogicalPhysicalMap(String logicalName, String phyName) throws ConnectionManagerException, WLSNoPermissionException {
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用addLogicalPhysicalMap()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(0, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "添加逻辑队列：" + logicalName + "-物理队列：" + phyName + "映射。");

    //验证权限
    boolean isAuth = false;
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }
    // No return code is checked here, unlike the modify methods. The result of adding a mapping is
    // not reported to the caller.
    getRoleQueueMap().addLPMap(logicalName,phyName);
  }

  public boolean modifyLogicalPhysicalMap(String logicalName, String newPhyName) throws ConnectionManagerException, WLSNoPermissionException {
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用modifyLogicalPhysicalMap()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(0, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "修改逻辑队列：" + logicalName + "-物理队列：" + newPhyName + "的映射。");

    //验证权限
    boolean isAuth = false;
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }
    WLSRetCode retCode = getRoleQueueMap().modifyLPMap(logicalName,newPhyName);
    // Success is only the exact code 100013 from modifyLPMap. Any other code, including other
    // success-like codes, is logged and reported as false rather than thrown, so callers must
    // check the boolean.
    if(retCode.getCode() ==  100013){
      return true;
    }
    else{
      writeLog(1, "连接管理器",
               "当前用户：" + this.userName + "(" + this.userId + ")" + "修改逻辑队列：" + logicalName + "-物理队列：" + newPhyName + "的映射：失败（" + retCode.getCode() + "错误）。");
    }
    return false;
  }

  public boolean modifyRoleLogicalMap(String roleId, String logicalName) throws ConnectionManagerException, WLSNoPermissionException {
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用modifyRoleLogicalMap()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(0, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "修改角色：" + roleId + "_逻辑队列：" + logicalName + "的映射。");

    //验证权限
    boolean isAuth = false;
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }
    WLSRetCode retCode = getRoleQueueMap().modifyRLMap(roleId, logicalName);
    // modifyRLMap signals success with 100019, not the 100013 used by the other two modify
    // methods. Copying the comparison between these methods would silently turn every success into
    // false.
    if(retCode.getCode() == 100019){
      return true;
    }
    else{
      writeLog(0, "连接管理器",
               "当前用户：" + this.userName + "(" + this.userId + ")" + "修改角色：" + roleId + "_逻辑队列：" + logicalName + "的映射：失败（" + retCode.getCode() + "错误）。");
    }
    return false;
  }

  public boolean modifyRolePhysicalMap(String roleId, String phyName) throws ConnectionManagerException, WLSNoPermissionException {
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用modifyRolePhysicalMap()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(0, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "修改角色：" + roleId + "_物理队列：" + phyName + "的映射。");

    //验证权限
    boolean isAuth = false;
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }
    WLSRetCode retCode = getRoleQueueMap().modifyRPMap(roleId, phyName);
    // This uses the same success code as modifyLogicalPhysicalMap, 100013. A failure is logged at
    // level 2 here, while the other two modify methods log it at levels 1 and 0.
    if(retCode.getCode() == 100013){
      return true;
    }
    else{
      writeLog(2, "连接管理器",
               "当前用户：" + this.userName + "(" + this.userId + ")" + "修改角色：" + roleId + "_物理队列：" + phyName + "的映射：失败（" + retCode.getCode() + "错误）。");
    }
    return false;
  }

  /**
   * The XML comes entirely from the map's toXML. This method adds only the userId check, the
   * permission check and a log entry at level 1.
   */
  public String roleQuequeMapToXML() throws ConnectionManagerException, WLSNoPermissionException {
    //如果userId 为null，表示是由无参的create方法默认生成的，不允许该对象进行操作
    if(userId == null){
      this.writeLog(3, "连接管理器",
                    "异常：由无参数的create()创建的连接管理器实例，不能调用roleQuequeMapToXML()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(1, "连接管理器",
             "当前用户：" + this.userName + "(" + this.userId + ")" + "返回role_queqe映射的XML输出。");

    //验证权限
    boolean isAuth = false;
    List roles = roleList;
    for(int i=0;i<roles.size();i++){
      String role = (String)roles.get(i);
      if(getWorklistManagerPermission(role)){
        isAuth =true;
        break;
      }
    }
    if(isAuth == false){
      writeLog(2, "连接管理器",
               "当前用户：" + userName + "(" + userId + ")" + "没有管理WorkList队列的权限。");
      throw new WLSNoPermissionException(1023);
    }
    String mappedRoles = getRoleQueueMap().toXML();
    return mappedRoles;
  }


}
