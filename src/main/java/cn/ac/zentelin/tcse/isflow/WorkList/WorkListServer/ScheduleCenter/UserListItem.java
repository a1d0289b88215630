/*
 * Holds one user's work items, each WorkItemInfo kept once as judged by equals, and renders them
 * as XML with each item's queue name and work item ID. Both constructors create an empty list; the
 * no-argument one also leaves the user name null, which toXML writes as the text null.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.ListIterator;

public class UserListItem implements Serializable {
	private String username;
	private LinkedList worklist;
	
	public UserListItem()
	{
		username = null;
		worklist = new LinkedList();
	}
	public UserListItem(String username)
	{
		this.username = username;
		worklist = new LinkedList();
	}
	/**
	 * An item equal to one already held is skipped, so deleteWorkItem, which removes just the
	 * first match, leaves no copy behind.
	 */
	public void addWorkItem(WorkItemInfo workitemInfo)
	{
		if(!this.hasWorkItem(workitemInfo))
			worklist.add(workitemInfo);
	}
	public boolean deleteWorkItem(WorkItemInfo workitemInfo)
	{
		boolean deleted = false;
		ListIterator iter = worklist.listIterator();
		WorkItemInfo tmp = null;
		while(iter.hasNext())
		{
			tmp = (WorkItemInfo)iter.next();
			if(tmp.equals(workitemInfo))
			{
				iter.remove();
				deleted = true;
				break;
			}
		}
		return deleted;
	}
	public String getUserName()
	{
		return username;
	}
	/**
	 * Returns the live list; changes made through it bypass the duplicate check in addWorkItem.
	 */
	public LinkedList getWorkList()
	{
		return worklist;
	}
	public boolean hasWorkItem(WorkItemInfo workitemInfo)
	{
		ListIterator iter = worklist.listIterator();
		WorkItemInfo tmp = null;
		boolean existed = false;
		while(iter.hasNext())
		{
			tmp = (WorkItemInfo)iter.next();
			if(tmp.equals(workitemInfo))
			{
				existed = true;
				break;
			}
		}
		return existed;
	}
	/**
	 * True while the user still has any work item.
	 */
	public boolean hasWorkItem()
	{
		ListIterator iter = worklist.listIterator();
		return iter.hasNext();
	}
	public String toXML()
	{
		String retString = new String("");
		retString += "<UserListItem>";
		retString += "<User>";
		retString += username;
		retString += "</User>";
		retString += "<WorkItems>";
		ListIterator iter = worklist.listIterator();
		WorkItemInfo tmp = null;
		while(iter.hasNext())
		{
			tmp = (WorkItemInfo)iter.next();
			retString += "<WorkItemInfo>";
			retString += "<QueueName>";
			retString += tmp.getQueueName();
			retString += "</QueueName>";
			retString += "<WorkItemID>";
			retString += tmp.getWorkItemID();
			retString += "</WorkItemID>";
			retString += "</WorkItemInfo>";
		}
		retString += "</WorkItems>";
		retString += "</UserListItem>";
		return retString;
	}
}
