/*
 * Declares a store for workflow contexts in five groups: waiting, finished, stopped, errored, and
 * snapshots taken after software or hardware faults. Each group has the same six operations: save,
 * get and delete a single context, and save, get and delete the group's whole list. Saves and
 * deletes report through ISWFRETCODE. Gets return the context, or an ArrayList, directly.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;

import java.util.ArrayList;

/**
 * A single-context save receives only the context object, while the get and delete for it take a
 * workflow instance ID, so a saved context is found again by that ID. Lists are raw ArrayList, so
 * element types are unchecked and readers must cast each element. The list deletes take no
 * argument and apply to the whole group.
 */
public interface ContextStorage {
	/*
	 * 保存等待的工作流上下文对象
	 * */
	public ISWFRETCODE saveWaitContext(ISWFWorkflowContext workflowContext);
	
	/*
	 * 获得等待的工作流上下文对象
	 * */
	public ISWFWorkflowContext getWaitContext(String workflowInstanceID);
		
	/*
	 * 删除等待的工作流上下文对象
	 * */
	public ISWFRETCODE deleteWaitContext(String workflowInstanceID);

	/*
	 * 保存等待的工作流上下文对象列表
	 * */
	public ISWFRETCODE saveWaitContextList(ArrayList workflowContext);
	
	/*
	 * 获得等待的工作流上下文对象列表
	 * */
	public ArrayList getWaitContextList();
	
	/*
	 * 删除等待的工作流上下文对象列表
	 * */
	public ISWFRETCODE deleteWaitContextList();
	
	/*
	 * 保存已完成的工作流上下文对象
	 * */
	public ISWFRETCODE saveFinishedContext(ISWFWorkflowContext workflowContext);
	
	/*
	 * 获得已完成的工作流上下文对象
	 * */
	public ISWFWorkflowContext getFinishedContext(String workflowInstanceID);

	/*
	 * 删除已完成的工作流上下文对象
	 * */
	public ISWFRETCODE deleteFinishedContext(String workflowInstanceID);
	
	/*
	 * 保存已完成的工作流上下文对象列表
	 * */
	public ISWFRETCODE saveFinishedContextList(ArrayList workflowContext);
	
	/*
	 * 获得已完成的工作流上下文对象列表
	 * */
	public ArrayList getFinishedContextList();
	
	/*
	 * 删除已完成的工作流上下文对象列表
	 * */
	public ISWFRETCODE deleteFinishedContextList();
	
	/*
	 * 保存已停止的工作流上下文对象
	 * */
	public ISWFRETCODE saveStopContext(ISWFWorkflowContext workflowContext);
	
	/*
	 * 获得已停止的工作流上下文对象
	 * */
	public ISWFWorkflowContext getStopContext(String workflowInstanceID);
	
	/*
	 * 删除已停止的工作流上下文对象
	 * */
	public ISWFRETCODE deleteStopContext(String workflowInstanceID);

	/*
	 * 保存已停止的工作流上下文对象列表
	 * */
	public ISWFRETCODE saveStopContextList(ArrayList workflowContext);
	
	/*
	 * 获得已停止的工作流上下文对象列表
	 * */
	public ArrayList getStopContextList();
	
	/*
	 * 删除已停止的工作流上下文对象列表
	 * */
	public ISWFRETCODE deleteStopContextList();
	
	/*
	 * 保存已出错的工作流上下文对象
	 * */
	public ISWFRETCODE saveErrorContext(ISWFWorkflowContext workflowContext);
	
	/*
	 * 获得已出错的工作流上下文对象
	 * */
	public ISWFWorkflowContext getErrorContext(String workflowInstanceID);
	
	/*
	 * 删除已出错的工作流上下文对象
	 * */
	public ISWFRETCODE deleteErrorContext(String workflowInstanceID);
	
	/*
	 * 保存已出错的工作流上下文对象列表
	 * */
	public ISWFRETCODE saveErrorContextList(ArrayList workflowContext);
	
	/*
	 * 获得已出错的工作流上下文对象列表
	 * */
	public ArrayList getErrorContextList();
	
	/*
	 * 删除已出错的工作流上下文对象列表
	 * */
	public ISWFRETCODE deleteErrorContextList();

	
	/*
	 * 将出现故障（软件、硬件）的工作流上下文的快照保存
	 * */
	public ISWFRETCODE saveSnapContext(ISWFWorkflowContext workflowContext);
	
	/*
	 * 获得出现故障（软件、硬件）的工作流上下文的快照
	 * */
	public ISWFWorkflowContext getSnapContext(String workflowInstanceID);
	
	/*
	 * 删除出现故障（软件、硬件）的工作流上下文
	 * */
	public ISWFRETCODE deleteSnapContext(String workflowInstanceID);
	
	/*
	 * 将出现故障（软件、硬件）的工作流上下文列表的快照保存
	 * */
	public ISWFRETCODE saveSnapContextList(ArrayList workflowContext);
	
	/*
	 * 获得出现故障（软件、硬件）的工作流上下文列表的快照
	 * */
	public ArrayList getSnapContextList();
	
	/*
	 * 删除出现故障（软件、硬件）的工作流上下文列表
	 * */
	public ISWFRETCODE deleteSnapContextList();
}
