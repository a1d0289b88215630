/*
 * Local interface that gives in-container clients a single logging call.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util;

import javax.ejb.EJBLocalObject;

public interface WorkListServerLog extends EJBLocalObject {
	public void createLog(int logLevel, String name, String message);
}
