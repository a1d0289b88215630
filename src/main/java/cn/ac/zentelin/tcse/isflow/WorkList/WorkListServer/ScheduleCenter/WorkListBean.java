/*
 * Keeps work items as JMS object messages on looked-up queues, tagging each message with
 * "queuename" and "workitemid" string properties so that message selectors can find it again.
 * ejbCreate must run first: it builds the log bean, the connection factory, the started connection
 * and the one session that every later call uses. Each work-list operation first calls getQueue,
 * which closes the sender, receiver and browser left by the previous call and puts the target
 * queue in the shared queue field. Reads browse without removing, deletes receive, and updates
 * take the message, change the WorkItem and send a new message. ejbRemove releases the session and
 * connection through close.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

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

/**
 * 该类是工作列表的实现类。
 */

public class WorkListBean implements SessionBean
{
	 /**
	  * Replaced by a new InitialContext on every getQueue call, so after creation it only serves
	  * the lookups of the current call.
	  */
	 Context    			  jndiContext;
	/**
	 * Looked up once in ejbCreate and used only there to open the connection.
	 */
	QueueConnectionFactory  queueConnectionFactory;
	/**
	 * Opened and started in ejbCreate and closed in close; a stopped connection would not deliver
	 * messages to the receivers used for deletes and updates.
	 */
	QueueConnection         queueConnection;
	/**
	 * The single non-transacted, auto-acknowledge session behind every browser, receiver, sender
	 * and message this bean makes; a message taken by receiveNoWait is already acknowledged when
	 * the call returns.
	 */
	QueueSession            queueSession;
	/**
	 * Each of the next three fields holds only the most recently created object of its kind, so
	 * getQueue and close can close it; an earlier one is closed once the field is overwritten.
	 */
	QueueBrowser            queueBrowser;
	QueueReceiver           queueReceiver;
	QueueSender             queueSender;
    /**
     * Set by every getQueue call and null after a failed lookup; the callers, putBack and the
     * public getQueue() all read whatever the last lookup left here.
     */
    Queue                   queue;
	/**
	 * Enumeration of the current browser, shared by getWorkItemByQueueName, getWorkItem and toXML.
	 */
	Enumeration             enum1;
    /**
     * Scratch message reused across methods; the update methods copy it to a local before
     * overwriting it, because putBack needs the message that was received.
     */
    ObjectMessage           wiMsg;
    /**
     * The log home and log bean are created lazily, and almost every method repeats the same two
     * null checks so that logging works even when an earlier attempt failed.
     */
    WorkListServerLogHome   wlsLogHome;
    WorkListServerLog       log;

    /**
     * 创建用于JNDI的InitialContext上下文，获取日志Bean，查找连接工厂，
     * 创建连接和连接会话，并启动连接。
     */

    public void ejbCreate()
	{
  		// Each setup step has its own try block, so a failure in one step is printed and the next
  		// step is still attempted.
  		try
		{
  		    jndiContext = new InitialContext();
  		}
  		catch (NamingException e)
		{
  			System.out.println("Could not create JNDI context: " + e.toString());
  		}

		try
		{
			// A CreateException from the log home is swallowed below, leaving log null.
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();

  		    // The factory comes from a fixed component-environment name, while queues are looked
  		    // up later by the caller-supplied name.
  		    queueConnectionFactory = (QueueConnectionFactory) jndiContext.lookup("java:comp/env/jms/WorkListQueueConnectionFactory");
  		}
  		catch (NamingException ex)
		{
  			System.out.println("JNDI lookup failed: " + ex.toString());
  		}
  		catch (CreateException e) {}

  		try
		{
  		    queueConnection = queueConnectionFactory.createQueueConnection();
  		    // false makes the session non-transacted, so each receive and send takes effect on its
  		    // own with no commit or rollback to group them.
  		    queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			queueConnection.start();
  		}
  		catch  (JMSException e)
		{
  			System.out.println("Exception occurred: " + e.toString());
  		}
	}

    /**
	 * 往工作列表中增加一个工作项。首先通过调用本地方法getQueue(String QueueName),
	 * 通过逻辑队列名称获取对应的Queue对象，接着往Queue对象中增加工作项。
	 * @param queueName WorkItem所对应的队列名称。
	 * @param  wi   需要加入到工作列表中的工作项。
	 * @throws JMSException
	 */

