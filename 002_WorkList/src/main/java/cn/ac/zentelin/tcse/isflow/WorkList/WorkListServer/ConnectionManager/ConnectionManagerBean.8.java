package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ConnectionManagerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSCertifyException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNoPermissionException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RegisterServerInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkListHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WLSRegisterHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.FinishedWorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.FinishedWorkItemHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.WorkItemProcessHome;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class ConnectionManagerBean implements SessionBean {

  private ResourceProcessHome rpHome = null;
  private RoleQueueMapHome rqpHome = null;
  private UserWorkItemMapHome uwimHome = null;
  private WorkListHome wlHome = null;
  private FinishedWorkItemHome fwipHome = null;
  private WorkItemProcessHome wipHome = null;
  private FlowTemplateProcessHome ftpHome = null;
  private WLSRegisterHome wlsRHome = null;
  private WorkListServerLogHome wlsLogHome = null;
  private WorkListServerLog log = null;
  private String userName = null;
  private String userId = null;

  private List roleList = null;

  private String workListServerId = null;

  // permissions of the user's roles, in the same order as the role list
  private List rolePermissions = null;

  /**
   * return the user_workitem map as XML; needs the WorkList admin permission
   */
  public String userWorkItemMapToXML() throws ConnectionManagerException, WLSNoPermissionException {
    // userId is set only by ejbCreate(user, psw), so a null here means this instance came from the
    // no-argument create() and has no user to check permissions for.
    if (userId == null) {
      writeLog(3, "连接管理器",
               "异常：由无参数的create()创建的连接管理器实例，不能调用userWorkItemMapToXML()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(1, "连接管理器",
             new StringBuffer("当前用户：").append(userName).append("(").append(userId)
             .append(")返回user_wrokitem映射的XML输出。").toString());
    // One role with the WorkList admin permission is enough. An empty role list leaves hasPerm
    // false, and the call is refused.
    boolean hasPerm = false;
    List roles = roleList;
    for (int i = 0; i < roles.size(); i++) {
      String role = (String) roles.get(i);
      if (getWorklistManagerPermission(role)) {
        hasPerm = true;
        break;
      }
    }
    if (!hasPerm) {
      writeLog(2, "连接管理器",
               new StringBuffer("当前用户：").append(userName).append("(").append(userId)
               .append(")没有管理WorkList队列的权限。").toString());
      throw new WLSNoPermissionException(1023);
    }
    // The permission check has to come before this call; nothing below it checks access again.
    String xml = getUserWorkItemMap(false).toXML();
    return xml;
  }

  // --- private local methods ---
  /**
   * return Role localtion in current roleList
   */
  private int getRoleLocation(String role) {
    // The index found here is also used to read rolePermissions, so both lists must keep the same
    // order and length.
    List roles = roleList;
    return roles.indexOf(role);
  }

  /**
   * return current Role Permission: WorklistAdminPermission
   */
  private boolean getWorklistManagerPermission(String role) {
    // A null permission list means no permissions were ever stored, and every check then answers
    // false.
    List permissionList = getRolePermissionList(); // get user's permission object
    if (permissionList == null || role == null)
      return false;
    // A role the user does not hold gives -1. This is treated as "no permission" rather than
    // thrown.
    int i = getRoleLocation(role); // find its location in rule list
    if (i < 0) {
      System.out.println("Error Role in getPermission of ConnectionManager!");
      return false;
    }

    // The permission object sits at the same index as the role in roleList.
    return ( (RolePermission) permissionList.get(i)).isWorklistAdimnPermission(); // return
    // Manager
    // permission
  }

  /**
   * return current Role Permission: ConfigAdminPermission
   */
  private boolean getDeployManagerPermission(String role) {
    List permissionList = getRolePermissionList(); // get user's permission object
    if (permissionList == null || role == null)
      return false;
    int i = getRoleLocation(role); // find its location in rule list
    if (i < 0) {
      // not exsits here
      System.out.println("Error Role in getPermission of ConnectionManager!");
      return false;
    }

    // sucess
    return ( (RolePermission) permissionList.get(i)).isConfigAdminPermission(); // return
    // Manager
    // permission
  }

  private boolean getProcessTemplateManagerPermission(String role) {
    List permissionList = getRolePermissionList(); // get user's permission object
    if (permissionList == null || role == null)
      return false;
    int i = getRoleLocation(role); // find its location in rule list
    if (i < 0) {
      // not exsits here
      System.out.println("Error Role in getPermission of ConnectionManager!");
      return false;
    }

    // sucess
    return ( (RolePermission) permissionList.get(i)).isInstanceAdminPermission(); // return
    // Manager
    // permission
  }

  private boolean getShowTaskPermission(String role, int priority) {
    List permissionList = getRolePermissionList(); // get user's permission object
    if (permissionList == null || role == null)
      return false;
    int i = getRoleLocation(role); // find its location in rule list
    if (i < 0) {
      // not exsits here
      System.out.println("Error Role in getPermission of ConnectionManager!");
      return false;
    }

    boolean hasPermission = false;
    // Priority is 0 (low), 1 (middle) or 2 (high). Any other value falls through the switch, and
    // the permission is denied.
    switch (priority) {
      case 0: // low priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isShowTaskLowPermission();
        break;
      case 1: // middle priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isShowTaskMidPermission();
        break;
      case 2: // high priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isShowTaskHighPermission();
        break;
    }

    return hasPermission;
  }

  private boolean getExecuteTaskPermission(String role, int priority) {
    List permissionList = getRolePermissionList(); // get user's permission object
    if (permissionList == null || role == null)
      return false;
    int i = getRoleLocation(role); // find its location in rule list
    if (i < 0) {
      // not exsits here
      System.out.println("Error Role in getPermission of ConnectionManager!");
      return false;
    }

    boolean hasPermission = false;
    // Same priority scale as getShowTaskPermission: 0, 1 or 2, and anything else is denied.
    switch (priority) {
      case 0: // low priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isExecuteTaskLowPermission();
        break;
      case 1: // middle priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isExecuteTaskMidPermission();
        break;
      case 2: // high priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isExecuteTaskHighPermission();
        break;
    }

    return hasPermission;
  }

  private boolean getReassignTaskPermission(String role, int priority) {
    List permissionList = getRolePermissionList(); // get user's permission object
    if (permissionList == null || role == null)
      return false;
    int i = getRoleLocation(role); // find its location in rule list
    if (i < 0) {
      // not exsits here
      System.out.println("Error Role in getPermission of ConnectionManager!");
      return false;
    }

    boolean hasPermission = false;
    // Same priority scale: 0, 1 or 2, and anything else is denied.
    switch (priority) {
      case 0: // low priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isReassignLowPermission();
        break;
      case 1: // middle priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isReassignMidPermission();
        break;
      case 2: // high priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isReassignHighPermission();
        break;
    }

    return hasPermission;
  }

  private boolean getModifyAttributePermission(String role, int priority) {
    List permissionList = getRolePermissionList(); // get user's permission object
    if (permissionList == null || role == null)
      return false;
    int i = getRoleLocation(role); // find its location in rule list
    if (i < 0) {
      // not exsits here
      System.out.println("Error Role in getPermission of ConnectionManager!");
      return false;
    }

    boolean hasPermission = false;
    // Same priority scale: 0, 1 or 2, and anything else is denied.
    switch (priority) {
      case 0: // low priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isModifyAttributeLowPermission();
        break;
      case 1: // middle priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isModifyAttributeMidPermission();
        break;
      case 2: // high priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isModifyAttributeHighPermission();
        break;
    }

    return hasPermission;
  }

  private boolean getModifyOperationPermission(String role, int priority) {
    List permissionList = getRolePermissionList(); // get user's permission object
    if (permissionList == null || role == null)
      return false;
    int i = getRoleLocation(role); // find its location in rule list
    if (i < 0) {
      // not exsits here
      System.out.println("Error Role in getPermission of ConnectionManager!");
      return false;
    }

    boolean hasPermission = false;
    // Same priority scale: 0, 1 or 2, and anything else is denied.
    switch (priority) {
      case 0: // low priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isModifyOperationLowPermission();
        break;
      case 1: // middle priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isModifyOperationMidPermission();
        break;
      case 2: // high priority
        hasPermission = ( (RolePermission) permissionList.get(i)).
            isModifyOperationHighPermission();
        break;
    }

    return hasPermission;
  }

  /**
   * The list must be built in the same order as the roles, because the permission getters index it
   * by role position.
   */
  private void setRolePermissionList(List permissionList) {
    rolePermissions = permissionList;
  }

  private List getRolePermissionList() {
    return rolePermissions;
  }

  /**
   * will transform finishedWorkItem object to taskInfo object
   */
  private TaskInfo transformFinishedWorkItemIntoTaskInfo(FinishedWorkItem item) throws ConnectionManagerException {
    // A null item gives a null TaskInfo, so callers must handle null.
    if (item == null)
      return null;

    FinishedWorkItem fwi = item;
    WorkItemInfo wi = null;
    // The identifier is built from a null WorkItemInfo, because a finished item has no live work
    // item behind it.
    TaskIdentifier identifier = new TaskIdentifier(wi);
    int status = 23;
    String taskId = fwi.getActivityID();
    // Each string field is trimmed only when present, so a missing value stays null instead of
    // becoming empty.
    if (taskId != null) {
      taskId = taskId.trim();
    }
    String taskName = fwi.getActivityName();
    if (taskName != null) {
      taskName = taskName.trim();
    }
    String processInstanceId = fwi.getProcessInstanceID();
    if (processInstanceId != null) {
      processInstanceId = processInstanceId.trim();
    }
    String processTemplateId = fwi.getProcessID();
    if (processTemplateId != null) {
      processTemplateId = processTemplateId.trim();
    }
    String processTemplateName = fwi.getProcessName();
    if (processTemplateName != null) {
      processTemplateName = processTemplateName.trim();
    }
    String packageId = fwi.getPackageID();
    if (packageId != null) {
      packageId = packageId.trim();
    }
    String taskInstanceId = fwi.getActivityInstanceID();
    if (taskInstanceId != null) {
      taskInstanceId = taskInstanceId.trim();
    }
    String started = fwi.getWorkItemStartedDate();
    if (started != null) {
      started = started.trim();
    }
    String due = fwi.getWorkItemDueDate();
    if (due != null) {
      due = due.trim();
    }
    String completed = fwi.getWorkItemCompletedDate();
    if (completed != null) {
      completed = completed.trim();
    }
    int priority = fwi.getWorkItemPriority();
    String comment = fwi.getWorkItemDescription();
    if (comment != null) {
      comment = comment.trim();
    }
    String executor = fwi.getWorkItemExecutor();
    if (executor != null) {
      executor = executor.trim();
    }
    int executeProperty = fwi.getExecuteProperty();

    String role = fwi.getRoleOfActivity();
    if (role != null) {
      role = role.trim();
    }

    // Both flags come from the same permission mask: bit 1 means modifiable and bit 2 means
    // reassignable.
    boolean modifiable = transformIntoModifiable(fwi.getWorkItemPermission());
    boolean reassignable = transformIntoReassignable(fwi.getWorkItemPermission());
    // A finished item carries no assignees, so the list is always empty.
    ArrayList assignees = new ArrayList();

    // ----- call the constructor here -----
    TaskInfo task = new TaskInfo(identifier, status, taskId, taskName,
                                 processInstanceId, processTemplateId, processTemplateName,
                                 packageId, taskInstanceId, started, due, completed, priority,
                                 comment, executor, executeProperty, modifiable, reassignable, role,
                                 assignees);

    return task;
  }

  private boolean transformIntoModifiable(short permi) {
    short permissionMark = 0;
    short baseValue = 1;

    // Only the lowest bit counts. For example, a mask of 3 or 1 gives true, and a mask of 2 gives
    // false.
    permissionMark = (short) (permi & baseValue);
    if (permissionMark == baseValue) {
      return true;
    }
    return false;
  }

  private boolean transformIntoReassignable(short permi) {
    short permissionMark = 0;
    short baseValue = 2;

    // Only bit value 2 counts. For example, a mask of 3 or 2 gives true, and a mask of 1 gives
    // false.
    permissionMark = (short) (permi & baseValue);
    if (permissionMark == baseValue) {
      return true;
    }
    return false;
  }

  /**
   * Writes a log entry; if the log bean can't be reached the error is printed.
   * @param level
   * @param source
   * @param event
   */
  private void writeLog(int level, String source, String event) {
    // The log home and log bean are created on first use, so this also works after activation,
    // when only the home has been looked up.
    try {
      if (wlsLogHome == null) {
        wlsLogHome = lookupWorkListServerLog();
      }
      if (log == null) {
        log = wlsLogHome.create();
      }

      log.createLog(level, source, event);
    }
    catch (Exception t) {
      System.out.println(new StringBuffer("Can't create Log object!").append(t.
          toString()).toString());
    }
  }

  /**
   * @throws CreateException
   */
  public void ejbCreate() throws CreateException {
    // The log is set up first so that the later steps can record failures. If this lookup fails,
    // it is not caught here.
    wlsLogHome = lookupWorkListServerLog();
    log = wlsLogHome.create();
    writeLog(1, "连接管理器",
             "为匿名用户创建一个新的ConnectionManager实例。");

    try {
      if (wlsRHome == null) {
        wlsRHome = lookupWLSRegisterHome(); // 通過JNDI查找Register Bean
      }
      writeLog(0, "连接管理器",
               "为匿名用户创建一个新的ConnectionManager实例：成功。");
    }
    catch (Exception exc) {
      writeLog(3, "连接管理器",
               "通过JNDI查找Register EJB产生异常，为匿名用户创建新的ConnectionManager实例：失败。");
      // Any lookup failure is reported as a CreateException, and the original cause is dropped.
      throw new CreateException("通过JNDI查找EJB失败！");
    }
  }

  /**
   * @throws CreateException
   */
  public void ejbCreate(String user, String psw) throws WLSCertifyException,
      CreateException {
    wlsLogHome = lookupWorkListServerLog();
    log = wlsLogHome.create();
    writeLog(1, "连接管理器",
        new StringBuffer("等待验证，为用户：").append(user).append("创建一个新的ConnectionManager实例。").toString());

    // The name is stored before the null check. A null user still ends creation with a
    // CreateException.
    userName = user;
    if (user == null) {
      writeLog(3, "连接管理器", "创建新的ConnectionManager实例时发生异常，用户名不能为空。");
      throw new CreateException("发生异常：用户名不能为空！");
    }
    boolean loginSuccess = false;

    // All homes are looked up before login, because the login itself and the role loading depend
    // on them.
    try {
      if (rpHome == null) {
        rpHome = lookupResourceProcessHome();
      }
      if (rqpHome == null) {
        rqpHome = lookupRoleQueueMapHome();
    }
      if (uwimHome == null) {
        uwimHome = lookupUserWorkItemMapHome();
    }
      if (wlHome == null) {
        wlHome = lookupWorkListHome();
    }
      if (fwipHome == null) {
        fwipHome = lookupFinishedWorkItemHome();
    }
      if (wipHome == null) {
        wipHome = lookupWorkItemProcessHome();
    }
      if (ftpHome == null) {
        ftpHome = lookupFlowTemplateProcessHome();
      }
      if (wlsRHome == null) {
        wlsRHome = lookupWLSRegisterHome(); // 通過JNDI查找Register Bean
      }
    }
    catch (Exception exc) {
      writeLog(3, "连接管理器",
          new StringBuffer("通过JNDI查找本地EJB产生异常，为用户：").append(user).append("创建新的ConnectionManager实例：失败。").toString());
      throw new CreateException("通过JNDI查找EJB失败！");
    }

    // The server id comes from the register bean. Any failure to read it stops creation.
    RegisterServerInfo info = this.getRegisterServer();
    try {
      workListServerId = info.getSvrID();
    }
    catch (Exception e) {
      writeLog(3, "连接管理器",
               new StringBuffer("产生ProcessServerException异常！当前用户：").append(userName)
               .append("获取系统当前所有已在流程服务器方部署好的流程列表失败。").toString());
      throw new CreateException("流程服务器异常！原因：流程服务器未启动或者出现run-time异常。");
    }

    System.out.println("开始得道 resourceprosess");
    ResourceProcess rp = this.getResourceProcess();
    System.out.println(new StringBuffer("rp=").append(rp).toString());

    try {
      System.out.println(new StringBuffer(
          "resource prosee bean 调用getUserIDuser=").append(user).toString());
      // The login name is first mapped to a user id, and the password is then checked against that
      // id.
      userId = rp.getUserID(user);
      System.out.println(new StringBuffer("userID=").append(userId).toString());
      System.out.println("resource prosee bean 调用isvalidUserID");
      loginSuccess = rp.isValidUserId(userId, psw);
    }
    catch (ISWFException ie) {
      writeLog(3, "连接管理器",
               new StringBuffer("捕获ISWFException异常！为用户：").append(user).append(
          "创建新的ConnectionManager实例：失败。").toString());
      throw new CreateException("资源管理器异常！原因：流程服务器未启动或者出现run-time异常。");
    }
    if (loginSuccess) {
      // Permissions are collected role by role, in the same order as the role ids, keeping the two
      // lists aligned index for index.
      try {
        // 獲取所有角色
        List roles = this.getRoleIds();
        List permissionList = new ArrayList();
        for (int i = 0; i < roles.size(); i++) {
          String role = (String) roles.get(i);
          RolePermission roleP = this.getRolePermission( (String) role);
          permissionList.add(roleP);
        }
        setRolePermissionList(permissionList);
        writeLog(1, "连接管理器",
                 new StringBuffer("用户名密码正确，通过验证，为用户：").append(userName).append("(").append(
            userId).append(")创建一个新的ConnectionManager实例：成功。").toString());
      }
      catch (Exception ex) {
        writeLog(3, "连接管理器",
                 new StringBuffer("产生异常！为用户：").append(
            userName).append("(").append(userId).append(")创建新的ConnectionManager实例：失败。").toString());
        // Any failure while loading roles or permissions aborts creation with only the message
        // kept.
        throw new CreateException(ex.getMessage());
      }
    }
    else {
      writeLog(2, "连接管理器",
               "用户名密码不正确，未通过验证，不能创建新的ConnectionManager实例。");
      // After a failed login the cached homes are cleared before the certify exception is thrown.
      rpHome = null;
      rqpHome = null;
      uwimHome = null;
      wlHome = null;
      fwipHome = null;
      wipHome = null;
      ftpHome = null;
      wlsRHome = null;
      wlsLogHome = null;
      throw new WLSCertifyException(1021);
    }
  }

  public void ejbActivate() {
    // The homes are looked up again on activation because the bean may have been passivated. Of
    // these lookups, only the log lookup is guarded against failure.
    rpHome = this.lookupResourceProcessHome(); /// 用戶管理
    rqpHome = this.lookupRoleQueueMapHome(); /// 角色管理
    uwimHome = this.lookupUserWorkItemMapHome(); /// 用戶任務管理
    wlHome = this.lookupWorkListHome(); /// 隊列管理
    fwipHome = this.lookupFinishedWorkItemHome(); /// 歷史任務管理
    wipHome = this.lookupWorkItemProcessHome(); /// 任務狀態管理
    ftpHome = this.lookupFlowTemplateProcessHome(); /// 流程管理
    wlsRHome = this.lookupWLSRegisterHome(); /// WLS Register
    try {
      // A failed log lookup is only printed, so activation still succeeds, and writeLog retries
      // the lookup later.
      wlsLogHome = this.lookupWorkListServerLog(); /// 系統日誌
    }
    catch (Exception e) {
      System.out.println(
          new StringBuffer("Can't activate the Log EJB in method ejbActivate()!").
          append(e.toString()).toString());
    }
  }
}
