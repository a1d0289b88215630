/*
 * Home interface through which the Process Server obtains a ProcessServerWorkDataReceiver bean by
 * calling create().
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** 
 * ProcessServerWorkDataReceiver的Home接口
 *
 */
public interface ProcessServerWorkDataReceiverHome extends EJBHome
{
	public ProcessServerWorkDataReceiver create() throws RemoteException, CreateException;
}
