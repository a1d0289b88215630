/*
 * Clears leftover messages from the GlobalSettings queue: each clean method browses with a type
 * selector, counts the matches and receives that many through a receiver on the same selector.
 * main runs the user work item and role queue cleanups, closes the proxy, then runs the work list
 * cleaner.
 */
package cn.ac.zentelin.tcse.isflow.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 这个类用来清理GlobalSettings队列中的残留数据.
 */
public class GlobalQueueCleaner
{

	/**number问题*/
	int number = 0;

	/**connectionFactory*/
	String queueConnectionFactoryName = "ConnectionFactory";

	/**Global queue*/
	String GlobalQueueName = "GlobalSettings";
	/**operation on Queue*/
	public JmsProxy GlobalProxy = null;

	/**默认构造*/
	public GlobalQueueCleaner()
	{
		GlobalProxy = new JmsProxy();
		// Field initializers run before this body, so the factory and queue names are already set
		// when they are passed to the proxy.
		GlobalProxy.setQueueConnectionFactoryName(queueConnectionFactoryName);
		GlobalProxy.setQueueName(GlobalQueueName);
	}
	public GlobalQueueCleaner(Properties prop)
	{
		GlobalProxy = new JmsProxy(prop);
		GlobalProxy.setQueueConnectionFactoryName(queueConnectionFactoryName);
		GlobalProxy.setQueueName(GlobalQueueName);
	}
		
	/**清空队列中的所有 RoleQueueMaping 消息*/
	public void cleanRoleQueueMap()
	{
		try
		{
			GlobalProxy.getQueueBrowser("type='RoleQueueMapping'");
			ArrayList al = GlobalProxy.readMessagefromQueue();
			// The receiver uses the same selector as the browse, so the receive count refers to
			// the same set of messages.
			GlobalProxy.getQueueReceiver("type='RoleQueueMapping'");
			for (int i = 0; i < al.size(); i++)
			{
				//将所有的shit 都去处
				GlobalProxy.receiveMessage();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**清空ProcessServer队列中的所有 Message 消息*/
	public void cleanProcessServerQueue()
	{
		try
		{
			GlobalProxy.getQueueBrowser("type='ProcessServer'");
			ArrayList al = GlobalProxy.readMessagefromQueue();
			GlobalProxy.getQueueReceiver("type='ProcessServer'");
			for (int i = 0; i < al.size(); i++)
			{
				//将所有的shit 都去处
				GlobalProxy.receiveMessage();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**ProcessServer队列中的所有 Message 消息*/
	public List readProcessServerQueue()
	{
		try
		{
			GlobalProxy.getQueueBrowser("type='ProcessServer'");
			ArrayList al = GlobalProxy.readMessagefromQueue();

			return al;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// A failure also returns an empty list, so callers cannot tell an error from an empty
		// queue.
		return new ArrayList();
	}
	/**清空队列中的所有 UserWorkItemMapping 对象*/
	public void cleanUserWorkItemMap()
	{
		try
		{
			GlobalProxy.getQueueBrowser("type='UserWorkItemMapping'");
			ArrayList al = GlobalProxy.readMessagefromQueue();
			GlobalProxy.getQueueReceiver("type='UserWorkItemMapping'");
			for (int i = 0; i < al.size(); i++)
			{
				//将所有的shit 都去处
				GlobalProxy.receiveMessage();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void close()
	{
		try
		{
			GlobalProxy.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public static void main(String[] argv)
	{
		GlobalQueueCleaner cleaner = new GlobalQueueCleaner();
		// Each clean method catches its own exceptions, so a failure here does not stop the later
		// steps.
		cleaner.cleanUserWorkItemMap();
		cleaner.cleanRoleQueueMap();
		cleaner.close();
		
		WorkListQueueCleaner wcleaner = new WorkListQueueCleaner();
		wcleaner.cleanWorkList();
		wcleaner.close();
	}
}
