/*
 * Drains up to 500 messages from one JMS queue by calling receiveMessage in a loop, after naming
 * the connection factory and queue on a proxy built from JNDI properties.
 */
package cn.ac.zentelin.tcse.isflow.test;

import cn.ac.zentelin.tcse.isflow.utils.JmsProxy;

import java.util.Properties;

import javax.naming.Context;

/**
 * 这个类用来清理队列中的残留数据.
 */
public class QueueCleaner
{

	/**JMS客户端的代理*/
	public JmsProxy queue;

	private QueueCleaner()
	{

	}

	public QueueCleaner(Properties prop)
	{
		queue = new JmsProxy(prop);
	}

	public static void main(String[] args)
	{
		Properties env = new Properties();
		env.put(Context.INITIAL_CONTEXT_FACTORY, 
			"weblogic.jndi.WLInitialContextFactory");
		env.put(Context.PROVIDER_URL, 
			"t3://localhost:7001");
		QueueCleaner qcleaner = new QueueCleaner(env);
		qcleaner.queue.setQueueConnectionFactoryName("ConnectionFactory");
		qcleaner.queue.setQueueName("WorkDataSaveQueue");
		// Each receive is caught on its own, so a failure prints its trace and the loop goes on to
		// the next index.
		for (int i = 0; i < 500; i++)
		{
			try
			{
				qcleaner.queue.receiveMessage();
				System.out.println(i);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
