/*
 * Local home that creates the parameter session bean, whose ejbCreate runs on create().
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ParameterProcessHome extends EJBLocalHome
{
    public ParameterProcess create() throws CreateException;
}
