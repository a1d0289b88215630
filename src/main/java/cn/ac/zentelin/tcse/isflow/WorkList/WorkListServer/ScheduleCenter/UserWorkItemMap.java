/*
 * Declares the local EJB view of a per-user work item store: adding and removing work items for
 * users, listing them by user or by work item, and exporting the whole map as XML.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;

import java.util.LinkedList;

import javax.ejb.EJBLocalObject;

public interface UserWorkItemMap extends EJBLocalObject {
	
	public LinkedList getAllUserWorkItemList();
	
	public void deleteUsersWorkItem(String[] userNames);
	
	public void addWorkItem(String userName, WorkItemInfo workItemInfo);
	
	public WLSRetCode deleteWorkItem(String userName, WorkItemInfo workItemInfo, int mode);
	
	public LinkedList getWorkItemList(String userName);
	
	public LinkedList getUserList(WorkItemInfo workItemInfo);
	
	public String toXML();
}
