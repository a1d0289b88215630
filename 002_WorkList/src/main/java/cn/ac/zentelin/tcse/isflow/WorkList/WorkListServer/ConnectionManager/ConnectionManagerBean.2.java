package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ConnectionManagerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMap;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkList;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.FinishedWorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.FinishedWorkItemHome;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import javax.ejb.FinderException;
import javax.ejb.SessionBean;
import javax.jms.JMSException;

public class ConnectionManagerBean implements SessionBean 
{

	/**
	 * Home of the Finished work item.
	 */
	private FinishedWorkItemHome fwipHome = null;

	/**
	 * Symbolizing the current user name.
	 */
	private String userName = null;

	/**
	 * Symbolizing the current user id.
	 */
	private String userId = null;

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
			// Error code 1030 is shared by every method that needs a current user, so callers can
			// tell an instance made without a user from a data failure.
			writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getTasks()方法。返回值为null。");
			throw new ConnectionManagerException(1030);
		}
		
		writeLog(1, "连接管理器", 
				new StringBuffer("获取当前用户：").append(userName).append("(").append(userId).append(")的等待执行任务列表。").toString());
		
		// Returning a List of TaskInfo being the pending tasks for the current user.
		List tasks = new LinkedList();

		// Get all the work items which have not been finished from the schedule center
		UserWorkItemMap uwip = getUserWorkItemMap(true);
		// The map can return null for a user with no entries; that case falls through to an empty
		// list instead of an error.
		List wiiList = uwip.getWorkItemList(userId);
    
		// Transform the work item list into a task list.
		if (wiiList != null) 
		{
			for (int i = 0; i < wiiList.size(); i++) 
			{
				WorkItemInfo wii = (WorkItemInfo)wiiList.get(i);
				// Each pending entry is resolved again through getTask, so an item that left the
				// work list between the map read and this lookup yields null and is dropped rather
				// than failing the whole list.
				TaskIdentifier id = new TaskIdentifier(wii);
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

		Collection fwCollection = null;
   
		// Get the collection of finished work items from the repository.
		try 
		{
			if (fwipHome == null) 
				fwipHome = this.lookupFinishedWorkItemHome();

			// The repository lookup is cached in fwipHome, so only the first finder call on this
			// bean pays for the lookup; later calls in any of the three completed-task methods
			// reuse it.
			fwCollection = fwipHome.findByExecutorWithinDays(userId, lowerLimitDate, upperLimitDate);
		} 
		catch (FinderException e) 
		{
			// Finder failures surface as code 1031; the original FinderException is not attached
			// to the new exception.
			writeLog(3, "连接管理器", 
					new StringBuffer("捕获FinderException，数据库存取错误！获取当前用户：").append(userName).append("(").append(userId)
					.append(")的某个期间内完成的所有任务项列表失败。").toString());
					
      throw new ConnectionManagerException(1031);
		}

		// Transform each FinishedWorkItem from the retrieved collection into a TaskInfo object, then put them 
		// into a new ArrayList.
		List fwList = new ArrayList(fwCollection);

		for (int i = 0; i < fwList.size(); i++) 
		{
			FinishedWorkItem fwi = (FinishedWorkItem)fwList.get(i);
			TaskInfo task = null;
			if (fwi != null) 
			{
				try 
				{
					// A single item that cannot be converted aborts the whole listing: the
					// exception is logged and rethrown, so callers never receive a partial list.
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
		
		writeLog(1, "连接管理器", new StringBuffer("获取当前用户：").append(userName).append("(")
				.append(userId).append(")完成的所有任务项列表。").toString());
				
		// Returning a List of TaskInfo being the completed tasks for the current user.
		List tasks = new ArrayList();

		Collection fwCollection = null;

		// Get the collection of finished work items from the repository.
		try 
		{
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
		
		writeLog(1, "连接管理器", new StringBuffer("获取当前用户：")
				.append(userName).append("(").append(userId).append(")完成的任务项：").append(taskInstanceId).append("。").toString());
				
		TaskInfo fTask = null;
		FinishedWorkItem fwi = null;
    
		try 
		{
			if (fwipHome == null)
				fwipHome = this.lookupFinishedWorkItemHome();
			// The lookup is keyed by both the task instance id and the current user, so a finished
			// item owned by another executor is not returned here.
			fwi = fwipHome.findById(taskInstanceId, userId);
		} 
		catch (FinderException e) 
		{
			writeLog(3, "连接管理器", new StringBuffer("捕获FinderException，数据库存取错误！")
					.append("获取当前用户：").append(userName).append("(").append(userId).append(")的指定的已完成的任务项失败。").toString());
			
			throw new ConnectionManagerException(1031);
		}
    
		try 
		{
			// A missing finished item is reported as null rather than as an exception, matching
			// getTask for pending items.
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
	 * Unlike the other public methods, this one neither checks the current user nor wraps queue
	 * failures: a JMSException from the work list reaches the caller unchanged.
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
		
		// The user check runs before the null identifier check, so an instance without a user
		// fails with 1030 even when the identifier is null.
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
			wi = worklist.getWorkItem(identifier.getWorkItemInfo());
		} 
		catch (JMSException je) 
		{
			writeLog(3, "连接管理器", new StringBuffer("JMS队列操作：获取任务项异常！")
					.append("获取当前用户：").append(userName).append("(").append(userId).append(")的未执行的任务项失败。").toString());
			
			// Queue failures are mapped to 1032, keeping them distinct from 1030 (no current user)
			// and 1031 (repository lookup failed).
			throw new ConnectionManagerException(1032);
		}
    
		// A null work item means the identifier no longer matches a pending entry for this user;
		// null is returned so callers such as getTasks can skip it.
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
		// A pending task carries no completion date, so completed stays null in the TaskInfo built
		// below.
		String completed = null; // A pending task has no completion date.
		int priority = wi.getWorkItemPriority();
		String comment = wi.getWorkItemDescription();
		String executor = wi.getCurrentExecutor();
		int executeProperty = wi.getExecuteProperty();
		String role = wi.getRole();
		// Both flags derive from the same permission value read from the work item; the two
		// transform helpers decide which part of it applies.
		boolean modifiable = transformIntoModifiable(wi.getWorkItemPermission());
		boolean reassignable = transformIntoReassignable(wi.getWorkItemPermission());

		ArrayList assigneeIds = wi.getWorkItemAssignees();
		// Assignees are never passed as null; an absent list becomes an empty one so TaskInfo
		// consumers can iterate without a null check.
		if (assigneeIds == null) 
		{
			assigneeIds = new ArrayList();
		}

		TaskInfo task = new TaskInfo(identifier, status, taskId, taskName, processInstanecId,
				processTemplateId, processTemplateName, packageId, taskInstanceId, started, due,
				completed, priority, comment, executor, executeProperty, modifiable, reassignable, role, assigneeIds);
    
		return task;
	}
}
