/*
 * Remote session bean that accepts work data from the engine and puts it, unchanged, on the
 * WorkData queue. Each message is tagged with its activity instance ID. Every receive call looks
 * up its own factory and queue and opens and closes its own connection, session and sender, so the
 * bean holds no state between calls. Only JMS failures reach the caller, as EJBException.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;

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

/*
 * 此bean用于接收引擎发送的消息
 */
public class WorkDataReceiverBean implements SessionBean
{
	//业务方法
	public void receive(ISWFWorkData incomingWorkItem) {

		Context jndiContext = null;
		QueueConnectionFactory queueConnectionFactory = null;
		QueueConnection queueConnection = null;
		QueueSession queueSession = null;
		Queue queue = null;
		QueueSender queueSender = null;
		ObjectMessage message = null;
		
		//创建JNDI Context
		try {
			jndiContext = new InitialContext();
		} catch (NamingException e) {
			System.out.println("Could not create JNDI context: "
					+ e.toString());
		}
		
		//取得Connection Factory和队列
		try {
			queueConnectionFactory = (QueueConnectionFactory) jndiContext.lookup("java:comp/env/jms/WorkDataQueueConnectionFactory");
			queue = (Queue) jndiContext.lookup("java:comp/env/jms/WorkDataQueue");
		} catch (NamingException e) {
			System.out.println("JNDI lookup failed: "
					+ e.toString());
		}
		
		//取得连接、会话、目标以及生产者
		try{
			queueConnection = queueConnectionFactory.createQueueConnection();
			// The session is not transacted and acknowledges automatically, so the send is final
			// once it returns.
			queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			queueSender = queueSession.createSender(queue);
		
			System.out.println("发送到本地队列等待处理...");
			//封装对象消息
			ObjectMessage msg = queueSession.createObjectMessage();
			msg.setObject(incomingWorkItem);
			// The same MessageID property is set by the return path, keyed by activity instance
			// ID, so both directions tag messages alike.
			msg.setStringProperty("MessageID", incomingWorkItem.getActivityInstanceID());
			//向消息队列发送WorkData消息
			queueSender.send(msg);
			System.out.println("Success.");
			//关闭打开的资源，释放资源
			if (queueSender != null)
				queueSender.close();
			// These closes run only after a successful send; on an exception the finally block closes the connection.
			if (queueSession != null)
				queueSession.close();
			if (queueConnection != null)
				queueConnection.close();
		}
		catch(JMSException e) {
			// The error is printed and passed on to the caller, since nothing was queued.
			System.out.println("Exception occurred: "
					+ e.toString());
			throw new EJBException(e);
		}
		finally {
			// Runs whether the send succeeded or threw. Closing the connection also releases any
			// session and sender left open by an exception.
			if (queueConnection != null) {
				try {
					queueConnection.close();
				} catch (JMSException e) {
					System.out.println("Exception occurred: "
							+ e.toString());
				}
			}
		}
	}

	/** 创建一个新的WorkDataReceiverBean实例 */
	public WorkDataReceiverBean() {
	}
	//实现EJB生命周期回调
	public void ejbCreate() {
	}
	public void ejbRemove() {
	}
	public void ejbActivate() {
	}
	public void ejbPassivate() {
	}
	public void setSessionContext(SessionContext sc) {
	}
}
