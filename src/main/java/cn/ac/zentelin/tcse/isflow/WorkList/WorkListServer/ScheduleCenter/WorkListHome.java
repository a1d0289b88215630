/*
 * Local EJB home whose create method hands out WorkList component instances.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface WorkListHome extends EJBLocalHome
{
	public WorkList create() throws CreateException;
}
