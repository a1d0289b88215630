package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess.ParameterProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess.ParameterProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMap;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserListItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMap;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkList;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkListHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WLSRegister;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WLSRegisterHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource.webModuleResourceHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.ReturnDataProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.ReturnDataProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.FinishedWorkItemHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.WorkItemProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.WorkItemProcessHome;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Session bean that forwards work-list requests to other EJBs. Each home and bean reference is
 * looked up or created on first use and then cached in this instance.
 */
public class ConnectionManagerBean implements SessionBean{
	private ResourceProcessHome rpHome = null;
	private RoleQueueMapHome rqpHome = null;
	private UserWorkItemMapHome uwimHome = null;
	private WorkListHome wlHome = null;
	private FinishedWorkItemHome fwipHome = null;
	private WorkItemProcessHome wipHome = null;
	private FlowTemplateProcessHome ftpHome = null;
	private WLSRegisterHome wlsRHome = null;
	private WorkListServerLogHome wlsLogHome = null;
	private ParameterProcessHome paraHome = null;

	private ParameterProcess paraProcess = null;
	private ResourceProcess resourceProcess = null;
	private RoleQueueMap roleQueueMap = null;
	private UserWorkItemMap userWorkItemMap = null;
	private WorkList workList = null;
	private WorkItemProcess workItemProcess = null;
	private FlowTemplateProcess flowTemplateProcess = null;
	private WLSRegister wlsRegister = null;

	private SessionContext context = null;
	
	private String userName = null;
	private String userId = null;
	private ReturnDataProcessHome returnDateProcessHome = null;
	private ReturnDataProcess returnDataProcess = null;
	
