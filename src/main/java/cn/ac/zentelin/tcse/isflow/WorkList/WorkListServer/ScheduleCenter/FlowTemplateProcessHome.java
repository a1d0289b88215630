/*
 * Local home interface whose create method hands out FlowTemplateProcess bean references.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface FlowTemplateProcessHome extends EJBLocalHome 
{

    public FlowTemplateProcess create() throws CreateException;

}