    public void addWorkItem(String queueName, WorkItem wi) throws JMSException
	{
		// Exceptions here are swallowed; if the log bean cannot be made, log stays null when the
		// log call below uses it.
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

		// Log level 0 marks progress messages, level 1 the change of a field, and level 3 a
		// failure.
		log.createLog(0, "WorkList处理", "向WorkList中添加WorkItem, Activity Instance ID: " + wi.getActivityInstanceID());

	 	// Sets the queue field from the queueName argument and closes the previous call's
	 	// producers and consumers.
	 	getQueue(queueName);
		if(queue == null)
		{
			log.createLog(3, "WorkList处理", "没有找到逻辑队列名称: " + queueName + ", 添加工作项失败");
			return;
		}

        // The properties set next are what every selector in this class matches on; they come from
        // the item's own WorkItemInfo, not from queueName, so the item is later found by the name
        // stored in its info.
        wiMsg = queueSession.createObjectMessage();
		WorkItemInfo wiInfo = wi.getWorkItemInfo();
		wiMsg.setStringProperty("queuename", wiInfo.getQueueName());
		wiMsg.setStringProperty("workitemid", wiInfo.getWorkItemID());
        wiMsg.setObject(wi);

        // A new sender is made on every call and kept in the field; getQueue closes the previous
        // sender, receiver and browser, and close() closes the last ones.
        queueSender = queueSession.createSender(queue);
        // Sending is the only step that puts the item on the queue; any failure before it leaves
        // the queue unchanged.
        queueSender.send(wiMsg);
    }

     /**
	 * 从工作列表中删除一个工作项。
	 * @param  wiInfo    需要被删除的工作项。
	 * @throws JMSException
	 */

	public void deleteWorkItem(WorkItemInfo wiInfo) throws JMSException
	{
		System.out.println("deleteWorkItem " + wiInfo.getWorkItemID());

		// deleteWorkItem uses the queue name stored in wiInfo both to look up the physical queue
		// and in the selector.
		getQueue(wiInfo.getQueueName());
		// Both property values pass through escapeSelector, so an ID such as a'b becomes the
		// literal 'a''b' and cannot end the quoted string early; at most one matching message is
		// removed.
		queueReceiver = queueSession.createReceiver(queue, "queuename='" + escapeSelector(wiInfo.getQueueName()) + "' AND workitemid='" + escapeSelector(wiInfo.getWorkItemID()) + "'");
		// receiveNoWait() returns at once, so deleting an ID that is not on the queue does nothing.
		queueReceiver.receiveNoWait();
    }

    /**
	 * 从队列中接收并移除一个属于该逻辑队列的工作项。
	 * @param  queueName    逻辑队列名称。
	 * @throws JMSException
	 */

    public void clearQueueOnce(String queueName) throws JMSException
	{
	 	getQueue(queueName);
		// Only the queuename property is matched here, so any item of that logical queue may be
		// the one removed, whatever its ID.
		queueReceiver = queueSession.createReceiver(queue, "queuename='" + escapeSelector(queueName) + "'");
		// Removes at most one matching item per call and, like deleteWorkItem, returns at once
		// when the logical queue has no item left.
		queueReceiver.receiveNoWait();
	}

    /**
	 * 获得工作列表中记录的特定逻辑队列中的工作项。
	 * @param  queueName    逻辑队列名称。
	 * @return List	该逻辑队列中的所有工作项。
	 * @throws JMSException
	 */

	public List getWorkItemByQueueName(String queueName) throws JMSException
	{
		WorkItem wi;
	 	getQueue(queueName);
		// A browser only reads messages, so the items listed stay on the queue.
		queueBrowser = queueSession.createBrowser(queue, "queuename='" + escapeSelector(queueName) + "'");
		enum1 = queueBrowser.getEnumeration();
		ArrayList al = new ArrayList();
		System.out.println("start to get all workitems in "+queueName+"?");

		// Empty list when the enumeration is null or no message matches the selector.
		while(enum1 != null && enum1.hasMoreElements())
		{
			log.createLog(0, "WorkList处理", "已获得WorkItem, queuename='" + queueName);

            // Each matching message is cast to ObjectMessage and its body to WorkItem.
            wiMsg = (ObjectMessage)enum1.nextElement();
            wi = (WorkItem)wiMsg.getObject();
			System.out.print(wi.getActivityName()+"::::::");
			System.out.println(wi.getActivityInstanceID()+":::::");
			System.out.println(wi.getRole());
			al.add(wi);
		}

		return al;
	}

