/*
 * Local EJB interface that stores, removes and looks up ProcessInstanceInfo records by process
 * instance ID.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import javax.ejb.EJBLocalObject;

public interface PIInfo extends EJBLocalObject 
{
    public void addMapping(ProcessInstanceInfo map);
    public void removeMapping(String piid);
    public ProcessInstanceInfo searchForMap(String piid);    
}