	/**
	 * Only the home references are cleared here. The cached bean references, paraHome and the
	 * ReturnDataProcess fields stay set, so a getter that finds its home null looks it up again on
	 * the next call.
	 */
	public void ejbPassivate() {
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
	 * This clears the same set of home references as ejbPassivate.
	 */
	public void ejbRemove() {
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
	
	public void setSessionContext(SessionContext sc) {
		context = sc;
	}
	
	/**
	 * Every lookup method follows one pattern: a new InitialContext, a lookup under
	 * java:comp/env/ejb, then a cast. A NamingException is logged and rethrown as EJBException, so
	 * callers never receive null.
	 */
	private ResourceProcessHome lookupResourceProcessHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/ResourceProcess");
			ResourceProcessHome theRef = (ResourceProcessHome) objref;
			return theRef;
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
			RoleQueueMapHome theRef = (RoleQueueMapHome) objref;
			return theRef;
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
			UserWorkItemMapHome theRef = (UserWorkItemMapHome) objref;
			return theRef;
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
			WorkListHome theRef = (WorkListHome) objref;
			return theRef;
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
			FinishedWorkItemHome theRef = (FinishedWorkItemHome) objref;
			return theRef;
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
			WorkItemProcessHome theRef = (WorkItemProcessHome) objref;
			return theRef;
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
			FlowTemplateProcessHome theRef = (FlowTemplateProcessHome) objref;
			return theRef;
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
			WLSRegisterHome theRef = (WLSRegisterHome) objref;
			return theRef;
		} catch (NamingException ne) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"通过JNDI查找Register失败。");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	/**
	 * These last three lookups write their failure to standard output instead of calling writeLog.
	 */
	private WorkListServerLogHome lookupWorkListServerLog() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
			WorkListServerLogHome theRef = (WorkListServerLogHome) objref;
			return theRef;
		} catch (NamingException ne) {
			System.out.println("Can't find Log EJB object by JNDI!");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	private webModuleResourceHome lookupWebModuleResourceHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/webModuleResource");
			webModuleResourceHome theRef = (webModuleResourceHome) objref;
			return theRef;
		} catch (NamingException ne) {
			System.out.println("Can't find webModule EJB object by JNDI!");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	private ParameterProcessHome lookupParameterProcessHome() {
		try {
			Context initial = new InitialContext();
			Object objref = initial.lookup("java:comp/env/ejb/ParameterProcess");
			ParameterProcessHome theRef = (ParameterProcessHome) objref;
			return theRef;
		} catch (NamingException ne) {
			System.out.println("Can't find ParameterProcess EJB object by JNDI!");
			throw new EJBException("通过JNDI查找EJB失败！");
		}
	}
	/**
	 * The home is resolved first and then one instance is created and reused for the life of this
	 * bean. Any failure, including the EJBException thrown by the lookup, is logged and rethrown
	 * as a new EJBException.
	 */
	private ResourceProcess getResourceProcess() {
		try {
			if (rpHome == null) {
				rpHome = (ResourceProcessHome)lookupResourceProcessHome();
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
	
	private RoleQueueMap getRoleQueueMap() {
		try {
			if(rqpHome==null)
				rqpHome = (RoleQueueMapHome)lookupRoleQueueMapHome();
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
	 * When refresh is true, a new UserWorkItemMap is created on every call and replaces the cached
	 * one. Every public caller in this class passes true, so the map is always rebuilt before it
	 * is read or changed.
	 */
	private UserWorkItemMap getUserWorkItemMap(boolean refresh) {
		try {
			if(uwimHome==null)
				uwimHome = (UserWorkItemMapHome)lookupUserWorkItemMapHome();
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
	
	private WorkList getWorkList() {
		try {
			if (wlHome == null)
				wlHome = (WorkListHome)lookupWorkListHome();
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
	
	private WorkItemProcess getWorkItemProcess() {
		try {
			if (wipHome == null)
				wipHome = (WorkItemProcessHome)lookupWorkItemProcessHome();
			if(workItemProcess == null)
				workItemProcess = wipHome.create();
			return workItemProcess;
		} catch (Exception e) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"创建WorkItemProcess实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}		
	}
	
	private FlowTemplateProcess getFlowTemplateProcess() {
		try {
			if (ftpHome == null)
				ftpHome = (FlowTemplateProcessHome)lookupFlowTemplateProcessHome();
			if(flowTemplateProcess == null)
				flowTemplateProcess = ftpHome.create();
			return flowTemplateProcess;
		} catch (Exception e) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"创建FlowTemplateProcess实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}		
	}
	
	private WLSRegister getWLSRegister() {
		try {
			if (wlsRHome == null)
				wlsRHome = (WLSRegisterHome)lookupWLSRegisterHome();
			if(wlsRegister == null)
				wlsRegister = wlsRHome.create();
			return wlsRegister;
		} catch (Exception e) {
			writeLog(3, "连接管理器",
				"当前用户:"+userName+"创建Register实例失败。");
			throw new EJBException("创建EJB实例失败！");
		}		
	}
	
	private ParameterProcess getParameterProcess() {
		try {
			if (paraHome == null)
				paraHome = (ParameterProcessHome)lookupParameterProcessHome();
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
	 * A failure is logged and answered with null, so a caller cannot tell a missing parameter from
	 * a failed read.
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
	 * On failure this returns null instead of the value from put. The failure is logged and not
	 * thrown.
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
	 * An update failure is only logged, so the caller gets no sign that the update did not happen.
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
	 * The map is rebuilt before listing, so the list reflects a fresh UserWorkItemMap instance and
	 * not a cached one.
	 */
	public LinkedList getAllUserWorkItemList(){
		UserWorkItemMap map = getUserWorkItemMap(true);
		return map.getAllUserWorkItemList();
	}
	
	/**
	 * A null user name returns null before any remote call is made.
	 */
	public List getUserTask(String userName){
		if(userName==null)
			return null;
		// This holds the whole list, which is scanned linearly for the first entry whose user name
		// matches exactly.
		LinkedList userList = getAllUserWorkItemList();
		UserListItem item;
		if(userList!=null){
			for(int i=0;i<userList.size();i++){
				item = (UserListItem)userList.get(i);
				// If an entry has a null user name, equals is called on null here and throws a
				// NullPointerException.
				if(item.getUserName().equals(userName))
					return item.getWorkList();
			}
			// No matching user gives null, the same result as a null list, so callers cannot tell
			// the two cases apart.
			return null;
		}else
			return null;		
	}
	
	/**
	 * Removes the work items of all the listed users through a freshly created map.
	 */
	public void deleteUsersWorkItem(String[] userList){
		UserWorkItemMap map = getUserWorkItemMap(true);
		map.deleteUsersWorkItem(userList);
	}
	
	/**
	 * Removes one work item for one user through a freshly created map. The value of ep is passed
	 * through unchanged.
	 */
	public void deleteUserWorkItem(String userName, WorkItemInfo wiInfo, int ep){
		UserWorkItemMap map = getUserWorkItemMap(true);
		map.deleteWorkItem(userName, wiInfo, ep);
	}
	
	/**
	 * The home is looked up only once and then cached. A NamingException is passed to the caller
	 * as it is, not wrapped in an EJBException.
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
	 * Creates the ReturnDataProcess on first use and reuses it afterwards. Any exception from the
	 * lookup or from create reaches the caller.
	 */
	private ReturnDataProcess getReturnDataProcess() throws Exception {		
		if (returnDataProcess == null) {
			returnDataProcess = (ReturnDataProcess) lookupReturnDataProcessHome().create();
		} 
		return returnDataProcess;
	}
	
	/**
	 * Copies the five identifiers of a task into a new work data object: process instance, process
	 * template, package, task and task instance. The type is left for the caller to set.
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
	 * A null taskInfo does nothing. Any exception is printed to standard output and swallowed, so
	 * the caller never learns whether the engine received the request.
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
	 * This follows the same rules as redoTask and differs only in the type value sent to the
	 * engine.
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