    /**
	 * 在工作列表中获得一个特定的工作项。
	 * @param  wiInfo    工作项信息，包括逻辑队列名称、工作项ID等
	 * @return WorkItem	 特定的工作项
	 * @throws JMSException
	 */

    public WorkItem getWorkItem(WorkItemInfo wiInfo) throws JMSException
	{
		// The lazy log setup here also serves getWorkItemPriority, which calls this method without
		// its own setup.
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

		getQueue(wiInfo.getQueueName());
		log.createLog(0, "WorkList处理", "提取WorkItem, queuename='" + wiInfo.getQueueName() + "' workitemid='" + wiInfo.getWorkItemID() + "'");
		// Browses with both properties, so the message stays on the queue and an edit to the
		// returned item is not written back; the set methods resend a new message for that.
		queueBrowser = queueSession.createBrowser(queue, "queuename='" + escapeSelector(wiInfo.getQueueName()) + "' AND workitemid='" + escapeSelector(wiInfo.getWorkItemID()) + "'");
		enum1 = queueBrowser.getEnumeration();

		// Only the first matching message is returned; null when none matches.
		if(enum1 != null && enum1.hasMoreElements())
		{
			log.createLog(0, "WorkList处理", "已获得WorkItem, queuename='" + wiInfo.getQueueName() + "' workitemid='" + wiInfo.getWorkItemID() + "'");
            wiMsg = (ObjectMessage)enum1.nextElement();
            return (WorkItem)wiMsg.getObject();
		}
		else
			return null;
	}

	/**
	 * 获得工作项的描述信息。
	 * @param  wiInfo   Work Item的基本信息。
	 * @return String	工作项的描述信息.
	 * @throws JMSException
	 */

    public String getWorkItemDescription(WorkItemInfo wiInfo) throws	 JMSException
	{
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

		// Delegates the lookup to getWorkItem and returns null when the item is not found.
		WorkItem tempwi = getWorkItem(wiInfo);
		log.createLog(0, "WorkList处理", "提取WorkItem Description, queuename='" + wiInfo.getQueueName() + "' workitemid='" + wiInfo.getWorkItemID() + "'");
 		if(tempwi != null)
			return tempwi.getWorkItemDescription();
 		else
			return null;
	}

    /**
	 * 获得工作项的过期时间。
	 * @param  wiInfo   Work Item的基本信息。
	 * @return String	工作项的过期时间。
	 * @throws JMSException
	 */

	public String getWorkItemDueDate(WorkItemInfo wiInfo) throws JMSException
	{
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

		WorkItem tempwi = getWorkItem(wiInfo);
		log.createLog(0, "WorkList处理", "提取WorkItem DueDate, queuename='" + wiInfo.getQueueName() + "' workitemid='" + wiInfo.getWorkItemID() + "'");
 		if(tempwi != null)
			return	tempwi.getWorkItemDueDate();
 		else
			return null;
	}

    /**
	 * 获得工作项的权限信息。
	 * @param  wiInfo   Work Item的基本信息。
	 * @return short	工作项的权限信息。
	 * @throws JMSException
	 */

	public short getWorkItemPermission(WorkItemInfo wiInfo) throws JMSException
	{
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

		// When the item is missing this returns 0, the same value an item could hold as its
		// permission.
		WorkItem tempwi = getWorkItem(wiInfo);
		log.createLog(0, "WorkList处理", "提取WorkItem Permission, queuename='" + wiInfo.getQueueName() + "' workitemid='" + wiInfo.getWorkItemID() + "'");
 		if(tempwi != null)
			return tempwi.getWorkItemPermission();
 		else
			return 0;
	}

    /**
	 * 获得工作项的优先级信息。
	 * @param  wiInfo   Work Item的基本信息。
	 * @return int		工作项的优先级信息。
	 * @throws JMSException
	 */

