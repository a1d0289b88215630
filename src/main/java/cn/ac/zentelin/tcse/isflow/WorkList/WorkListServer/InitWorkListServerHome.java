/*
 * Home interface through which clients obtain an InitWorkListServer remote bean by calling
 * create().
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** 
 * InitWorkListServer的Home接口
 *
 */
public interface InitWorkListServerHome extends EJBHome
{
	public InitWorkListServer create() throws RemoteException, CreateException;
}
