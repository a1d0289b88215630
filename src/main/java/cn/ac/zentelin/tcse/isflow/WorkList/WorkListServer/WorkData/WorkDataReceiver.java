/*
 * Remote interface whose receive call hands one engine work-data object to the bean for queueing,
 * and may throw RemoteException.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/*
 * 此接口用于引擎消息之传送，作为中间接口。
 */
public interface WorkDataReceiver extends EJBObject
{

   public void receive(ISWFWorkData data) throws RemoteException;

}
