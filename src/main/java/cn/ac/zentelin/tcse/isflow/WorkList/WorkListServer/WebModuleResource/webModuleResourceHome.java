/*
 * Local home that builds a webModuleResource from the application description string passed to
 * create.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface webModuleResourceHome extends EJBLocalHome{
	public webModuleResource create(String appDescription) throws CreateException;
}
