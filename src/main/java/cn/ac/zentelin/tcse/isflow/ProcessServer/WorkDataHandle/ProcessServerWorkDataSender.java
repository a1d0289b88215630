/*
 * Forwards one work-data object held in a JMS ObjectMessage to the worklist server through a
 * remote WorkDataReceiver bean. send first calls InitSender, which builds a JNDI context from the
 * current worklist server's factory and provider URL, looks up the receiver home and creates a
 * receiver; only then is the payload passed to receive. Each failure path ends in a false return.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.WorkDataReceiver;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.WorkDataReceiverHome;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.jms.ObjectMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * 实现过程服务器向 WorkListServer 发送数据报的发送方。
 * 
 */
public class ProcessServerWorkDataSender {
	Context wlsContext = null;
	ObjectMessage message = null;
	WorkDataReceiverHome wdrHome = null;

	WorkDataReceiver wdr = null;

	String svrname = null;
	String port = null;

	public ProcessServerWorkDataSender(String svrname, String port,
			ObjectMessage msg) {
		this.svrname = svrname;
		this.port = port;
		this.message = msg;
	}

	/**
	 * Returns whether the worklist server's WorkDataReceiver took the message.
	 */
	public boolean send() {

		// 首先确认消息的格式是否正确
		try {
			// Because the field is typed ObjectMessage, this test fails only for a null message.
			if (this.message instanceof ObjectMessage) {

				// 首先进行初始化工作，
				if (InitSender()) {

					// 传递消息
					wdr
							.receive((ISWFWorkData) (this.message
									.getObject()));
					// True only means receive returned without throwing; any Throwable, including
					// a payload that is not ISWFWorkData, ends in false.
					return true;
				}
			} else {
				System.out.println("接收的数据格式错误: ");
			}
		} catch (Throwable te) {
			te.printStackTrace();
		}
		return false;
	}

	/**
	 * Each call builds a fresh context and receiver, replacing any left in the fields by an
	 * earlier send.
	 */
	private boolean InitSender() {
		// 首先外部初始化需要的变量

		try {
			Properties props = new Properties();

			// Connection settings come from whichever worklist server is current at call time.
			WorklistServerData serverData = WorkListServerManager.getCurrentWLServer();

			props.setProperty(Context.INITIAL_CONTEXT_FACTORY,
					serverData.INITIAL_CONTEXT_FACTORY);
			props.setProperty(Context.PROVIDER_URL, serverData.PROVIDER_URL);

			wlsContext = new InitialContext(props);
		} catch (NamingException e) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("发送远程数据模块初始化出错");
			return false;
		}

		try {
			// The home is found under the JNDI name WorkDataReceiver on that server, and create
			// yields the remote receiver used by send.
			wdrHome = (WorkDataReceiverHome) wlsContext
					.lookup("WorkDataReceiver");
			wdr = wdrHome.create();

			return true;

		} catch (NamingException e) {
			e.printStackTrace();

			ISWFLog.getLog(ISWFConstants.LogName).fatal("发送远程数据模块初始化出错");
			return false;
		} catch (CreateException e) {
			e.printStackTrace();
			ISWFLog.getLog(ISWFConstants.LogName).fatal("发送远程数据模块初始化出错");
			return false;
		} catch (RemoteException e) {
			e.printStackTrace();
			ISWFLog.getLog(ISWFConstants.LogName).fatal("发送远程数据模块初始化出错");
			return false;
		}
	}
}
