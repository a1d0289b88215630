/*
 * Local interface for the bean that runs one configured external application; invoke hands
 * parameters to its connector and returns results.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.invocator.ejb;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ISWFAppInvokeException;

import java.util.List;

import javax.ejb.EJBLocalObject;

public interface appResource
	extends EJBLocalObject {
	
	public List invoke(Parameter[] param) throws ISWFAppInvokeException;
}
