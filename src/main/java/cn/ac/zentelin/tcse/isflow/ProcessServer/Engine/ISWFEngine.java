/*
 * Creates and controls workflow process instances, and moves their contexts between memory and
 * persistent storage. Instances are built from a deployed package: the requested process is
 * located, wrapped in an ISWFWorkflowContext, given a generated id and placed in the
 * ContextManager, where pause, resume, stop, reroute and remove change its status. Save and load
 * calls copy contexts between the ContextManager and a ContextStorage, choosing the storage
 * category by instance status. The same engine object is shared through getEngine. It also keeps a
 * list of registered manager addresses that switches log reporting on and off, and it produces the
 * ids used for process and activity instances.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.ISWFDeployPackage;
import cn.ac.zentelin.tcse.isflow.xpdl.Activity;
import cn.ac.zentelin.tcse.isflow.xpdl.WorkflowProcess;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

/**
 * Only one instance exists per class loader, because the constructor is private and getEngine
 * hands out the stored copy.
 */
public class ISWFEngine {
	/**
	 * Holds the in-memory contexts. Every create, status change, save and load in this class reads
	 * or writes contexts through it.
	 */
	private ContextManager contextManager = null;

	/**
	 * Stays null until the first getEngine call creates the engine.
	 */
	private static ISWFEngine myEngine = null;

	/**
	 * registry and unregistry both lock on this list before scanning or changing it.
	 */
	private ArrayList addressList = null; // ISWFAddress list

	/**
	 * Starts at 0 and is shared by every genInstanceID call, so the final part of each id
	 * increases by one per call.
	 */
	private static long IDtoken = 0;// ID token

	private ISWFEngine() {
		addressList = new ArrayList();
		contextManager = new ContextManager();
	}
	/**
	 * Passes maxprocess to ProcessManager and maxactivity to ActivityManager, in that order. An
	 * ISWFException from the first init stops the second from running.
	 */
	public void initialize(int maxprocess,int maxactivity) throws ISWFException {
		ProcessManager.getProcessManager().init(maxprocess);
		ActivityManager.getActivityManager().init(maxactivity);
	}
	/**
	 * Creates the engine lazily on the first call. Later calls return that same object.
	 */
	public static ISWFEngine getEngine() {
		if (myEngine == null) {
			myEngine = new ISWFEngine();
		}
		return myEngine;
	}

	/**
	 * 启动子流程
	 */
	public String invokeSubflow(ISWFWorkData workdata) throws ISWFException {
		// A null workdata is rejected before any of its getters are called.
		if (workdata == null) {
			throw new ISWFException();
		}
		String pkgID;
		String wpID;
		List parameters;
		boolean parameterflag = true; // 参数输入
		boolean subflowflag = true; // 子流程调用

		pkgID = workdata.getpkgID();
		wpID = workdata.getwpID();
		parameters = workdata.getParameters();

		if ((pkgID == null) || (wpID == null)) {
			throw new ISWFException();
		}

		// Passes the caller's workdata through, so the new context gets the return-result flag and
		// keeps the workdata. The start mode defaults to 61441 in the six-argument overload.
		return newInstanceAsync(pkgID, wpID, parameters, parameterflag,
				subflowflag, workdata);

	}

	/**
	 * 启动流程
	 */
	public String invokeFlow(ISWFWorkData workdata) throws ISWFException {
		if (workdata == null) {
			throw new ISWFException();
		}
		String pkgID;
		String wpID;
		List parameters;
		boolean parameterflag = true; // 参数输入
		boolean subflowflag = false; // 子流程调用

		pkgID = workdata.getpkgID();
		wpID = workdata.getwpID();
		parameters = workdata.getParameters();

		if ((pkgID == null) || (wpID == null)) {
			throw new ISWFException();
		}

		// Differs from invokeSubflow only in passing subflowflag false and a null workdata, so the
		// context gets neither the return flag nor any workdata.
		return newInstanceAsync(pkgID, wpID, parameters, parameterflag,
				subflowflag, null);
		
	}

