/*
 * Implements a stateful session bean that serves as one user's gateway to the work list server.
 * ejbCreate(user, psw) looks up the collaborating EJB homes, resolves the user through
 * ResourceProcess and checks the password. It then caches the user's role list and a parallel list
 * of RolePermission objects decoded from hexadecimal bit masks. Task methods read pending items
 * from WorkList and UserWorkItemMap and finished items from FinishedWorkItem, and pass execution,
 * responses and undo to WorkItemProcess; template and queue methods delegate to
 * FlowTemplateProcess and RoleQueueMap after a permission flag is found on any of the user's
 * roles. Remote beans come from lazy getters that look up a home by JNDI and create the instance
 * on first use. An instance made by the no-argument ejbCreate keeps userId null, and every method
 * that checks userId rejects it with ConnectionManagerException code 1030.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSConstants;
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
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItem;
import java.util.Collection;
import javax.ejb.FinderException;
import javax.jms.JMSException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNoPermissionException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNotFindTaskException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import java.io.Serializable;
import javax.ejb.CreateException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ProcessServerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource.webModuleResource;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RegisterServerInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSCertifyException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserListItem;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The container calls setSessionContext, then one of the two ejbCreate methods, and later
 * ejbPassivate, ejbActivate or ejbRemove; the create method chosen decides whether userId,
 * roleList and rolePermissions are filled, and most public methods depend on that.
 */
