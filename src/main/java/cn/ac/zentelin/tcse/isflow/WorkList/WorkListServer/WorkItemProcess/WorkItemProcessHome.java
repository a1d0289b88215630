/*
 * Local home through which clients get a work item processing session bean.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * 工作项处理Home接口
 */

public interface WorkItemProcessHome extends EJBLocalHome {
	public WorkItemProcess create() throws CreateException;

}
