package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * 提供启动WorkList Server时的一系列初始化接口
 *
 */
public interface InitWorkListServer extends EJBObject
{
	/**
	 * 初始化WorkList Server
	 */
	public void initServer()  throws RemoteException;

	/** 得到流程服务器名称 */
	public String getProcessServerName() throws RemoteException;

	/** 得到流程服务器端口号 */
	public String getProcessServerPort()  throws RemoteException;
}
