/*
 * Local view of a web-module application resource. It exposes read-only task attributes such as
 * priority, permission and timing, plus descriptive fields, and each getter is declared to throw
 * ISWFAppInvokeException.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource;

import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ISWFAppInvokeException;

import javax.ejb.EJBLocalObject;

public interface webModuleResource  extends EJBLocalObject{

	public int getPriority() throws ISWFAppInvokeException;
	
	public short getPermission() throws ISWFAppInvokeException;
	
	public String getDueDay() throws ISWFAppInvokeException;
	
	public String getCreateTime() throws ISWFAppInvokeException;
	
	public String getClientJarURL() throws ISWFAppInvokeException;
	
	public String getDescription() throws ISWFAppInvokeException;

}