	public int getWorkItemPriority(WorkItemInfo wiInfo)	 throws JMSException
	{
		// Has no log setup of its own and relies on getWorkItem having created the log bean before
		// the log call below.
		WorkItem tempwi = getWorkItem(wiInfo);
		log.createLog(0, "WorkList处理", "提取WorkItem Priority, queuename='" + wiInfo.getQueueName() + "' workitemid='" + wiInfo.getWorkItemID() + "'");
 		if(tempwi != null)
			 return tempwi.getWorkItemPriority();
 		else
			return 0;
	}

	/**
	 * 设置工作项的描述信息。
	 * @param  wiInfo   Work Item的基本信息。
	 * @param  desc	需要更新的描述信息
     * @throws JMSException
	 */

    public void setWorkItemDescription(WorkItemInfo wiInfo, String desc) throws JMSException
	{
	 	// All update methods below follow the same steps: look up the queue, take the matching
	 	// message, change the item, send a new message, and put the original back if anything in
	 	// between throws.
	 	getQueue(wiInfo.getQueueName());
		if(queue == null)
		{
            log.createLog(3, "WorkList处理", "没有找到逻辑队列名称: " + wiInfo.getQueueName() + ", 更新工作项描述失败");
            return;
 		}
		queueReceiver = queueSession.createReceiver(queue, "queuename='" + escapeSelector(wiInfo.getQueueName()) + "' AND workitemid='" + escapeSelector(wiInfo.getWorkItemID()) + "'");
		// The receive removes the message from the queue and the updated copy is sent back
		// afterwards, so an update is a take-modify-resend. The session is non-transacted with
		// auto-acknowledge, so if anything fails between here and the send, putBack sends the
		// taken item back.
		wiMsg = (ObjectMessage)queueReceiver.receiveNoWait();
		// No message matched, so nothing was removed and the queue is unchanged.
		if(wiMsg == null)
		{
			log.createLog(3, "WorkList处理", "没有找到工作项, 更新工作项描述失败");
			return;
		}
		// wiMsg is overwritten below with the new message, so the received one is kept here for
		// putBack.
		ObjectMessage takenMsg = wiMsg;
		try
		{
			log.createLog(0, "WorkList处理", "提取工作项");
	        WorkItem tempwi = (WorkItem)wiMsg.getObject();
			log.createLog(1, "WorkList处理", "设置工作项描述");
	 		tempwi.setWorkItemDescription(desc);

			// A new message is built because the body and properties of a received JMS message are
			// read-only; the properties are set again from wiInfo so selectors still find the
			// item.
			wiMsg = queueSession.createObjectMessage();
			wiMsg.setStringProperty("queuename", wiInfo.getQueueName());
			wiMsg.setStringProperty("workitemid", wiInfo.getWorkItemID());
	        wiMsg.setObject(tempwi);

	        // The sender is kept in the field so the next getQueue call or close can close it.
	        queueSender = queueSession.createSender(queue);
			log.createLog(0, "WorkList处理", "更新工作项...");
	        queueSender.send(wiMsg);
		}
		catch (Exception e)
		{
			// Restores the removed item before the exception reaches the caller.
			putBack(takenMsg);
			throw e;
		}
 	}

    /**
	 * 设置工作项的过期时间。
	 * @param  wiInfo   Work Item的基本信息。
	 * @param  date	工作项的过期时间。
     * @throws JMSException
	 */

    public void setWorkItemDueDate(WorkItemInfo wiInfo, String date) throws JMSException
	{
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

	 	getQueue(wiInfo.getQueueName());
		if(queue == null)
		{
            log.createLog(3, "WorkList处理", "没有找到逻辑队列名称: " + wiInfo.getQueueName() + ", 更新工作项描述失败");
            return;
 		}
		queueReceiver = queueSession.createReceiver(queue, "queuename='" + escapeSelector(wiInfo.getQueueName()) + "' AND workitemid='" + escapeSelector(wiInfo.getWorkItemID()) + "'");
		wiMsg = (ObjectMessage)queueReceiver.receiveNoWait();
		if(wiMsg == null)
		{
			log.createLog(3, "WorkList处理", "没有找到工作项, 更新工作项过期时间失败");
			return;
		}
		ObjectMessage takenMsg = wiMsg;
		try
		{
			log.createLog(0, "WorkList处理", "提取工作项");
	        WorkItem tempwi = (WorkItem)wiMsg.getObject();
			log.createLog(1, "WorkList处理", "设置工作项过期时间");
	 		// Same take-modify-resend steps as setWorkItemDescription, changing only the due date.
	 		tempwi.setWorkItemDueDate(date);

			wiMsg = queueSession.createObjectMessage();
			wiMsg.setStringProperty("queuename", wiInfo.getQueueName());
			wiMsg.setStringProperty("workitemid", wiInfo.getWorkItemID());
	        wiMsg.setObject(tempwi);

	        queueSender = queueSession.createSender(queue);
			log.createLog(0, "WorkList处理", "更新工作项...");
	        queueSender.send(wiMsg);
		}
		catch (Exception e)
		{
			putBack(takenMsg);
			throw e;
		}
	}

