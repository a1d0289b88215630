/*
 * create runs the bean's ejbCreate, which loads any level already stored in the queue.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface for LogLevel.
 */
public interface LogLevelHome extends EJBLocalHome 
{

    public LogLevel create() throws CreateException;

}
