/*
 * Keeps the role → logical queue → physical queue table as one ObjectMessage on the global
 * settings queue, tagged type='RoleQueueMapping'. Read methods browse that message with load() and
 * answer from the in-memory copy. Write methods run take() to remove the stored message, change
 * the copy, adjust JNDI with bind or unbind, and then send the new copy back with update().
 * Binding a logical name to its physical Queue in JNDI lets lookups by logical name reach the real
 * queue.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.util.ArrayList;
import java.util.Enumeration;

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

/**
 * 该类是Bean类，负责维护“角色-逻辑队列-物理队列”映射表，映射表的备份保存在全局设置队列中
 * (type='RoleQueueMapping')；每个逻辑队列名在JNDI中绑定到它的物理队列，WorkList按逻辑队列名查找队列。
 */
public class RoleQueueMapBean implements SessionBean {

	/** 新逻辑队列所对应的物理队列 */
	private static final String DEFAULT_PHYSICAL_QUEUE = "queue/WorkList";

	/**
	 * Working copy of the table. load() and take() replace it whenever the queue holds a stored
	 * copy; otherwise it keeps its previous value.
	 */
	RoleQueueMapping mapping;
	Context jndiContext = null;
	QueueConnection queueConnection = null;
	QueueSession queueSession = null;
	QueueReceiver queueReceiver = null;
	QueueSender queueSender = null;
	/**
	 * The global settings queue, which holds the stored mapping message.
	 */
	Queue queue = null;
	// take()取走的映射表消息
	ObjectMessage takenMsg = null;
	//logger
	WorkListServerLog log = null;

	/**
	 * 打开全局设置队列，从备份恢复映射表；没有备份时生成新的映射表。
	 */
	public void ejbCreate() {
		// Any lookup or JMS failure is only printed, and creation still goes on to load().
		try {
			jndiContext = new InitialContext();
			WorkListServerLogHome wlsLogHome = (WorkListServerLogHome)jndiContext.lookup("java:comp/env/ejb/WorkListServerLog");
			log = wlsLogHome.create();
			QueueConnectionFactory queueConnectionFactory = (QueueConnectionFactory)jndiContext.lookup
					("java:comp/env/jms/GlobalSettingsQueueConnectionFactory");
			queue = (Queue)jndiContext.lookup("java:comp/env/jms/GlobalSettingsQueue");
			queueConnection = queueConnectionFactory.createQueueConnection();
			queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			// The receiver and the browsers in load() use the same selector, so they see only
			// messages whose type property update() set to RoleQueueMapping.
			queueReceiver = queueSession.createReceiver(queue, "type='RoleQueueMapping'");
			queueSender = queueSession.createSender(queue);
			// Without start(), receive() in take() would get no messages.
			queueConnection.start();
		} catch (Exception e) {
			System.out.println("Role-Queue映射初始化失败: " + e.toString());
		}
		load();
		// When the queue holds no copy, load() leaves mapping null here. The new empty table
		// reaches the queue only with the first write.
		if (mapping == null) {
			log.createLog(2, "Role-Queue映射", "没有找到 Role-Queue 映射列表信息, 生成新的映射列表...");
			mapping = new RoleQueueMapping();
		}
	}

	public String searchForQueue(String roleName) {
		load();
		return mapping.searchForQueue(roleName);
	}

	public ArrayList searchForRole(String queueName) {
		load();
		return mapping.searchForRole(queueName);
	}

	/**
	 * Like every write, this runs take(), then the change, then the JNDI adjustment, then
	 * update().
	 */
	public void addMap(String roleName, String queueName) {
		take();
		log.createLog(0, "Role-Queue映射", "添加Role-Queue映射, Role: " + roleName + ", Queue Name: " + queueName);
		mapping.addMap(new RoleQueueMapItem(roleName, queueName));
		bind(queueName);
		update();
	}

	public void deleteMap(String roleName) {
		take();
		String queueName = mapping.searchForQueue(roleName);
		mapping.deleteMap(roleName);
		// The logical name is unbound only when, after the role is removed, the table no longer
		// maps it to a physical queue.
		if (queueName != null && mapping.searchForRealByL(queueName) == null)
			unbind(queueName);
		update();
	}

	/**
	 * 建立逻辑队列，绑定到默认物理队列 queue/WorkList。
	 */
	public void createQueue(String name) {
		take();
		mapping.addLPMap(name, DEFAULT_PHYSICAL_QUEUE);
		bind(name);
		update();
	}

	/**
	 * 删除逻辑队列及映射到它的所有角色。
	 */
	public void deleteQueue(String name) {
		take();
		// The roles mapped to this queue are deleted before its own logical-to-physical entry.
		ArrayList roles = mapping.searchForRole(name);
		for (int i = 0; i < roles.size(); i++)
			mapping.deleteMap((String)roles.get(i));
		mapping.deleteLPMap(name);
		unbind(name);
		update();
	}

	public boolean IfQueueExisted(String name) {
		load();
		// True when the table lists the name as a queue, or can resolve it to a physical queue.
		return mapping.IfQueueExisted(name) || mapping.searchForRealByL(name) != null;
	}

	public ArrayList getExistedQueue() {
		load();
		return mapping.getExistedQueue();
	}

	public ArrayList getRealQueueList() {
		load();
		return mapping.getRealQueueList();
	}

