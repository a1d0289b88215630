/*
 * Local EJB interface for setting and reading a log-level string.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import javax.ejb.EJBLocalObject;

public interface LogLevel extends EJBLocalObject 
{
    public void setLogLevel(String level);
    public String getLogLevel();    
}