    /**
	 * 设置工作项的权限信息。
	 * @param  wiInfo   Work Item的基本信息。
	 * @param  pm 权限信息。
     * @throws JMSException
	 */

    public void setWorkItemPermission(WorkItemInfo wiInfo, short pm) throws JMSException
	{
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

	 	getQueue(wiInfo.getQueueName());
		if(queue == null)
		{
            log.createLog(3, "WorkList处理", "没有找到逻辑队列名称: " + wiInfo.getQueueName() + ", 更新工作项描述失败");
            return;
 		}
		queueReceiver = queueSession.createReceiver(queue, "queuename='" + escapeSelector(wiInfo.getQueueName()) + "' AND workitemid='" + escapeSelector(wiInfo.getWorkItemID()) + "'");
		wiMsg = (ObjectMessage)queueReceiver.receiveNoWait();
		if(wiMsg == null)
		{
			log.createLog(3, "WorkList处理", "没有找到工作项, 更新工作项权限信息失败");
			return;
		}
		ObjectMessage takenMsg = wiMsg;
		try
		{
			log.createLog(0, "WorkList处理", "提取工作项");
	        WorkItem tempwi = (WorkItem)wiMsg.getObject();
			log.createLog(1, "WorkList处理", "设置工作项权限信息");
	 		// Same take-modify-resend steps, changing only the permission value.
	 		tempwi.setWorkItemPermission(pm);

			wiMsg = queueSession.createObjectMessage();
			wiMsg.setStringProperty("queuename", wiInfo.getQueueName());
			wiMsg.setStringProperty("workitemid", wiInfo.getWorkItemID());
	        wiMsg.setObject(tempwi);

	        queueSender = queueSession.createSender(queue);
			log.createLog(0, "WorkList处理", "更新工作项...");
	        queueSender.send(wiMsg);
		}
		catch (Exception e)
		{
			putBack(takenMsg);
			throw e;
		}
	}

		/**
	 * 设置工作项的优先级信息。
	 * @param  wiInfo   Work Item的基本信息。
	 * @param  prio 优先级信息。
     * @throws JMSException
	 */

	public void setWorkItemPriority(WorkItemInfo wiInfo, int prio)	 throws JMSException
	{
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

	 	getQueue(wiInfo.getQueueName());
		if(queue == null)
		{
            log.createLog(3, "WorkList处理", "没有找到逻辑队列名称: " + wiInfo.getQueueName() + ", 更新工作项描述失败");
            return;
 		}
		queueReceiver = queueSession.createReceiver(queue, "queuename='" + escapeSelector(wiInfo.getQueueName()) + "' AND workitemid='" + escapeSelector(wiInfo.getWorkItemID()) + "'");
		wiMsg = (ObjectMessage)queueReceiver.receiveNoWait();
		if(wiMsg == null)
		{
			log.createLog(3, "WorkList处理", "没有找到工作项, 更新工作项优先级失败");
			return;
		}
		ObjectMessage takenMsg = wiMsg;
		try
		{
			log.createLog(0, "WorkList处理", "提取工作项");
	        WorkItem tempwi = (WorkItem)wiMsg.getObject();
			log.createLog(1, "WorkList处理", "设置工作项优先级");
	 		// Same take-modify-resend steps, changing only the priority.
	 		tempwi.setWorkItemPriority(prio);

			wiMsg = queueSession.createObjectMessage();
			wiMsg.setStringProperty("queuename", wiInfo.getQueueName());
			wiMsg.setStringProperty("workitemid", wiInfo.getWorkItemID());
	        wiMsg.setObject(tempwi);

	        queueSender = queueSession.createSender(queue);
			log.createLog(0, "WorkList处理", "更新工作项...");
	        queueSender.send(wiMsg);
		}
		catch (Exception e)
		{
			putBack(takenMsg);
			throw e;
		}
	}

