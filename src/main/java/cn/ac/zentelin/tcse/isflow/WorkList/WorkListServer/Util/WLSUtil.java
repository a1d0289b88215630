/*
 * Remote EJB interface whose four methods each return a String; every call can throw
 * RemoteException, which callers must handle.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface WLSUtil extends EJBObject
{
  public String RoleQueueMapToXML()
    throws RemoteException;

  public String UserWorkItemMapToXML()
    throws RemoteException;

  public String RoleTemplateMapToXML()
    throws RemoteException;

  public String WorkListToXML(String queueName)
    throws RemoteException;

}
