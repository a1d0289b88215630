package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ConnectionManagerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess.ParameterProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess.ParameterProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMap;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMap;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkList;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkListHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WLSRegister;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WLSRegisterHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource.webModuleResourceHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.ReturnDataProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.ReturnDataProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.FinishedWorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.FinishedWorkItemHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.WorkItemProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.WorkItemProcessHome;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ConnectionManagerBean
    implements SessionBean
{
  private ResourceProcessHome rpHome = null;
  private RoleQueueMapHome rqpHome = null;
  private UserWorkItemMapHome uwimHome = null;
  private WorkListHome wlHome = null;
  private FinishedWorkItemHome fwipHome = null;
  private WorkItemProcessHome wipHome = null;
  private FlowTemplateProcessHome ftpHome = null;
  private WLSRegisterHome wlsRHome = null;
  private WorkListServerLogHome wlsLogHome = null;
  private webModuleResourceHome wmrHome = null;
  private ParameterProcessHome paraHome = null;
  private ParameterProcess paraProcess = null;
  private ResourceProcess resourceProcess = null;
  private  RoleQueueMap roleQueueMap = null;
  private UserWorkItemMap userWorkItemMap = null;
  private WorkList workList = null;
  private FinishedWorkItem finishedWorkItem = null;
  private WorkItemProcess workItemProcess = null;
  private FlowTemplateProcess flowTemplateProcess = null;
  private WLSRegister wlsRegister = null;
  private WorkListServerLog log = null;
  private SessionContext context = null;
  private String userName = null;
  private String userId = null;
  private List roleList = null;
  private String workListServerId = null;
  private List rolePermissions = null;
  private ReturnDataProcessHome returnDateProcessHome = null;
  private ReturnDataProcess returnDataProcess = null;

  /**
   * Returns every role id known to the resource server. A null result becomes an empty list, so
   * callers never receive null here.
   */
  public List getAllRoleIds()throws ConnectionManagerException
  {
        //统计日志：
    writeLog(0,"连接管理器","获取系统当前所有的角色ID。");
    List allRoles = null;
    try
    {
      allRoles = getResourceProcess().getAllRoles();
    }
    catch(ISWFException ie)
    {
          //统计日志
      writeLog(3,"连接管理器","捕获ISWFException异常！获取系统当前所有的角色ID：" + "失败。");
      throw new ConnectionManagerException(1027);
    }
    if (allRoles == null)
    {
      allRoles = new ArrayList();
    }
    return allRoles;
  }
  /**
   * Same contract as getAllRoleIds, but for the given user. A resource server failure is turned
   * into code 1027.
   */
  public List getRoleIds(String userId)
             throws ConnectionManagerException
  {
        //统计日志
    writeLog(0,"连接管理器","获取指定用户：" + userId + "所属的所有角色ID列表。");
    ResourceProcess rp = getResourceProcess();
    List roles = null;
    try
    {
      roles = getResourceProcess().getRoles(userId);
    }
    catch(ISWFException ie)
    {
          //统计日志
      writeLog(3,"连接管理器","捕获ISWFException异常！获取指定用户："+ userId + "所属的所有角色ID列表：" +
               "失败。");
      throw new ConnectionManagerException(1027);
    }
    if (roles == null)
    {
      roles = new ArrayList();
    }
    return roles;
  }
  public List getRoleIds()throws ConnectionManagerException
  {
    // Instances made by the no-argument create() have no userId. Methods that depend on the
    // current user reject them with code 1030.
    if (userId == null)
    {
          //统计日志
      writeLog(3,"连接管理器","异常：由无参数的create()创建的连接管理器实例，不能调用getRoleIds()方法。");
      throw new ConnectionManagerException(1030);
    }
    // roleList caches the current user's roles for the life of this bean. Later role changes on
    // the resource server are not seen through this method.
    if (roleList == null)
    {
          //统计日志
      writeLog(0,"连接管理器","获取当前用户：" + userName +"("+ userId +")所属的所有角色ID。");
      try
      {
        roleList = getResourceProcess().getRoles(userId);
      }
      catch (ISWFException ie)
      {
            //统计日志
        writeLog(3,"连接管理器","捕获ISWFException异常！获取当前用户：" + userName +"("+ userId +")所属的所有角色ID：" +
                 "失败。");
        throw new ConnectionManagerException(1027);
      }
      // A null result is cached as an empty list, so the lookup is not repeated on later calls.
      if (roleList == null)
      {
        roleList = new ArrayList();
      }
          //统计日志
      writeLog(0,"连接管理器","获取当前用户：" + userName +"("+ userId +")所属的所有角色ID：" +
                 "成功。");
    }
    return roleList;
  }
  public String getRoleName(String roleId)
             throws ConnectionManagerException
  {
    String roleName = null;
    // A null roleId returns null without contacting the resource server. A non-null id may also
    // yield null if the server returns null.
    if (roleId==null)
    {
      return roleName;
    }
    try
    {
      roleName = getResourceProcess().getRoleName(roleId);
    }
    catch(ISWFException ie)
    {
          //统计日志
      writeLog(3,"连接管理器","捕获ISWFException异常！获取指定角色ID："+ roleId + "对应的角色名：" +
               "失败。");
      throw new ConnectionManagerException(1027);
    }
    return roleName;
  }
  public String getUserId(String name) throws ConnectionManagerException
  {
    String uId = null;
    // A null name returns null without a lookup. No error is raised.
    if (name ==null)
    {
      return uId;
    }
    try
    {
      uId = getResourceProcess().getUserID(name);
    }
    catch(ISWFException ie)
    {
          //统计日志
      writeLog(3,"连接管理器","捕获ISWFException异常！获取指定用户名："+ name + "对应的用户ID：" +
               "失败。");
      throw new ConnectionManagerException(1027);
    }
    return uId;
  }
  public String getUserName(String id) throws ConnectionManagerException
  {
    String uName = null;
    // A null id returns null without a lookup. No error is raised.
    if (id == null)
    {
      return uName;
    }
    try
    {
      uName = getResourceProcess().getUserName(id);
    }
    catch(ISWFException ie)
    {
          //统计日志
      writeLog(3,"连接管理器","捕获ISWFException异常！获取指定用户ID："+ id + "对应的用户名：" +
               "失败。");
      throw new ConnectionManagerException(1027);
    }
    return uName;
  }
  /**
   * Lists the user ids in a role. A null result from the server becomes a fresh empty list.
   */
  public List getUsersInRole(String roleId)
             throws ConnectionManagerException
  {
        //统计日志
    writeLog(0,"连接管理器","获取角色：" + roleId + "的所有用户ID列表。");
    ResourceProcess rp = getResourceProcess();
    List users = null;
    try
    {
      users = rp.getUserIdsInRole(roleId);
    }
    catch(ISWFException ie)
    {
          //统计日志
      writeLog(3,"连接管理器","捕获ISWFException异常！获取角色："+ roleId + "的所有用户ID列表：" +
               "失败。");
      throw new ConnectionManagerException(1027);
    }
    if (users == null)
    {
      return new ArrayList();
    }
    return users;
  }
  /**
   * Builds the role's RolePermission by decoding its permission mask into individual flags. This
   * is only allowed on an instance bound to a user; otherwise it throws code 1030.
   */
  public RolePermission getRolePermission(String roleId)
             throws ConnectionManagerException
  {
    RolePermission per = null;
        //统计日志
    writeLog(0,"连接管理器","创建角色：" + roleId + "的权限对象。");
    if ( userId == null)
    {
          //统计日志
      writeLog(3,"连接管理器","异常：由无参数的create()创建的连接管理器实例，不能调用getRolePermission()方法。");
      throw new ConnectionManagerException(1030);
    }
    // A null workListServerId is only logged, not rejected. The permission lookup still runs and
    // passes the null server id through to the resource server.
    if (workListServerId == null)
    {
          //统计日志
      writeLog(0,"连接管理器","创建角色：" + roleId + "的权限对象时，WorkListServerID为空，不能连接" +
               "资源管理服务器。" );
    }
    // A null roleId is reported as an EJBException rather than a ConnectionManagerException. The
    // check runs after the userId check, so a bean created without a user fails with code 1030
    // first.
    if (roleId == null)
    {
          //统计日志
      writeLog(3,"连接管理器","发生异常：roleId 为空！");
      throw new EJBException("发生异常：roleId 不能为空！");
    }
    // Permissions already held in the list returned by getRolePermissionList are reused for the
    // role. Only a role that cannot be located there is rebuilt from the resource server. A role
    // built below is returned without being added to that list.
    List permissionList = getRolePermissionList();
    if (permissionList != null)
    {
      int i = getRoleLocation(roleId);
      if (i >= 0)
      {
            //统计日志
        writeLog(0,"连接管理器","创建角色：" + roleId + "的权限对象：" +"成功。");
        return (RolePermission)permissionList.get(i);
      }
    }
    ResourceProcess rp = getResourceProcess();
    long allPermission;
    try
    {
      // the role's permissions arrive as a hexadecimal bit mask
      String all = rp.getAllPermission(roleId,workListServerId);
      // Long.parseLong throws NumberFormatException on a null, empty or non-hex string, or on a
      // value above Long.MAX_VALUE. That error is not an ISWFException, so the catch below lets it
      // escape unlogged.
      allPermission = Long.parseLong(all,16);
    }
    catch(ISWFException ie)
    {
          //统计日志
      writeLog(3,"连接管理器","捕获ISWFException异常！创建角色：" + roleId + "的权限对象：" +
               "失败。");
      throw new ConnectionManagerException(1027);
    }
    // Each flag is set only when every bit of its mask is present in allPermission. For example, a
    // mask value of "30" sets both worklistAdimn (0x10) and configAdmin (0x20).
    long permission = Long.parseLong("000000000000010",16);
    boolean worklistAdimn = false;
    if ((allPermission&permission) == permission)
    {
      worklistAdimn = true;
    }
    permission = Long.parseLong("000000000000020",16);
    boolean configAdmin = false;
    if ((allPermission&permission) == permission)
    {
      configAdmin = true;
    }
    // The instance-admin bit 0x200000 sits just above the last modify-operation bit, 0x100000.
    permission = Long.parseLong("000000000200000",16);
    boolean instanceAdmin = false;
    if((allPermission&permission)==permission)
    {
      instanceAdmin = true;
    }
    // The show, execute, reassign, modify-attribute and modify-operation groups each take three
    // consecutive bits, in the order high, mid, low. The show group uses 0x40, 0x80 and 0x100.
    long permission_high  = Long.parseLong("000000000000040",16);
    long permission_mid   = Long.parseLong("000000000000080",16);
    long permission_low   = Long.parseLong("000000000000100",16);
    boolean showHighTask  = false;
    boolean showMidTask   = false;
    boolean showLowTask   = false;
    if((allPermission&permission_high) == permission_high)
    {
      showHighTask = true;
    }
    if((allPermission&permission_mid) == permission_mid)
    {
      showMidTask = true;
    }
    if((allPermission&permission_low) == permission_low)
    {
      showLowTask = true;
    }
    // The permission_high/mid/low variables are reused for each later group. Their values must be
    // reassigned before each test, or a group would read the previous group's bits.
    permission_high  = Long.parseLong("000000000000200",16);
    permission_mid  = Long.parseLong("000000000000400",16);
    permission_low   = Long.parseLong("000000000000800",16);
    boolean executeHighTask = false;
    boolean executeMidTask = false;
    boolean executeLowTask = false;
    if((allPermission&permission_high) == permission_high)
    {
      executeHighTask = true;
    }
    if((allPermission&permission_mid) == permission_mid)
    {
      executeMidTask = true;
    }
    if((allPermission&permission_low) == permission_low)
    {
      executeLowTask = true;
    }

    permission_high  = Long.parseLong("000000000001000",16);
    permission_mid  = Long.parseLong("000000000002000",16);
    permission_low   = Long.parseLong("000000000004000",16);
    boolean reassignHigh = false;
    boolean reassignMid = false;
    boolean reassignLow = false;
    if((allPermission&permission_high) == permission_high)
    {
      reassignHigh = true;
    }
    if((allPermission&permission_mid) == permission_mid)
    {
      reassignMid = true;
    }
    if((allPermission&permission_low) == permission_low)
    {
      reassignLow = true;
    }
    permission_high  = Long.parseLong("000000000008000",16);
    permission_mid  = Long.parseLong("000000000010000",16);
    permission_low   = Long.parseLong("000000000020000",16);
    boolean modifyHighAttribute = false;
    boolean modifyMidAttribute = false;
    boolean modifyLowAttribute = false;
    if((allPermission&permission_high) == permission_high)
    {
      modifyHighAttribute = true;
    }
    if((allPermission&permission_mid) == permission_mid)
    {
      modifyMidAttribute = true;
    }
    if((allPermission&permission_low) == permission_low)
    {
      modifyLowAttribute = true;
    }
    permission_high  = Long.parseLong("000000000040000",16);
    permission_mid  = Long.parseLong("000000000080000",16);
    permission_low   = Long.parseLong("000000000100000",16);
    boolean modifyHighOperation = false;
    boolean modifyMidOperation = false;
    boolean modifyLowOperation = false;
    if((allPermission&permission_high) == permission_high)
    {
      modifyHighOperation = true;
    }
    if((allPermission&permission_mid) == permission_mid)
    {
      modifyMidOperation = true;
    }
    if((allPermission&permission_low) == permission_low)
    {
      modifyLowOperation = true;
    }
    per = new RolePermission();
    per.setRoleId(roleId);
    per.setWorklistAdimnPermission(worklistAdimn);
    per.setConfigAdminPermission(configAdmin);
    per.setInstanceAdminPermission(instanceAdmin);
    per.setShowTaskHighPermission(showHighTask);
    per.setShowTaskMidPermission(showMidTask);
    per.setShowTaskLowPermission(showLowTask);
    per.setExecuteTaskHighPermission(executeHighTask);
    per.setExecuteTaskMidPermission(executeMidTask);
    per.setExecuteTaskLowPermission(executeLowTask);
    per.setReassignHighPermission(reassignHigh);
    per.setReassignMidPermission(reassignMid);
    per.setReassignLowPermission(reassignLow);
    per.setModifyAttributeHighPermission(modifyHighAttribute);
    per.setModifyAttributeMidPermission(modifyMidAttribute);
    per.setModifyAttributeLowPermission(modifyLowAttribute);
    per.setModifyOperationHighPermission(modifyHighOperation);
    per.setModifyOperationMidPermission(modifyMidOperation);
    per.setModifyOperationLowPermission(modifyLowOperation);
    return per;
  }
  /**
   * Wraps each pending WorkItemInfo of the current user in a TaskIdentifier, keeping the order of
   * the source list. If no work items are found, the result is an empty list.
   */
  public List getTaskIdentifiers()
              throws ConnectionManagerException
  {
    if (userId == null )
    {
          //统计日志
      writeLog(3,"连接管理器","异常：由无参数的create()创建的连接管理器实例，不能调用getTaskIdentifiers()方法。");
      throw new ConnectionManagerException(1030);
    }
        //统计日志
    writeLog(0,"连接管理器","获取当前用户：" + userName + "(" + userId + ")的等待执行任务的标示符列表。");
    List idList = new LinkedList();
    UserWorkItemMap uwip = getUserWorkItemMap(true);
    List wiiList = uwip.getWorkItemList(userId);
    if (wiiList != null)
    {
      for (int i = 0; i < wiiList.size(); i++)
      {
        WorkItemInfo wii = (WorkItemInfo)wiiList.get(i);
        TaskIdentifier id = new TaskIdentifier(wii);
        idList.add(id);
      }
    }
        //统计日志
    writeLog(0,"连接管理器","获取当前用户：" + userName + "(" + userId + ")的等待执行任务的标示符列表：" +
               "完成。");
    return idList;
  }
}
