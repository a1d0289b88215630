/*
 * Remote home that creates WorkDataReceiver beans, throwing RemoteException or CreateException
 * when creation fails.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/*
 * 此接口用于接收引擎消息之传送，作为中间接口。
 * 
 */
public interface WorkDataReceiverHome extends EJBHome {
	public WorkDataReceiver create() throws RemoteException, CreateException;
}
