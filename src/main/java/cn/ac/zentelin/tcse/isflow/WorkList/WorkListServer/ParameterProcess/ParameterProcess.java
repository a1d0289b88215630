/*
 * Local EJB view of the parameter store: put returns a handle string, and get, update and remove
 * take that handle to reach the stored object.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess;

import java.io.Serializable;
import java.util.Vector;

import javax.ejb.EJBLocalObject;

public interface ParameterProcess extends EJBLocalObject
{
    public String put(String Pack, String Proc, String Activity, String Instance, Serializable Obj);
    public Serializable get(String handler);
    public boolean remove(String handler);
    public boolean remove(Vector handlerVec);
    public void update(String handler, Serializable Obj);
}
