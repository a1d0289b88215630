/*
 * Home interface whose create returns a WLSTest reference, called after a JNDI lookup.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Test;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface WLSTestHome extends EJBHome{
  WLSTest create() throws RemoteException,CreateException;
}
