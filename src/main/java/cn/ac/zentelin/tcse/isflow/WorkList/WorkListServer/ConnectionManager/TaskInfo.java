/*
 * Carries one work-list task's details, which are set once through the full constructor and then
 * only read through getters. Identity rests wholly on the TaskIdentifier: equals and hashCode use
 * nothing else, so a task can serve as a key in hash collections. clone gives a shallow copy that
 * shares the identifier and the assignee list with the original.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskInfo implements Cloneable,Serializable
{
	private TaskIdentifier identifier=null;
	private int status=0;
	private String taskId=null;
	private String taskName=null;
	private String processInstanceId=null;
	private String processTemplateId=null;
	private String processTemplateName=null;
	private String packageId=null;
	private String taskInstanceId=null;
	private String started=null;
	private String due=null;
	private String completed=null;
	private int priority=0;
	private String comment=null;
	private String executor=null;
	private int executeProperty=0;
	/**
	 * These two flags have package access, unlike the other fields, and are read from outside
	 * through canModify and canReassign.
	 */
	boolean modifiable=false;
	boolean reassignable=false;
	private String role=null;
	private ArrayList assignees=null;
	
	public TaskInfo(){
	}
	
	/**
	 * Stores every argument as given, including the assignees list object itself, so later changes
	 * the caller makes to that list show through getTaskAssigneeList.
	 */
	public TaskInfo(TaskIdentifier identifier,int status,String taskId,String taskName,String processInstanceId,
	String processTemplateId,String processTemplateName,String packageId,String taskInstanceId,String started,
	String due,String completed,int priority,String comment,String executor,int executeProperty,
	boolean modifiable,boolean reassignable,
	String role,ArrayList assignees)
	{
		this.identifier=identifier;
		this.status=status; 
		this.taskId = taskId; 
		this.taskName=taskName;
		this.processInstanceId=processInstanceId;
		this.processTemplateId=processTemplateId;
		this.processTemplateName=processTemplateName; 
		this.packageId=packageId; 
		this.taskInstanceId=taskInstanceId;
		this.started=started; 
		this.due=due; 
		this.completed=completed;
		this.priority=priority; 
		this.comment=comment; 
		this.executor=executor;
		this.executeProperty=executeProperty;
		this.modifiable=modifiable;
		this.reassignable=reassignable; 
		this.role = role;
		this.assignees=assignees; 
	}
	
	public TaskIdentifier getIdentifier()
	{
		return identifier;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public String getTaskId()
	{
		return taskId;
	}
	
	public String getTaskName()
	{
		return taskName;
	}
	
	public String getProcessInstanceId()
	{
		return processInstanceId;
	}
	
	public String getProcessTemplateId()
	{
		return processTemplateId;
	}
	
	public String getProcessTemplateName()
	{
		return processTemplateName;
	} 
	
	public String getPackageId()
	{
		return packageId;
	}
	
	public String getTaskInstanceId()
	{
		return taskInstanceId;
	}
	
	public String getStarted()
	{
		return started;
	}
	
	public String getDue()
	{
		return due;
	}
	
	public String getCompleted()
	{
		return completed;
	}
	
	public int getPriority()
	{
		return priority;
	}
	
	public String getExecutor()
	{
		return executor;
	}
	
	public int getExecuteProperty()
	{
		return executeProperty;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public boolean canModify()
	{
		return modifiable;
	}
	
	public boolean canReassign()
	{
		return reassignable;
	}
	
	public String getTaskRole()
	{
		return role;
	}
	
	/**
	 * Hands back the stored list, so a caller that changes it changes this task as well.
	 */
	public List getTaskAssigneeList()
	{
		return assignees;
	}
	
	/**
	 * Object.clone copies the fields one by one; if it throws, a message is printed and null is
	 * returned, so callers casting the result must allow for null.
	 */
	public Object clone()
	{
		Object o = null;
		try{
			 o =super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			System.out.println("TaskInfo can't clone");
		}
		return o;
	}
	
	/**
	 * Two tasks with equal identifiers are equal even if status, name or any other field differs,
	 * and two tasks without an identifier are also equal.
	 */
	public boolean equals(Object other)
	{
		if(other instanceof TaskInfo)
		{
			TaskIdentifier otherIdentifier = ((TaskInfo)other).identifier;
			return 	identifier == null ? otherIdentifier == null : identifier.equals(otherIdentifier);
		}
		else
			return false;
	}
	
	public String toString()
	{
		// Shows only the task id, e.g. "TaskId is null" before one is set.
		return new StringBuffer("TaskId is ").append(taskId).toString();
	}

	public int hashCode()
	{
		return identifier==null?0:identifier.hashCode();
	}
}