    /**
	 * 设置工作项的启动标识。
	 * @param  wiInfo   Work Item的基本信息。
	 * @param  username 用户名。
     * @throws JMSException
	 */

    public boolean startExecute(String username, WorkItemInfo wiInfo) throws JMSException
	{
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

		// Stays false when the queue or the item is missing, so false covers both a failed lookup
		// and a refusal by the item.
		boolean retBool = false;

	 	getQueue(wiInfo.getQueueName());
		if(queue == null)
		{
            log.createLog(3, "WorkList处理", "没有找到逻辑队列名称: " + wiInfo.getQueueName() + ", 更新工作项描述失败");
            return retBool;
 		}
		queueReceiver = queueSession.createReceiver(queue, "queuename='" + escapeSelector(wiInfo.getQueueName()) + "' AND workitemid='" + escapeSelector(wiInfo.getWorkItemID()) + "'");
		wiMsg = (ObjectMessage)queueReceiver.receiveNoWait();
		if(wiMsg == null)
		{
			log.createLog(3, "WorkList处理", "没有找到工作项, 设置工作项启动标识失败");
			return retBool;
		}
		ObjectMessage takenMsg = wiMsg;
		try
		{
			log.createLog(0, "WorkList处理", "提取工作项");
	        WorkItem tempwi = (WorkItem)wiMsg.getObject();
			log.createLog(1, "WorkList处理", "设置工作项启动标识，User: " + username);
	 		// The item decides whether the user may start it; the item is resent whether it
	 		// returns true or false.
	 		retBool = tempwi.startExecute(username);

			wiMsg = queueSession.createObjectMessage();
			wiMsg.setStringProperty("queuename", wiInfo.getQueueName());
			wiMsg.setStringProperty("workitemid", wiInfo.getWorkItemID());
	        wiMsg.setObject(tempwi);

	        queueSender = queueSession.createSender(queue);
			log.createLog(0, "WorkList处理", "更新工作项...");
	        // After this send the changed item replaces the one taken above.
	        queueSender.send(wiMsg);
		}
		catch (Exception e)
		{
			putBack(takenMsg);
			throw e;
		}

		return retBool;
	}

    /**
	 * 取消工作项的启动标识。
	 * @param  wiInfo   Work Item的基本信息。
	 * @param  username 用户名。
     * @throws JMSException
	 */

	public boolean undoExecute(String username, WorkItemInfo wiInfo) throws JMSException
	{
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

		boolean retBool = false;

	 	getQueue(wiInfo.getQueueName());
		if(queue == null)
		{
            log.createLog(3, "WorkList处理", "没有找到逻辑队列名称: " + wiInfo.getQueueName() + ", 更新工作项描述失败");
            return retBool;
 		}
		queueReceiver = queueSession.createReceiver(queue, "queuename='" + escapeSelector(wiInfo.getQueueName()) + "' AND workitemid='" + escapeSelector(wiInfo.getWorkItemID()) + "'");
		wiMsg = (ObjectMessage)queueReceiver.receiveNoWait();
		if(wiMsg == null)
		{
			log.createLog(3, "WorkList处理", "没有找到工作项, 取消设置工作项启动标识失败");
			return retBool;
		}
		ObjectMessage takenMsg = wiMsg;
		try
		{
			log.createLog(0, "WorkList处理", "提取工作项");
	        WorkItem tempwi = (WorkItem)wiMsg.getObject();
			log.createLog(1, "WorkList处理", "取消设置工作项启动标识，User: " + username);
	 		// Same steps as startExecute, but calls the item's undoExecute with the user name.
	 		retBool = tempwi.undoExecute(username);

			wiMsg = queueSession.createObjectMessage();
			wiMsg.setStringProperty("queuename", wiInfo.getQueueName());
			wiMsg.setStringProperty("workitemid", wiInfo.getWorkItemID());
	        wiMsg.setObject(tempwi);

	        queueSender = queueSession.createSender(queue);
			log.createLog(0, "WorkList处理", "更新工作项...");
	        queueSender.send(wiMsg);
		}
		catch (Exception e)
		{
			putBack(takenMsg);
			throw e;
		}

		return retBool;
	}

