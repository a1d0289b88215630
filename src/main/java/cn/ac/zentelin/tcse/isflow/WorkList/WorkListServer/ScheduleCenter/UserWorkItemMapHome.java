/*
 * Local home interface whose create hands callers a UserWorkItemMap reference.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * UserWorkItemMapping Home接口
 * 用于产生UserWorkItemMap的引用 
 */

public interface UserWorkItemMapHome extends EJBLocalHome {

	UserWorkItemMap create() throws CreateException;

}
