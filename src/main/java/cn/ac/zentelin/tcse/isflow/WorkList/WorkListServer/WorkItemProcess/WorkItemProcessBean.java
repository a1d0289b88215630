/*
 * Session bean that sits in front of the work list for one user's actions on a work item. Each
 * business method looks up the WorkList home if it is not cached, creates a WorkList bean, and
 * then either reads a field of the WorkItem it returns or forwards the call. taskResponse also
 * removes the item from the user's list and, depending on the result code, stores the result,
 * returns data to the engine and archives a finished record. Naming, creation and JMS failures are
 * logged through writeLog and reported as null or false instead of being thrown.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.DataProcess.DataMapProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.DataProcess.DataMapProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMap;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkList;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkListHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource.webModuleResourceHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.ReturnDataProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.ReturnDataProcessHome;

import java.util.ArrayList;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * 请求工作项处理BEAN
 */

public class WorkItemProcessBean implements SessionBean {

	Context jndiContext = null;
	/**
	 * The log home and log bean are filled in by writeLog on first use, and that one bean is
	 * reused for every later message from this instance.
	 */
	WorkListServerLogHome wlsLogHome = null;
	WorkListServerLog log = null;
	WorkListHome wlHome = null;
	DataMapProcessHome dmpHome = null;
	DataMapProcess dmp = null;
	/**
	 * These three homes start null and are looked up only when taskResponse first reaches a step
	 * that needs them, then kept for later calls.
	 */
	UserWorkItemMapHome uwimHome = null;
	ReturnDataProcessHome rdpHome = null;
	FinishedWorkItemHome fwiHome = null;
	ResourceProcessHome rpHome = null;
	webModuleResourceHome wmrHome = null;

	/**
	 * 创建BEAN实例
	 */
	public void ejbCreate() {
		// A failed InitialContext is only printed; every lookup helper builds its own context, so
		// the lookups below do not depend on jndiContext.
		try {
			jndiContext = new InitialContext();
		} catch (NamingException e) {
			System.out.println("创建JNDI失败，context: " + e.toString());
		}

		// If one lookup here fails, the ones after it in this block are skipped. Business methods
		// and writeLog still retry the WorkList and log homes whenever they find them null.
		try {
			if (wlsLogHome == null) {
				wlsLogHome = lookupWorkListServerLog();
			}
			if (wlHome == null) {
				wlHome = lookupWorkList();
			}
			if (dmpHome == null) {
				dmpHome = lookupDataMapProcess();
			}
		} catch (NamingException e) {
			System.out.println("JNDI查找失败: " + e.toString());
		}
	}

	public WorkItemProcessBean() {
	};

	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void setSessionContext(SessionContext sessionContext) {
	}

    /**
     * 获取工作项的应用URL
     * 
     * @param wi
     *            工作项信息
     * @return
     */
    public String getWorkItemWebJarURL(WorkItemInfo wi) {
		// Returns null after a naming, creation or JMS error. If getWorkItem returns null, the
		// NullPointerException from getWebJarURL is not caught here and propagates.
		try {
			writeLog(0, "任务处理", "获得任务项Input XML数据...");
			if (wlHome == null) {
				wlHome = lookupWorkList();
			}
			// Only the home is cached; a new WorkList bean is created on every call.
			WorkList workList = wlHome.create();
			writeLog(0, "任务处理", "从Work List获得任务项...");
			WorkItem wiImpl = workList.getWorkItem(wi);
			return wiImpl.getWebJarURL();
		} catch (NamingException ne) {
			writeLog(3, "任务处理", "获得应用URL出现名称空间查找错误.");
		} catch (CreateException ce) {
			writeLog(3, "任务处理", "获得应用URL出现EJB实例创建错误.");
		} catch (JMSException je) {
			writeLog(3, "任务处理", "获得应用URL出现JMS错误.");
		}
		return null;
	}

    
    /**
     * 获取工作项的应用Jar包创建时间
     * 
     * @param wi 工作项信息
     * @return
     */
    public String getWorkItemJarCreateTime(WorkItemInfo wi) {
		// Same lookup path as getWorkItemWebJarURL, reading the creation time instead; its error
		// messages are the URL ones.
		try {
			writeLog(0, "任务处理", "获得任务项Input XML数据...");
			if (wlHome == null) {
				wlHome = lookupWorkList();
			}
			WorkList workList = wlHome.create();
			writeLog(0, "任务处理", "从Work List获得任务项...");
			WorkItem wiImpl = workList.getWorkItem(wi);
			return wiImpl.getCreateTime();
		} catch (NamingException ne) {
			writeLog(3, "任务处理", "获得应用URL出现名称空间查找错误.");
		} catch (CreateException ce) {
			writeLog(3, "任务处理", "获得应用URL出现EJB实例创建错误.");
		} catch (JMSException je) {
			writeLog(3, "任务处理", "获得应用URL出现JMS错误.");
		}
		return null;
	}