    /**
	 * 添加工作项的执行结果。
	 * @param  wiInfo   Work Item的基本信息。
	 * @param  retArr	 需要添加的执行结果。
     * @throws JMSException
	 */

	public void addResult(WorkItemInfo wiInfo, ArrayList retArr)   throws	 JMSException
	{
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

	 	getQueue(wiInfo.getQueueName());
		if(queue == null)
		{
            log.createLog(3, "WorkList处理", "没有找到逻辑队列名称: " + wiInfo.getQueueName() + ", 更新工作项描述失败");
            return;
 		}
		queueReceiver = queueSession.createReceiver(queue, "queuename='" + escapeSelector(wiInfo.getQueueName()) + "' AND workitemid='" + escapeSelector(wiInfo.getWorkItemID()) + "'");
		wiMsg = (ObjectMessage)queueReceiver.receiveNoWait();
		if(wiMsg == null)
		{
			log.createLog(3, "WorkList处理", "没有找到工作项, 添加工作项执行结果失败");
			return;
		}
		ObjectMessage takenMsg = wiMsg;
		try
		{
			log.createLog(0, "WorkList处理", "提取工作项");
	        WorkItem tempwi = (WorkItem)wiMsg.getObject();
			log.createLog(0, "WorkList处理", "添加工作项执行结果");
	 		// The list is handed to the item as is and is stored in the resent message with it.
	 		tempwi.addResult(retArr);

			wiMsg = queueSession.createObjectMessage();
			wiMsg.setStringProperty("queuename", wiInfo.getQueueName());
			wiMsg.setStringProperty("workitemid", wiInfo.getWorkItemID());
	        wiMsg.setObject(tempwi);

	        queueSender = queueSession.createSender(queue);
			log.createLog(0, "WorkList处理", "更新工作项...");
	        queueSender.send(wiMsg);
		}
		catch (Exception e)
		{
			putBack(takenMsg);
			throw e;
		}
	}

	/**
	 * 转化XML文档。
	 * @param  queueName 逻辑队列名称。
	 * @return String	XML文档。
     * @throws JMSException
	 */

	public String toXML(String queueName) throws JMSException
	{
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

		// The element named after queueName wraps the items; for "Q1" the text starts as
		// <WorkList><Q1>.
		String result = new String("");
        result += "<WorkList><" + queueName + ">";
		WorkItem wi = null;
	 	getQueue(queueName);
		if(queue == null)
		{
            log.createLog(3, "WorkList处理", "没有找到逻辑队列名称: " + queueName + ", 输出空XML文档");
            // A failed lookup still yields a well-formed empty document, for example
            // <WorkList><Q1></Q1></WorkList>.
            result += "</" + queueName + "></WorkList>";
			return result;
		}
		// Unlike getWorkItemByQueueName, no selector is used, so every message on the physical
		// queue is listed whatever its queuename property.
		queueBrowser = queueSession.createBrowser(queue);
		enum1 = queueBrowser.getEnumeration();

		if(enum1 == null)
		{
            result += "</" + queueName + "></WorkList>";
			return result;
		}

		while(enum1.hasMoreElements())
		{
			log.createLog(0, "WorkList处理", "已获得WorkItem, queuename='" + queueName);
            wiMsg = (ObjectMessage)enum1.nextElement();
            wi = (WorkItem)wiMsg.getObject();

            // One item with queue name Q1 and ID 7 adds
            // <WorkItem><LogicQueueName>Q1</LogicQueueName><WorkItemID>7</WorkItemID></WorkItem>.
            result += "<WorkItem>";

            result += "<LogicQueueName>";
            result += wi.getWorkItemInfo().getQueueName();
            result += "</LogicQueueName>";

			result += "<WorkItemID>";
    		result += wi.getWorkItemInfo().getWorkItemID();
    		result += "</WorkItemID>";

            result += "</WorkItem>";
		}

        result += "</" + queueName + "></WorkList>";
		return result;
	}

