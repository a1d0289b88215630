/*
 * Local home through which callers obtain a ReturnDataProcess session bean, or receive
 * CreateException.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/*
 * ReturnDataProcess会话Bean的本地Home接口。
 */
public interface ReturnDataProcessHome extends EJBLocalHome{

	public ReturnDataProcess create() throws CreateException;

}