public class ConnectionManagerBean
    implements SessionBean
{
  /**
   * Home interfaces found through JNDI. ejbCreate(user, psw) fills the eight homes from rpHome
   * through wlsRHome eagerly, ejbPassivate and ejbRemove set them to null, and each lazy getter
   * looks a home up again when it finds null, so a dropped home is restored on next use.
   */
  private ResourceProcessHome rpHome = null;
  private RoleQueueMapHome rqpHome = null;
  private UserWorkItemMapHome uwimHome = null;
  private WorkListHome wlHome = null;
  private FinishedWorkItemHome fwipHome = null;
  private WorkItemProcessHome wipHome = null;
  private FlowTemplateProcessHome ftpHome = null;
  private WLSRegisterHome wlsRHome = null;
  private WorkListServerLogHome wlsLogHome = null;
  /**
   * Looked up again on every instantiateProcess call rather than kept across calls like the other
   * homes.
   */
  private webModuleResourceHome wmrHome = null;
  private ParameterProcessHome paraHome = null;
  /**
   * Bean instances created from the homes above on first use and then reused; UserWorkItemMap is
   * recreated whenever getUserWorkItemMap(true) is called, and taskExecute and taskResponse
   * overwrite paraProcess with a fresh instance each time.
   */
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
  /**
   * userName is the login name passed to ejbCreate; userId is resolved from it through
   * ResourceProcess. A null userId marks an anonymous instance built by the no-argument ejbCreate.
   */
  private String userName = null;
  private String userId = null;
  /**
   * roleList holds the current user's role ids as loaded once by getRoleIds(); rolePermissions
   * holds one RolePermission per role in the same order, so the index of a role in roleList is
   * also the index of its permissions.
   */
  private List roleList = null;
  /**
   * Server id read from the register information in ejbCreate(user, psw); it is sent with each
   * role id to ResourceProcess.getAllPermission.
   */
  private String workListServerId = null;
  private List rolePermissions = null;
  /**
   * Cached home and instance for ReturnDataProcess, used by taskRollback, redoTask and ignoreTask
   * to hand work data back to the engine.
   */
  private ReturnDataProcessHome returnDateProcessHome = null;
  private ReturnDataProcess returnDataProcess = null;

  /**
   * Returns every role id known to ResourceProcess, independent of the current user, so it works
   * on anonymous instances too; a null result becomes an empty list and an ISWFException becomes
   * code 1027.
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
   * Looks up the roles of any given user on each call without touching the cached roleList; a null
   * answer becomes an empty list.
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
  /**
   * Loads and caches the current user's roles; once roleList is set, later calls return the same
   * list without asking the server again.
   */
  public List getRoleIds()throws ConnectionManagerException
  {
    if (userId == null)
    {
          //统计日志
      writeLog(3,"连接管理器","异常：由无参数的create()创建的连接管理器实例，不能调用getRoleIds()方法。");
      throw new ConnectionManagerException(1030);
    }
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
      // A null answer is replaced by an empty list and cached, so a user with no roles is not
      // queried again either.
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
  /**
   * A null roleId returns null without a remote call.
   */
  public String getRoleName(String roleId)
             throws ConnectionManagerException
  {
    String roleName = null;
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
  /**
   * Maps a login name to a user id; a null name returns null without a remote call, and
   * ISWFException becomes code 1027.
   */
  public String getUserId(String name) throws ConnectionManagerException
  {
    String uId = null;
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
  /**
   * Maps a user id back to its name; a null id returns null without a remote call.
   */
  public String getUserName(String id) throws ConnectionManagerException
  {
    String uName = null;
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
   * Lists the user ids that hold a role; a null answer becomes a new empty list that is returned
   * without being stored.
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
   * Builds the permission flags for one role, either by reusing the cached object for a role of
   * the current user or by fetching the role's hexadecimal permission mask from ResourceProcess
   * and testing one bit per flag.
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
    // A missing server id is only logged; the call to getAllPermission still goes ahead with the
    // null value.
    if (workListServerId == null)
    {
          //统计日志
      writeLog(0,"连接管理器","创建角色：" + roleId + "的权限对象时，WorkListServerID为空，不能连接" +
               "资源管理服务器。" );
    }
    // Rejected with an unchecked EJBException rather than ConnectionManagerException, so callers
    // that catch only the declared type do not see it.
    if (roleId == null)
    {
          //统计日志
      writeLog(3,"连接管理器","发生异常：roleId 为空！");
      throw new EJBException("发生异常：roleId 不能为空！");
    }
    // rolePermissions is parallel to roleList, so the role's index in roleList selects its cached
    // object; during ejbCreate(user, psw) the list is still null, so each role falls through to
    // the server query below.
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
      allPermission = Long.parseLong(all,16);
    }
    catch(ISWFException ie)
    {
          //统计日志
      writeLog(3,"连接管理器","捕获ISWFException异常！创建角色：" + roleId + "的权限对象：" +
               "失败。");
      throw new ConnectionManagerException(1027);
    }
    // Each flag is set when all of its mask bits are present in the role's mask. Example: a mask
    // string "230" parses to 0x230; 0x230 & 0x10 = 0x10 sets the worklist admin flag, 0x230 & 0x20
    // = 0x20 sets the config admin flag, 0x230 & 0x200 = 0x200 sets execute-high, and every other
    // test below yields false.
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
    // The instance admin bit is the flag that getProcessTemplateManagerPermission reads, so it
    // gates the flow template methods.
    permission = Long.parseLong("000000000200000",16);
    boolean instanceAdmin = false;
    if((allPermission&permission)==permission)
    {
      instanceAdmin = true;
    }
    // The show, execute, reassign, modify-attribute and modify-operation groups each use three
    // adjacent bits in the order high, mid, low: show 0x40/0x80/0x100, execute 0x200/0x400/0x800,
    // reassign 0x1000/0x2000/0x4000, attributes 0x8000/0x10000/0x20000, operations
    // 0x40000/0x80000/0x100000.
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
    // The new object is returned but not added to rolePermissions here; ejbCreate(user, psw)
    // collects the results into the cached list.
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
   * Returns only identifiers, without reading the work items themselves, which makes it cheaper
   * than getTasks.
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
    // Passing true creates a fresh UserWorkItemMap instance so the list reflects current
    // assignments; a null work item list leaves the result empty.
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


	/**
	 * Returnning a List of TaskInfo being the pending tasks for the current user. If no pending task can be found, 
	 * an empty list is returned.
	 *
	 * @return return a List of TaskInfo being the pending tasks for the current user.
	 * @throws ConnectionManagerException this exception may be thrown if the id of the current user is null or data retrieval fails!
	 *
	 */
	public List getTasks() throws ConnectionManagerException 
	{
		/* If the <code>ConnectionManager</code> instance is created using the
		 * no-argument create() method, it is unable to get tasks for the current
		 * user. Therefore, an exception will be thrown.
		 */
		if (userId == null) 
		{
			writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getTasks()方法。返回值为null。");
			throw new ConnectionManagerException(1030);
		}
		
		// Builds full TaskInfo objects for the user's pending items by resolving each WorkItemInfo
		// against the work list.
		writeLog(1, "连接管理器", 
				new StringBuffer("获取当前用户：").append(userName).append("(").append(userId).append(")的等待执行任务列表。").toString());
		
		// Returning a List of TaskInfo being the pending tasks for the current user.
		List tasks = new LinkedList();

		// Get all the work items which have not been finished from the schedule center
		UserWorkItemMap uwip = getUserWorkItemMap(true);
		// Read through a newly created UserWorkItemMap (refresh is true) so assignments changed
		// since the last call are seen.
		List wiiList = uwip.getWorkItemList(userId);
    
		// Transform the work item list into a task list.
		if (wiiList != null) 
		{
			for (int i = 0; i < wiiList.size(); i++) 
			{
				WorkItemInfo wii = (WorkItemInfo)wiiList.get(i);
				TaskIdentifier id = new TaskIdentifier(wii);
				// getTask reads the item from the WorkList again; an item no longer there yields
				// null and is skipped, while a JMS failure in any single lookup aborts the whole
				// call with code 1032.
				TaskInfo task = getTask(id);
				if (task != null)
					tasks.add(task);
			}
		}
		
		writeLog(0, "连接管理器", 
				new StringBuffer("获取当前用户：").append(userName).append("(").append(userId).append(")的等待执行任务列表：完成。").toString());
		return tasks;
	}

	
	/**
	 * Returning a List of TaskInfo being the completed tasks for the current user, within the specified 
	 * time limits.
	 *
	 * @param lowerLimitDate Symbolizing the lower limit date.
	 * @param upperLimitDate Symbolizing the upper limit date.
	 * @return return a List of TaskInfo being the completed tasks for the current user, within the specified 
	 *				time limits.
	 * @throws ConnectionManagerException this exception may be thrown if the id of the current user is null or data retrieval fails!
	 *
	 */
	public List getCompletedTasksWithinDays(String lowerLimitDate, String upperLimitDate) 
			throws ConnectionManagerException 
	{
		/* If the <code>ConnectionManager</code> instance is created using the
		 * no-argument create() method, it is unable to get completed tasks for the current
		 * user. Therefore, an exception will be thrown.
		 */
		if (userId == null) 
		{
			writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getCompletedTasksWithinDays()方法。返回值为null。");
      throw new ConnectionManagerException(1030);
		}
		
		writeLog(1, "连接管理器", new StringBuffer("获取当前用户：").append(userName).append("(").append(userId)
				.append(")的某个期间内完成的所有任务项列表。").toString());
				
		// Returning a List of TaskInfo being the completed tasks for the current user.
		List tasks = new ArrayList();

		// Finished items come from the FinishedWorkItem finder rather than from the JMS work list
		// used for pending tasks.
		Collection fwCollection = null;
   
		// Get the collection of finished work items from the repository.
		try 
		{
			// The home is looked up lazily because ejbPassivate sets it to null.
			if (fwipHome == null) 
				fwipHome = this.lookupFinishedWorkItemHome();

			// Both limits are passed through as strings, so their format and whether the range is
			// inclusive are decided by the finder.
			fwCollection = fwipHome.findByExecutorWithinDays(userId, lowerLimitDate, upperLimitDate);
		} 
		catch (FinderException e) 
		{
			writeLog(3, "连接管理器", 
					new StringBuffer("捕获FinderException，数据库存取错误！获取当前用户：").append(userName).append("(").append(userId)
					.append(")的某个期间内完成的所有任务项列表失败。").toString());
					
      // Code 1031 is used for every finder failure in the completed-task methods.
      throw new ConnectionManagerException(1031);
		}

		// Transform each FinishedWorkItem from the retrieved collection into a TaskInfo object, then put them 
		// into a new ArrayList.
		List fwList = new ArrayList(fwCollection);

		// Null entries in the collection are skipped; a conversion failure discards the partial
		// list by rethrowing.
		for (int i = 0; i < fwList.size(); i++) 
		{
			FinishedWorkItem fwi = (FinishedWorkItem)fwList.get(i);
			TaskInfo task = null;
			if (fwi != null) 
			{
				try 
				{
					task = transformFinishedWorkItemIntoTaskInfo(fwi);
					tasks.add(task);
				} 
				catch (ConnectionManagerException cme) 
				{
					writeLog(3, "连接管理器", 
							new StringBuffer("捕获ISWFException异常！获取当前用户：").append(userName).append("(").append(userId)
							.append(")的某个期间内完成的所有任务项列表失败。").toString());
					
					throw cme;
				}
			}
		}
		
		writeLog(0, "连接管理器", new StringBuffer("成功获取当前用户：").append(userName).append("(").append(userId)
				.append(")的某个期间内完成的所有任务项列表：成功。").toString());
		
		return tasks;
	}
  
	/**
	 * Returning a List of TaskInfo being the already completed tasks for the current user, if no completed
	 * task can be found for the current user, then an empty list will be returned.
	 *
	 * @return return a List of TaskInfo being the already completed tasks for the current user.
	 * @throws ConnectionManagerException this exception may be thrown if the id of the current user is null or data retrieval fails!
	 *
	 */
	public List getAllCompletedTasks() throws ConnectionManagerException {
		/* If the <code>ConnectionManager</code> instance is created using the
		* no-argument create() method, it is unable to get completed tasks for the current
		* user. Therefore, an exception will be thrown.
		*/
		if (userId == null) 
		{
			writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getAllCompletedTasks()方法。。");
			throw new ConnectionManagerException(1030);
		}
		
		// Same flow as getCompletedTasksWithinDays but with the unbounded findByExecutor finder.
		writeLog(1, "连接管理器", new StringBuffer("获取当前用户：").append(userName).append("(")
				.append(userId).append(")完成的所有任务项列表。").toString());
				
		// Returning a List of TaskInfo being the completed tasks for the current user.
		List tasks = new ArrayList();

		Collection fwCollection = null;

		// Get the collection of finished work items from the repository.
		try 
		{
			// Lazy lookup of the finished item home, needed after passivation cleared it.
			if (fwipHome == null) 
			{
				fwipHome = this.lookupFinishedWorkItemHome();
			}
			fwCollection = fwipHome.findByExecutor(userId);
		} 
		catch (FinderException e) 
		{
			writeLog(3, "连接管理器", new StringBuffer("捕获FinderException，数据库存取错误！获取当前用户：").append(userName).append("(").append(userId)
					.append(")完成的所有任务项列表失败。").toString());
			throw new ConnectionManagerException(1031);
		}

		// Transform each FinishedWorkItem from the retrieved collection into a TaskInfo object, then put them 
		// into a new ArrayList.
		List fwList = new ArrayList(fwCollection);
		// Each finished item is converted with its strings trimmed and a fixed status; see
		// transformFinishedWorkItemIntoTaskInfo.
		for (int i = 0; i < fwList.size(); i++) 
		{
			FinishedWorkItem fwi = (FinishedWorkItem)fwList.get(i);
			TaskInfo task = null;
			if (fwi != null) 
			{
				try 
				{
					task = transformFinishedWorkItemIntoTaskInfo(fwi);
					tasks.add(task);
				} 
				catch (ConnectionManagerException cme) 
				{
					writeLog(3, "连接管理器", new StringBuffer("捕获ISWFException异常！获取当前用户：")
							.append(userName).append("(").append(userId).append(")完成的所有任务项列表失败。").toString());
					throw cme;
				}
			}
		}
		
		writeLog(0, "连接管理器", new StringBuffer("获取当前用户：")
				.append(userName).append("(").append(userId).append(")完成的所有任务项列表：成功。").toString());
		return tasks;
	}

	
	/**
	 * Returns the TaskInfo with the specified task instance id.
	 *
	 * @param taskInstanceId the id of the finished task instance.
	 * @return returns the TaskInfo with the specified task instance id, or null if no such finished work item exists.
	 * @throws ConnectionManagerException this exception may be thrown if the id of the current user is null or data retrieval fails!
	 *
	 */
	public TaskInfo getFinishedTask(String taskInstanceId) throws ConnectionManagerException 
	{
		/* If the <code>ConnectionManager</code> instance is created using the
		* no-argument create() method, it is unable to get finished task for the current
		* user. Therefore, an exception will be thrown.
		*/
		if (userId == null) 
		{
			writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getFinishedTask()方法。");
			throw new ConnectionManagerException(1030);
		}
		
		// Looks up one finished item of the current user and returns null when no such item
		// exists.
		writeLog(1, "连接管理器", new StringBuffer("获取当前用户：")
				.append(userName).append("(").append(userId).append(")完成的任务项：").append(taskInstanceId).append("。").toString());
				
		TaskInfo fTask = null;
		FinishedWorkItem fwi = null;
    
		// ObjectNotFoundException is a subclass of FinderException, so its catch must come first;
		// in the other order a missing item would be reported as database failure 1031 instead of
		// a null result.
		try 
		{
			if (fwipHome == null)
				fwipHome = this.lookupFinishedWorkItemHome();
			// The finder is keyed by both the instance id and the current user id, so another
			// user's finished item is not returned.
			fwi = fwipHome.findById(taskInstanceId, userId);
		} 
		catch (javax.ejb.ObjectNotFoundException e) 
		{
			// the finder throws this when there is no such item; fwi stays null
		} 
		catch (FinderException e) 
		{
			writeLog(3, "连接管理器", new StringBuffer("捕获FinderException，数据库存取错误！")
					.append("获取当前用户：").append(userName).append("(").append(userId).append(")的指定的已完成的任务项失败。").toString());
			
			throw new ConnectionManagerException(1031);
		}
    
		try 
		{
			// Reached with fwi still null when the item did not exist.
			if (fwi == null) 
				return fTask;
			else 
			{
				fTask = transformFinishedWorkItemIntoTaskInfo(fwi);
				return fTask;
			}
		} 
		catch (ConnectionManagerException cme) 
		{
			writeLog(3, "连接管理器", new StringBuffer("捕获ISWFException异常！获取当前用户：")
					.append(userName).append("(").append(userId).append(")的指定的已完成的任务项失败。").toString());
					
			throw cme;
		}	
	}  
  

	
	/**
	 * Unlike the task methods it has no userId check and does not wrap JMSException, so queue
	 * failures reach the caller unchanged.
	 */
	public ArrayList getAllWorkItemByQueueName(String queueName) throws JMSException
	{
		WorkItem wi = null;

		// Retrieve the corresponding work list.
		WorkList worklist = getWorkList();
		// Retrieve the work items held in the named queue.
		ArrayList al=(ArrayList)worklist.getWorkItemByQueueName(queueName);

		return al;
	}

	
	/**
	 * Returns the TaskInfo with the specified TaskIdentifier. If the work item can't be found, it returns null.
	 *
	 * @param identifier a TaskIdentifier.
	 * @return return the TaskInfo with the specified TaskIdentifier. If the work item can't be found, it returns null.
	 * @throws ConnectionManagerException this exception may be thrown if the id of the current user is null or data retrieval fails!
	 *
	 */
	public TaskInfo getTask(TaskIdentifier identifier) throws ConnectionManagerException 
	{
		/* If the <code>ConnectionManager</code> instance is created using the
		* no-argument create() method, it is unable to get specified task for the current
		* user. Therefore, an exception will be thrown.
		*/
		if (userId == null) 
		{
			writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getTask()方法。");
			throw new ConnectionManagerException(1030);
		}
		
		writeLog(1, "连接管理器", new StringBuffer("获取当前用户：")
				.append(userName).append("(").append(userId).append(")指定的等待执行任务项。").toString());
		
		// A null identifier is answered with null rather than an exception, unlike taskReassign,
		// setTaskProperties and taskUndoExecute, which throw code 1025.
		if (identifier == null) 
		{
			writeLog(2, "连接管理器", "任务项标示符为空！返回null。");
			return null;
		}
    
		WorkItem wi = null;

		// Retrieve the corresponding work list.
		WorkList worklist = getWorkList();
		// Retrieve the corresponding work item.
		try 
		{
			// The work item is located in the JMS work list by the WorkItemInfo carried in the
			// identifier; JMSException becomes code 1032.
			wi = worklist.getWorkItem(identifier.getWorkItemInfo());
		} 
		catch (JMSException je) 
		{
			writeLog(3, "连接管理器", new StringBuffer("JMS队列操作：获取任务项异常！")
					.append("获取当前用户：").append(userName).append("(").append(userId).append(")的未执行的任务项失败。").toString());
			
			throw new ConnectionManagerException(1032);
		}
    
		// A missing item returns null, which lets getTasks skip items that have already left the
		// list.
		if (wi == null) 
		{
			writeLog(2, "连接管理器", new StringBuffer("获取任务项时，在等待执行任务项列表中，没有找到当前用户：")
					.append(userName).append("(").append(userId).append(")指定的任务项。").toString());
			return null;
		}
      
		// Get the attributes of the work item and construct a TaskInfo object.
		int status = wi.getStatus();
		String taskId = wi.getActivityID();
		String taskName = wi.getActivityName();
		String processInstanecId = wi.getProcessInstanceID();
		String processTemplateId = wi.getWpID();
		String processTemplateName = wi.getProcessName();
		String packageId = wi.getPkgID();
		String taskInstanceId = wi.getActivityInstanceID();
		String started = wi.getWorkItemStartedDate();
		String due = wi.getWorkItemDueDate();
		String completed = null; // A pending task has no completion date.
		int priority = wi.getWorkItemPriority();
		String comment = wi.getWorkItemDescription();
		String executor = wi.getCurrentExecutor();
		int executeProperty = wi.getExecuteProperty();
		String role = wi.getRole();
		// The item's permission short uses bit 1 for modifiable and bit 2 for reassignable; both
		// flags are decoded from the same value.
		boolean modifiable = transformIntoModifiable(wi.getWorkItemPermission());
		boolean reassignable = transformIntoReassignable(wi.getWorkItemPermission());

		// A null assignee list is replaced so TaskInfo always receives a list.
		ArrayList assigneeIds = wi.getWorkItemAssignees();
		if (assigneeIds == null) 
		{
			assigneeIds = new ArrayList();
		}

		TaskInfo task = new TaskInfo(identifier, status, taskId, taskName, processInstanecId,
				processTemplateId, processTemplateName, packageId, taskInstanceId, started, due,
				completed, priority, comment, executor, executeProperty, modifiable, reassignable, role, assigneeIds);
    
		return task;
	}

	/**
	 * 重指定任务执行者。必须要有重指定执行者角色，并且当前任务项的posibleOwner包含assigneeId。
	 *
	 * 该方法执行成功后，原任务项执行者userId将会在UserWorkItemMap中删除该任务项信息，同时被重指定执行者assigneeId会在UserWorkItemMap中增加该任务项信息。
	 *
	 * @param item 任务项标识符。不能为null，否则抛出WLSNotFindTaskException异常。
	 * @param roleName 当重指定执行者拥有roleName 角色时可以执行这个动作。
	 * @param assigneeId 被重指定的任务项执行者。必须是该任务项的posible owner,否则抛出WLSNoPermissionException异常。
	 * @throws ConnectionManagerException
	 * @throws WLSNotFindTaskException 在等待任务列表中找不到所指定的任务项 抛出此WLSNotFindTaskException 异常
	 * @throws WLSNoPermissionException
	 */
    public void taskReassign(TaskIdentifier item , String roleName, String assigneeId )
	throws ConnectionManagerException, WLSNotFindTaskException, WLSNoPermissionException
    {
		//判断此实例是否创建是创建好的
		if (userId==null)
		{
			writeLog(3,"连接管理器","异常：由无参数的create()创建的连接管理器实例，不能调用taskReassign()方法。");
			throw new ConnectionManagerException(1030);
		}

		//assignee is a possible owner of the task ?
		ResourceProcess rp = getResourceProcess();
		// Users of the named role are fetched before the identifier is checked, so a resource
		// server failure reports code 1027 even when the identifier is null.
		List userIds = null;
		try
		{
			userIds = rp.getUserIdsInRole(roleName);
		}		 //获取角色中的用户失败，抛出ConnectionManagerException异常。
		catch (ISWFException ie)
		{
			writeLog(3,"连接管理器",new StringBuffer("捕获ISWFException异常！当前用户：")
				.append(userName).append("(").append(userId).append(")重指定任务项执行者为：").append(assigneeId).append("失败。").toString());
	   		throw new ConnectionManagerException(1027);
		}
		writeLog(1,"连接管理器",new StringBuffer("当前用户：").append(userName)
			.append("(").append(userId).append(")重指定任务项执行者为：").append(assigneeId).append("。").toString());

		//任务项标示符是否为空？
		if (item==null)
		{
	    	writeLog(2,"连接管理器","任务项标示符为空！抛出WLSNotFindTaskException异常。");
			// Code 1025 signals a null identifier, and code 1024 below signals an identifier whose
			// item is not in the work list.
			throw new WLSNotFindTaskException(1025);
		}

		WorkItem workItem = null;
		try
		{
			//在等待执行任务项列表中查找读任务项。
			workItem = getWorkList().getWorkItem(item.getWorkItemInfo());
		}
		//获取任务项出现了异常，抛出ConnectionManagerException异常。
		catch(JMSException je)
	    {
			writeLog(3,"连接管理器",new StringBuffer("JMS队列操作：获取任务项错误！当前用户：").append(userName)
				.append("(").append(userId).append(")重新指定任务项执行者失败。").toString());
	    	throw new ConnectionManagerException(1032);
		}
		// The item must still be in the work list; a completed or removed item cannot be
		// reassigned.
		if (workItem==null)
		{
	    	writeLog(2,"连接管理器",new StringBuffer("重新指定任务项执行者时，在等待执行任务项列表中，没有找到当前用户：").append(userName)
		    	.append("(").append(userId).append(")指定的任务项。").toString());
			throw new WLSNotFindTaskException(1024);
		}

		//判断当前用户的角色列表是否包含指定角色执行能够做重指定动作
		if (roleList.contains(roleName) && transformIntoReassignable(workItem.getWorkItemPermission()))
		{
		    //修改UserWorkItemMap中对应的任务项列表
		    if (userIds!=null && userIds.contains(assigneeId) && (workItem.getWorkItemAssignees()==null || !workItem.getWorkItemAssignees().contains(assigneeId)))
		    {
			    // All of these hold at this point: the current user holds roleName, the item has
			    // reassign bit 2 set, the assignee is in roleName, and the assignee is not already
			    // among the item's assignees. The cached map is reused (refresh false).
			    UserWorkItemMap uwim = getUserWorkItemMap(false);

			    // The current user's entry is removed first, using the item's execute property,
			    // and only then is the entry added for the assignee, so the item moves between
			    // users rather than being shared.
			    WorkItemInfo workitemInfo = workItem.getWorkItemInfo();
			    //删除原执行者的任务项
			    uwim.deleteWorkItem(userId, workitemInfo,workItem.getExecuteProperty());

		  	    //添加新的任务项
			    uwim.addWorkItem(assigneeId, workitemInfo);
			    writeLog(0,"连接管理器",new StringBuffer("当前用户：").append(userName).append("(").append(userId)
				    .append(")重指定任务项执行者为：").append(assigneeId).append("成功。").toString());
			}
		    else
		    {
			    writeLog(2,"连接管理器", new StringBuffer("被重指定的任务执行者：").append(assigneeId)
			    	.append("不满足重指定的规则要求。重指派任务失败").toString());
				// Code 1022 means the assignee failed the rules; code 1023 in the outer branch
				// means the user lacks the role or the item forbids reassignment.
				throw new WLSNoPermissionException(1022);
		    }
	    }
		else
		{
	    	writeLog(2,"连接管理器",new StringBuffer("属于角色:").append(roleName).append("的当前用户：")
		    	.append(userName).append("(").append(userId).append(")没有执行重指定执行者的权限，或者当前任务不允许重指定。重指派任务失败。").toString());
			throw new WLSNoPermissionException(1023);
		}
    }

	/**
	 * 设置指定任务项的一些可修改属性，包括优先级(priority)和最迟执行日期(due date)。
	 * <p>需要特定的角色，并且任务项拥有可修改的执行权限。
	 * @param item 任务项标识符
	 * @param roleName 角色名字
	 * @param priority 任务项执行优先级。
	 * @param dueDate 任务项的最迟执行日期。
	 * @exception ConnectionManagerException
	 * @exception WLSNotFindTaskException 在等待任务列表中找不到所指定的任务项 抛出此WLSNotFindTaskException 异常
	 * @exception WLSNoPermissionException
	 */
	public void setTaskProperties(TaskIdentifier item , String roleName, int priority , String dueDate)
		throws ConnectionManagerException, WLSNotFindTaskException, WLSNoPermissionException
	{
		//判断此实例是否创建是创建好的
		if (userId==null)
		{
			writeLog(3,"连接管理器","异常：由无参数的create()创建的连接管理器实例，不能调用setTaskProperties()方法。");
			throw new ConnectionManagerException(1030);
		}

		writeLog(1,"连接管理器",new StringBuffer("当前用户：").append(userName).append("(")
			.append(userId).append(")重新设置任务项的属性。").toString());

		//任务项标示符是否为空？
		if (item==null)
		{
	    	writeLog(2,"连接管理器","任务项标示符为空！抛出WLSNotFindTaskException异常。");
			throw new WLSNotFindTaskException(1025);
		}

		// The same WorkList instance is used both to find the item and to update it.
		WorkList worklist = getWorkList();
		WorkItem workItem = null;
		try
		{
			workItem = worklist.getWorkItem(item.getWorkItemInfo());
		}
		//获取任务项出现了异常，抛出ConnectionManagerException异常。
		catch(JMSException jmse)
		{
			writeLog(3,"连接管理器",new StringBuffer("JMS队列操作：获取任务项异常！当前用户：").append(userName).append("(")
				.append(userId).append(")重新设置任务项属性失败。").toString());
			throw new ConnectionManagerException(1032);
		}

		if (workItem==null)
		{
			writeLog(2,"连接管理器",new StringBuffer("重新设置任务项属性时，在等待执行任务项列表中，没有找到当前用户：")
				.append(userName).append("(").append(userId).append(")指定的任务项。").toString());
			throw new WLSNotFindTaskException(1024);
		}

		// Changing attributes requires that the user holds roleName and that the item's modifiable
		// bit 1 is set; the role's own permission flags are not consulted here.
		if (roleList.contains(roleName) && transformIntoModifiable(workItem.getWorkItemPermission()))
		{
			//Set work item priority.
			WorkItemInfo workitemInfo = workItem.getWorkItemInfo();
			try
			{
				// Priority and due date are written by two separate JMS calls; if the due date
				// write fails after the priority write succeeded, the new priority stays and code
				// 1032 is thrown.
				worklist.setWorkItemPriority(workitemInfo, priority);
			     //Set work item dueDate.
				worklist.setWorkItemDueDate(workitemInfo, dueDate);
			}
			catch (JMSException jmse)
			{
				writeLog(3,"连接管理器",new StringBuffer("JMS队列操作：设置任务项异常！当前用户：").append(userName).append("(")
					.append(userId).append(")重新设置任务项属性失败。").toString());
				throw new ConnectionManagerException(1032);
			}
			writeLog(0,"连接管理器",new StringBuffer("当前用户：").append(userName).append("(")
				.append(userId).append(")重新设置任务项的属性：成功。").toString());
	    }
		else
		{
			writeLog(2,"连接管理器",new StringBuffer("属于角色:").append(roleName).append("的当前用户：")
				.append(userName).append("(").append(userId).append(")没有重新设置任务项属性的权限，或者该任务项不允许被重新修改。").toString());
			throw new WLSNoPermissionException(1023);
		}
	}

	/**
	 * 设置指定任务项的执行权限。
	 * <p>需要特定的角色，并且任务项拥有可修改的执行权限。
	 * @param item 任务项标识符
	 * @param roleName 角色名字
	 * @param modifiable 是否可以被重新修改属性包括优先级(priority)和最迟执行日期(due date)。
	 * @param reassignable 是否允许重指定执行者
	 * @exception ConnectionManagerException
	 * @exception WLSNotFindTaskException 在等待任务列表中找不到所指定的任务项 抛出此WLSNotFindTaskException 异常
	 * @exception WLSNoPermissionException
	 */
	public void setTaskPermission(TaskIdentifier item , String roleName, boolean modifiable, boolean reassignable)
		throws ConnectionManagerException, WLSNotFindTaskException, WLSNoPermissionException
	{
		//判断此实例是否创建是创建好的
		if (userId==null)
		{
			writeLog(3,"连接管理器","异常：由无参数的create()创建的连接管理器实例，不能调用setTaskPermission()方法。");
			throw new ConnectionManagerException(1030);
		}

		writeLog(1,"连接管理器",new StringBuffer("当前用户：").append(userName).append("(")
			.append(userId).append(")重新设置任务项的权限。").toString());

		//任务项标示符是否为空？
		if (item==null)
		{
	    	writeLog(2,"连接管理器","任务项标示符为空！抛出WLSNotFindTaskException异常。");
			throw new WLSNotFindTaskException(1025);
		}

		WorkList worklist = getWorkList();
		WorkItem workItem = null;
		try
		{
			workItem = worklist.getWorkItem(item.getWorkItemInfo());
		}
		//获取任务项出现了异常，抛出ConnectionManagerException异常。
		catch(JMSException je)
	    {
			writeLog(3,"连接管理器",new StringBuffer("JMS队列操作：获取任务项异常！当前用户：")
				.append(userName).append("(").append(userId).append(")重新设置任务项权限失败。").toString());
	    	throw new ConnectionManagerException(1032);
		}

		if (workItem==null)
		{
			writeLog(2,"连接管理器",new StringBuffer("重新设置任务项权限时，在等待执行任务项列表中，没有找到当前用户：")
				.append(userName).append("(").append(userId).append(")指定的任务项。").toString());
			throw new WLSNotFindTaskException(1024);
		}

		// Setting permissions itself requires the modifiable bit, so once a call clears bit 1
		// later calls on the same item are refused with code 1023.
		if (roleList.contains(roleName) && transformIntoModifiable(workItem.getWorkItemPermission()))
		{
			//Set work item permission: bit 1 = modifiable, bit 2 = reassignable.
			short permissionMark = 0;
			short modify = 0;
			short reassign = 0;

			if (modifiable)
				modify = 1;
			if (reassignable)
				reassign = 2;

			// Combines the two flags into the same bit layout the readers decode. Example:
			// modifiable true and reassignable false give 1 | 0 = 1; both true give 1 | 2 = 3;
			// both false give 0.
			permissionMark = (short)(modify | reassign);

			try
			{
				// workList is the field that getWorkList() filled a few steps earlier, so it
				// refers to the same WorkList instance as the local variable.
				workList.setWorkItemPermission(workItem.getWorkItemInfo(), permissionMark);
			}
			catch (JMSException jmse)
			{
				writeLog(3,"连接管理器",new StringBuffer("JMS队列操作：设置任务项异常！当前用户：").append(userName).append("(")
					.append(userId).append(")重新设置任务项权限失败。").toString());
				throw new ConnectionManagerException(1032);
			}
			writeLog(0,"连接管理器",new StringBuffer("当前用户：").append(userName).append("(")
				.append(userId).append(")重新设置任务项的权限：成功。").toString());
	    }
		else
		{
			writeLog(2,"连接管理器",new StringBuffer("属于角色:").append(roleName).append("的当前用户：")
				.append(userName).append("(").append(userId).append(")没有重新设置任务项权限属性的权限，或者该任务项不允许被重新修改。").toString());
			throw new WLSNoPermissionException(1023);
		}
	}

	/**
     * 获得指定任务项的任务项执行模板。
     * @param	identifier	任务项标示符。
     * @throws  ConnectionManagerException 连接管理器异常：error设置1030－使用
     * 无参数的create()方法创建的连接管理器实例不能调用该方法；1032－JMS队列操作：
     * 获取任务项异常；
     * @throws  WLSNotFindTaskException 工作流服务器异常：error设置为1024－当前
     * 用户的等待执行任务项列表中没有找到指定的任务项。
     * @return  任务项执行模板对象。如果任务项标示符为空，则返回空。
     */
	public TaskTemplateInfo taskExecute(TaskIdentifier identifier,String roleId)
	throws ConnectionManagerException,WLSNotFindTaskException,WLSNoPermissionException
	{
		if (userId == null)
		{
			writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用taskExecute()方法。");
			throw new ConnectionManagerException(1030);
		}
		// Turns a pending item into a TaskTemplateInfo: marks execution started, reads the item's
		// jar URL and creation time, and resolves stored application parameters into the parameter
		// list.
		writeLog(1,"连接管理器","属于角色:" +  roleId + "的当前用户："+userName+"("+userId+")执行任务项，获得任务项执行模板。");
    
		// A null identifier returns null; the roleId argument is only written to the log and not
		// checked against roleList.
		if(identifier == null)
		{
			writeLog(2, "连接管理器","任务项标示符为空！返回null。");
			return null;
		}
		WorkList worklist = getWorkList();
		WorkItem item = null;

		try
		{
			item = worklist.getWorkItem(identifier.getWorkItemInfo());
		}
		catch(JMSException jmse)
		{
			writeLog(3, "连接管理器", "JMS队列操作：获取任务项异常！当前用户：" + userName +"("+userId+")执行任务失败。");
			throw new ConnectionManagerException(1032);
		}
		if(item == null)
		{
			writeLog(2, "连接管理器", "执行任务项时，在等待执行任务项列表中，没有找到当前用户：" + userName +"("+userId+")指定的任务项。");
			throw new WLSNotFindTaskException(1024);
		}
    
		WorkItemProcess wip = this.getWorkItemProcess();
		WorkItemInfo wiInfo = item.getWorkItemInfo();
		// startExecute is called for this user before the template data is read; it happens even
		// if the parameter resolution below later fails.
		wip.startExecute(userId,wiInfo);
		String jarURL = wip.getWorkItemWebJarURL(wiInfo);
		String createTime = wip.getWorkItemJarCreateTime(wiInfo);


		TaskTemplateInfo taskTemplateInfo = null;
		taskTemplateInfo = new TaskTemplateInfo(identifier,jarURL,createTime);

		ArrayList paraList = wip.getWorkItemParmList(wiInfo);
    
		String id = null;
		Reference ref;
		// Lazy home lookup; a NamingException from the lookup leaves the method as an
		// EJBException.
		if (paraHome == null){
			paraHome = lookupParameterProcessHome();
		}
		try {
			// A new ParameterProcess is created on every call and stored in the field, replacing
			// any instance getParameterProcess had cached.
			paraProcess = paraHome.create();
			for(int i = 0; i < paraList.size(); i++){
				Parameter p = (Parameter)paraList.get(i);
				// 类型为8的参数中保存的是应用参数的编号，需取出实际的值
				if(p.getType().getValue()==8){
					// For type 8 the parameter holds a stored parameter id; the value is swapped
					// for the object fetched by that id, while a null id leaves the parameter
					// unchanged.
					id = (String)p.getValue();
					ref = new Reference(id,null);
					if(id != null){
						Serializable obj = paraProcess.get(id);
						p.setValue(obj);
					}
					System.out.println("wi中取得信息");
					System.out.println("name:" + p.getName());
					System.out.println("value:" + p.getValue());
				}
			}
		}
		catch (CreateException ex){
			// A CreateException is only logged, so the template is still returned, with its type 8
			// parameters still holding ids instead of values.
			writeLog(1, "连接管理器", "获取应用参数失败");
		}	


		// paraList is the list returned by getWorkItemParmList, with its type 8 entries replaced
		// in place by the loop above.
		taskTemplateInfo.setParameters(paraList);
		writeLog(1,"连接管理器","属于角色:" +  roleId + "的当前用户："+userName+"("+userId+")执行任务项，获得任务项执行模板：成功。");

    return taskTemplateInfo;

	}

	/**
	 * 撤销指定任务项的执行。
	 * @param	identifier	任务项标示符。
	 * @throws  ConnectionManagerException 连接管理器异常：error设置1030－使用
	 * 无参数的create()方法创建的连接管理器实例不能调用该方法；1032－JMS队列操作：
	 * 获取任务项异常。
	 * @throws  WLSNotFindTaskException 工作流服务器异常：error设置为1025－任务项
	 * 标示符为空；1024－当前用户的等待执行任务项列表中没有找到指定的任务项。
	 * @throws  WLSNoPermissionException 工作流服务器异常：error设置为1023－不
	 * 满足撤销任务项执行的条件。
	 * @return  true表示任务项的执行撤销成功；false表示任务项的执行撤销失败。
	 */
	public boolean taskUndoExecute(TaskIdentifier identifier)
	throws ConnectionManagerException,WLSNotFindTaskException,WLSNoPermissionException
	{
		if (userId == null)
		{
			writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用taskUndoExecute()方法。");
			throw new ConnectionManagerException(1030);
		}

		// Cancels execution of a pending item, allowed only for the user currently executing it.
		writeLog(1, "连接管理器", "当前用户：" + userName +"("+userId+")撤销任务项的执行。");
		
		if(identifier == null)
		{
			writeLog(2, "连接管理器", "任务项标示符为空！抛出WLSNotFindTaskException异常。");
			throw new WLSNotFindTaskException(1025);
		}

		WorkList worklist = getWorkList();
		WorkItem item = null;
	
		try
		{
			item = worklist.getWorkItem(identifier.getWorkItemInfo());
		}
		catch(JMSException jmse)
		{
			writeLog(3, "连接管理器", "JMS队列操作：获取任务项异常！当前用户：" + userName +"("+userId+")撤销任务项的执行失败。");
			throw new ConnectionManagerException(1032);
		}
		if(item == null)
		{
			writeLog(2, "连接管理器", "撤销任务项的执行时，在等待执行任务项列表中，没有找到当前用户：" + userName +"("+userId+")指定的任务项。");
			throw new WLSNotFindTaskException(1024);
		}
		// Undo requires the item's status code to equal 22 and its current executor to be this
		// user; any other state raises code 1023 instead of returning false.
		if(item.getStatus() == 22 && item.getCurrentExecutor().equals(userId))
		{
			// A false result from WorkItemProcess is logged and returned, not turned into an
			// exception.
			boolean isSuccess = this.getWorkItemProcess().undoExecute(userId,item.getWorkItemInfo());
			if(isSuccess)
				writeLog(1, "连接管理器", "当前用户：" + userName+"("+userId +")撤销任务项的执行：成功。");
			else
				writeLog(0, "连接管理器", "当前用户：" + userName +"("+userId +")撤销任务项的执行：失败。");
			return isSuccess;
		}
		else
		{
			writeLog(2, "连接管理器", "当前用户：" + userName+"("+userId +")不满足撤销任务项执行的条件，不执行。");
			throw new WLSNoPermissionException(1023);
		}
	}


	/**
	 * 提交任务项的响应数据。
	 * @param	identifier	任务项标示符。
	 * @throws  ConnectionManagerException 连接管理器异常：error设置1030－使用
	 * 无参数的create()方法创建的连接管理器实例不能调用该方法；1032－JMS队列操作：
	 * 获取任务项异常。
	 * @throws  WLSNotFindTaskException 工作流服务器异常：error设置为1024－当前
	 * 用户的等待执行任务项列表中没有找到指定的任务项。
	 * @return  true表示任务项响应数据提交成功；false表示任务项响应数据提交失败。
	 */
	public boolean taskResponse(TaskIdentifier identifier, String roleId, ArrayList paraList )
	throws ConnectionManagerException,WLSNotFindTaskException,WLSNoPermissionException
	{
		// Delegates to the four-argument taskResponse with the fixed data type 36865.
		return taskResponse(identifier, roleId, paraList, 36865);        	
	}

	/**
	 * 停止当前流程
	 */


	public boolean stopProcess(TaskIdentifier identifier, String roleId, ArrayList paraList ) throws ConnectionManagerException,WLSNotFindTaskException,WLSNoPermissionException{
	
		// Uses the same submission path as taskResponse; only the fixed data type 36904 passed to
		// WorkItemProcess differs.
		return taskResponse(identifier, roleId, paraList, 36904);	
	}

	
	/**
	 * 回退当前流程，重做。
	 */
	public boolean taskRollback(TaskInfo taskInfo){
		// Unlike most task methods it makes no userId check, so an anonymous instance can call it.
		if(taskInfo == null){
			writeLog(2, "连接管理器", "任务项标示符为空！返回false。");
			return false;
		}
		// The work data carries only the five identifiers copied from the TaskInfo; no parameters
		// are sent.
		ISWFWorkData wd = new ISWFWorkData();

		wd.setProcessInstanceID(taskInfo.getProcessInstanceId());
		wd.setwpID(taskInfo.getProcessTemplateId());
		wd.setpkgID(taskInfo.getPackageId());
		wd.setActivityID(taskInfo.getTaskId());
		wd.setActivityInstanceID(taskInfo.getTaskInstanceId());

		wd.setType(36912);

		try{
			// Any failure, including the JNDI lookup inside getReturnDataProcess, is printed and
			// reported as false.
			getReturnDataProcess().ReturnDataToEngine(wd);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}



	/**
	 * Submits a pending item's response: stores or updates type 8 parameters through
	 * ParameterProcess, then passes the list and data type to WorkItemProcess.taskResponse.
	 */
	public boolean taskResponse(TaskIdentifier identifier, String roleId, ArrayList paraList, int dataType)
throws ConnectionManagerException,WLSNotFindTaskException,WLSNoPermissionException
{
	if (userId == null)
	{
		writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用taskResponse()方法。");
		throw new ConnectionManagerException(1030);
	}   
	writeLog(1,"连接管理器", "当前用户：" + userName+"("+userId +")提交任务项的响应数据。");
        
	// A null identifier returns false, while a missing item throws code 1024 further down.
	if(identifier == null)
	{
		writeLog(2, "连接管理器", "任务项标示符为空！返回false。");
		return false;
	}
   
	WorkList worklist = getWorkList();
	WorkItem item = null;
	try
	{
		item = worklist.getWorkItem(identifier.getWorkItemInfo());
	}
	catch(JMSException jmse)
	{
		writeLog(3, "连接管理器", "JMS队列操作：获取任务项异常！当前用户：" + userName +"("+userId +")提交任务项响应数据失败。");
		throw new ConnectionManagerException(1032);
	}
	if(item != null)
	{
		// 保存或更新类型为8的应用参数
		if (paraHome == null){
			paraHome = lookupParameterProcessHome();
		}
		try {
			paraProcess = paraHome.create();
			for(int i = 0; i < paraList.size(); i++){
				String id = null;
				Reference ref = null;
				Parameter p = (Parameter)paraList.get(i);
				// A type 8 parameter's value must be a Reference here; the cast fails for any
				// other value.
				if(p.getType().getValue()==8){
					ref = (Reference)p.getValue();
					// A Reference without an id is stored as a new record keyed by package,
					// process, activity and instance ids, and the parameter's value is replaced by
					// the returned id string; a Reference with an id updates that record and stays
					// in the list as the Reference.
					if(ref.getID()==null){
						id = paraProcess.put(item.getPkgID(),item.getWpID(),item.getActivityID(),item.getActivityInstanceID(),ref.getValue());
						p.setValue(id);
					}
					else{
						paraProcess.update(ref.getID(),ref.getValue());
					}
				}
			}
		}
		catch (CreateException ex){
			writeLog(1, "连接管理器", "ParameterProcess创建失败");
			// A CreateException returns false before WorkItemProcess is called, so the engine
			// never sees this response.
			return false;
		}
		// paraList is passed after the loop has rewritten new type 8 values into ids.
		boolean isSuccess = this.getWorkItemProcess().taskResponse(item.getWorkItemInfo(),userId,paraList, dataType);
		if(isSuccess)
		{
			writeLog(1,"连接管理器", "属于角色:" +  roleId + "的当前用户：" + userName +"("+userId +")提交任务项的响应数据：成功。");
		}
		else
		{
			writeLog(2, "连接管理器", "属于角色:" +  roleId + "的当前用户：" + userName +"("+userId +")提交任务项的响应数据：失败。");
		}
		return isSuccess;
	}
	else
	{
		writeLog(2, "连接管理器", "提交任务项响应数据时，在等待执行任务项列表中，没有找到当前用户：" + userName +"("+userId +")指定的任务项。");
		throw new WLSNotFindTaskException(1024);
	}
}

	
	/**
	 * 获得指定角色可以启动的过程实例模板列表。
	 * @param	roleId	角色。
	 * @throws  ConnectionManagerException 连接管理器异常：error设置1030－使用
	 * 无参数的create()方法创建的连接管理器实例不能调用该方法；
	 * @throws  WLSNoPermissionException 工作流服务器异常：error设置为1023－不
	 * 满足获得可启动的过程实例模板的条件。
	 * @return  过程实例模板列表
	 */
	public List getStartableProcessTemplates(String roleId)
	throws ConnectionManagerException,WLSNoPermissionException

	{
		if (userId == null)
		{
			writeLog(3,"连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getStartableProcessTemplates()方法。");
			throw new ConnectionManagerException(1030);
		}
		writeLog(1, "连接管理器", "当前用户:"+userName+"("+userId+")获得可启动的工作流实例列表。");
		// Membership of roleId in the user's roles is the only check; no permission flag is
		// consulted.
		if(roleList.contains(roleId))
		{ 	
			// A null answer from FlowTemplateProcess becomes an empty list.
			FlowTemplateProcess flow = this.getFlowTemplateProcess();
			ArrayList flows = flow.getStartAllowedTemplate(roleId);
			if(flows==null){
			
				flows = new ArrayList();
			}
			return flows;
		}
		else 
		{
			writeLog(2, "连接管理器", "角色:" + roleId + "不隶属于当前用户："+userName+"("+userId+")的角色列表。");
			throw new WLSNoPermissionException(1023);
		}
	}

	/**
          * 启动工作流,获取在此流程模板基础上运行的任务模板
    	* @param flowTemplateInfo 将被启动的工作流模板
	  * @param roleId 启动工作流的角色id
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此角色无权启动工作流的异常
	  * @return 运行流程后,返回一个用于创建此流程对应的任务模板的TaskTemplateInfo实例
    */
    public TaskTemplateInfo instantiateProcess(FlowTemplateInfo flowTemplateInfo, String roleId) throws ConnectionManagerException, WLSNoPermissionException {

    	TaskTemplateInfo taskTemplateInfo = null;

    	if(userId==null)
    	{
    		this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用instantiateProcess()方法。");
    		throw new ConnectionManagerException(1030);
    	}

    	this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户:").append(userName).append("(").append(userId).append(")").append("启动一个工作流实例。").toString());

    	// roleId must be one of the current user's roles, otherwise code 1022 is thrown.
    	if(roleList.contains(roleId))
    	{
      try
      {
        String appID = flowTemplateInfo.getAppID();
        System.out.println(new StringBuffer(64).append("[OncePI][ConnectionmanagerBean]appid=").append(appID).toString());
        // A null application id or an unknown application makes the method return null rather than
        // throw.
        if(appID==null) return null;

        // The flow template's application id is resolved through ResourceProcess to the id used to
        // create the web module resource.
        String applicationID = getResourceProcess().getResourceInfo(appID);
        if(applicationID==null)
        {
          System.out.println("[OncePI][ConnectionmanagerBean]启动流程时获取应用为空");
          return null;
        }/*应用已不存在*/
        System.out.println("开始查找webmodule");
        // The webModuleResource home is looked up on every call; the following null test guards
        // the create call.
        wmrHome = lookupWebModuleResourceHome();
        System.out.println("创建webmodule");
        if (wmrHome==null) {System.out.println("webmoduleResourceHome==null");return null;}

        webModuleResource wmResource = null;
        try
        {
          wmResource = wmrHome.create(applicationID);
      }
      catch(Exception e)
      {
        System.out.println("创建出错：");
        e.printStackTrace();
        System.out.println("打印错误信息结束...");
      }
      System.out.println("取得jarURL,createTime");
      String jarURL     = wmResource.getClientJarURL();
      String createTime = wmResource.getCreateTime();
      // The template is built from the flow template's process id plus the client jar URL and
      // creation time of the application's web module.
      taskTemplateInfo = new TaskTemplateInfo(flowTemplateInfo.getWpID(),jarURL,createTime);
      }
      catch(Exception e)
      {
      e.printStackTrace();
        System.out.println("启动流程出错");
      // Every exception raised inside this block, including the checked ones, is turned into an
      // unchecked EJBException.
      throw new EJBException("流程返回参数出错");
      }

    		this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户:").append(userName).append("(").append(userId).append(")").append("启动一个工作流实例：成功。").toString());

    		return taskTemplateInfo;
    	}else
    	{
    		this.writeLog(2, "连接管理器", new StringBuffer(128).append("角色:").append(roleId).append("不隶属于当前用户：").append(userName).append("(").append(userId).append(")").append("的角色列表").toString());
    		throw new WLSNoPermissionException(1022);
    	}
    }

    /**
          * 提交启动的工作流中的需要客户端产生的参数，继续运行流程
    	* @param flowTemplateInfo 将被启动的工作流模板
	  * @param roleId 启动工作流的角色id
      * @param paraList 保存输入数据的链表
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此角色无权提交相应的流程的异常
	  * @return 成功或是失败
    */
    public boolean processResponse(FlowTemplateInfo flowTemplateInfo, String roleId, ArrayList paraList) throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
    		this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用processResponse()方法。");
    		throw new ConnectionManagerException(1030);
    	}

    	this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("提交启动流程的响应数据。").toString());

    	// As in instantiateProcess, the role must belong to the current user; otherwise code 1022
    	// is thrown.
    	if(roleList.contains(roleId))
    	{
        FlowTemplateProcess flow  =  this.getFlowTemplateProcess();
        // The user and role ids are passed along with the parameters; a false result is logged and
        // returned.
        boolean isSuccess = flow.startResponse(flowTemplateInfo, userId, roleId, paraList);

        if(isSuccess)
        {
        	this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("提交启动流程的响应数据：成功。").toString());
        }else
        {
        	this.writeLog(2, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("提交启动流程的响应数据：失败。").toString());
        }

        return isSuccess;
    	}else
    	{
    		this.writeLog(2, "连接管理器", new StringBuffer(128).append("角色:").append(roleId).append("隶属于当前用户：").append(userName).append("(").append(userId).append(")").append("的角色列表。").toString());

    		throw new WLSNoPermissionException(1022);
    	}
    }

    /**
          * 获取所有的流程模板
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此用户无权获取所有的流程模板
    */
    public List getAllFlowTemplates() throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
    		this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getAllFlowTemplates()方法。");
    		throw new ConnectionManagerException(1030);
    	}

    	this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("获取系统当前所有已经在流程服务器方部署的流程。").toString());

        // Any one of the user's roles with the instance admin bit grants access; the loop stops at
        // the first match.
        boolean hasPerm = false;

        List roles=roleList;
        for(int i=0; i<roles.size(); i++)
        {
        	String role = (String)roles.get(i);
        	if(this.getProcessTemplateManagerPermission(role))
        	{
        		hasPerm = true;
        		break;
        	}
        }

        if(!hasPerm)
        {
            this.writeLog(2, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("没有获得所有已在流程服务器方部署好的流程列表的权限。").toString());

        	throw new WLSNoPermissionException(1023);
        }

        try
		{
            FlowTemplateProcess flow  =  this.getFlowTemplateProcess();
            // Lists the templates deployed on the process server; ProcessServerException becomes
            // code 1026 and a null answer an empty list.
            ArrayList flows           =  flow.getAllTemplates();

            if(flows==null) flows = new ArrayList();
            return flows;
		} catch (ProcessServerException e) {
            this.writeLog(3, "连接管理器", new StringBuffer(128).append("产生ProcessServerException异常！当前用户：").append(userName).append("(").append(userId).append(")").append("获取系统当前所有已在流程服务器方部署好的流程列表失败。").toString());
			throw new ConnectionManagerException(1026);
		}
    }

    /**
          * 部署流程模板
	  * @param flowTemplateInfo 将被部署的流程模板
	  * @param roleId 流程模板的启动角色id
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此用户无权部署一个流程模板的情况
    */
    public void deployFlowTemplate(FlowTemplateInfo flowTemplateInfo, String roleId) throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
            this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用deployFlowTemplate()方法。");
    		throw new ConnectionManagerException(1030);
    	}

    	this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("部署一个流程模板的启动角色为：").append(roleId).append("。").toString());

	    // Same instance admin check as getAllFlowTemplates; the role passed in need not belong to
	    // the user.
	    boolean hasPerm = false;

            List roles=roleList;
            for(int i=0; i<roles.size(); i++)
            {
        	String role = (String)roles.get(i);
        	if(this.getProcessTemplateManagerPermission(role))
        	{
        		hasPerm = true;
        		break;
        	}
            }

        if(!hasPerm)
        {
            this.writeLog(2, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("没有部署一个流程模板的启动角色的权限。").toString());

        	throw new WLSNoPermissionException(1023);
        }

        FlowTemplateProcess flow = this.getFlowTemplateProcess();
        // The outcome of deploy is not inspected; success is logged once the call returns without
        // an exception.
        flow.deploy(flowTemplateInfo, roleId);

        this.writeLog(0, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("部署一个流程模板的启动角色为：").append(roleId).append("：成功。").toString());
    }

    /**
          * 取消部署一个已经在流程服务器方面部署的流程模板
      * @param flowTemplateInfo 将被取消的流程模板
	  * @param roleId 取消流程模板的角色id
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此角色无权取消部署某一流程模板的情况
	  * @return 取消部署成功或是失败
   */
    public boolean undeployFlowTemplate(FlowTemplateInfo flowTemplateInfo, String roleId) throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
            this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用undeployFlowTemplate()方法。");
            throw new ConnectionManagerException(1030);
    	}

        this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("取消一个流程模板的部署角色：").append(roleId).append("。").toString());

	    // Instance admin check shared by the template management methods.
	    boolean hasPerm = false;

            List roles=roleList;
            for(int i=0; i<roles.size(); i++)
            {
        	String role = (String)roles.get(i);
        	if(this.getProcessTemplateManagerPermission(role))
        	{
        		hasPerm = true;
        		break;
        	}
            }

        if(!hasPerm)
        {
            this.writeLog(2, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("没有取消一个流程模板的部署角色的权限。").toString());

        	throw new WLSNoPermissionException(1023);
        }

        FlowTemplateProcess flow = this.getFlowTemplateProcess();
        // A false result is logged and returned rather than thrown.
        boolean isSuccess = flow.undeploy(flowTemplateInfo, roleId);

        if(isSuccess)
        {
            this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("取消一个流程模板的部署角色：").append(roleId).append("：成功。").toString());
        }else
        {
            this.writeLog(0, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("取消一个流程模板的部署角色：").append(roleId).append("：失败。").toString());
        }

        return isSuccess;
    }

    /**
          * 删除一个已经在流程服务器方面部署的流程模板
    	* @param flowTemplateInfo 将被删除的流程模板
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此用户无权删除一个部署流程的情况
	  * @return 删除部署成功或是失败
   */
    public boolean deleteDeployFlowTemplate(FlowTemplateInfo flowTemplateInfo) throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
            this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用deleteDeployFlowTemplate()方法。");
            throw new ConnectionManagerException(1030);
    	}

        this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("删除一个部署流程。").toString());

	    // Deletion requires the same instance admin bit on any of the user's roles.
	    boolean hasPerm = false;

            List roles=roleList;
            for(int i=0; i<roles.size(); i++)
            {
        	String role = (String)roles.get(i);
        	if(this.getProcessTemplateManagerPermission(role))
        	{
        		hasPerm = true;
        		break;
        	}
            }

        if(!hasPerm)
        {
            this.writeLog(2, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("没有删除一个部署流程的权限。").toString());

        	throw new WLSNoPermissionException(1023);
        }

        FlowTemplateProcess flow = this.getFlowTemplateProcess();
        // Deletes the deployment described by flowTemplateInfo; the outcome is logged and
        // returned.
        boolean isSuccess = flow.deleteDeploy(flowTemplateInfo);

        if(isSuccess)
        {
            this.writeLog(0, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("删除一个部署流程：成功。").toString());
        }else
        {
            this.writeLog(3, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("删除一个部署流程：失败。").toString());
        }

        return isSuccess;
    }

    /**
          * 获取WorkListServer方面所有的流程模板
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此用户无权获取所有的流程模板
    */
    public List getAllDeployedTemplates() throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
    		this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getAllDeployedTemplates()方法。");
    		throw new ConnectionManagerException(1030);
    	}

    	this.writeLog(
    	       1, "连接管理器", new StringBuffer(128).append("当前用户：")
    		.append(userName).append("(").append(userId).append(")")
    		.append("获取系统当前所有已经在WorkListServer服务方部署好的流程。").toString());

        // Instance admin check shared by the template management methods.
        boolean hasPerm = false;

        List roles=roleList;
        for(int i=0; i<roles.size(); i++)
        {
        	String role = (String)roles.get(i);
        	if(this.getProcessTemplateManagerPermission(role))
        	{
        		hasPerm = true;
        		break;
        	}
        }

        if(!hasPerm)
        {
            this.writeLog(
                2, "连接管理器", new StringBuffer(128).append("当前用户：")
            	    .append(userName).append("(").append(userId).append(")")
            	    .append("没有获取系统当前所有已经在WorkListServer服务方部署好的流程的权限。").toString());

        	throw new WLSNoPermissionException(1023);
        }

        FlowTemplateProcess flow  =  this.getFlowTemplateProcess();
        // Lists the templates deployed on this work list server, as opposed to
        // getAllFlowTemplates, which asks the process server; a null answer becomes an empty list.
        ArrayList flows           =  flow.getAllDeployedTemplates();

        if(flows==null) flows = new ArrayList();
        return flows;
    }

    public List getRoleList(FlowTemplateInfo ti) throws ConnectionManagerException,
                                                        WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用getRoleList()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0, "连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")获取系统当前允许启动指定流模板的角色列表。").toString());
        // Instance admin check, the same as in the template management methods.
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++){
            String role = (String)roles.get(i);
            if (getProcessTemplateManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
        if (!hasPerm)
        {
            writeLog(2, "连接管理器",
                     new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                                      append(")没有获取系统当前允许启动指定流模板的角色列表的权限。")
                     .toString());
            throw new WLSNoPermissionException(1023);
        }

        FlowTemplateProcess flow = getFlowTemplateProcess();
        // This local roleList shadows the field, so the user's cached role list is not changed by
        // this lookup.
        ArrayList roleList = flow.getRoleList(ti);
        if (roleList == null)
            roleList = new ArrayList();
        return roleList;
    }

    /**
     * Register information is read without a userId check, which is what lets ejbCreate(user, psw)
     * and anonymous instances use it.
     */
    public RegisterServerInfo getRegisterServer()
    {
        writeLog(0, "连接管理器", "获得Process Server注册信息。");
        return getWLSRegister().getRegisterServer();
    }

    /**
     * The register setters pass their values straight to WLSRegister, each with one log entry and
     * no userId or permission check.
     */
    public void setRegisterServer(String svrname, String port)
    {
        writeLog(1, "连接管理器", "设置Process Server注册信息。");
        getWLSRegister().setRegisterServer(svrname, port);
    }

    public void setJ2eePort(String port)
    {
        writeLog(1, "连接管理器", "设置Process Server端J2ee服务器端口信息。");
        getWLSRegister().setJ2eePort(port);
    }

    public void setLocalJ2eePort(String port)
    {
        writeLog(1, "连接管理器", "设置WorkList Server端J2ee服务器端口信息。");
        getWLSRegister().setLocalJ2eePort(port);
    }

    public void setLocalSvrName(String svrname)
    {
        writeLog(1, "连接管理器", "设置WorkList Server端J2ee服务器端口信息。");
        getWLSRegister().setLocalSvrName(svrname);
    }

    public void setLocalSvrIP(String ip)
    {
        writeLog(1, "连接管理器", "设置WorkList Server端J2ee服务器IP地址。");
        getWLSRegister().setLocalSvrIP(ip);
    }

    public void setSvrID(String id)
    {
        writeLog(1, "连接管理器", "设置服务器ID。");
        getWLSRegister().setSvrID(id);
    }

    /**
     * Forwards all connection and credential values to WLSRegister.Register; a false result is
     * logged and returned, and ProcessServerException becomes code 1027.
     */
    public boolean register(String psIP, String psPort, String psJ2eePort, String localSvrName,
                            String localIP,
                            String localPort, String INITIAL_CONTEXT_FACTORY,
                            String PROVIDER_URL, String SECURITY_PRINCIPAL,
                            String SECURITY_CREDENTIALS, String user, String passwd) throws
            ConnectionManagerException
    {
        writeLog(1, "连接管理器", "向Process Server注册。");
        try
        {
            boolean isSuccess = getWLSRegister().Register(psIP, psPort, psJ2eePort, localSvrName,
                    localIP, localPort, INITIAL_CONTEXT_FACTORY, PROVIDER_URL, SECURITY_PRINCIPAL,
                    SECURITY_CREDENTIALS, user, passwd);
            if (isSuccess)
                writeLog(0, "连接管理器", "向Process Server注册：成功。");
            else
                writeLog(3, "连接管理器", "向Process Server注册：失败。");
            return isSuccess;
        }
	    catch (ProcessServerException pse)
	    {
		    writeLog(3, "连接管理器", "流程服务器异常！向Process Server注册失败。");
			throw new ConnectionManagerException(1027);
	    }
    }

    /**
     * Same handling as register, but for changing an existing registration identified by wlID.
     */
    public boolean modifyRegister(String wlID, String psIP, String psPort, String psJ2eePort, String localSvrName,
                            String localIP, String localPort, String INITIAL_CONTEXT_FACTORY,
                            String PROVIDER_URL, String SECURITY_PRINCIPAL,
                            String SECURITY_CREDENTIALS) throws ConnectionManagerException
    {
        writeLog(1, "连接管理器", "向Process Server注册。");
        try
        {
            boolean isSuccess = getWLSRegister().modifyRegister(wlID, psIP, psPort, psJ2eePort, localSvrName,
                    localIP, localPort, INITIAL_CONTEXT_FACTORY, PROVIDER_URL, SECURITY_PRINCIPAL,
                    SECURITY_CREDENTIALS);
            if (isSuccess)
                writeLog(0, "连接管理器", "向Process Server注册：成功。");
            else
                writeLog(3, "连接管理器", "向Process Server注册：失败。");
            return isSuccess;
        }
	    catch (ProcessServerException pse)
	    {
		    writeLog(3, "连接管理器", "流程服务器异常！向Process Server注册失败。");
			throw new ConnectionManagerException(1027);
	    }
    }

    public String searchForLogicalQueue(String roleId) throws ConnectionManagerException,
                                                              WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用searchForLogicalQueue()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0, "连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")查找角色：").append(roleId).append("对应的逻辑队列名称。").toString());
        // Queue management methods require the worklist admin bit on at least one of the user's
        // roles; the loop stops at the first match.
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String) roles.get(i);
	        if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
	    if (!hasPerm)
	    {
		    writeLog(2, "连接管理器",
		             new StringBuffer("当前用户：").append(userName).append("(").append(userId).
		                              append(")没有管理WorkList队列的权限。").toString());
		    throw new WLSNoPermissionException(1023);
	    }

	    // Returns the logical queue name mapped to the role as RoleQueueMap reports it.
	    return getRoleQueueMap().searchForQueue(roleId);
    }

    public List searchForRoles(String queueName) throws ConnectionManagerException,
                                                        WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用searchForRoles()方法。");
            throw new ConnectionManagerException(1030);
        }

        writeLog(0,"连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")查找逻辑队列：").append(queueName).append("对应的角色ID称列表。").toString());
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String)roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
	    if (!hasPerm)
	    {
		    writeLog(2, "连接管理器",
		             new StringBuffer("当前用户：").append(userName).append("(").append(userId).
		                              append(")没有管理WorkList队列的权限。").toString());
		    throw new WLSNoPermissionException(1023);
	    }

	    // A null answer becomes an empty list.
	    ArrayList rolesOfLogical = getRoleQueueMap().searchForRole(queueName);
	    if (rolesOfLogical == null)
		    rolesOfLogical = new ArrayList();
	    return rolesOfLogical;
    }

    public void addMap(String roleId, String queueName) throws ConnectionManagerException,
                                                        WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用addMap()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0,"连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).append(")").
                 append("添加角色：").append(roleId).append("逻辑队列：").append(queueName).append("新映射。").
                 toString());
        // Worklist admin check shared by the queue methods.
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String)roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
	    if (!hasPerm)
	    {
		    writeLog(2, "连接管理器",
		             new StringBuffer("当前用户：").append(userName).append("(").append(userId).
	                              append(")没有管理WorkList队列的权限。").toString());
		    throw new WLSNoPermissionException(1023);
	    }

	    // Adds the role to logical queue mapping in RoleQueueMap.
	    getRoleQueueMap().addMap(roleId, queueName);
    }

    public void deleteMap(String roleId) throws ConnectionManagerException, WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用deleteMap()方法。");
            throw new ConnectionManagerException(1030);
        }

        writeLog(0,"连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).append(")").
                 append("删除角色：").append(roleId).append("所对应的角色-逻辑队列映射。").toString());
        // Worklist admin check shared by the queue methods.
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String)roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
        if (!hasPerm)
        {
            writeLog(2, "连接管理器",
                     new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                     append(")没有管理WorkList队列的权限。").toString());
            throw new WLSNoPermissionException(1023);
        }

	    // Removes the mapping for the role from RoleQueueMap.
	    getRoleQueueMap().deleteMap(roleId);
    }

    public void createQueue(String queueName) throws ConnectionManagerException,
                                                     WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用createQueue()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0, "连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")将逻辑队列名：").append(queueName).append("作为逻辑队列名称绑定到jms/WorkList物理队列。").
                 toString());
        // Worklist admin check shared by the queue methods.
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String)roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
        if (!hasPerm)
        {
            writeLog(2, "连接管理器",
                     new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                     append(")没有管理WorkList队列的权限。").toString());
            throw new WLSNoPermissionException(1023);
        }

	    // Passes the logical queue name to RoleQueueMap.createQueue.
	    getRoleQueueMap().createQueue(queueName);
    }

    public void deleteLogicalQueue(String queueName) throws ConnectionManagerException,
                                                            WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用deleteLogicalQueue()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0, "连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")删除名称为：").append(queueName).append("的逻辑队列。").toString());
        // Worklist admin check shared by the queue methods.
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String) roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
	    if (!hasPerm)
	    {
		    writeLog(2, "连接管理器",
		             new StringBuffer("当前用户：").append(userName).append("(").append(userId).
		                              append(")没有管理WorkList队列的权限。").toString());
		    throw new WLSNoPermissionException(1023);
	    }

	    // The queue is removed from the map first and then cleared in the work list; a JMS failure
	    // while clearing is only printed, so the method still returns normally.
	    getRoleQueueMap().deleteQueue(queueName);
	    WorkList worklist = getWorkList();
	    try { worklist.clearQueueOnce(queueName); } catch (JMSException ex)
		{ ex.printStackTrace(); }
    }

    public boolean isLogicalQueueExisted(String queueName) throws ConnectionManagerException,
                                                                 WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用isLogicalQueueExisted()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0, "连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")判断名称为：").append(queueName).append("的逻辑队列是否存在。").toString());
        // Worklist admin check shared by the queue methods.
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String) roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
        if (!hasPerm)
        {
            writeLog(2, "连接管理器",
                     new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                                      append(")没有管理WorkList队列的权限。").toString());
            throw new WLSNoPermissionException(1023);
        }

        // Returns the existence flag from RoleQueueMap.IfQueueExisted.
        return getRoleQueueMap().IfQueueExisted(queueName);
    }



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
    // Worklist admin check shared by the queue methods.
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

    // A null list of logical queues becomes an empty list.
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
    // Worklist admin check shared by the queue methods.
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

    // A null list of physical queues becomes an empty list.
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
    // Worklist admin check shared by the queue methods.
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
    // Asks RoleQueueMap to bind every logical queue name to its physical queue.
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
    // Worklist admin check shared by the queue methods.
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
    // Looks up the physical queue for a role through RoleQueueMap.
    return getRoleQueueMap().searchForPhysicalQueueByR(roleId);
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
    // Worklist admin check shared by the queue methods.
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
    // Looks up the physical queue for a logical queue name through RoleQueueMap.
    return getRoleQueueMap().searchForPhysicalQueueByL(logicalQueue);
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
    // Worklist admin check shared by the queue methods.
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
    // This local roleList shadows the field, so the user's cached roles are untouched; a null
    // answer becomes an empty list.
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
    // Worklist admin check shared by the queue methods.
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
    // Records the logical to physical queue mapping in RoleQueueMap.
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
    // Worklist admin check shared by the queue methods.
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
    // RoleQueueMap reports the outcome as a WLSRetCode; only the success constant yields true, and
    // any other code is logged with its value and yields false.
    WLSRetCode retCode = getRoleQueueMap().modifyLPMap(logicalName,newPhyName);
    if(retCode.getCode() ==  WLSConstants.MODIFY_LOGICAL_PHYSICAL_MAP_SUCCESS){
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
    // Worklist admin check shared by the queue methods.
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
    // true only when the returned code equals MODIFY_ROLE_LOGICAL_MAP_SUCCESS; other codes are
    // logged and give false.
    WLSRetCode retCode = getRoleQueueMap().modifyRLMap(roleId, logicalName);
    if(retCode.getCode() == WLSConstants.MODIFY_ROLE_LOGICAL_MAP_SUCCESS){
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
    // Worklist admin check shared by the queue methods.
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
    // The returned code is compared with WLSConstants.MODIFY_LOGICAL_PHYSICAL_MAP_SUCCESS;
    // anything else is logged and gives false.
    WLSRetCode retCode = getRoleQueueMap().modifyRPMap(roleId, phyName);
    if(retCode.getCode() == WLSConstants.MODIFY_LOGICAL_PHYSICAL_MAP_SUCCESS){
      return true;
    }
    else{
      writeLog(2, "连接管理器",
               "当前用户：" + this.userName + "(" + this.userId + ")" + "修改角色：" + roleId + "_物理队列：" + phyName + "的映射：失败（" + retCode.getCode() + "错误）。");
    }
    return false;
  }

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
    // Worklist admin check shared by the queue methods.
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
    // Returns the XML text produced by RoleQueueMap.toXML.
    return getRoleQueueMap().toXML();
  }

  /**
   * return the user_workitem map as XML; needs the WorkList admin permission
   */
  public String userWorkItemMapToXML() throws ConnectionManagerException, WLSNoPermissionException {
    if (userId == null) {
      writeLog(3, "连接管理器",
               "异常：由无参数的create()创建的连接管理器实例，不能调用userWorkItemMapToXML()方法。");
      throw new ConnectionManagerException(1030);
    }
    writeLog(1, "连接管理器",
             new StringBuffer("当前用户：").append(userName).append("(").append(userId)
             .append(")返回user_wrokitem映射的XML输出。").toString());
    // Worklist admin check shared by the queue methods.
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
    // Uses the cached map (refresh false), so the XML comes from the existing UserWorkItemMap
    // instance.
    return getUserWorkItemMap(false).toXML();
  }

  // --- private local methods ---
  /**
   * return Role localtion in current roleList
   */
  private int getRoleLocation(String role) {
    // indexOf compares with equals and returns -1 for a role the current user does not hold; the
    // result indexes rolePermissions because both lists share one order.
    List roles = roleList;
    return roles.indexOf(role);
  }

  /**
   * return current Role Permission: WorklistAdminPermission
   */
  private boolean getWorklistManagerPermission(String role) {
    // A null permission list or role gives false; a role outside the user's list gives false and a
    // console message rather than an exception.
    List permissionList = getRolePermissionList(); // get user's permission object
    if (permissionList == null || role == null)
      return false;
    int i = getRoleLocation(role); // find its location in rule list
    if (i < 0) {
      System.out.println("Error Role in getPermission of ConnectionManager!");
      return false;
    }

    return ( (RolePermission) permissionList.get(i)).isWorklistAdimnPermission(); // return
    // Manager
    // permission
  }

  /**
   * return current Role Permission: ConfigAdminPermission
   */
  private boolean getDeployManagerPermission(String role) {
    // Same lookup pattern as getWorklistManagerPermission, but reads the config admin flag.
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

  /**
   * Reads the instance admin flag, which gates the flow template methods.
   */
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

  /**
   * Priority 0 reads the low flag, 1 the mid flag and 2 the high flag; any other value leaves the
   * result false.
   */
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

  /**
   * Same priority switch as getShowTaskPermission, over the execute flags.
   */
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

  /**
   * Same priority switch, over the reassign flags.
   */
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

  /**
   * Same priority switch, over the modify-attribute flags.
   */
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

  /**
   * Same priority switch, over the modify-operation flags.
   */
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
   * Only ejbCreate(user, psw) sets the list, after all of the user's roles have been converted.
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
    // Builds a TaskInfo from a finished item; a null item yields null.
    if (item == null)
      return null;

    FinishedWorkItem fwi = item;
    WorkItemInfo wi = null;
    // Finished items are not in the work list, so the identifier carries a null WorkItemInfo.
    TaskIdentifier identifier = new TaskIdentifier(wi);
    // Every finished task is given the fixed status 23 instead of a value read from the item.
    int status = 23;
    // Each string field is trimmed when not null, so values stored with trailing padding come back
    // without it.
    String taskId = fwi.getActivityID();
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

    boolean modifiable = transformIntoModifiable(fwi.getWorkItemPermission());
    boolean reassignable = transformIntoReassignable(fwi.getWorkItemPermission());
    // Finished tasks are always reported with an empty assignee list.
    ArrayList assignees = new ArrayList();

    // ----- call the constructor here -----
    TaskInfo task = new TaskInfo(identifier, status, taskId, taskName,
                                 processInstanceId, processTemplateId, processTemplateName,
                                 packageId, taskInstanceId, started, due, completed, priority,
                                 comment, executor, executeProperty, modifiable, reassignable, role,
                                 assignees);

    return task;
  }

  /**
   * Tests bit 1 of the item permission. Example: permi 3 gives 3 & 1 = 1, true; permi 2 gives 2 &
   * 1 = 0, false.
   */
  private boolean transformIntoModifiable(short permi) {
    short permissionMark = 0;
    short baseValue = 1;

    permissionMark = (short) (permi & baseValue);
    if (permissionMark == baseValue) {
      return true;
    }
    return false;
  }

  /**
   * Tests bit 2 of the item permission. Example: permi 2 gives 2 & 2 = 2, true; permi 1 gives 1 &
   * 2 = 0, false.
   */
  private boolean transformIntoReassignable(short permi) {
    short permissionMark = 0;
    short baseValue = 2;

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
    try {
      // The log home and bean are created on first use and then kept; after passivation the home
      // is looked up again here.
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
    // The log is set up outside the try block, so a failure here leaves ejbCreate as an exception
    // from the lookup or create call rather than the CreateException below.
    wlsLogHome = lookupWorkListServerLog();
    log = wlsLogHome.create();
    writeLog(1, "连接管理器",
             "为匿名用户创建一个新的ConnectionManager实例。");

    try {
      // An anonymous instance only needs the register home, since the register methods are the
      // only ones that run without a userId; every other home is found lazily on first use.
      if (wlsRHome == null) {
        wlsRHome = lookupWLSRegisterHome(); // 通過JNDI查找Register Bean
      }
      writeLog(0, "连接管理器",
               "为匿名用户创建一个新的ConnectionManager实例：成功。");
    }
    catch (Exception exc) {
      writeLog(3, "连接管理器",
               "通过JNDI查找Register EJB产生异常，为匿名用户创建新的ConnectionManager实例：失败。");
      throw new CreateException("通过JNDI查找EJB失败！");
    }
  }

  /**
   * @throws CreateException
   */
  public void ejbCreate(String user, String psw) throws WLSCertifyException,
      CreateException {
    // Log home and bean are created first, so all later steps of this create can be logged.
    wlsLogHome = lookupWorkListServerLog();
    log = wlsLogHome.create();
    writeLog(1, "连接管理器",
        new StringBuffer("等待验证，为用户：").append(user).append("创建一个新的ConnectionManager实例。").toString());

    // userName is set before the null check so the failure log below can name the user.
    userName = user;
    if (user == null) {
      writeLog(3, "连接管理器", "创建新的ConnectionManager实例时发生异常，用户名不能为空。");
      throw new CreateException("发生异常：用户名不能为空！");
    }
    boolean loginSuccess = false;

    // All main homes are looked up eagerly so JNDI problems surface at create time; any failure
    // becomes a CreateException.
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

    // The register information supplies the server id that getRolePermission needs; any exception
    // while reading it aborts creation.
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
      // The login name is resolved to a user id first, and the password is then checked against
      // that id; ISWFException in either step aborts creation.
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
    // On success getRoleIds loads roleList and getRolePermission builds one object per role,
    // fetched from the server because rolePermissions is still null.
    if (loginSuccess) {
      try {
        // 獲取所有角色
        List roles = this.getRoleIds();
        List permissionList = new ArrayList();
        for (int i = 0; i < roles.size(); i++) {
          String role = (String) roles.get(i);
          RolePermission roleP = this.getRolePermission(role);
          permissionList.add(roleP);
        }
        // The permission list is stored only after every role has been converted, so it stays in
        // the same order as roleList.
        setRolePermissionList(permissionList);
        writeLog(1, "连接管理器",
                 new StringBuffer("用户名密码正确，通过验证，为用户：").append(userName).append("(").append(
            userId).append(")创建一个新的ConnectionManager实例：成功。").toString());
      }
      catch (Exception ex) {
        writeLog(3, "连接管理器",
                 new StringBuffer("产生异常！为用户：").append(
            userName).append("(").append(userId).append(")创建新的ConnectionManager实例：失败。").toString());
        // Any failure while loading roles or permissions aborts creation with the original
        // exception's message.
        throw new CreateException(ex.getMessage());
      }
    }
    else {
      writeLog(2, "连接管理器",
               "用户名密码不正确，未通过验证，不能创建新的ConnectionManager实例。");
      // On a wrong password the homes are cleared and WLSCertifyException code 1021 is thrown, so
      // the instance is never usable.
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
    // All homes are looked up again on activation; only the log lookup is guarded, so any other
    // NamingException leaves as an EJBException from the lookup method.
    rpHome = this.lookupResourceProcessHome(); /// 用戶管理
    rqpHome = this.lookupRoleQueueMapHome(); /// 角色管理
    uwimHome = this.lookupUserWorkItemMapHome(); /// 用戶任務管理
    wlHome = this.lookupWorkListHome(); /// 隊列管理
    fwipHome = this.lookupFinishedWorkItemHome(); /// 歷史任務管理
    wipHome = this.lookupWorkItemProcessHome(); /// 任務狀態管理
    ftpHome = this.lookupFlowTemplateProcessHome(); /// 流程管理
    wlsRHome = this.lookupWLSRegisterHome(); /// WLS Register
    try {
      wlsLogHome = this.lookupWorkListServerLog(); /// 系統日誌
    }
    catch (Exception e) {
      System.out.println(
          new StringBuffer("Can't activate the Log EJB in method ejbActivate()!").
          append(e.toString()).toString());
    }
  }
	
	public void ejbPassivate() {
		// Only the homes are cleared; the cached bean instances and the user's roles and
		// permissions are kept, and the lazy getters look the homes up again if needed.
		rpHome = null;
		rqpHome = null;
		uwimHome = null;
		wlHome = null;
		fwipHome = null;
		wipHome = null;
		ftpHome = null;
		wlsRHome = null;
		wlsLogHome = null;
	}
	
	public void ejbRemove() {
		// Clears the same home references as ejbPassivate.
		rpHome = null;
		rqpHome = null;
		uwimHome = null;
		wlHome = null;
		fwipHome = null;
		wipHome = null;
		ftpHome = null;
		wlsRHome = null;
		wlsLogHome = null;
	}
	
	/**
	 * Keeps the container's session context in the context field.
	 */
	public void setSessionContext(SessionContext sc) {
		context = sc;
	}
	
	/**
	 * Every lookup method reads a name under java:comp/env/ejb and turns NamingException into an
	 * unchecked EJBException after logging.
	 */
	private ResourceProcessHome lookupResourceProcessHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/ResourceProcess");
			return (ResourceProcessHome) objref;
		} catch (NamingException ne) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"通过JNDI查找ResourceProcess失败。");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	
	private RoleQueueMapHome lookupRoleQueueMapHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/RoleQueueMap");
			return (RoleQueueMapHome) objref;
		} catch (NamingException ne) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"通过JNDI查找RoleQueueMap失败。");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	
	private UserWorkItemMapHome lookupUserWorkItemMapHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/UserWorkItemMap");
			return (UserWorkItemMapHome) objref;
		} catch (NamingException ne) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"通过JNDI查找UserWorkItemMap失败。");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	
	private WorkListHome lookupWorkListHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/WorkList");
			return (WorkListHome) objref;
		} catch (NamingException ne) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"通过JNDI查找WorkList失败。");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	
	private FinishedWorkItemHome lookupFinishedWorkItemHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/FinishedWorkItem");
			return (FinishedWorkItemHome) objref;
		} catch (NamingException ne) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"通过JNDI查找FinishedWorkItem失败。");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	
	private WorkItemProcessHome lookupWorkItemProcessHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/WorkItemProcess");
			return (WorkItemProcessHome) objref;
		} catch (NamingException ne) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"通过JNDI查找WorkItemProcess失败。");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	
	private FlowTemplateProcessHome lookupFlowTemplateProcessHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/FlowTemplateProcess");
			return (FlowTemplateProcessHome) objref;
		} catch (NamingException ne) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"通过JNDI查找FlowTemplateProcess失败。");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}

	private WLSRegisterHome lookupWLSRegisterHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/WLSRegister");
			return (WLSRegisterHome) objref;
		} catch (NamingException ne) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"通过JNDI查找Register失败。");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	/**
	 * Failure is printed instead of passed to writeLog, because writeLog itself calls this lookup
	 * when its home is null.
	 */
	private WorkListServerLogHome lookupWorkListServerLog() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
			return (WorkListServerLogHome) objref;
		} catch (NamingException ne) {
			System.out.println("Can't find Log EJB object by JNDI!");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	/**
	 * Reports failure on the console only, then throws an EJBException.
	 */
	private webModuleResourceHome lookupWebModuleResourceHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/webModuleResource");
			return (webModuleResourceHome) objref;
		} catch (NamingException ne) {
			System.out.println("Can't find webModule EJB object by JNDI!");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	/**
	 * Reports failure on the console only, then throws an EJBException.
	 */
	private ParameterProcessHome lookupParameterProcessHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/ParameterProcess");
			return (ParameterProcessHome) objref;
		} catch (NamingException ne) {
			System.out.println("Can't find ParameterProcess EJB object by JNDI!");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	/**
	 * Home and bean are created on first use and reused afterwards; any exception becomes an
	 * EJBException, which is why callers need not catch lookup errors.
	 */
	private ResourceProcess getResourceProcess() {
		try {
			if (rpHome == null) {
				rpHome = lookupResourceProcessHome();
			}
			if (resourceProcess == null) {
				resourceProcess = rpHome.create();
			}
			return resourceProcess;
		}catch (Exception e) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"创建ResourceProcess实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}
	}
	
	/**
	 * Lazily creates and then reuses the RoleQueueMap bean; errors become EJBException.
	 */
	private RoleQueueMap getRoleQueueMap() {
		try {
			if(rqpHome==null)
				rqpHome = lookupRoleQueueMapHome();
			if(roleQueueMap==null)
				roleQueueMap = rqpHome.create();
			return roleQueueMap;
		} catch (Exception e) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"创建RoleQueueMap实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}
	}
	
	/**
	 * With refresh true a new UserWorkItemMap is created on every call and replaces the cached
	 * one; with false the cached instance is reused and created only when missing.
	 */
	private UserWorkItemMap getUserWorkItemMap(boolean refresh) {
		try {
			if(uwimHome==null)
				uwimHome = lookupUserWorkItemMapHome();
			if(refresh)
				userWorkItemMap = uwimHome.create();
			else
				if(userWorkItemMap==null)
					userWorkItemMap = uwimHome.create();
			return userWorkItemMap;
		} catch (Exception e) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"创建UserWorkItemMap实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}		
	}
	
	/**
	 * Lazily creates and then reuses the WorkList bean; its failure log includes the user id as
	 * well as the name.
	 */
	private WorkList getWorkList() {
		try {
			if (wlHome == null)
				wlHome = lookupWorkListHome();
			if(workList == null)
				workList = wlHome.create();
			return workList;
		} catch (Exception e) {
			writeLog(
				3, "连接管理器",
				"当前用户:"+userName+"("+userId+")创建WorkList实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}		
	}
	
	/**
	 * Lazily creates and then reuses the WorkItemProcess bean.
	 */
	private WorkItemProcess getWorkItemProcess() {
		try {
			if (wipHome == null)
				wipHome = lookupWorkItemProcessHome();
			if(workItemProcess == null)
				workItemProcess = wipHome.create();
			return workItemProcess;
		} catch (Exception e) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"创建WorkItemProcess实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}		
	}
	
	/**
	 * Lazily creates and then reuses the FlowTemplateProcess bean.
	 */
	private FlowTemplateProcess getFlowTemplateProcess() {
		try {
			if (ftpHome == null)
				ftpHome = lookupFlowTemplateProcessHome();
			if(flowTemplateProcess == null)
				flowTemplateProcess = ftpHome.create();
			return flowTemplateProcess;
		} catch (Exception e) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"创建FlowTemplateProcess实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}		
	}
	
	/**
	 * Lazily creates and then reuses the WLSRegister bean used by the register methods.
	 */
	private WLSRegister getWLSRegister() {
		try {
			if (wlsRHome == null)
				wlsRHome = lookupWLSRegisterHome();
			if(wlsRegister == null)
				wlsRegister = wlsRHome.create();
			return wlsRegister;
		} catch (Exception e) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"创建Register实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}		
	}
	
	/**
	 * Reuses paraProcess when one exists, including an instance that taskExecute or taskResponse
	 * created.
	 */
	private ParameterProcess getParameterProcess() {
		try {
			if (paraHome == null)
				paraHome = lookupParameterProcessHome();
			if(paraProcess == null)
				paraProcess = paraHome.create();
			return paraProcess;
		} catch (Exception e) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"创建WorkItemProcess实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}		
	}
	
	/**
	 * Reads a stored application parameter by id; any failure is logged and answered with null.
	 */
	public Object getAppParameter(String id) {
		try{
			paraProcess = getParameterProcess();
			return paraProcess.get(id);
		}catch(Exception e){
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"数据库中获取参数失败");
			return null;
		}		
	}
	/**
	 * Stores a new parameter under package, process, activity and instance ids and returns its id,
	 * or null if anything fails.
	 */
	public String putAppParameter(String pkg, String prc, 
		String act, String ins, Serializable obj) {
		try{
			paraProcess = getParameterProcess();
			return paraProcess.put(pkg, prc, act, ins, obj);
		}catch(Exception e){
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"数据库中写入参数失败");
			return null;
		}
	}
	/**
	 * Replaces a stored parameter value; failures are logged only, so the caller gets no signal.
	 */
	public void updateAppParameter(String id, Serializable obj) {
		try{
			paraProcess = getParameterProcess();
			paraProcess.update(id, obj);
		}catch(Exception e){
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"数据库中更新参数失败");
		}
	}
	
	/**
	 * Reads every user's work item list through a freshly created UserWorkItemMap.
	 */
	public LinkedList getAllUserWorkItemList(){
		UserWorkItemMap map = getUserWorkItemMap(true);
		return map.getAllUserWorkItemList();
	}
	
	/**
	 * Scans all users' entries and returns the work list of the first one whose name equals
	 * userName; null when the name is null or not found.
	 */
	public List getUserTask(String userName){
		if(userName==null)
			return null;
		LinkedList userList = getAllUserWorkItemList();
		UserListItem item;
		if(userList!=null){
			for(int i=0;i<userList.size();i++){
				item = (UserListItem)userList.get(i);
				if(item.getUserName().equals(userName))
					return item.getWorkList();
			}
			return null;
		}else
			return null;		
	}
	
	/**
	 * The listed users' work items are deleted through a fresh UserWorkItemMap instance.
	 */
	public void deleteUsersWorkItem(String[] userList){
		UserWorkItemMap map = getUserWorkItemMap(true);
		map.deleteUsersWorkItem(userList);
	}
	
	/**
	 * Removes one work item from the named user's entries, passing the execute property as
	 * deleteWorkItem requires.
	 */
	public void deleteUserWorkItem(String userName, WorkItemInfo wiInfo, int ep){
		UserWorkItemMap map = getUserWorkItemMap(true);
		map.deleteWorkItem(userName, wiInfo, ep);
	}
	
	/**
	 * Caches the home after the first successful lookup; NamingException goes to the caller, where
	 * taskRollback, redoTask and ignoreTask catch it generically.
	 */
	private ReturnDataProcessHome lookupReturnDataProcessHome() throws NamingException {
		if (returnDateProcessHome == null) {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/ReturnDataProcess");
			returnDateProcessHome = (ReturnDataProcessHome) objref;
		}
		return returnDateProcessHome;
	}
	
	/**
	 * The ReturnDataProcess bean is created once and reused for later returns to the engine.
	 */
	private ReturnDataProcess getReturnDataProcess() throws Exception {		
		if (returnDataProcess == null) {
			returnDataProcess = lookupReturnDataProcessHome().create();
		} 
		return returnDataProcess;
	}
	
	/**
	 * Copies the same five identifiers that taskRollback sets by hand, leaving the type for the
	 * caller to choose.
	 */
	private ISWFWorkData produceWorkData(TaskInfo taskInfo) {
		ISWFWorkData workData = new ISWFWorkData();
		workData.setProcessInstanceID(taskInfo.getProcessInstanceId());
		workData.setwpID(taskInfo.getProcessTemplateId());
		workData.setpkgID(taskInfo.getPackageId());
		workData.setActivityID(taskInfo.getTaskId());
		workData.setActivityInstanceID(taskInfo.getTaskInstanceId());
		return workData;
	}
	
	/**
	 * A null taskInfo does nothing, and any exception is printed and swallowed, so the caller
	 * learns nothing about the outcome.
	 */
	public void redoTask(TaskInfo taskInfo){		
		try {
			if (taskInfo != null) {
				ISWFWorkData workData = produceWorkData(taskInfo);
				// work data type for a redo request
				workData.setType(36902);
				getReturnDataProcess().ReturnDataToEngine(workData);
			}
		} catch (Exception e) {
			System.out.println("Exception occurred: " + e.toString());
			return;
		}
	}
	
	/**
	 * Same flow as redoTask, differing only in the work data type sent to the engine.
	 */
	public void ignoreTask(TaskInfo taskInfo){		
		try {
			if (taskInfo != null) {
				ISWFWorkData workData = produceWorkData(taskInfo);
				// work data type for an ignore request
				workData.setType(36903);
				getReturnDataProcess().ReturnDataToEngine(workData);
			}
		} catch (Exception e) {
			System.out.println("Exception occurred: " + e.toString());
			return;
		}
	}
}
