/*
 * Local business interface for acting on a work item for a user: read its web jar URL, jar
 * creation time and parameters, then start, finish (taskResponse) or undo its execution.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;

import java.util.ArrayList;

import javax.ejb.EJBLocalObject;

/**
 * 工作项处理接口
 */

public interface WorkItemProcess extends EJBLocalObject {
	
	public String getWorkItemWebJarURL(WorkItemInfo wii);
	
	public String getWorkItemJarCreateTime(WorkItemInfo wii);
	
	public ArrayList getWorkItemParmList(WorkItemInfo wii);
	
	public boolean startExecute(String username,WorkItemInfo wii);
	
	public boolean taskResponse(WorkItemInfo wii,String username,ArrayList paraList,int pType);
	
	public boolean undoExecute(String username,WorkItemInfo wii);
}