	/**
	 * 异步方式创建一个流程实例
	 * 
	 * @param pkgID	流程模板ID
	 * @param wpID	工作流ID
	 * @param parameters	创建流程实例的参数
	 * @return  流程实例对象ID
	 * @throws ISWFException
	 */
	public String newInstanceAsync(String pkgID, String wpID, List parameters)
		throws ISWFException {
	    // Uses 61441 as the start mode, the value the main overload logs as 正常运行.
	    return	newInstanceAsync(pkgID, wpID, parameters,
				true, false, null,61441);
	}
	/**
	 * 异步方式创建一个流程实例
	 * 
	 * @param pkgID	流程模板ID
	 * @param wpID	工作流ID
	 * @param parameters	创建流程实例的参数
	 * @param startmode 创建流程实例的方式 
	 * @return  流程实例对象ID
	 * @throws ISWFException
	 */
	public String newInstanceAsync(String pkgID, String wpID, List parameters, int startmode)
		throws ISWFException {
	    // Always takes the non-subflow path with parameterflag true and no workdata. Only the
	    // start mode comes from the caller.
	    return	newInstanceAsync(pkgID, wpID, parameters,
				true, false, null,startmode);
	}
	/**
	 * 异步方式创建一个流程实例
	 * 
	 * @param pkgID	流程模板ID
	 * @param wpID	工作流ID
	 * @param parameters	创建流程实例的参数
	 * @param subflowflag	是否为子流程
	 * @param parameterflag   设置参数flag
	 * @return	流程实例对象ID
	 * @throws ISWFException
	 */

	private String newInstanceAsync(String pkgID, String wpID, List parameters,
			boolean parameterflag, boolean subflowflag, ISWFWorkData workdata)
			throws ISWFException {
	    		// Fills in the default start mode 61441 for the internal invokeFlow and
	    		// invokeSubflow calls.
	    		return newInstanceAsync(pkgID,wpID,parameters,parameterflag,subflowflag,workdata,61441);
			}
 	private String newInstanceAsync(String pkgID, String wpID, List parameters,
			boolean parameterflag, boolean subflowflag, ISWFWorkData workdata,int startmode)
	throws ISWFException {
		// The mode text is used only in log messages. 61441 and 61443 each have their own label,
		// and any other value, for example 61442, is logged as 仿真运行.
		String mode="";
		if(startmode==61441)
		 mode="正常运行";
		else if(startmode==61443)
			mode="调试运行";
		else 
		    mode="仿真运行";	
		ISWFLog.getLog(ISWFConstants.LogName).debug("异步方式创建一个流程实例：pkgID=" + pkgID + ",wpID=" + wpID + " 运行模式:"+mode);
		// The public overloads reach this method without the null checks done in invokeFlow, so
		// pkgID and wpID are checked again here.
		if ((pkgID == null) || (wpID == null)) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("pkgID或wpID为空");
		    throw new ISWFException();
		}

		cn.ac.zentelin.tcse.isflow.xpdl.Package pkg = null;
		WorkflowProcess wp = null;
		