    /**
     * 获得工作项的参数列表
     * @param wi 工作项信息
     * @return
     */
    public ArrayList getWorkItemParmList(WorkItemInfo wi) {
		// Same path again, returning the item's parameter list, or null on a caught error.
		try {
			writeLog(0, "任务处理", "获得任务项Input XML数据...");
			if (wlHome == null) {
				wlHome = lookupWorkList();
			}
			WorkList workList = wlHome.create();
			writeLog(0, "任务处理", "从Work List获得任务项...");
			WorkItem wiImpl = workList.getWorkItem(wi);
			return wiImpl.getParameters();
		} catch (NamingException ne) {
			writeLog(3, "任务处理", "获得应用URL出现名称空间查找错误.");
		} catch (CreateException ce) {
			writeLog(3, "任务处理", "获得应用URL出现EJB实例创建错误.");
		} catch (JMSException je) {
			writeLog(3, "任务处理", "获得应用URL出现JMS错误.");
		}
		return null;
	}


    /**
     * 启动执行工作项 
     * 
     * @param username 用户名
     * @param wi 工作项信息
     * @return
     */
    public boolean startExecute(String username,WorkItemInfo wi) {
		// The result is whatever WorkList.startExecute reports, but false also covers lookup and
		// creation failures, so a caller cannot tell a refusal from an error.
		try {
			writeLog(0, "任务处理", "处理工作项启动请求...");
			if (wlHome == null) {
				wlHome = lookupWorkList();
			}
			WorkList workList = wlHome.create();
			return workList.startExecute(username,wi);
		} catch (NamingException e) {
			writeLog(3, "任务处理", "JNDI查找失败: " + e.toString());
		} catch (CreateException ex) {
			writeLog(3, "任务处理", "不能创建EJB实例");
		} catch (JMSException ex) {
			writeLog(3, "任务处理", "发生JMS异常");
		}
		return false;
	} 

    
    /**
     * 处理执行结果
     * 
     * @param wi 工作项信息
     * @param username 用户名
     * @param paraList 参数数据列表
     * @param dataType 返回数据类型
     */
    public boolean taskResponse(WorkItemInfo wi, String username, ArrayList paraList,int dataType) {
		// Returns true once the switch ends, even for the not-found codes that only log a warning;
		// false comes only from a caught naming, creation or JMS error.
		try {
			writeLog(0, "任务处理", "处理任务项执行结果...");

			if (wlHome == null) {
				wlHome = lookupWorkList();
			}

			WorkList workList = wlHome.create();
			writeLog(0, "任务处理", "从Work List获得任务项...");
			// The full WorkItem is fetched before deletion because its execute property feeds the
			// delete, and its IDs are needed afterwards for logging, return data and the archive
			// record.
			WorkItem wiImpl = workList.getWorkItem(wi);
			WLSRetCode retCode;
			
			if (uwimHome == null){
				uwimHome = lookupUserWorkItemMap();
			}
			
			UserWorkItemMap uwim = uwimHome.create();
			// The user, the item and its execute property go to UserWorkItemMap, and the code it
			// returns selects one branch of the switch below.
			retCode = uwim.deleteWorkItem(username,wi,wiImpl.getExecuteProperty());
			FinishedWorkItem fwi = null;
			// 按删除用户工作项的返回码分别处理
			switch(retCode.getCode()){
			// The four not-found codes log at level 2 and change nothing, and the method still
			// returns true.
			case WLSConstants.DEL_WORKITEM_NO_SUCH_USER:
				writeLog(2, "任务处理", "UserList列表中没有找到该用户,处理中止");
				break;
			case WLSConstants.DEL_WORKITEM_NO_SUCH_WORKITEM:
				writeLog(2, "任务处理", "WorkItemList列表中没有找到该任务项");
				break;
			case WLSConstants.DEL_WORKITEM_NO_SUCH_WORKITEM_IN_USERWORKITEMLIST:
				writeLog(2, "任务处理", "用户工作项列表中没有该任务项,处理中止");
				break;
			case WLSConstants.DEL_WORKITEM_NO_SUCH_USER_IN_WORKITEMUSERLIST:
				writeLog(2, "任务处理", "工作向用户列表中没有该用户");
				break;
			// Not-empty case: the user's result is added to the work list and a finished record is
			// archived, but nothing goes to the engine and the work item is kept.
			case WLSConstants.DEL_WORKITEM_WORKITEMLIST_NOTEMPTY:
				writeLog(0, "任务处理", "用户" + username + "完成任务"
				+ wiImpl.getActivityInstanceID() + "，储存结果");
				// 保存处理结果
				workList.addResult(wi,paraList);
				// The finished-item home is looked up on first use and cached for the later branch
				// and later calls.
				if (fwiHome == null){
					fwiHome = lookupFinishedWorkItem();
				}
				// A CreateException here, for instance a duplicate record, skips the remaining
				// steps and makes the method return false even though the user's entry is already
				// deleted.
				fwi = fwiHome.create(wiImpl,username);
				break;
			// Empty case: unlike the not-empty branch, paraList is not added to the work list. It
			// is packed with the item's package, wp, activity, process instance and activity
			// instance IDs and dataType into an ISWFWorkData for the engine.
			case WLSConstants.DEL_WORKITEM_WORKITEMLIST_EMPTY:
				writeLog(0, "任务处理", "用户" + username + "完成任务"
						+ wiImpl.getActivityInstanceID() + "，储存结果");
				writeLog(0, "任务处理", "任务" + wiImpl.getActivityInstanceID() + "完成，返回结果");
				ISWFWorkData retWD = new ISWFWorkData();
				retWD.setpkgID(wiImpl.getPkgID());
				retWD.setwpID(wiImpl.getWpID());
				retWD.setActivityID(wiImpl.getActivityID());
				retWD.setProcessInstanceID(wiImpl.getProcessInstanceID());
				retWD.setActivityInstanceID(wiImpl.getActivityInstanceID());
				retWD.setType(dataType);
				retWD.setParameters(paraList);
				if (rdpHome == null) {
					rdpHome = lookupReturnDataProcess();
				}
				ReturnDataProcess rdp = rdpHome.create();
				// The data is sent before archiving and deleting, so if this step throws a caught
				// exception the work item stays in the work list and no finished record is made.
				rdp.ReturnDataToEngine(retWD);
			    // 转入历史任务列表
				if (fwiHome == null){
					fwiHome = lookupFinishedWorkItem();
				}
			    // Archived before deleteWorkItem, so the record is created from wiImpl while the
			    // item still exists.
			    fwi = fwiHome.create(wiImpl,username);
			    
				// 删除任务项
				workList.deleteWorkItem(wi);
				break;
			// Any other code is ignored and still returns true.
			default:
				break;
			}
			return true;
		} catch (NamingException e) {
			writeLog(3, "任务处理", "JNDI查找失败: " + e.toString());
		} catch (CreateException ex) {
			writeLog(3, "任务处理", "不能创建EJB实例");
		} catch (JMSException ex) {
			writeLog(3, "任务处理", "发生JMS异常");
		}
		return false;
	} 

