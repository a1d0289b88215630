/*
 * Keeps one RegisterServerInfo record for this worklist server's registration with a process
 * server and stores it as a single object message on a JMS queue. ejbCreate looks up the queue and
 * the log bean, opens a session with a receiver and browser filtered on type='ProcessServer' and a
 * sender, then loads the record by peeking at the first matching message, or starts an empty one.
 * Each setter, and each successful Register or modifyRegister, changes the in-memory record and
 * then calls update, which takes the queued message off and sends a fresh one built by
 * constructMessage. Register and modifyRegister first open an ISWFClient connection and send a
 * WorklistServerData built from their arguments. close releases the JMS objects on ejbRemove.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ISWFClient;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ProcessServerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.JMSException;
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

public class WLSRegisterBean implements SessionBean {
    /**
     * The cached record; setters create an empty one when it is null, while Register,
     * modifyRegister and isProcessServerUp return false instead.
     */
    private RegisterServerInfo processServer = null;
	Context jndiContext = null;
	QueueConnectionFactory queueConnectionFactory = null;
	QueueConnection queueConnection = null;
	QueueSession queueSession = null;
	QueueBrowser queueBrowser = null;
	QueueReceiver queueReceiver = null;
	QueueSender queueSender = null;
	Queue queue = null;
    /**
     * Used only in ejbCreate, to read the stored registration message.
     */
    Enumeration enum1 = null;
    ObjectMessage svrInfoMsg = null;
	
	WorkListServerLogHome wlsLogHome = null;
	WorkListServerLog log = null;
	
	public WLSRegisterBean() {
		try {
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Setup must run in this order (context, lookups, then JMS objects), and the receiver, sender
	 * and session must exist before update can persist anything. Each stage catches its own
	 * exception and only logs it, so creation never fails with CreateException.
	 */
	public void ejbCreate() throws CreateException{
		try {
			jndiContext = new InitialContext();
		} catch(NamingException e) {
			System.out.println("创建JNDI失败，context: " + e.toString());
		}

		try {
			queueConnectionFactory = (QueueConnectionFactory)jndiContext.lookup("java:comp/env/jms/GlobalSettingsQueueConnectionFactory");
			queue = (Queue) jndiContext.lookup("java:comp/env/jms/GlobalSettingsQueue");
			if (wlsLogHome == null) wlsLogHome = lookupWorkListServerLog();
			if (log == null) log = wlsLogHome.create();
		} catch (NamingException e) {
			System.out.println("JNDI查找失败: " + e.toString());
		}
		
		try {		
			queueConnection = queueConnectionFactory.createQueueConnection();
			queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			// The selector matches the string property that constructMessage sets, so the receiver
			// and browser see only registration messages.
			queueReceiver = queueSession.createReceiver(queue, "type='ProcessServer'");
			queueBrowser = queueSession.createBrowser(queue, "type='ProcessServer'");
			queueSender = queueSession.createSender(queue);
			// Starting the connection lets the receiver take messages in update; the browser only
			// peeks, so the stored message stays queued.
			queueConnection.start();
			enum1 = queueBrowser.getEnumeration();
			if (enum1 != null && enum1.hasMoreElements()) {
				writeLog(0, "ProcessServer注册", "读取Process Server注册信息...");
				// Only the first matching message is read; any later ones are not looked at here.
				svrInfoMsg = (ObjectMessage) enum1.nextElement();
				processServer = (RegisterServerInfo) svrInfoMsg.getObject();				
			} else {
				writeLog(2, "ProcessServer注册", "没有找到Process Server注册信息，请设置Process Server注册信息...");
				// With a fresh record, every getter returns null until a setter or Register fills
				// it.
				processServer = new RegisterServerInfo();
			}
		} catch(JMSException e) {
			writeLog(3, "ProcessServer注册", "发生JMS异常。");
		}
	}

	public void ejbRemove() {
		close();
	}

    /**
     * @ejb.interface-method view-type="local"
     */
    public RegisterServerInfo getRegisterServer() {
		// Returns the cached instance itself, so changes made through it reach the queue only when
		// a later setter or registration runs update.
		return processServer;
	}
	
    /**
     * @ejb.interface-method view-type="local"
     */
    public void setRegisterServer(String svrname, String port) {
		// Every setter follows the same steps: ensure a record exists, log, change one field, then
		// rewrite the whole queued message.
		if (processServer == null) processServer = new RegisterServerInfo();
		writeLog(0, "ProcessServer注册", "设置Process Server信息。");
		processServer.setSvrName(svrname);
		processServer.setPort(port);
		update();
	}

    /**
     * @ejb.interface-method view-type="local"
     */
	public void setJ2eePort(String port) {
		if (processServer == null) processServer = new RegisterServerInfo();
		writeLog(0, "ProcessServer注册", "设置Process Server J2EE 端口。");
		processServer.setJ2eePort(port);
		update();
	}
	
    /**
     * @ejb.interface-method view-type="local"
     */
	public void setLocalJ2eePort(String port) {
		if (processServer == null) processServer = new RegisterServerInfo();
		writeLog(0, "ProcessServer注册", "设置WorkList Server J2EE端口信息。");
		processServer.setLocalJ2eePort(port);
		update();
	}
	
    /**
     * @ejb.interface-method view-type="local"
     */
	public void setLocalSvrName(String svrname) {
		if (processServer == null) processServer = new RegisterServerInfo();
		writeLog(0, "ProcessServer注册", "设置WorkList Server向Process Server注册名称信息。");
		processServer.setLocalSvrName(svrname);
		update();
	}
	
    /**
     * @ejb.interface-method view-type="local"
     */
	public void setLocalSvrIP(String ip) {
		if (processServer == null) processServer = new RegisterServerInfo();
		writeLog(0, "ProcessServer注册", "设置WorkList Server向Process Server注册IP信息。");
		processServer.setLocalSvrIP(ip);
		update();
	}
	
    /**
     * @ejb.interface-method view-type="local"
     */
	public void setSvrID(String id) {
		if (processServer == null) processServer = new RegisterServerInfo();
		writeLog(0, "ProcessServer注册", "设置WorkList Server ID信息。");
		processServer.setSvrID(id);
		update();
	}
	
    /**
     * @ejb.interface-method view-type="local"
     */
	public boolean isProcessServerUp() {
		// Uses the stored name, port, user and password. The answer is true once the ISWFClient
		// constructor returns without one of the three caught exceptions; the client is not used
		// further.
		if (processServer == null) return false;
		ISWFClient client = null;
		try {
			client = new ISWFClient(
			InetAddress.getByName(processServer.getSvrName()),
			Integer.parseInt(processServer.getPort()),
			processServer.getUserName(),
			processServer.getPasswd() );
		} catch(UnknownHostException uhe) {
			return false;
		} catch(IOException ie) {
			return false;
		} catch(IllegalStateException ise) {
			return false;
		}
		if (client == null) return false;
		return true;
	}

    /**
     * @ejb.interface-method view-type="local"
     */
	public boolean Register() throws ProcessServerException {
		// Returns false without logging when no record exists. The stored ID is not passed on, so
		// the inner call asks for a fresh ID and overwrites it.
		if (processServer == null) return false;
		writeLog(0, "ProcessServer注册", "使用上一次注册信息注册。");
		// Replays the stored values and returns the result of the inner call.
		return Register(
			processServer.getSvrName(),
			processServer.getPort(),
			processServer.getJ2eePort(),
			
			processServer.getLocalSvrName(),
			processServer.getLocalSvrIP(),
			processServer.getLocalJ2eePort(),
			
			processServer.getInitialContextFactory(),
			processServer.getProviderURL(),
			processServer.getSecurityPrincipal(),
			processServer.getSecurityCredentials(),
			
			processServer.getUserName(),
			processServer.getPasswd()
			
			);
	}
	
    /**
     * @ejb.interface-method view-type="local"
     */
	public boolean Register(String psIP, String psPort, String psJ2eePort,
							String localSvrName, String localIP, String localPort,
							String INITIAL_CONTEXT_FACTORY, String PROVIDER_URL,
							String SECURITY_PRINCIPAL, String SECURITY_CREDENTIALS,
							String user, String passwd) throws ProcessServerException {
		// Connects on the port given in psPort, which is also stored. Failure to
		// resolve or connect maps to error 1003.
		ISWFClient client = null;
		try {
			client = new ISWFClient(
			InetAddress.getByName(psIP),
			Integer.parseInt(psPort), user, passwd);
			System.out.println(psIP);
		} catch(UnknownHostException uhe) {
			uhe.printStackTrace();
			throw new ProcessServerException(1003);
		} catch(IOException ie) {
			ie.printStackTrace();
			throw new ProcessServerException(1003);
		} catch(IllegalStateException ise) {
			ise.printStackTrace();
			throw new ProcessServerException(1003);
		}
		if (client == null) throw new ProcessServerException(1003);
		writeLog(0, "ProcessServer注册", "已经同Process Server建立连接");
		// The data is built only after the connection is open, so a non-numeric localPort yields
		// error 1007 at this point.
		WorklistServerData wlsData = new WorklistServerData();
		wlsData.name = localSvrName;
		wlsData.ip = localIP;
		wlsData.INITIAL_CONTEXT_FACTORY = INITIAL_CONTEXT_FACTORY;
		wlsData.PROVIDER_URL = PROVIDER_URL;
		wlsData.SECURITY_PRINCIPAL = SECURITY_PRINCIPAL;
		wlsData.SECURITY_CREDENTIALS = SECURITY_CREDENTIALS;
		try {
			wlsData.Port = Integer.parseInt(localPort);
		} catch(NumberFormatException nfe) {
			throw new ProcessServerException(1007);
		}
		writeLog(0, "ProcessServer注册", "向Process Server注册...");
		String wlsID = null;
		try {
			// An ISWFException here yields error 1006; a null ID returns false and leaves the
			// record and the queue untouched.
			wlsID = client.addWorklistServer(wlsData);
		} catch(ISWFException ie) {
			throw new ProcessServerException(1006);
		}
		if (wlsID == null) return false;
		if (processServer == null) {
			processServer = new RegisterServerInfo();
		}
		// The record is overwritten only after the remote side returned an ID; psJ2eePort is
		// stored here but is not sent in wlsData.
		processServer.setSvrName(psIP);
		processServer.setPort(psPort);
		processServer.setJ2eePort(psJ2eePort);
		processServer.setLocalSvrName(localSvrName);
		processServer.setLocalSvrIP(localIP);
		processServer.setLocalJ2eePort(localPort);
		processServer.setUser(user, passwd);
		processServer.setSvrID(wlsID);
		processServer.setInitialContextFactory(INITIAL_CONTEXT_FACTORY);
		processServer.setProviderURL(PROVIDER_URL);
		processServer.setSecurityPrincipal(SECURITY_PRINCIPAL);
		processServer.setSecurityCredentials(SECURITY_CREDENTIALS);
		
		update();
		writeLog(0, "ProcessServer注册", "注册成功");
		return true;
	}

    /**
     * @ejb.interface-method view-type="local"
     */
	public boolean modifyRegister(String wlsID, String psIP, String psPort, String psJ2eePort,
						   String localSvrName, String localIP, String localPort,							   
						   String INITIAL_CONTEXT_FACTORY, String PROVIDER_URL,
						   String SECURITY_PRINCIPAL, String SECURITY_CREDENTIALS) throws ProcessServerException {
		// Only an existing record can be modified. The connection uses the saved credentials and,
		// like Register, the port given in psPort.
		if (wlsID == null) return false;
		// Returns false, not an exception, when there is nothing to modify.
		if (processServer == null) return false;
		ISWFClient client = null;
		try {
			client = new ISWFClient(
			InetAddress.getByName(psIP),
			Integer.parseInt(psPort), processServer.getUserName(),
			processServer.getPasswd());
		} catch(UnknownHostException uhe) {
			throw new ProcessServerException(1003);
		} catch(IOException ie) {
			throw new ProcessServerException(1003);
		} catch(IllegalStateException ise) {
			throw new ProcessServerException(1003);
		}
		if (client == null) throw new ProcessServerException(1003);
		writeLog(0, "修改ProcessServer注册", "已经同Process Server建立连接");
		WorklistServerData wlsData = new WorklistServerData();
		wlsData.name = localSvrName;
		wlsData.ip = localIP;
		wlsData.INITIAL_CONTEXT_FACTORY = INITIAL_CONTEXT_FACTORY;
		wlsData.PROVIDER_URL = PROVIDER_URL;
		wlsData.SECURITY_PRINCIPAL = SECURITY_PRINCIPAL;
		wlsData.SECURITY_CREDENTIALS = SECURITY_CREDENTIALS;
		try {
			wlsData.Port = Integer.parseInt(localPort);
		} catch(NumberFormatException nfe) {
			throw new ProcessServerException(1007);
		}
		// The remote entry is changed before the local record. Unlike Register, this path leaves
		// the stored user and password as they were.
		client.modifyWorklistServer(wlsID, wlsData);
		processServer.setSvrName(psIP);
		processServer.setPort(psPort);
		processServer.setJ2eePort(psJ2eePort);
		processServer.setLocalSvrName(localSvrName);
		processServer.setLocalSvrIP(localIP);
		processServer.setLocalJ2eePort(localPort);
		processServer.setSvrID(wlsID);
		processServer.setInitialContextFactory(INITIAL_CONTEXT_FACTORY);
		processServer.setProviderURL(PROVIDER_URL);
		processServer.setSecurityPrincipal(SECURITY_PRINCIPAL);
		processServer.setSecurityCredentials(SECURITY_CREDENTIALS);

		update();
		writeLog(0, "ProcessServer注册", "注册成功");
		return true;
	}
	
	/**
	 * Returns null when no session exists, when no record exists or when JMS fails; otherwise the
	 * message carries the record and the type property that the receiver's selector matches.
	 */
	private ObjectMessage constructMessage() {
		ObjectMessage msg = null;
		if (queueSession == null) {
			writeLog(3, "ProcessServer注册", "没有可用的Queue Session, 创建Process Server 注册消息失败。");
			return null;
		}
		if (processServer == null) {
			writeLog(3, "ProcessServer注册", "Process Server 注册信息为null, 不能创建消息对象");
			return null;
		}
		try {
			msg = queueSession.createObjectMessage();
			writeLog(0, "Process Server 注册", "创建新的Process Server 注册信息消息对象...");
			if (msg == null) {
				writeLog(3, "Process Server 注册", "Process Server 注册信息消息对象创建失败.");
				return null;
			}
			msg.setObject(processServer);
			msg.setStringProperty("type", "ProcessServer");
		} catch(JMSException e) {
			writeLog(3, "Process Server 注册", "Process Server 注册信息消息对象创建失败.");
			return null;
		} catch(Throwable t) {
			// For any other Throwable the trace is printed and msg is returned in whatever state
			// it reached.
			t.printStackTrace();
		}
		return msg;
	}

	private void update() {
		try {
			// takes the previously stored registration message off the queue before sending the new one
			ObjectMessage tmpMsg = (ObjectMessage)queueReceiver.receiveNoWait();
			ObjectMessage msg = constructMessage();
			if (msg == null) {
				writeLog(3, "Process Server 注册", "Process Server 注册信息消息对象创建失败.");
				return;
			}
			writeLog(0, "Process Server 注册", "更新Process Server 注册信息...");
			// Exceptions are printed and not rethrown, so callers such as Register cannot tell
			// whether the queue write succeeded.
			queueSender.send(msg);
			writeLog(0, "Process Server 注册", "更新Process Server 注册信息成功");
		} catch(JMSException e) {
			e.printStackTrace();
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * A new InitialContext is created for each lookup instead of reusing jndiContext.
	 */
	private WorkListServerLogHome lookupWorkListServerLog() throws NamingException {
	    	Context initial = new InitialContext();
        	Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
        	return (WorkListServerLogHome)objref;
    	}
	    


	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	/**
	 * The session context is not kept.
	 */
	public void setSessionContext(SessionContext p1) {
	}

	private void jbInit() throws Exception {
	}

	/**
	 * Closes consumers and producer first, then the session, then the connection; a JMSException
	 * on any step skips the remaining closes.
	 */
	private void close() {
		try {
			if (queueReceiver != null) queueReceiver.close();
			if (queueSender != null) queueSender.close();
			if (queueBrowser != null) queueBrowser.close();
			if (queueSession != null) queueSession.close();
			if (queueConnection != null) queueConnection.close();
		} catch(JMSException je) {
			System.out.println("不能释放JMS资源");
		}
	}
	
	/**
	 * Fetches the log home and log bean lazily and retries on every call until both exist. Any
	 * failure is printed and swallowed, so logging never breaks the caller, and the level number
	 * is passed through unchanged.
	 */
	private void writeLog(int level, String source, String event) {
		try {
			if (wlsLogHome == null) wlsLogHome = lookupWorkListServerLog();
			if (log == null) log = wlsLogHome.create();
			log.createLog(level, source, event);
		} catch(Exception t) {
			System.out.println("Can't create Log object!" + t.toString());
		}
	}

}
