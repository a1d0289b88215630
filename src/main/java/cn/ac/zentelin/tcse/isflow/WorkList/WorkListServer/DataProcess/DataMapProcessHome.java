/*
 * Local home interface through which callers create the data-mapping session bean.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.DataProcess;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface DataMapProcessHome extends EJBLocalHome {
 
	/**
	*创建特定的EJBObject实例
	*@return DataMapProcess
	*@throws CreateException
	*/

public DataMapProcess create() throws CreateException;
}