	    /**
	 * 通过逻辑队列名称获取对应的Queue对象，该方法是本地方法。
	 * @param  queueName	需要获取的Queue名称。
	 */

    private void getQueue(String queueName)
	{
		// Closing must come before the caller creates its own sender, receiver or browser,
		// otherwise the new objects would be closed in their place.
		closeProducersAndConsumers();
		try
		{
			if(wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if(log == null)
				log = wlsLogHome.create();
		}
		catch (Exception ex) {}

	    try
		{
  		    // A fresh context is made on each call; if this fails, jndiContext keeps its previous
  		    // value.
  		    jndiContext = new InitialContext();
  		}
  		catch (NamingException e)
		{
  			System.out.println("Could not create JNDI context: " + e.toString());
  		}

		try
		{
  		    // The logical queue name is looked up directly as a JNDI name. On a NamingException
  		    // queue is set to null, so the null checks in the callers catch a failed lookup.
  		    queue = (Queue) jndiContext.lookup(queueName);
			// The else branch covers a lookup that returns null instead of throwing.
			if(queue != null)
				log.createLog(0, "WorkList处理", "逻辑队列名称: " + queueName);
			else
				log.createLog(3, "WorkList处理", "没有找到逻辑队列名称: " + queueName);
		}
		catch (NamingException ex)
		{
			// Cleared so no queue from an earlier call is used for this name.
			queue = null;
			System.out.println("JNDI lookup failed: " + ex.toString());
		}
	}

	/**
	 * 关闭上一次调用留下的发送者、接收者和浏览器。
	 */

	private void closeProducersAndConsumers()
	{
		// All three closes share one try, so an exception from one close skips the closes after
		// it.
		try
		{
			if (queueSender != null)
				queueSender.close();
			if (queueReceiver != null)
				queueReceiver.close();
			if (queueBrowser != null)
				queueBrowser.close();
		}
		catch (JMSException je)
		{
			System.out.println("不能释放JMS资源");
		}
	}

	/**
	 * 将字符串中的单引号转义，以便安全地放入消息选择器的字符串字面量中。
	 */

	private static String escapeSelector(String value)
	{
		// String.valueOf turns null into the text null, and each single quote is doubled, so
		// O'Neil becomes O''Neil inside the selector literal.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 初始化wlsLogHome的方法。
	 * @return WorkListServerLogHome	WorkListServerLog的Home接口。
	 * @throws NamingException
	 */

    private WorkListServerLogHome lookupWorkListServerLog() throws NamingException
	{
		// A new context is made on each call, and the home is cast directly from the
		// component-environment entry.
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
		return (WorkListServerLogHome)objref;

	}

	/**
	 * 释放JMS资源。
	 */

 private void close( )
	{
		// Consumers and producers are closed before the session and the session before the
		// connection, the reverse of the order they were created in.
		try
		{
		if (queueReceiver != null)
        {
		  queueReceiver.close();
        }

		if (queueSender != null)
        {
		  queueSender.close();
        }

		if (queueBrowser != null)
        {
		  queueBrowser.close();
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
		catch (JMSException je)
		{
			System.out.println("不能释放JMS资源");
		}
    }

	/**
	 * 把取走的工作项消息放回队列, 用于更新失败时。
	 */
	private void putBack(ObjectMessage takenMsg)
	{
		try
		{
			// Sends the original message, with its properties, back to the queue from the last
			// getQueue call; the sender made here is not kept in a field.
			queueSession.createSender(queue).send(takenMsg);
		}
		catch (JMSException je)
		{
			// A failure to put the item back is only logged when a log bean exists, and nothing is
			// thrown.
			if(log != null)
				log.createLog(3, "WorkList处理", "工作项放回队列失败");
		}
	}

	/**
	 * 移除时释放JMS资源。
	 */

    public void ejbRemove( )
	{
	    // Releases everything this bean opened, including the session and connection made in
	    // ejbCreate.
	    close();
    }

    /**
     * Activation, passivation and the session context take no action; JMS resources are released
     * only in ejbRemove.
     */
    public void ejbActivate() {}
	public void ejbPassivate() {}
	public void setSessionContext(SessionContext sc) {}

	/**
	 * Returns the queue from the last lookup, or null before any lookup or after a failed one.
	 */
	public Queue getQueue()
	{
		return queue;
	}
}
