/*
 * Session bean whose four public methods each turn one schedule-center structure into an XML
 * string. Each call builds a fresh JNDI InitialContext, looks up a home interface under
 * java:comp/env/ejb, creates a new bean instance and returns that bean's toXML result. No state is
 * kept between calls, and the lifecycle callbacks do nothing. Naming, creation and, for the work
 * list, JMS failures are printed to standard output and become a null return. RemoteException is
 * not caught and reaches the caller.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMap;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMap;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkList;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkListHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Has no fields, so every method rebuilds its naming context and target bean on each call.
 */
public class WLSUtilBean implements SessionBean {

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

	/**
	 * 请求队列应该属于Mediator Pattern,用于协调各个任务在不同服务器中的执行
	 * 以下是RoleQueueMap的EJB接口
	 */
	public String RoleQueueMapToXML() throws java.rmi.RemoteException {
		// Declared before the first try so the second try can use the context that the first one
		// builds.
		Context jndiContext = null;
		RoleQueueMapHome rqMapHome = null;
		/**
		 * Get a naming context.
		 */
		try {
			jndiContext = new InitialContext();
		} catch (NamingException e) {
			System.out.println("Could not create JNDI context: "
					+ e.toString());
			// Returning null here looks the same to a caller as a failed lookup or create, since
			// every failure in these methods yields null.
			return null;
		}
		try {
			/**
			 * Look up the home interface of the enterprise bean.
			 */
			rqMapHome = (RoleQueueMapHome) jndiContext
					.lookup("java:comp/env/ejb/RoleQueueMap");
			// A new instance is created on every call, and its toXML result is returned unchanged,
			// including a null.
			RoleQueueMap rqMap = rqMapHome.create();
			return rqMap.toXML();
		} catch (NamingException e) {
			System.out.println("JNDI lookup failed: " + e.toString());
			return null;
		} catch (CreateException ex) {
			System.out.println("Can't create log instance. ");
			return null;
		}

	}
		
	/**
	 * 流程模板的实时执行实例
	 * 以下是FlowTemplateProcess的EJB接口
	 */
	public String RoleTemplateMapToXML() throws java.rmi.RemoteException {
		Context jndiContext = null;
		FlowTemplateProcessHome ftMapHome = null;
		/**
		 * Get a naming context.
		 */
		try {
			jndiContext = new InitialContext();
		} catch (NamingException e) {
			System.out.println("Could not create JNDI context: "
					+ e.toString());
			return null;
		}
		try {
			/**
			 * Look up the home interface of the enterprise bean.
			 */
			ftMapHome = (FlowTemplateProcessHome) jndiContext
					.lookup("java:comp/env/ejb/FlowTemplateProcess");
			// Same steps as the role queue method, but the lookup and create target the
			// FlowTemplateProcess bean.
			FlowTemplateProcess ftMap = ftMapHome.create();
			return ftMap.toXML();
		} catch (NamingException e) {
			System.out.println("JNDI lookup failed: " + e.toString());
			return null;
		} catch (CreateException ex) {
			System.out.println("Can't create log instance. ");
			return null;
		}

	}
	
	/**
	 * 用户工作队列
	 * 以下是UserWorkItemMap的EJB接口
	 */
	public String UserWorkItemMapToXML() throws java.rmi.RemoteException {
		Context jndiContext = null;
		UserWorkItemMapHome uwMapHome = null;
		/**
		 * Get a naming context.
		 */
		try {
			jndiContext = new InitialContext();
		} catch (NamingException e) {
			System.out.println("Could not create JNDI context: "
					+ e.toString());
			return null;
		}
		try {
			/**
			 * Look up the home interface of the enterprise bean.
			 */
			uwMapHome = (UserWorkItemMapHome) jndiContext
					.lookup("java:comp/env/ejb/UserWorkItemMap");
			// A fresh UserWorkItemMap is created per call, so nothing from an earlier call is
			// reused.
			UserWorkItemMap uwMap = uwMapHome.create();
			return uwMap.toXML();
		} catch (NamingException e) {
			System.out.println("JNDI lookup failed: " + e.toString());
			return null;
		} catch (CreateException ex) {
			System.out.println("Can't create log instance. ");
			return null;
		}

	}
	
	/**
	 * 任务队列
	 * 以下是WorkList的EJB接口
	 */
	public String WorkListToXML(String queueName) throws java.rmi.RemoteException {
		// Unlike the other three methods, this one passes the caller's queueName straight through
		// to toXML.
		Context jndiContext = null;
		WorkListHome wlHome = null;
		/**
		 * Get a naming context.
		 */
		try {
			jndiContext = new InitialContext();
		} catch (NamingException e) {
			System.out.println("Could not create JNDI context: "
					+ e.toString());
			return null;
		}
		try {
			/**
			 * Look up the home interface of the enterprise bean.
			 */
			wlHome = (WorkListHome) jndiContext
					.lookup("java:comp/env/ejb/WorkList");
			WorkList wl = wlHome.create();
			return wl.toXML(queueName);
		} catch (NamingException e) {
			System.out.println("JNDI lookup failed: " + e.toString());
			return null;
		} catch (CreateException ex) {
			System.out.println("Can't create log instance. ");
			return null;
		} catch (JMSException je){
			System.out.println("JMS Error. ");
			return null;
		}

	}

}