    /**
     * 取消准备执行的任务
     * 
     * @param username 用户名
     * @param wi 工作项信息
     * @return
     */
    public boolean undoExecute(String username,WorkItemInfo wi) {
		// Mirrors startExecute but forwards to WorkList.undoExecute; false again also means a
		// lookup or creation failure.
		try {
			writeLog(0, "任务处理", "处理工作项启动请求...");
			if (wlHome == null) {
				wlHome = lookupWorkList();
			}
			WorkList workList = wlHome.create();
			return workList.undoExecute(username,wi);
		} catch (NamingException e) {
			writeLog(3, "任务处理", "JNDI查找失败: " + e.toString());
		} catch (CreateException ex) {
			writeLog(3, "任务处理", "不能创建EJB实例");
		} catch (JMSException ex) {
			writeLog(3, "任务处理", "发生JMS异常");
		}
		return false;
	} 

	/**
	 * 查找WebJar存取的Home
	 * 
	 * @return webModuleResourceHome
	 * @throws NamingException
	 */
	private webModuleResourceHome lookupWebModuleResource()
			throws NamingException {
		// Each lookup helper builds a fresh InitialContext and resolves a java:comp/env ejb
		// reference, so the bean's ejb-ref names must match these strings; callers keep the result
		// in a field.
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/webModuleResource");
		return (webModuleResourceHome) objref;
	}

