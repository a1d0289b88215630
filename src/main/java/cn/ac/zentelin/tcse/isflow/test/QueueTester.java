/*
 * Browses a JMS queue with a message selector to count the matching messages, then opens a
 * receiver with the same selector and calls receiveMessage that many times, so each clean method
 * targets one message type. A constructor sets up the proxy, the clean and read methods share it,
 * and close releases it at the end. Each method catches and prints its own exceptions instead of
 * throwing them.
 */
package cn.ac.zentelin.tcse.isflow.test;

import cn.ac.zentelin.tcse.isflow.utils.JmsProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;

/**
 *负责做队列的测试更改工作
 */

public class QueueTester
{
	/**number问题*/
	int number = 0;

	/**connectionFactory*/
	String queueConnectionFactoryName = "ConnectionFactory";

	/**Global queue*/
	String GlobalQueueName = "";
	/**operation on Queue*/
	public JmsProxy GlobalProxy = null;

	/**默认构造*/
	public QueueTester()
	{
		// Neither the factory name nor the queue name is set here, so both must be set on
		// GlobalProxy before any browse or receive.
		GlobalProxy = new JmsProxy();
	}
	
	public QueueTester(Properties prop, String iqueueConnectionFactoryName, String iglobalQueueName)
	{
		GlobalProxy = new JmsProxy(prop);
		GlobalProxy.setQueueConnectionFactoryName(iqueueConnectionFactoryName);
		GlobalProxy.setQueueName(iglobalQueueName);
	}
	
	/**清空队列中的所有 RoleQueueMaping 消息*/
	public void cleanRoleQueueMap()
	{
		try
		{
			// The browse snapshot fixes how many receives follow, so a matching message that
			// arrives after it is not counted.
			GlobalProxy.getQueueBrowser("type='RoleQueueMapping'");
			ArrayList al = GlobalProxy.readMessagefromQueue();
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
		// A failure also returns an empty list, the same as an empty queue.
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
		Properties prop = new Properties();

		prop.put(Context.INITIAL_CONTEXT_FACTORY, 
				"com.onceas.ons.spi.ONSContextFactory");
		prop.put(Context.PROVIDER_URL ,"203.0.113.66:10999");
        QueueTester tester = new QueueTester(prop,"ConnectionFactory", "WorkDataSaveQueue");
        try
        {
        		
        		// One receive is done for each message read; an exception ends the loop early, but
        		// close below still runs.
        		List l = tester.GlobalProxy.readMessagefromQueue(); 
        		for (int i=0; i<l.size(); i++)
        		{
        			tester.GlobalProxy.receiveMessage();
        		}
        	    
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        tester.close();
	}
}
