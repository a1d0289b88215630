/*
 * Local home for finished (archived) work item entities. Three create overloads build a record,
 * each with a user name, from one of three sources: a WorkItem, a FlowTemplateInfo with URL and
 * status, or raw identifiers. Finders fetch one record by activity instance and executor, or a
 * collection by executor.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItem;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * 历史任务项实体类Home接口
 */

public interface FinishedWorkItemHome extends EJBLocalHome {
	
	/**
	 * WorkItemProcessBean.taskResponse calls this overload in both of its completion branches,
	 * passing the item it fetched and the finishing user.
	 */
	public FinishedWorkItem create(WorkItem wi,String username)
			throws CreateException;
	
	public FinishedWorkItem create(FlowTemplateInfo fti,String username,String URL,String status)
			throws CreateException;
	
	public FinishedWorkItem create(String activityInstanceID,String username,String procInstID,String activityID,String processID,String packageID)
			throws CreateException;
	
	public FinishedWorkItem findByPrimaryKey(FinishedWorkItemKey primaryKey) throws FinderException;

	public FinishedWorkItem findById(String activityInstanceID,String executor) throws FinderException;
	
	public Collection findByExecutor(String executor) throws FinderException;
	
	public Collection findByExecutorWithinDays(String executor,String lastDate,String interval) throws FinderException;

}
