package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * <code>ResourceProcessHome</code> class is a local home interface for
 * session bean class--ResourceProcessBean.
 * Because the ResourceProcess bean should be referenced by other local
 * objects, it must defines itself with a local home interface.
 */
public interface ResourceProcessHome extends EJBLocalHome
{
    /**
     * This method is to create a ResourceProcess object.
     *
     * @return ResourceProcess     is an implemention of ResourceProcess interface's object
     * @throws CreateException        if the object cannot be created
     */
    public ResourceProcess create() throws CreateException;
}
