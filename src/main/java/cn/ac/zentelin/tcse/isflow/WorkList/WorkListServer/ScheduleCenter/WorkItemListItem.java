/*
 * Pairs a work item key with the users attached to it, keeps that user list free of duplicates
 * when it is filled through addUser, and renders both as an XML fragment.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.ListIterator;

public class WorkItemListItem implements Serializable{
	private WorkItemInfo workitemInfo;
	private LinkedList userlist;

	/**
	 * Leaves both fields null, so every other method throws NullPointerException on an instance
	 * built this way.
	 */
	public WorkItemListItem(){}

	/**
	 * constructor
	 */
	public WorkItemListItem(WorkItemInfo wiInfo){
		// Stores a copy of the key, so the caller can go on changing wiInfo without altering this
		// item.
		workitemInfo = new WorkItemInfo(wiInfo);
		userlist=new LinkedList();
	}

	/**
	 * add a user to worklist if it is not there yet
	 */
	public void addUser(String username){
		if(!hasUser(username)){
		  userlist.add(username);
		}
	}

	/**
	 * delete the user from the worklist
	 */
	public boolean deleteUser(String username){
		ListIterator iter = userlist.listIterator();
		while(iter.hasNext()){
		  Object name = iter.next();
		  // Comparing from username means a null username throws NullPointerException; since
		  // addUser keeps names unique, removing the first match removes the only one.
		  if(username.equals(name)){
			iter.remove();
			return true;
		  }
		}
		return false;
	}

	/**
	 * get the WorkItemInfo
	 */
	public WorkItemInfo getWorkItemInfo(){
		return workitemInfo;
	}

	/**
	 * get the userList
	 */
	public LinkedList getUserList(){
		// Returns the live list, so entries added through it skip the duplicate check in addUser.
		return userlist;
	}

	/**
	 * Return true if the username is in the worklist
	 */
	public boolean hasUser(String username){
		ListIterator iter = userlist.listIterator();
		while(iter.hasNext()){
		  Object name = iter.next();
		  if(username.equals(name)){
			return true;
		  }
		}
		return false;
	}

	/**
	 * return true if there  exists users in this workitem
	 */
	public boolean hasUser(){
		ListIterator iter = userlist.listIterator();
		if(iter.hasNext())
		  return true;
		else
		  return false;

	}

        public String toXML(){
		// Builds the fragment in fixed order; for queue "q", ID "7" and users u1 and u2 the Users
		// element holds two User elements, u1 then u2, after the WorkItemInfo element.
		String retString = "";

		retString = retString + "<WorkItemListItem>";
		retString = retString + "<WorkItemInfo>";
		retString = retString + "<QueueName>";
		// A null queue name or ID is written as the text null by string concatenation.
		retString = retString + workitemInfo.getQueueName();
		retString = retString + "</QueueName>";
		retString = retString + "<WorkItemID>";
		retString = retString + workitemInfo.getWorkItemID();
		retString = retString + "</WorkItemID>";
		retString = retString + "</WorkItemInfo>";
		retString = retString + "<Users>";
		ListIterator iter = userlist.listIterator();
		while(iter.hasNext()){
		  retString = retString + "<User>";
		  // Each entry must be a String, or the cast throws ClassCastException.
		  retString = retString + (String)iter.next();
		  retString = retString + "</User>";
		}
		retString = retString + "</Users>";
		retString = retString + "</WorkItemListItem>";
		return retString;
	}
}
