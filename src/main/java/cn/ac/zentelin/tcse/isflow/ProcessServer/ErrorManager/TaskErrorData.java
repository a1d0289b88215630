/*
 * Holds one task-to-error mapping row: which task, of what type, catches which error under which
 * expression and error type.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import java.io.Serializable;

/**
 * <p>
 * Title:Task和错误的映射数据结构
 * </p>
 * 
 */

public class TaskErrorData implements Serializable
{

	/**
	 * 构造函数
	 * 
	 */
	public TaskErrorData()
	{
	}
	
	/**
	 * TaskID is not checked, and an empty Expression passes as long as it is non-null.
	 */
	public boolean isValid(){
	  return (ErrorID!=0 && Expression!=null);
	}
	
	public String toString(){
		// taskType and errorType must be non-null here, since getValue is called on each.
		return new String("TaskErrorData,"+"ID:"+ID+",TaskID:"+TaskID+",taskType:"+this.taskType.getValue()+",ErrorID:"+ErrorID+",Expression:"+Expression+",errorType:"+this.errorType.getValue());
	}
	
	/**
	 * ID
	 * 
	 */
	public long ID = 0;
	/**
	 * 任务ID
	 * 
	 */
	public String TaskID = "";
	/**
	 * 任务类型
	 * 
	 */
	public TaskType taskType = TaskType.Activity;
	/**
	 * 错误ID
	 * 
	 */
	public long ErrorID = 0;
	/**
	 * 错误表达式
	 * 
	 */
	public String Expression = "";
	
	public ErrorType errorType=ErrorType.TimeError;
	
}
