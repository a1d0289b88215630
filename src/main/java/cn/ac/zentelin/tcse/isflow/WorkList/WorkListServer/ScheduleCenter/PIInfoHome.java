/*
 * Local home interface; create returns a PIInfo reference for storing and finding process-instance
 * records.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface for PIInfo.
 */
public interface PIInfoHome extends EJBLocalHome 
{
    public PIInfo create() throws CreateException;
}
