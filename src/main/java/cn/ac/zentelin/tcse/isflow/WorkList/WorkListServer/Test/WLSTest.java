/*
 * Remote EJB interface exposing one no-argument method that can throw RemoteException.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Test;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface WLSTest extends EJBObject {
	public void method1() throws RemoteException;
}
