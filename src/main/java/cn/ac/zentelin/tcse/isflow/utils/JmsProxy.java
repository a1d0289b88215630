package cn.ac.zentelin.tcse.isflow.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * One JMS queue reached through JNDI: the connection factory and the queue are looked up by name
 * on first use, with the given JNDI environment (or the default one). Objects travel as
 * ObjectMessages whose string property "MessageID" is the key they are taken off by.
 */
public class JmsProxy {
	static Logger logger = Logger.getLogger(JmsProxy.class.getName());

	/** How long a receive waits for a message, in milliseconds, before it gives null. */
	private static final long RECEIVE_TIMEOUT = 1000;

	private Properties jndiEnv = null;
	private String queueConnectionFactoryName = null;
	private String queueName = null;

	private QueueConnection queueConnection = null;
	private QueueSession queueSession = null;
	private Queue queue = null;
	private QueueSender queueSender = null;
	private QueueBrowser queueBrowser = null;
	private String browserSelector = null;
	private QueueReceiver queueReceiver = null;
	private String receiverSelector = null;
	/** Set when the connection fails (the broker stopped): the next call opens a new one. */
	private volatile boolean failed = false;

	public JmsProxy() {
	}

	public JmsProxy(Properties jndiEnv) {
		this.jndiEnv = jndiEnv;
	}

	public void setQueueConnectionFactoryName(String queueConnectionFactoryName) {
		this.queueConnectionFactoryName = queueConnectionFactoryName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	/**
	 * Opens the connection and session on first use, and again after the connection failed, and
	 * starts delivery.
	 */
	public synchronized QueueSession getQueueSession() throws NamingException, JMSException {
		if (failed) {
			failed = false;
			try {
				// The connection is already broken, so errors from closing it are ignored.
				close();
			} catch (JMSException gone) {
			}
		}
		if (queueSession != null)
			return queueSession;
		Context ctx = (jndiEnv == null) ? new InitialContext() : new InitialContext(jndiEnv);
		try {
			QueueConnectionFactory factory = (QueueConnectionFactory) ctx
					.lookup(queueConnectionFactoryName);
			queue = (Queue) ctx.lookup(queueName);
			queueConnection = factory.createQueueConnection();
			// The listener runs on the provider's thread, so it only sets the volatile flag; the
			// reconnect happens in the next getQueueSession.
			queueConnection.setExceptionListener(e -> failed = true);
			queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			// Receivers get no messages until the connection is started.
			queueConnection.start();
		} catch (JMSException e) {
			logger.error("Cannot open queue " + queueName + ": " + e.getMessage());
			// Drops the half-built connection, so the next call starts again from the lookups.
			close();
			throw e;
		} finally {
			// The JNDI context is only needed for the two lookups above.
			ctx.close();
		}
		return queueSession;
	}

	/**
	 * Puts obj on the queue, keyed by messageID.
	 */
	public synchronized void sendObject(Serializable obj, String messageID)
			throws NamingException, JMSException {
		getQueueSession();
		// Made once per connection; close() clears it so it is made again on the new session.
		if (queueSender == null)
			queueSender = queueSession.createSender(queue);
		ObjectMessage message = queueSession.createObjectMessage(obj);
		message.setStringProperty("MessageID", messageID);
		queueSender.send(message);
	}

	public QueueBrowser getQueueBrowser() throws NamingException, JMSException {
		return getQueueBrowser(null);
	}

	/**
	 * Replaces the browser that readMessagefromQueue uses by one that sees only the messages
	 * matching selector (all messages when it is null).
	 */
	public synchronized QueueBrowser getQueueBrowser(String selector)
			throws NamingException, JMSException {
		getQueueSession();
		// The old browser is closed before its replacement.
		if (queueBrowser != null)
			queueBrowser.close();
		browserSelector = selector;
		queueBrowser = queueSession.createBrowser(queue, selector);
		return queueBrowser;
	}

	/**
	 * The objects of the messages now in the queue, in delivery order, leaving them there; a
	 * message that holds no object gives a null entry.
	 */
	public synchronized ArrayList readMessagefromQueue() throws NamingException, JMSException {
		// a fresh browser with the same selector, so every call sees the queue as it is now
		getQueueBrowser(browserSelector);
		ArrayList result = new ArrayList();
		Enumeration e = queueBrowser.getEnumeration();
		while (e.hasMoreElements()) {
			result.add(getObject((Message) e.nextElement()));
		}
		return result;
	}

	public QueueReceiver getQueueReceiver() throws NamingException, JMSException {
		return getQueueReceiver(null);
	}

	/**
	 * Replaces the receiver that receiveMessage() takes from by one for the messages matching
	 * selector (all messages when it is null).
	 */
	public synchronized QueueReceiver getQueueReceiver(String selector)
			throws NamingException, JMSException {
		getQueueSession();
		if (queueReceiver != null)
			queueReceiver.close();
		receiverSelector = selector;
		queueReceiver = queueSession.createReceiver(queue, selector);
		return queueReceiver;
	}

	/**
	 * Takes the next message off the queue and returns its object, or null when none comes in
	 * time.
	 */
	public synchronized Object receiveMessage() throws NamingException, JMSException {
		// Before any receiver exists or after a failure, a receiver is made with the last
		// selector, and getQueueReceiver reconnects first.
		if (queueReceiver == null || failed)
			getQueueReceiver(receiverSelector);
		return getObject(queueReceiver.receive(RECEIVE_TIMEOUT));
	}

	/**
	 * Takes the message keyed by messageID off the queue and returns its object, or null when there
	 * is none.
	 */
	public synchronized Object receiveMessage(String messageID)
			throws NamingException, JMSException {
		getQueueSession();
		// Single quotes are doubled so the ID stays one string literal; "a'b" gives
		// MessageID='a''b'. A null messageID throws NullPointerException.
		QueueReceiver receiver = queueSession.createReceiver(queue,
				"MessageID='" + messageID.replaceAll("'", "''") + "'");
		try {
			return getObject(receiver.receive(RECEIVE_TIMEOUT));
		} finally {
			// Closed in every case, so no extra consumer stays on the queue.
			receiver.close();
		}
	}

	/**
	 * Closes the connection, and with it the session, sender, browser and receiver; the next call
	 * opens a new one.
	 */
	public synchronized void close() throws JMSException {
		// Fields are cleared before the close, so even if close throws, the next call opens a new
		// connection.
		QueueConnection connection = queueConnection;
		queueConnection = null;
		queueSession = null;
		queueSender = null;
		queueBrowser = null;
		queueReceiver = null;
		if (connection != null)
			connection.close();
	}

	/**
	 * A timeout gives a null message, which is no ObjectMessage and so also gives null.
	 */
	private static Object getObject(Message message) throws JMSException {
		if (message instanceof ObjectMessage)
			return ((ObjectMessage) message).getObject();
		return null;
	}
}