		// A new deploy helper is created for each call. A null template or a null process array is
		// logged as fatal and aborts the call with an ISWFException.
		ISWFDeployPackage deploy = new ISWFDeployPackage("");
		pkg = deploy.getProcessTemplate(pkgID);
		if (pkg == null) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("获取Package为空");			
			throw new ISWFException();
		}
		WorkflowProcess[] wparray = pkg.getWorkflowProcesses().getWorkflowProcess();
		if (wparray == null) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("获取Workflow为空");			
			throw new ISWFException();
		}

		// Only the first match is used when ids repeat.
		for (int index = 0; index < wparray.length; ++index) {
			if (wpID.equals(wparray[index].getId())) {
				wp = wparray[index];
				break;
			}
		}
		if (wp == null) // no process of this ID in the package
			throw new ISWFException();
		// 初始化WorkflowContext
		ISWFWorkflowContext wc = new ISWFWorkflowContext(startmode);
		wc.setPkgID(pkgID); // 设置流程模板ID
		wc.setWpID(wpID); // 设置工作流ID
		wc.setPackage(pkg); // 设置流程模板
		wc.setWorkflowProcess(wp); // 设置工作流对象

		// process parameter
		List newparameters = processParameter(parameterflag, parameters, wp);

		wc.setParameters(newparameters); // 设置流程实例参数

		// genInstanceID
		String instanceID = genInstanceID();

		wc.setInstanceID(instanceID); // 设置流程实例ID

		// set start date
		wc.setStartDate(new Date()); // set start time

		// Only subflow starts keep the workdata, together with the flag that asks for results to
		// be returned.
		if (subflowflag) {
			wc.setReturnResultFlag(true); // 设置返回结果标识
			wc.setWorkData(workdata); // 设置WorkData
		}
		wc.init();
		// Put Context to ContextManager
		contextManager.putContext(wc);
		String content=pkgID+","+wpID;
		// Report log
		// logID is instanceID
		
		ISWFLog.reportLog(2, instanceID,content);
		ISWFLog.getLog(ISWFConstants.LogName).debug("异步方式创建一个流程实例："+"instanceID"+ instanceID+"pkgID=" + pkgID + ",wpID=" + wpID + " 运行模式:"+mode);

		// Returns as soon as the context has been registered, without waiting for the instance to
		// run.
		return instanceID;
	}

	/**
	 * 同步方式创建流程实例
	 * 
	 * @param pkgID	流程模板ID
	 * @param wpID	工作流ID
	 * @param parameters	创建流程实例的参数
	 * @return  流程实例参数
	 */
	public List newInstanceSync(String pkgID, String wpID, List parameters)
			throws ISWFException {
	    		// Defaults to parameterflag true and start mode 61441.
	    		return newInstanceSync(pkgID,wpID,parameters,true,61441 );
			}
	/**
	 * 同步方式创建流程实例
	 * 
	 * @param pkgID	流程模板ID
	 * @param wpID	工作流ID
	 * @param parameters	创建流程实例的参数
	 * @param startmode 创建流程实例的方式 
	 * @return  流程实例参数
	 */
	public List newInstanceSync(String pkgID, String wpID, List parameters,int startmode)
			throws ISWFException {
	    		return newInstanceSync(pkgID,wpID,parameters,true,startmode );
			}
	/**
	 * 同步方式创建流程实例
	 * 
	 * @param pkgID	流程模板ID
	 * @param wpID	工作流ID
	 * @param parameters	创建流程实例的参数
	 * @param parameterflag	设置参数flag
	 * @return	流程实例参数
	 */
	public List newInstanceSync(String pkgID, String wpID, List parameters,boolean parameterflag)
			throws ISWFException {
	    		return newInstanceSync(pkgID,wpID,parameters,parameterflag,61441 );
			}
	/**
	 * 同步方式创建流程实例
	 * 
	 * @param pkgID	流程模板ID
	 * @param wpID	工作流ID
	 * @param parameters	创建流程实例的参数
	 * @param parameterflag	设置参数flag
	 * @param startmode 创建流程实例的方式 
	 * @return	流程实例参数
	 */
	public List newInstanceSync(String pkgID, String wpID, List parameters,
			boolean parameterflag, int startmode) throws ISWFException {
		// Follows the same lookup and context setup as the asynchronous path, but sets no start
		// date and no subflow data. It then blocks the calling thread until the instance leaves
		// status 4097.
		String mode="";
		if(startmode==61441)
		 mode="正常运行";
		else if(startmode==61443)
			mode="调试运行";
		else 
		    mode="仿真运行";	
		ISWFLog.getLog(ISWFConstants.LogName).debug("同步方式创建一个流程实例：pkgID=" + pkgID + ",wpID=" + wpID + " 创建模式:"+mode);
		
		if ((pkgID == null) || (wpID == null)) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("pkgID或wpID为空");			
			throw new ISWFException();
		}
		WorkflowProcess wp = null;
		ISWFDeployPackage deploy = new ISWFDeployPackage("");
		cn.ac.zentelin.tcse.isflow.xpdl.Package pkg = deploy.getProcessTemplate(pkgID);
			
		if (pkg == null) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("获取Package为空");			
			throw new ISWFException();
		}
		WorkflowProcess[] wparray = pkg.getWorkflowProcesses().getWorkflowProcess();
		if (wparray == null) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("获取Workflow为空");			
			throw new ISWFException();
		}

		for (int index = 0; index < wparray.length; ++index) {
			if (wpID.equals(wparray[index].getId())) {
				wp = wparray[index];
				break;
			}
		}
		if (wp == null) // no process of this ID in the package
			throw new ISWFException();
		// 初始化WorkflowContext
		ISWFWorkflowContext wc = new ISWFWorkflowContext(startmode);

		// The context is filled in the same order as on the asynchronous path, with init called
		// before the context is registered.
		wc.setPkgID(pkgID); // 设置流程模板ID
		wc.setWpID(wpID); // 设置工作流ID
		wc.setPackage(pkg); // 设置流程模板
		wc.setWorkflowProcess(wp); // 设置工作流对象

		// process parameter
		List newparameters = processParameter(parameterflag, parameters, wp);

		wc.setParameters(newparameters); // 设置流程实例参数

		// genInstanceID
		String instanceID = genInstanceID();

		wc.setInstanceID(instanceID); // 设置流程实例ID

		wc.init();

		// Put Context to ContextManager
		contextManager.putContext(wc);
		String content=pkgID+","+wpID;
		// Report log
		ISWFLog.reportLog(2, instanceID,content); 

		ISWFLog.getLog(ISWFConstants.LogName).debug("等待返回结果...");

		// 等待返回结果
		int instanceStatus = wc.getInstanceStatus();
		// Polls the status once a second. If the sleep is interrupted, the status is not re-read
		// on that pass and the loop sleeps again.
		while (instanceStatus == 4097) {
			try {
				Thread.currentThread();
				Thread.sleep(1000);
				instanceStatus = wc.getInstanceStatus();
			} catch (InterruptedException e) {

			}
		}
		// Statuses 4101, 4100 and 4098 give null. For example, a pauseInstance call on this
		// instance sets 4098, which ends the wait with null. Any other status returns the
		// parameters.
		if (instanceStatus == 4101|| instanceStatus==4100|| instanceStatus==4098)
		{  
			ISWFLog.getLog(ISWFConstants.LogName).debug("流程执行出错，返回结果null");			
			return null;
		}
		
		ISWFLog.getLog(ISWFConstants.LogName).debug("流程执行结束，返回结果");
		
		
	   
		// Returns the context's parameter list as it stands when polling stops.
		return wc.getParameters();
	}

	/**
	 * 跳转到指定活动执行
	 * 
	 * @param instanceID
	 * @param toActivityID
	 * @return
	 */
	public ISWFRETCODE reRoute(String instanceID, String toActivityID) {
		// reRoute suspends the instance, marks every activity in its running queue with status 4,
		// queues a fresh context for the target activity and then sets the instance back to 4097.
		ISWFLog.getLog(ISWFConstants.LogName).debug("跳转到活动" + toActivityID + "执行");
		// Stays 0 unless the instance is not in contextManager, in which case it becomes 8705.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		ISWFActivityContext activityContext = null;
		String activityInstanceID;
		String activityID;

		ISWFWorkflowContext context = contextManager
				.getContext(instanceID);
		
		if (context != null) { // 流程实例存在
			// 挂起流程实例
			context.setInstanceStatus(4098);
			ISWFLog.getLog(ISWFConstants.LogName).info("清除RunningQueue中的节点");
			// 取RunningQueue队列
			// 表明该节点运行实例必须正常停止
			while (!context.isRunningQueueEmpty()) {
				
					// Null ids and ids with no activity context are skipped. The loop ends only
					// once the running queue reports empty.
					activityInstanceID = context.getActivityfromRunningQueue();
					if (activityInstanceID == null)
						continue; // 判断是否为空，为空重新从队列取数据
					activityContext = contextManager
							.getActivityContext(activityInstanceID);
					if (activityContext == null)
						continue; // 判断context是否存在，不存在重新取
					activityID = activityContext.getActivityID();
					ISWFLog.getLog(ISWFConstants.LogName).debug(
							"给节点" + activityID + "运行实例设置停止标志");
					activityContext
							.setInstanceStatus(4);
				
				
			}

			// After the running queue has been drained, the finished-activity list is emptied and
			// the new target context is queued as runnable before the status returns to 4097.
			Activity toActivity = context.getActivity(toActivityID);
			
			ISWFActivityContext toActivityContext=new ISWFActivityContext();
			toActivityContext.setActivity(toActivity);
			toActivityContext.setActivityID(toActivityID);
			// Uses the same singleton, so the activity instance id comes from the shared counter
			// like every other id.
			String toActivityInstanceID=ISWFEngine.getEngine().genInstanceID();
			toActivityContext.setActivityInstanceID(toActivityInstanceID);
			
			// 清空已完成活动列表
			while (!context.isFinishedActivityListEmpty()) 
				activityContext=context.getActivityfromFinishedList();
			
			// put toActivity to runnablequeue,
			context.putActivitytoRunnableQueue(toActivityContext);
			
			//resume flow
			context.setInstanceStatus(4097);
		} else
			retcode = new ISWFRETCODE(8705); // no such instance in memory
			
		return retcode;
	}

	/**
	 * 暂停流程实例
	 * @param instanceID
	 * @return (1)成功
	 */
	public ISWFRETCODE pauseInstance(String instanceID) {
		// Changes only the in-memory status to 4098. Nothing is written to storage.
		ISWFLog.getLog(ISWFConstants.LogName).debug("暂停流程实例" + instanceID + "执行");
		// 设置流程实例暂停标志
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// An instance that exists only in storage is not found here and gives 8705.
		ISWFWorkflowContext context=contextManager.getContext(instanceID);
		if(context!=null)
			context.setInstanceStatus(4098);
		else
			retcode = new ISWFRETCODE(8705);
		return retcode;
	}
	/**
	 * 恢复流程实例
	 * @param instanceID
	 * @return (1)成功
	 */
	public ISWFRETCODE resumeInstance(String instanceID) {
		ISWFLog.getLog(ISWFConstants.LogName).debug("恢复流程实例" + instanceID + "执行");
		// 设置流程实例运行标志
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		ISWFWorkflowContext context=contextManager.getContext(instanceID);
		// Only status 4098 is moved to 4097. For example, an instance at 4100 keeps 4100, and the
		// call still returns code 0.
		if(context==null)
			retcode = new ISWFRETCODE(8705);
		else if(context.getInstanceStatus()==4098) // one that ended meanwhile keeps its status
			context.setInstanceStatus(4097);
	
		return retcode;
	}
	/**
	 * 停止流程实例
	 * 
	 * @param instanceID
	 * @return (1)成功
	 */
	public ISWFRETCODE stopInstance(String instanceID) {
		ISWFLog.getLog(ISWFConstants.LogName).debug("停止流程实例" + instanceID + "执行");
		// 设置流程实例停止标志
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Sets 4100 but leaves the context in contextManager, whereas removeProcessInstance also
		// deletes it.
		ISWFWorkflowContext context=contextManager.getContext(instanceID);
		if(context!=null)
			context.setInstanceStatus(4100);
		else
			retcode = new ISWFRETCODE(8705);
	
		return retcode;
	}
	/**
	 * 从数据库中装载流程实例
	 * 
	 * @param instanceID
	 * @return (1)成功
	 * @throws ISWFException instanceID为空或无法获取存储
	 */
	public ISWFRETCODE loadInstance(String instanceID) throws ISWFException {
		ISWFLog.getLog(ISWFConstants.LogName).debug("装载流程实例" + instanceID);
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		if (instanceID == null) {
			throw new ISWFException();
		}
		// getContextStorage builds a new ContextStorageImp on every call, so each method here
		// works on its own storage object.
		ContextStorage storage = getContextStorage();
		if (storage == null) {
			throw new ISWFException();
		}
		// Storage is searched in the order wait, finished, error, stop, and the first match is the
		// one that gets loaded.
		ISWFWorkflowContext wc = storage.getWaitContext(instanceID);
		
		if (wc == null) {
			wc = storage.getFinishedContext(instanceID);
			if (wc == null) {
				wc = storage.getErrorContext(instanceID);
				if (wc == null) {
					wc = storage.getStopContext(instanceID);
				}
			}
		}
		
		if (wc == null)
			retcode = new ISWFRETCODE(8705);
		// 装载流程实例
		contextManager.loadContext(wc);
		return retcode;
	}

	/**
	 * 保存内存中流程实例
	 * @param wc 流程实例环境
	 * @return (1)成功
	 */
	public ISWFRETCODE saveInstance(ISWFWorkflowContext wc)
			throws ISWFException {
		// The result is code 0 whenever no exception is thrown.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		

		// 保存流程实例
		contextManager.saveContext(wc);

		if (wc != null) {
			ContextStorage storage = getContextStorage();
			if (storage == null) {
				throw new ISWFException();
			}
			int status = wc.getInstanceStatus();
			// 把流程实例保存到数据库中
			switch (status) {
			case 4099:
				storage.saveFinishedContext(wc);
				break;
			case 4100:
				storage.saveStopContext(wc);
				break;
			case 4101:
				storage.saveErrorContext(wc);
				break;
			default:
				storage.saveWaitContext(wc);
			}
		}
		return retcode;
	}
	/**
	 * 保存内存中流程实例
	 * @param instanceID 流程实例ID
	 * @return (1)成功
	 */
	public ISWFRETCODE saveInstance(String instanceID) throws ISWFException {
		ISWFLog.getLog(ISWFConstants.LogName).debug("装载流程实例" + instanceID);
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// 保存流程实例
		ISWFWorkflowContext wc=contextManager.saveContext(instanceID);
		if (wc == null)
			retcode = new ISWFRETCODE(8705);

		if (wc != null) {
			ContextStorage storage = getContextStorage();
			if (storage == null) {
				throw new ISWFException();
			}
			int status = wc.getInstanceStatus();
			// 把流程实例保存到数据库中
			switch (status) {
			case 4099:
				storage.saveFinishedContext(wc);
				break;
			case 4100:
				storage.saveStopContext(wc);
				break;
			case 4101:
				storage.saveErrorContext(wc);
				break;
			default:
				storage.saveWaitContext(wc);
			}
		}
		return retcode;
	}
	/**
	 *从数据库中装载所有的等待状态流程实例
	 *@return
	 */
	public ISWFRETCODE loadAllWaitInstance() throws ISWFException {
		ISWFLog.getLog(ISWFConstants.LogName).debug("Load all wait Instance");
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		ContextStorage storage = getContextStorage();
		if (storage == null) {
			throw new ISWFException();
		}
		// A null list loads nothing, but deleteWaitContextList is still called afterwards.
		ArrayList instanceList = storage.getWaitContextList();
		ISWFWorkflowContext wc = null;
		
		if(instanceList != null) {
			while(!instanceList.isEmpty()) {
				// Entries are removed from the front one at a time, and null entries are skipped.
				wc = (ISWFWorkflowContext)instanceList.remove(0);
				
				// 装载流程实例
				if(wc != null)
					contextManager.loadContext(wc);
			}
		}
		storage.deleteWaitContextList();
		return retcode;
	}

	/**
	 * the function is used save all the instance to db
	 * @throws ISWFException
	 */
	public void saveAllInstance() throws ISWFException {

		// Each context is written using the same status mapping as saveInstance.
		ArrayList wclist = contextManager.saveAllContext();
		ISWFWorkflowContext wc = null;
		ContextStorage storage = null;
		while (!wclist.isEmpty()) { // 遍历ArrayList
			wc = (ISWFWorkflowContext) wclist.remove(0);

			if (wc != null) {
				// If storage is unavailable, the exception stops the loop, and the contexts before
				// it have already been written.
				storage = getContextStorage();
				if (storage == null) {
					throw new ISWFException();
				}
				int status = wc.getInstanceStatus();
				// 把流程实例保存到数据库中
				switch (status) {
				case 4099:
					storage.saveFinishedContext(wc);
					break;
				case 4100:
					storage.saveStopContext(wc);
					break;
				case 4101:
					storage.saveErrorContext(wc);
					break;
				default:
					storage.saveWaitContext(wc);
				}
			}
		}
	}

	/**
	 * 获取指定流程实例
	 * @param instanceID 流程实例ID
	 * @return  流程实例环境
	 */
	public ISWFWorkflowContext getContextFromDataBase(String instanceID)
		throws ISWFException {

		ISWFWorkflowContext wc = null;

		// instanceID is not checked for null here. It is passed straight to each storage lookup.
		ContextStorage storage = getContextStorage();
		if (storage == null) {
			throw new ISWFException();
		}

		// 确定该流程在哪一个队列中，不同队列区分对待
		wc = storage.getWaitContext(instanceID);
		if (wc == null) {
			wc = storage.getFinishedContext(instanceID);
			if (wc == null) {
				wc = storage.getErrorContext(instanceID);
				if (wc == null) {
					wc = storage.getStopContext(instanceID);
				}
			}
		}

		return wc;
	}
	/**
	 *  获取注册列表
	 */
	public ArrayList getAddresslist() {
		// Returns the shared list itself, which registry and unregistry change while holding its
		// lock.
		return addressList;
	}
	
	/**
	 *  注册管理程序
	 * 
	 * @param address
	 * @param port
	 * @param id
	 * @return
	 */
	public ISWFRETCODE registry(String address, int port, String id)
			throws ISWFException {
		ISWFLog.getLog(ISWFConstants.LogName).debug("注册管理工具address = " + address + ", port = " + port + ", id = " + id);
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// A port of 0 is accepted, and only negative ports are rejected.
		if ((address == null) || (id == null) || (port < 0)) {
			throw new ISWFException();
		}

		synchronized (addressList) {
			ISWFAddress item = null;
			ListIterator it = addressList.listIterator();
			while (it.hasNext()) {
				item = (ISWFAddress) it.next();
				// An entry matching on address, port and id is a duplicate. It returns code 0
				// without being added a second time and without changing the report flag.
				if ((address.equals(item.address)) && (port == item.port) && (id.equals(item.id))) {
					// 已注册
					return retcode;
				}
			}
			// Adding a new entry turns log reporting on.
			item = new ISWFAddress(address, port, id);
			addressList.add(item);

			// set reportFlag
			ISWFLog.setReport(true);
		}

		return retcode;
	}
	/**
	 * 用于取消注册
	 * @param address
	 * @param port
	 * @param id
	 * @return
	 * @throws ISWFException
	 */
	public ISWFRETCODE unregistry(String address, int port, String id)
			throws ISWFException {
		ISWFLog.getLog(ISWFConstants.LogName).debug("取消注册管理工具address = " + address + ", port = " + port + ", id = " + id);
		if ((address == null) || (port < 0) || (id == null)) {
			throw new ISWFException();
		}

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// The result is code 0 whether or not a matching entry was found.
		synchronized (addressList) {
			ISWFAddress item = null;
		    ListIterator it = addressList.listIterator();
		    while (it.hasNext()) {
		    	item = (ISWFAddress)it.next();
		    	// Only the first matching entry is removed, and the loop stops right after the
		    	// removal.
		    	if ((address.equals(item.address)) && (port == item.port) && (id.equals(item.id))) {
		    		addressList.remove(addressList.indexOf(item));
		    		break;
		    	}
		    }
		    
		    // Reporting is turned off whenever the list ends up empty, even if nothing matched
		    // because it was already empty.
		    if (addressList.size() == 0) {
			    // reset reportFlag
			    ISWFLog.setReport(false);    	
		    }
		}

		return retcode;
	}
	/**
	 * 生成活动实例ID
	 * @return	ID标识
	 */
	public String genActivityInstanceID(String token) {
		// The token is appended with no separator. For example, genInstanceID
		// "myhost-1b6d3586-<millis>-7" with token "A1" becomes "myhost-1b6d3586-<millis>-7A1".
		String result = genInstanceID();
		result += token;
		return result;

	}
	/**
	 * 生成流程实例ID，由hostname,hash code,currenttime,ID token组成的标识
	 * @return ID标识
	 */
	public String genInstanceID() {
		// 取出hostname
		String id = "";
		// If the host name cannot be resolved, the id starts directly with the hash part and has
		// no host prefix.
		try {
			String hostname = InetAddress.getLocalHost().getHostName();
			id = hostname;
			id += "-";
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		// 取得hashcode
		String objectStr = "";
		// ISWFEngine has no toString of its own, so the default Object text is used, and only the
		// hex hash after "@" is kept.
		objectStr += this;
		int index = objectStr.indexOf("@");
		if (index != -1) {
			objectStr = objectStr.substring(index + 1);
		}

		id += objectStr;
		id += "-";

		// 获取当前时间
		long time = System.currentTimeMillis();
		id += time;
		id += "-";

		// 最后加上IDtoken
		// Distinct ids within the same millisecond rely on this static counter. The read and
		// increment are done together under the class lock.
		synchronized (ISWFEngine.class) {
			id += IDtoken;
			IDtoken++;
		}

		return id;

	}


	private List processParameter(boolean flag, List para, WorkflowProcess wp) {
		
		return para;
	}

	/**
	 * 获取流程实例当前状态
	 * (1) instanceID为空，返回-1
	 * (2) 如果流程实例不存在，返回-1
     * (3) 其它流程实例状态参见ISWFConstants参数
	 * @param instanceID 流程实例ID
	 * @return
	 */
     public int getInstanceStatus(String instanceID) {
    	 // A null id and an instance that cannot be found both return -1.
    	 if(instanceID==null) 
    		 return -1;

    	 // Looks in memory first and falls back to storage, so saved instances also report a
    	 // status.
    	 ISWFWorkflowContext wc=searchWorkflowContext(instanceID);
    	 if(wc==null) {
    		 ISWFLog.getLog(ISWFConstants.LogName).error("流程实例"+instanceID+"不存在");		
    		 return -1;
    	 }
    	 else
    		 return wc.getInstanceStatus(); 	
     }
     /**
      * 查询流程实例，先查找内存，再查找存储
      * @param instanceID
      * @return
      */
     private ISWFWorkflowContext searchWorkflowContext(String instanceID) {
     	if(instanceID==null) 
    		 return null;
     	
     	ISWFWorkflowContext wc=null;
     	// A context found in memory is returned without touching storage.
     	wc=contextManager.getContext(instanceID);
     	if(wc==null) {
     		// Any exception from the storage lookup, including unavailable storage, is turned into
     		// a null result.
     		try {
			    wc=getContextFromDataBase(instanceID);
			   } catch (Exception e) {
				 wc=null;  
			  }    	
     	}
     	return wc;
     }
	/**
	 * 获取流程执行结果
	 * @param instanceID 流程实例ID
	 * @return (1)instanceID为空或流程实例不存在时返回null (2) 正常情况下返回流程运行参数数据
	 */
	public List getProcessResult(String instanceID)  {
		if(instanceID == null) return null;

		// The result may come from storage when the instance is no longer in memory.
		ISWFWorkflowContext wc=searchWorkflowContext(instanceID);

		if(wc == null) 
			return null;
		
		return wc.getParameters();
	}

	/**
	 * 删除内存中流程实例
	 * @param instanceID 流程实例ID
	 * @return (1)成功
	 */
	public ISWFRETCODE removeProcessInstance(String instanceID) {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		
		// A null id returns code 0, whereas an id that is not in memory returns 8705.
		if(instanceID == null) return retcode;
		
		// The status is set to 4100 on the context object before it is deleted, so any code still
		// holding that object sees 4100.
		ISWFWorkflowContext context=contextManager.getContext(instanceID);
        if(context!=null) {
        		// 标识流程实例为停止状态
        		context.setInstanceStatus(4100);
        	
        		// remove context
        		contextManager.delContext(instanceID);  
        } else
        	retcode = new ISWFRETCODE(8705);
		return retcode;
	}
	
	/**
	 * 删除数据库中的流程实例
	 * @param instanceID 流程实例ID
	 * @return (1)成功
	 */
	public ISWFRETCODE removeWorkflowContext(String instanceID) {
		// The existence check covers memory and storage, so an instance held only in memory also
		// passes.
		if (searchWorkflowContext(instanceID) == null)
			return new ISWFRETCODE(8705);
		// saveInstance stores it in one of these, by its status
		ContextStorage storage = getContextStorage();
		// All four categories are deleted because saveInstance filed the instance under whichever
		// status it had when it was saved.
		storage.deleteWaitContext(instanceID);
		storage.deleteFinishedContext(instanceID);
		storage.deleteStopContext(instanceID);
		storage.deleteErrorContext(instanceID);
		return new ISWFRETCODE(0);
	}
	/**
	 *获取context管理器
	 * 
	 * @return	context管理器
	 */
	public ContextManager getContextManager() {
		return contextManager;
	}
    /**
     * 获取ContextStorage
     * @return
     */
	public ContextStorage getContextStorage() { 
		 //返回一个实现ContextStorage接口的类
		return new ContextStorageImp();
	}
	/**
	 * 关掉引擎
	 */
	public void closeEngine() { 
		// Quits the process manager first and then the activity manager.
		ProcessManager.getProcessManager().quitProcessManager();
		ActivityManager.getActivityManager().quitActivityManager();
	}
	/**
	 * 判断是否关闭
	 */
	public boolean isEngineClose() {
		// The engine counts as closed only when both managers report closed.
		boolean t1=ProcessManager.getProcessManager().isClose();
		boolean t2=ActivityManager.getActivityManager().isClose();
		if(t1&&t2)
			return true;
		else 
			return false;
	}
	
}
