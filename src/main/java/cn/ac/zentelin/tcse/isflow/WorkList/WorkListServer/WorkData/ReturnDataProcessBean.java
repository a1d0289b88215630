/*
 * Sends one work-data object returned by the work-list client to the engine side by putting it on
 * the ReturnWorkData queue. It writes log entries through the WorkListServerLog bean before and
 * after sending. Each call looks up its own context, log bean, factory and queue, then opens and
 * closes its own connection, session and sender, so instances keep no state between calls. Naming,
 * bean-creation and JMS failures are turned into EJBException for the caller.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import javax.ejb.CreateException;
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
 * 这个类用于处理WorkList Client返回的数据，将它们发送到引擎对应的接口。
 * 此类为EJB中的会话Bean。
 */
public class ReturnDataProcessBean implements SessionBean{

	/**
	 * 构造器方法
	 */
	public ReturnDataProcessBean() {}


	/*
	 * 将(ISWFWorkData)workData当做参数，通过JMS队列传送给引擎
	 */
	public void ReturnDataToEngine(ISWFWorkData workData) {

		Context jndiContext = null;
		QueueConnectionFactory queueConnectionFactory = null;
		QueueConnection queueConnection = null;
		QueueSession queueSession = null;
		Queue queue = null;
		QueueSender queueSender = null;
		ObjectMessage message = null;
		WorkListServerLogHome wlsLogHome = null;
		WorkListServerLog log = null;

		try {
			// 创建JNDI Context
			jndiContext = new InitialContext();
		} catch (NamingException e) {
			System.out.println("Could not create JNDI context: "
					+ e.toString());
		}

		try {
			// The log bean is created on every call, before any JMS work starts. This ordering
			// means the log already exists when the JMS catch below writes to it.
			wlsLogHome = (WorkListServerLogHome) jndiContext.lookup("java:comp/env/ejb/WorkListServerLog");
			log = wlsLogHome.create();
			//记录LOG
			log.createLog(1, "ReturnWorkData", "传送返回值至Process Server...");
			log.createLog(1, "ReturnWorkData", "Package ID: " + workData.getpkgID() + ", " + "Workflow Process ID: " + workData.getwpID() + ", " + "Activity ID: " + workData.getActivityID());
			log.createLog(1, "ReturnWorkData", "Workflow Instance ID: " + workData.getProcessInstanceID() + ", " + "Activity Instance ID: " + workData.getActivityInstanceID());
			//取得Connection Factory和队列
			queueConnectionFactory = (QueueConnectionFactory) jndiContext.lookup("java:comp/env/jms/ReturnWorkDataQueueConnectionFactory");
			queue = (Queue) jndiContext.lookup("java:comp/env/jms/ReturnWorkDataQueue");

			queueConnection = queueConnectionFactory.createQueueConnection();
			// The session is not transacted and acknowledges automatically, so each send takes
			// effect at once rather than waiting for a commit.
			queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			queueSender = queueSession.createSender(queue);
			//封装消息
			message = queueSession.createObjectMessage();
			message.setObject(workData);
			// The activity instance ID becomes the MessageID string property. Consumers can then
			// select or match the reply for that activity without unpacking the body.
			String id = workData.getActivityInstanceID();
			message.setStringProperty("MessageID", id);
			//发送数据
			queueSender.send(message);

			log.createLog(1, "ReturnWorkData", "返回值传送成功");

			//关闭JMS资源
			if (queueSender != null)
				queueSender.close();
			// Resources close in the reverse order of creation; after an exception the finally
			// block closes the connection.
			if (queueSession != null)
				queueSession.close();
			if (queueConnection != null)
				queueConnection.close();


		} catch (NamingException e) {
			// Naming and create failures are printed and passed on, as nothing was sent.
			System.out.println("JNDI查找失败: " + e.toString());
			throw new EJBException(e);
		} catch (CreateException ex) {
			System.out.println("不能创建日志记录. ");
			throw new EJBException(ex);
		} catch (JMSException e) {
			// By this point the log bean has already been created, so JMS errors are recorded
			// there instead of on standard output.
			log.createLog(1, "ReturnWorkData", "JMS错误");
			throw new EJBException(e);
		} finally {
			// Runs on every outcome. Closing a JMS connection also closes the sessions and senders
			// it owns, so resources left open by an exception are released here.
			if (queueConnection != null) {
				try {
					queueConnection.close();
				} catch (JMSException e) {
					System.out.println("Exception occurred: " + e.toString());
				}
			}
		}

	}


	//EJB生命周期回调方法
	public void ejbCreate() {}
	public void ejbRemove() {}
	public void ejbActivate() {}
	public void ejbPassivate() {}
	public void setSessionContext(SessionContext sc){};
}