	public String toXML() {
		load();
		return mapping.toXML();
	}

	/**
	 * 将所有逻辑队列名重新绑定到各自的物理队列。
	 */
	public void rebindAllQueueName() {
		load();
		ArrayList queues = mapping.getExistedQueue();
		for (int i = 0; i < queues.size(); i++)
			bind((String)queues.get(i));
	}

	public String searchForPhysicalQueueByR(String roleName) {
		load();
		return mapping.searchForRealQueue(roleName);
	}

	public String searchForPhysicalQueueByL(String logicalName) {
		load();
		return mapping.searchForRealByL(logicalName);
	}

	public ArrayList getMappedRole() {
		load();
		return mapping.getMappedRole();
	}

	public void addLPMap(String logicalName, String physicalName) {
		take();
		mapping.addLPMap(logicalName, physicalName);
		bind(logicalName);
		update();
	}

	/**
	 * 修改逻辑队列对应的物理队列，原队列中的工作项迁移到新物理队列，逻辑队列名重新绑定。
	 */
	public WLSRetCode modifyLPMap(String oldLogicalName, String newPhysicalName) {
		take();
		WLSRetCode retCode = mapping.modifyLPMap(oldLogicalName, newPhysicalName);
		// bind looks up the physical name again in the changed table, so JNDI follows the new
		// mapping.
		bind(oldLogicalName);
		update();
		return retCode;
	}

	public WLSRetCode modifyRLMap(String roleName, String newLogicalName) {
		take();
		// Unlike the logical-to-physical changes, this method and modifyRPMap rebind no JNDI name.
		WLSRetCode retCode = mapping.modfyRLMap(roleName, newLogicalName);
		update();
		return retCode;
	}

	public WLSRetCode modifyRPMap(String roleName, String newPhysicalName) {
		take();
		WLSRetCode retCode = mapping.modifyRPMap(roleName, newPhysicalName);
		update();
		return retCode;
	}

	// 读取队列中保存的映射表，不取走消息
	private void load() {
		try {
			// A browser reads without consuming, so the stored copy stays on the queue. Only the
			// first matching message is used.
			QueueBrowser queueBrowser = queueSession.createBrowser(queue, "type='RoleQueueMapping'");
			Enumeration messageEnum = queueBrowser.getEnumeration();
			if (messageEnum.hasMoreElements())
				mapping = (RoleQueueMapping)((ObjectMessage)messageEnum.nextElement()).getObject();
			queueBrowser.close();
		} catch (JMSException e) {
			e.printStackTrace();
		}
	}

	// 修改前取走队列中保存的映射表，update()发送修改后的映射表
	private void take() {
		try {
			// Waits at most 500 ms. On timeout takenMsg becomes null and the change is applied to
			// the in-memory table. While the message is taken, a load() elsewhere finds nothing
			// and keeps its own copy.
			ObjectMessage tmpMsg = (ObjectMessage)queueReceiver.receive(500);
			takenMsg = tmpMsg;
			if (tmpMsg != null)
				mapping = (RoleQueueMapping)tmpMsg.getObject();
		} catch (JMSException e) {
			e.printStackTrace();
		}
	}

	private void update() {
		try {
			// A new message is sent each time, so each write must come after take(); otherwise the
			// queue holds two copies and load() reads whichever comes first.
			ObjectMessage msg = queueSession.createObjectMessage(mapping);
			msg.setStringProperty("type", "RoleQueueMapping");
			log.createLog(0, "Role-Queue映射", "更新Role-Queue映射");
			queueSender.send(msg);
		} catch (JMSException e) {
			log.createLog(3, "Role-Queue映射", "构造Role-Queue对象消息失败，没有更新");
			// When sending fails, the message removed by take() is sent back unchanged, so the
			// stored copy stays on the queue.
			if (takenMsg != null) {
				try {
					queueSender.send(takenMsg);
				} catch (JMSException je) {
					log.createLog(3, "Role-Queue映射", "Role-Queue映射备份恢复失败");
				}
			}
		}
	}

	// 在JNDI中将逻辑队列名绑定到它的物理队列
	private void bind(String logicalName) {
		String physicalName = mapping.searchForRealByL(logicalName);
		try {
			// A logical name with no physical mapping is not rebound, but it is still logged at
			// level 1.
			if (physicalName != null)
				jndiContext.rebind(logicalName, (Queue)jndiContext.lookup(physicalName));
			log.createLog(1, "Role-Queue映射", "逻辑队列：" + logicalName + ", 物理队列：" + physicalName);
		} catch (NamingException e) {
			log.createLog(3, "Role-Queue映射", "逻辑队列：" + logicalName + "绑定到物理队列：" + physicalName + "失败");
		}
	}

	private void unbind(String logicalName) {
		try {
			// Unbinding a name that has no binding only writes a level-2 log entry.
			jndiContext.unbind(logicalName);
		} catch (NamingException e) {
			log.createLog(2, "Role-Queue映射", "逻辑队列：" + logicalName + "没有绑定");
		}
	}

	public void ejbRemove() {
		try {
			// Closing the connection also closes the session, receiver and sender made from it.
			if (queueConnection != null) queueConnection.close();
		} catch (JMSException je) {
			System.out.println("不能释放JMS资源");
		}
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void setSessionContext(SessionContext sc) {
	}
}
