package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**    
 * 任务服务器WorkData的接收接口，接收后，将WorkData存放在WorkDataReceiveQueue队列中，等待WorkListServer的处理
 *
 */
public interface ProcessServerWorkDataReceiver extends EJBObject
{
	/** 接收WorkData */
	public void receive(ISWFWorkData workData)  throws RemoteException;
}
