/*
 * Local home that creates WorkListServerLog beans for callers in the same container.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface WorkListServerLogHome extends EJBLocalHome {
	public WorkListServerLog create()
	throws CreateException;
}
