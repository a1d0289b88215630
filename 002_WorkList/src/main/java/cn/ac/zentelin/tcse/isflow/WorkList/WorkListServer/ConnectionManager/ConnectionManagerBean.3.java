package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ConnectionManagerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNoPermissionException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNotFindTaskException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMap;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkList;
import java.util.List;
import javax.ejb.SessionBean;
import javax.jms.JMSException;

/**
 * Session bean that acts for one user (userId, userName, roleList) on the waiting work list. Each
 * public operation refuses to run when userId is null. It checks the caller's role and the item's
 * permission bits before changing anything.
 */
public class ConnectionManagerBean implements SessionBean
{
	/**
	 * 工作列表的引用
	 */
    private WorkList workList = null;

	/**
	 * 当前用户名称
	 */
    private String userName = null;

	/**
	 * 当前用户的ID ,当userId==null 时，该实例为错误的
	 */
    private String userId = null;

	/**
	 *   当前用户所属的角色列表
	 */
    private List roleList= null;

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
			// 1030 marks an instance that has no user bound to it. Every public operation here
			// starts with this check.
			writeLog(3,"连接管理器","异常：由无参数的create()创建的连接管理器实例，不能调用taskReassign()方法。");
			throw new ConnectionManagerException(1030);
		}

		//assignee is a possible owner of the task ?
		ResourceProcess rp = getResourceProcess();
		List userIds = null;
		try
		{
			// The role's users are looked up before the item is checked. A lookup failure is
			// reported as 1027 even when item is null or the task does not exist.
			userIds = rp.getUserIdsInRole(roleName);
		}		 //获取角色中的用户失败，抛出ConnectionManagerException异常。
		catch (ISWFException ie)
		{
			writeLog(3,"连接管理器",new StringBuffer("捕获ISWFException异常！当前用户：")
				.append(userName).append("(").append(userId).append(")重指定任务项执行者为：").append(assigneeId).append("失败。").toString());
	   		throw new ConnectionManagerException(1027);
		}
		// Log levels in this class are 0 for success, 1 for the start of an operation, 2 for a
		// rejected request and 3 for a failure.
		writeLog(1,"连接管理器",new StringBuffer("当前用户：").append(userName)
			.append("(").append(userId).append(")重指定任务项执行者为：").append(assigneeId).append("。").toString());

		//任务项标示符是否为空？
		if (item==null)
		{
	    	writeLog(2,"连接管理器","任务项标示符为空！抛出WLSNotFindTaskException异常。");
			throw new WLSNotFindTaskException(1025);
		}

		// A JMS failure while reading the item becomes 1032. A missing item becomes
		// WLSNotFindTaskException 1024, and a null identifier gives 1025.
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
		    if (userIds!=null && userIds.contains(assigneeId) && !workItem.getWorkItemAssignees().contains(assigneeId))
		    {
			    // The old owner is removed before the assignee is added. The removal passes the
			    // item's execute property along with the shared WorkItemInfo. If addWorkItem fails
			    // after deleteWorkItem, the item is left with neither user.
			    UserWorkItemMap uwim = getUserWorkItemMap(false);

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

		// Same gate as setTaskPermission: the caller must hold roleName and the item must carry
		// the modifiable permission.
		if (roleList.contains(roleName) && transformIntoModifiable(workItem.getWorkItemPermission()))
		{
			//Set work item priority.
			WorkItemInfo workitemInfo = workItem.getWorkItemInfo();
			try
			{
				// Priority is written before the due date. If the due date write throws, the new
				// priority stays in place while the caller still receives 1032.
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

		// Changing permissions is gated by the modifiable bit, not the reassignable one. If the
		// new mark leaves bit 1 clear, later calls to this method and to setTaskProperties on the
		// item end in 1023.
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

			// The permission mark uses bit 1 for modifiable and bit 2 for reassignable. For
			// example, both true gives 3, only reassignable gives 2, and neither gives 0.
			permissionMark = (short)(modify | reassign);

			try
			{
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

}