	/**
	 * 查找资源管理的Home
	 * 
	 * @return resourceProcessHome
	 * @throws NamingException
	 */
	private ResourceProcessHome lookupResourceProcess() throws NamingException {
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/ResourceProcess");
		return (ResourceProcessHome) objref;
	}

	/**
	 * 查找日志记录的Home
	 * 
	 * @return WorkListServerLogHome
	 * @throws NamingException
	 */
	private WorkListServerLogHome lookupWorkListServerLog()
			throws NamingException {
		// Used by ejbCreate and by writeLog whenever wlsLogHome is still null.
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
		return (WorkListServerLogHome) objref;
	}

	/**
	 * 查找任务单的Home
	 * 
	 * @return WorkListHome
	 * @throws NamingException
	 */
	private WorkListHome lookupWorkList() throws NamingException {
		// Used by ejbCreate and again by any business method that finds wlHome null.
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/WorkList");
		return (WorkListHome) objref;
	}

	/**
	 * 查找数据映射的Home
	 * 
	 * @return DataMapProcessHome
	 * @throws NamingException
	 */
	private DataMapProcessHome lookupDataMapProcess() throws NamingException {
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/DataMapProcess");
		return (DataMapProcessHome) objref;
	}

	/**
	 * 查找用户任务单的Home
	 * 
	 * @return UserWorkItemMapHome
	 * @throws NamingException
	 */
	private UserWorkItemMapHome lookupUserWorkItemMap() throws NamingException {
		// Needed only by taskResponse, which calls it the first time uwimHome is null.
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/UserWorkItemMap");
		return (UserWorkItemMapHome) objref;
	}

	/**
	 * 查找数据返回的Home
	 * 
	 * @return ReturnDataProcessHome
	 * @throws NamingException
	 */
	private ReturnDataProcessHome lookupReturnDataProcess()
			throws NamingException {
		// Needed only in the empty-list branch of taskResponse.
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/ReturnDataProcess");
		return (ReturnDataProcessHome) objref;
	}

	/**
	 * 查找历史任务单的Home
	 * 
	 * @return FinishedWorkItemHome
	 * @throws NamingException
	 */
	private FinishedWorkItemHome lookupFinishedWorkItem()
			throws NamingException {
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/FinishedWorkItem");
		// A plain cast works because FinishedWorkItemHome is an EJBLocalHome, so no remote
		// narrowing is involved.
		return (FinishedWorkItemHome) objref;
	}
	
	/**
	 * Creates the log home and bean once and reuses them. Any Exception, including one from
	 * createLog, is printed and swallowed so a logging failure does not abort the business method.
	 * Levels used: 0 for progress, 2 for not-found codes, 3 for caught errors.
	 */
	private void writeLog(int level, String theEvent, String detail) {
		try {
			if (wlsLogHome == null) {
				wlsLogHome = lookupWorkListServerLog();
			}
			if (log == null) {
				log = wlsLogHome.create();
			}
			log.createLog(level, theEvent, detail);
		} catch (Exception t) {
			System.out
					.println("Can't create Log object!" + t.toString());
		}
	}

}
