/*
 * Wraps a WorkItemInfo as a serializable key for tasks and templates: equality and hash code both
 * defer to the wrapped item, so two identifiers match exactly when their items are equal.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;

import java.io.Serializable;

public class TaskIdentifier implements Serializable
{
	private WorkItemInfo identifier=null;
	public TaskIdentifier(){
	}
	public TaskIdentifier(WorkItemInfo id){
		identifier=id;
	}
	public WorkItemInfo getWorkItemInfo(){
		return identifier;
	}
	public boolean equals(Object other){
		if(other instanceof TaskIdentifier){
			WorkItemInfo otherIdentifier = ((TaskIdentifier)other).identifier;
			// Two identifiers that both wrap nothing count as equal.
			return identifier == null ? otherIdentifier == null : identifier.equals(otherIdentifier);
		}
		else
			return false;
	}
	public int hashCode(){
		return identifier==null?0:identifier.hashCode();
	}
}
