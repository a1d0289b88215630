/*
 * Holds one work item of a process instance as a serializable bean. It carries identifiers for the
 * package, process, activity and instance, display data, role and assignee lists, results, and
 * scheduling attributes such as priority, due date and permission. Apart from plain accessors, the
 * only logic is a two-state execution lock: startExecute moves the item from status 21 to 22 and
 * records the executor, and undoExecute moves it back only for that same executor. The add methods
 * need the three-argument constructor, since only it creates the lists.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkItem implements Serializable
{
	private String pkgID;
	private String wpID;
	private String activityID;
	private String processInstanceID;
	private String activityInstanceID;
	private String activityName;
	private String processName;
	/**
	 * Element types are not fixed; for the item to serialize, every element stored here and in the
	 * other lists must itself be serializable.
	 */
	private ArrayList parameters;
	private ArrayList roles;
	private String role;
	private String currentExecutor;
	private ArrayList Assignees;
	private int executeProperty;
	private int status;
	private String startTime;
	private ArrayList results;
	private WorkItemInfo wiInfo;
	private String desc;
	private int prio;
	private short pm;
	private String dueDate;
        private String webJarURL;
        private String createTime;

        private int requiredNumber;
        private int doneNumber;
	
	/**
	 * Leaves every reference null and status at 0, so addResult, addAssignee and addRole throw
	 * NullPointerException on an item built this way, while startExecute still succeeds because
	 * only 22 blocks it.
	 */
	public WorkItem()
	{
		pkgID = null;
		wpID = null;
		activityID = null;
		processInstanceID = null;
		activityInstanceID = null;
		activityName = null;
		processName = null;
		parameters = null;
		roles = null;
		role = null;
		currentExecutor = null;
		Assignees = null;
		executeProperty = 0;
		status = 0;
		startTime = null;
		results = null;
		wiInfo = null;
		desc = null;
		prio = 0;
		pm = 0;
		dueDate = null;
                webJarURL=null;
                createTime=null;

                requiredNumber=0;
                doneNumber=0;
	}
	
	/**
	 * The third argument is stored as the activity ID, not the activity name, which stays null
	 * until setActivityName; the roles, results and assignee lists start empty and the status
	 * starts as not executing.
	 */
	public WorkItem(String pkg, String wp, String activityName)
	{
		pkgID = pkg;
		wpID = wp;
		activityID = activityName;
		roles = new ArrayList();
		results = new ArrayList();
		status = 21;//not executing
		Assignees = new ArrayList();
	}
	public void setPkgID(String pkg)
	{
		pkgID = pkg;
	}
	public void setWpID(String wp)
	{
		wpID = wp;
	}
	public void setActivityID(String actID)
	{
		activityID = actID;
	}
	public void setProcessInstanceID(String piID)
	{
		processInstanceID = piID;
	}
	public void setActivityName(String an)
	{
		activityName = an;
	}
	public void setProcessName(String pn)
	{
		processName = pn;
	}
	public void setActivityInstanceID(String aiID)
	{
		activityInstanceID = aiID;
	}
	public void setParameters(ArrayList para)
	{
		parameters = para;
	}
	public void setExecuteProperty(int ep)
	{
		executeProperty = ep;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}
	public void setStartTime(String time)
	{
		startTime = time;
	}
	public void addResult(Object obj)
	{
		results.add(obj);
	}	
	public void setRole(String role)
	{
		this.role = role;
	}
	public void addAssignee(Object obj)
	{
		Assignees.add(obj);
	}
	public void setWorkItemInfo(WorkItemInfo wiInfo)
	{
	    this.wiInfo = wiInfo;		
	}
	public void setWorkItemDescription(String desc)
	{
	    this.desc = desc;
	}
	public void setWorkItemDueDate(String dueDate)
	{
	    this.dueDate = dueDate;
	}
	public void setWorkItemPermission(short pm)
	{
	    this.pm = pm;
	}
	public void setWorkItemPriority(int prio)
	{
	    this.prio = prio;
	}	
	public void addRole(String roleID)
	{
	    roles.add(roleID);
	}
	public void setCurrentExecutor(String username)
	{
		currentExecutor = username;
	}
    public String getPkgID()
    {
        return pkgID;
    }
    public String getWpID()
    {
        return wpID;
    }	
    public String getActivityID()
    {
        return activityID;
    }	
    public String getActivityName()
    {
        return activityName;
    }	
    public String getProcessName()
    {
        return processName;
    }		
    public String getProcessInstanceID()
    {
        return processInstanceID;
    }
    public String getActivityInstanceID()
    {
        return activityInstanceID;
    }	
    public int getExecuteProperty()
    {
        return executeProperty;
    }
    public int getStatus()
    {
        return status;
    }
    public String getStartTime()
    {
        return startTime;
    }
    /**
     * Alias of getStartTime; both read the same field, as getWorkItemAssignees and getAssignees
     * do.
     */
    public String getWorkItemStartedDate()
    {
        return startTime;
    }
    /**
     * Returns the list itself, not a copy, so changes made by the caller show up in this item; the
     * same holds for getAssignees, getParameters and getRoles.
     */
    public ArrayList getResults()
    {
        return results;
    }
    public String getRole()
    {
        return role;
    }
    public ArrayList getAssignees()
    {
        return Assignees;
    }
    public ArrayList getWorkItemAssignees()
    {
        return Assignees;
    }
	public WorkItemInfo getWorkItemInfo()
	{
	    return wiInfo;		
	}
	public String getWorkItemDescription()
	{
	   return desc;
	}
	public String getWorkItemDueDate()
	{
	   return dueDate;
	}
	public short getWorkItemPermission()
	{
	   return pm;
	}
	public int getWorkItemPriority()
	{
	   return prio;
	}	    
	public ArrayList getParameters()
	{
	    return parameters;
	}
	public String getCurrentExecutor()
	{
		return currentExecutor;
	}	
	public ArrayList getRoles()
	{
		return roles;
	}
	/**
	 * Refuses when the item is already executing or when executeProperty is 12, and otherwise
	 * takes the lock for username. Example: a new item has status 21 and executeProperty 0, so
	 * startExecute("u1") sets status 22 and returns true; a second call by anyone returns false
	 * until undoExecute runs.
	 */
	public boolean startExecute(String username)
	{
	    if (status == 22)
	    {
	        return false;
	    }
	    if(executeProperty == 12)
	    {
	        return false;
	    }
	    
	    status = 22;//executing
	    currentExecutor = username;
	    return true;		
	}
	/**
	 * Continuing the example, undoExecute("u2") returns false and leaves status 22, while
	 * undoExecute("u1") clears the executor and returns status to 21. When status is anything but
	 * 21, currentExecutor must be non-null here or the equals call throws.
	 */
	public boolean undoExecute(String username)
	{
	    if (status == 21)
	    {
	        return false;
	    }
	    
	    if (!currentExecutor.equals(username))
	    {
	        return false;
	    }
	    
	    
	    currentExecutor = null;
	    status = 21;//not executing

	    return true;		
	}
	public String getWebJarURL()
        {
           return webJarURL;
        }
        public void setWebJarURL(String weburl)
        {
           webJarURL=weburl;
        }

	public String getCreateTime()
        {
           return createTime;
        }
        public void setCreateTime(String createdTime)
        {
           createTime=createdTime;
        }

        /**
         * requiredNumber and doneNumber are only stored; nothing in this class compares them or
         * changes status from them.
         */
        public void setRequiredNumber(int rn)
        {
           requiredNumber=rn;
        }
        public int getRequiredNumber()
        {
           return requiredNumber;
        }
        public void setDoneNumber(int dn)
        {
           doneNumber=dn;
        }
        public int getDoneNumber()
        {
           return doneNumber;
        }



}
