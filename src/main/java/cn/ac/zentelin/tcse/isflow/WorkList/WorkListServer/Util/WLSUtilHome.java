/*
 * Remote home interface whose create method returns a WLSUtil remote object, or throws
 * RemoteException or CreateException.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface WLSUtilHome extends EJBHome {
	public abstract WLSUtil create()
		throws RemoteException, CreateException;	
}
