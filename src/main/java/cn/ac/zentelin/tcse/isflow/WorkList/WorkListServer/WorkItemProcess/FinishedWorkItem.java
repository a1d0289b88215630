package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess;

import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * 历史任务项实体类
 */

public interface FinishedWorkItem extends EJBLocalObject {
	// Business methods
	 public int getStatus();
	 
	 // union primary key include activityInstanceID and  executor
	// 工作项标识
	public String getActivityID();
	// 工作项名称
	public String getActivityName();
	// 流程实例标识
	public String getProcessInstanceID();
	// 流程标识
	public String getProcessID();
	// 流程名称
	public String getProcessName();
	// 工作包标识
	public String getPackageID();
	// 工作项实例标识
	public String getActivityInstanceID();
	/**
	 * Dates are exposed as plain strings, so any ordering or range comparison depends on the text
	 * format the creating code stored.
	 */
	public String getWorkItemStartedDate();
	public String getWorkItemDueDate();
	public String getWorkItemCompletedDate();
    // 工作优先级
	public int getWorkItemPriority();
	// 工作描述
	public String getWorkItemDescription();
	// 工作执行者
	public String getWorkItemExecutor();
	// 工作执行属性
	public int getExecuteProperty();
	// 工作权限
	public short getWorkItemPermission();
	// 活动的role
	public String getRoleOfActivity();
	// 当前活动对应的role
	public List getRolesOfActivity();
	
}
