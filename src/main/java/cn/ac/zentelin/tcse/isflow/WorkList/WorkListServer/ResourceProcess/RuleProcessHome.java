package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess;

import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * <code>RuleProcessHome</code> class is a local home interface for
 * session bean class--RuleProcessBean.
 * Because the RuleProcess bean should be referenced by other local
 * objects, it must defines itself with a local home interface.
 */
public interface RuleProcessHome extends EJBLocalHome
{
    /**
     * This method is to create a RuleProcess object.
     *
     * @param rule accept a Rule object to be processed
     * @return RuleProcess    is an implemention of RuleProcess interface's object.
     * @throws CreateException        if the object cannot be created
     */
    public RuleProcess create(Rule rule) throws CreateException;
}
