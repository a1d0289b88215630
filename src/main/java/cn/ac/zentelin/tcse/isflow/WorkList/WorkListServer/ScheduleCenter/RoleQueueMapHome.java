package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the role-to-queue map.
 */
public interface RoleQueueMapHome extends EJBLocalHome {
	/**
	 * Creates a local RoleQueueMap and throws CreateException when the container cannot create
	 * one.
	 */
	RoleQueueMap create() throws CreateException;
}
