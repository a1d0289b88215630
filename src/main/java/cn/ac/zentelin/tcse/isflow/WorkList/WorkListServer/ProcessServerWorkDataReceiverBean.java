/*
 * Accepts work data from the Process Server and places it on WorkDataReceiveQueue: receive looks
 * up the connection factory and queue through JNDI, opens a fresh connection for each call, wraps
 * the data in an ObjectMessage tagged with its activity instance id and sends it. printLogToScreen
 * writes timestamped progress lines to standard output before and after the send. The bean holds
 * no state and its lifecycle callbacks are empty.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**   
 * 任务服务器WorkData的接收实现，接收后，将WorkData存放在WorkDataReceiveQueue队列中，等待WorkListServer的处理
 *
 */
public class ProcessServerWorkDataReceiverBean   implements SessionBean
{
	/**
	 * Puts the work data on WorkDataReceiveQueue and returns right away; JMS failures are
	 * passed to the caller as EJBException, other failures are only printed.
	 */
	public void receive(ISWFWorkData workData)
	{
		Context jndiContext = null;
		QueueConnectionFactory queueConnectionFactory = null;
		QueueConnection queueConnection = null;
		QueueSession queueSession = null;
		Queue queue = null;
		QueueSender queueSender = null;
		ObjectMessage message = null;

		try 
		{
			// A naming failure here or in the lookups below is only printed and the method goes
			// on.
			jndiContext = new InitialContext();
		} 
		catch (NamingException e) 
		{
			System.out.println("Could not create JNDI context: " + e.toString());
		}
		
		printLogToScreen("接收任务服务器WorkData...");

		try
		{
		 	queueConnectionFactory = (QueueConnectionFactory)jndiContext.lookup("java:comp/env/jms/QueueConnectionFactory");
		 	queue = (Queue)jndiContext.lookup("java:comp/env/jms/WorkDataReceiveQueue");
		}
		catch (NamingException e)
		{
			System.out.println("JNDI lookup failed: " + e.toString());
		}

		try
		{
			//获取queue session, 开始发送message
			queueConnection = queueConnectionFactory.createQueueConnection();
			// false makes the session non-transacted, so the send takes effect immediately rather
			// than waiting for a commit.
			queueSession = queueConnection.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
			queueSender = queueSession.createSender(queue);

			//创建发送消息对象       
			ObjectMessage msg = queueSession.createObjectMessage();
			msg.setObject(workData);
			
			//每个WorkData都带有ActivityInstanceID的ID，WorkData的接收者可以进行过滤
			msg.setStringProperty("MessageID", workData.getActivityInstanceID());
			
			//发送消息
			queueSender.send(msg);
			printLogToScreen("接收WorkData成功");

			//关闭connection
			if (queueSender != null)
			{
				// Closing happens on the success path; after a failed send the finally block
				// closes the connection.
				queueSender.close();
			}
			if (queueSession != null)
			{
				queueSession.close();
			}
			if (queueConnection != null)
			{
				queueConnection.close();
			}
		}
		catch (JMSException e)
		{
			System.out.println("Exception occurred: " + e.toString());
			throw new EJBException(e);
		}
		finally
		{
			// Runs on every path; under JMS, closing a connection that is already closed has no
			// effect.
			if (queueConnection != null)
			{
				try
				{
					queueConnection.close();
				}
				catch (JMSException e)
				{
					System.out.println("Exception occurred: " + e.toString());
				}
			}
		}
		
		return;
	}

	private void printLogToScreen(String text)
	{
		// The level label is fixed and printed on every line.
		String pl = new String("Normal");	//任务服务器默认的日志级别为Normal

		// Empty text prints nothing.
		if (text.equals(""))
			return;

		GregorianCalendar calendar = new GregorianCalendar();

		//日期
		String date = new String("");
		int i=0;

		i = calendar.get(Calendar.YEAR);
		date += i;

		// Calendar months count from 0, hence the increment, so January prints as "/01".
		i = calendar.get(Calendar.MONTH);
		i++;
		if (i < 10)
			date += "/0"+i;
		else date += "/"+i;

		i = calendar.get(Calendar.DAY_OF_MONTH);
		if (i < 10)
			date += "/0"+i;
		else	date += "/"+i;


		//时间
		String time = new String("");
		// Hour, minute and second are zero-padded to two digits, so 9 hours 5 minutes 3 seconds
		// gives "09:05:03".
		i = calendar.get(Calendar.HOUR_OF_DAY);
		if (i < 10)
			time += "0"+i;
		else time += i;

		i = calendar.get(Calendar.MINUTE);
		if (i < 10)
			time += ":"+"0"+i;
		else time += ":"+i;

		i = calendar.get(Calendar.SECOND);
		if (i < 10)
			time += ":"+"0" + i;
		else time += ":"+i;

		// Milliseconds are padded to three digits: 7 prints ":007" and 42 prints ":042".
		i = calendar.get(Calendar.MILLISECOND);
		if ( i >= 100)
			time += ":"+i;
		else if (i > 9)
			time += ":0" + i;
		else	time += ":00" + i;


		System.out.println("[OncePI][流程服务器]["+date+" "+time+"]"
							+"["+pl+"]"
							+"[WorkData接收]"
							+"["+text+"]");
	}

	public void ejbCreate()
	{
	}
	public void ejbRemove()
	{
	}
	public void ejbActivate()
	{
	}
	public void ejbPassivate()
	{
	}
	public void setSessionContext(SessionContext sc)
	{
	}
}
