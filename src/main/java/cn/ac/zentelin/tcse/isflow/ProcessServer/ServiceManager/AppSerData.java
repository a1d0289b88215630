/*
 * Holds one row linking an application ID to a service interface ID.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import java.io.Serializable;

/**
  * 该类主要用来对应每条ApplicationService关联数据
  */
public class AppSerData  implements Serializable
{
	public long appid;
	public long serid;
	
}
