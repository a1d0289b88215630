package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBLocalObject;
import javax.jms.JMSException;

/**
 * Local EJB view of the work list store; every operation may throw JMSException.
 */
public interface WorkList extends EJBLocalObject
{
	/**
	 * add workitem to the queue indicated by pkgId
	 */
	
	public void addWorkItem(String pkgId , WorkItem workitem) throws JMSException;	

    /**
     * delete workitem indicated by wiInfo
     */
    public void deleteWorkItem(WorkItemInfo wiInfo) throws JMSException;
    
    /**
     * Delete workItem in the workitems of queueName
     */
    public void clearQueueOnce(String queueName) throws JMSException;
    
    /**
     * get workitem list indicating by queueName
     */
    public List getWorkItemByQueueName(String queueName) throws JMSException;
    
    /**
     * get workitem indicating by QueueName and workitemID
     */
    public WorkItem getWorkItem(WorkItemInfo wiInfo) throws JMSException;
    
    /**
     * get workitem description indicating by wiInfo
     */
    public String getWorkItemDescription(WorkItemInfo wiInfo) throws JMSException;

    /**
     * get workitem due date indicating by wiInfo
     */
    public String getWorkItemDueDate(WorkItemInfo wiInfo) throws JMSException;	
	
    /**
     * get workitem Permission indicating by wiInfo
     */
    public short getWorkItemPermission(WorkItemInfo wiInfo) throws JMSException;

    /**
     * get workitem priority indicating by wiInfo
     */
    public int getWorkItemPriority(WorkItemInfo wiInfo) throws JMSException;    

    /**
     * set workitem description indicating by wiInfo
     */
    public void setWorkItemDescription(WorkItemInfo wiInfo, String desc) throws JMSException;
    
    /**
     * set workitem due date indicating by wiInfo
     */
    public void setWorkItemDueDate(WorkItemInfo wiInfo, String dueDate) throws JMSException;  

    /**
     * set workitem Permission information
     */
    public void setWorkItemPermission(WorkItemInfo wiInfo, short pm) throws JMSException;

    /**
     * set  workitem Priority information
     */
    public void setWorkItemPriority(WorkItemInfo wiInfo,int prio) throws JMSException;    
    
   /**
     * start executing
     */
    public boolean startExecute(String username, WorkItemInfo wiInfo)
    	throws JMSException;    
    
   /**
     * undo executing
     */
	public boolean undoExecute(String username, WorkItemInfo wiInfo) throws JMSException;	
	
	/**
	 * add workitem result in the result list of a indicated WorkItem
	 */
	public void addResult(WorkItemInfo wiInfo, ArrayList result) throws JMSException;	

	/**
	 * Get all workitems in the queueName, and convert then to the xml format string
	 */
	public String toXML(String queueName) throws JMSException;	
}
