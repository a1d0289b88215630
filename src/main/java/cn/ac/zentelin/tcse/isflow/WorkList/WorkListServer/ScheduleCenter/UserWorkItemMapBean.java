/*
 * Keeps the user-to-work-item mapping in memory inside a session bean and backs it up as a single
 * serialized object message on a JMS queue. The container calls ejbCreate first; it looks up the
 * logger and the queue, then browses the queue and reads the mapping from the first message whose
 * "type" property is "UserWorkItemMapping", or starts an empty mapping if there is none. Each
 * mutating call takes the stored message off the queue, adopts its mapping, changes it and sends a
 * fresh message through update. If building or sending that message fails, restore puts the taken
 * message back. ejbRemove closes the JMS objects.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.util.Enumeration;
import java.util.LinkedList;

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
 * 该类是Bean类，负责维护“用户-工作项”映射表,维护映射表的备份
 * 		在启动时,从备份恢复
 */

public class UserWorkItemMapBean implements SessionBean {

	/**
	 * In-memory mapping that all read methods answer from; each mutating method first replaces it
	 * with the copy taken from the queue, if one arrives in time.
	 */
	public UserWorkItemMapping mapping;
	Context jndiContext = null;
	QueueConnectionFactory queueConnectionFactory = null;
	QueueConnection queueConnection = null;
	QueueSession queueSession = null;
	QueueBrowser queueBrowser = null;
	QueueReceiver queueReceiver = null;
	QueueSender queueSender = null;
	Queue queue = null;
	Enumeration messageEnum = null;
	/**
	 * Only used while ejbCreate reads the initial mapping; later calls use the receiver instead.
	 */
	ObjectMessage mappingMsg = null;
	// 最近一次取走的映射表消息, 发送新映射失败时放回
	ObjectMessage takenMsg = null;
	//logger
	WorkListServerLogHome wlsLogHome = null;
	WorkListServerLog log = null;

	/**
	 * The order matters: the JNDI context must exist before the lookups, and the factory and queue
	 * must be found before the connection, session, receiver, browser and sender are built from
	 * them. Each failure is only printed, so later steps can hit null fields.
	 */
	public void ejbCreate() {

		try {
		    jndiContext = new InitialContext();
		} catch (NamingException e) {
		    System.out.println("Could not create JNDI "
			+ "context: " + e.toString());
		}

		// EJB 中调用JMS
		try {
			//logger
	    	if(wlsLogHome == null)
	    		wlsLogHome = lookupWorkListServerLog();
	    	if(log == null)
	    		log = wlsLogHome.create();
		    queueConnectionFactory = 
			(QueueConnectionFactory)jndiContext.lookup
			    ("java:comp/env/jms/GlobalSettingsQueueConnectionFactory");
		    queue = 
			(Queue)jndiContext.lookup
			    ("java:comp/env/jms/GlobalSettingsQueue");
		} catch (NamingException e) {
		    System.out.println("JNDI lookup failed: " + e.toString());
		} catch (CreateException e) {
		}

		// EJB 中调用JMS
		try {
		    queueConnection = 
			queueConnectionFactory.createQueueConnection();
		    queueSession = 
			queueConnection.createQueueSession
			    (false, Session.AUTO_ACKNOWLEDGE);
		    // The receiver and the browser use the same selector, so both see only mapping
		    // messages. The receiver removes what it reads, and the browser only peeks.
		    queueReceiver = queueSession.createReceiver
		    						(queue,"type='UserWorkItemMapping'");        
		    queueBrowser = queueSession.createBrowser
		    						(queue,"type='UserWorkItemMapping'");
		    queueSender = queueSession.createSender(queue);

		    // Messages are not delivered to the receiver until the connection is started.
		    queueConnection.start();

		  	// 得到消息对象
		  	messageEnum = queueBrowser.getEnumeration();
		 	// Only the first matching message is read. Browsing leaves it on the queue, so the
		 	// backup is still there for later receive calls.
		 	if(messageEnum != null && messageEnum.hasMoreElements()) {
				mappingMsg = (ObjectMessage)messageEnum.nextElement();
				mapping =(UserWorkItemMapping)mappingMsg.getObject();
				
    			//logger
    			log.createLog(0, "User-WorkItem处理", "初始化 User-WorkItem 映射列表信息...");		 		
		 	} else {
    			//logger
    			log.createLog(2, "User-WorkItem处理", "没有找到 User-WorkItem 映射列表信息, 生成新的映射列表...");		 		
			    // Nothing is sent for the empty mapping here; the first mutating call writes the
			    // first backup through update.
			    mapping = new UserWorkItemMapping();
		   	}
		} catch (JMSException e) {
		    System.out.println("Exception occurred: " + 
		    e.toString());
		}
	}


	//得到所有用户的工作项列表
	//@Param:void
	//return:LinkedList(UserListItem对象元素)
	public LinkedList getAllUserWorkItemList() { 
      		// mapping stays null only when ejbCreate failed before the browse assigned it.
      		if(mapping==null){
		  return null;
      		}
		return mapping.getAllUserList();
	}


	//删除用户工作项列表
	//@Param:String[] userNames 用户名集合
	//@return:void
	public void deleteUsersWorkItem(String[] userNames)
	{
		//得到消息对象
		ObjectMessage tmpMsg = null;
		try{
			// receive(500) waits up to 500 ms and removes the backup from the queue. If it
			// arrives, its mapping replaces the local one, so the stored state wins over memory.
			// If none arrives, takenMsg becomes null and restore will have nothing to put back.
			tmpMsg = (ObjectMessage)queueReceiver.receive(500);
			takenMsg = tmpMsg;
			if (tmpMsg != null)
				mapping =(UserWorkItemMapping)tmpMsg.getObject();
	   	}
		catch (JMSException ex) {
        		ex.printStackTrace();
		}
		
		// After the change, update sends the new mapping so the queue again holds one backup.
		mapping.deleteUsersWorkItem(userNames);
		update();
	}

	//增加一个用户和工作项信息
	//@param UserName 用户名
	//@param workitemInfo 工作项
	//@return void
	public void addWorkItem(String UserName,WorkItemInfo workitemInfo) {
	    // The logger is looked up lazily. Any failure is swallowed and leaves log null.
	    try {
	    	//logger
	    	if(wlsLogHome == null)
	    		wlsLogHome = lookupWorkListServerLog();
	    	if(log == null)
	    		log = wlsLogHome.create();
	    }
	    catch(Exception e) {}
		if(mapping ==null){
			System.out.println("User-WorkItem List add operation failed.");
		  	return;
	      	}
			//logger
    		log.createLog(0, "User-WorkItem处理", "添加User-WorkItem映射, " +
    								"User: " + UserName + ", " +
    								"Queue Name: " + workitemInfo.getQueueName() + ", " +
    								"WorkItem ID: " + workitemInfo.getWorkItemID());		 		

    		//得到消息对象
			ObjectMessage tmpMsg = null;
			try{
				// Same take-and-adopt step as in deleteUsersWorkItem; the message stays in
				// takenMsg until update succeeds or restores it.
				tmpMsg = (ObjectMessage)queueReceiver.receive(500);
				takenMsg = tmpMsg;
				if (tmpMsg != null)
					mapping =(UserWorkItemMapping)tmpMsg.getObject();
		   	}
			catch (JMSException ex) {
            	ex.printStackTrace();
			}
			
			mapping.addWorkItem(UserName,workitemInfo);
			update();
		}


	//删除一个用户和工作项
	//@param UserName 用户名
	//@param workitemInfo 工作项
	//@return WLSRetCode 返回值
	public WLSRetCode deleteWorkItem(String UserName,WorkItemInfo workitemInfo,int executeProperty){
	    	System.out.println("deleteWorkItem "+workitemInfo.getWorkItemID());
		try {
	    	//logger
	    	if(wlsLogHome == null)
	    		wlsLogHome = lookupWorkListServerLog();
	    	if(log == null)
	    		log = wlsLogHome.create();
	    }
	    catch(Exception e) {}
		if(mapping ==null){
		  return new WLSRetCode();
      		}
			//logger
    		log.createLog(0, "User-WorkItem处理", "删除User-WorkItem映射, " +
    								"User: " + UserName + ", " +
    								"Queue Name: " + workitemInfo.getQueueName() + ", " +
    								"WorkItem ID: " + workitemInfo.getWorkItemID() + ", " +
    								"执行属性: " + executeProperty);		 		

    		//得到消息对象
			ObjectMessage tmpMsg = null;
			try{
				// Same take-and-adopt step; the backup must be off the queue before update sends
				// the new one, or two mapping messages would remain.
				tmpMsg = (ObjectMessage)queueReceiver.receive(500);
				takenMsg = tmpMsg;
				if (tmpMsg != null)
					mapping =(UserWorkItemMapping)tmpMsg.getObject();
		   	}
			catch (JMSException ex) {
            	ex.printStackTrace();
			}
			
			// The return code comes straight from the mapping; update runs whatever code it
			// returns.
			WLSRetCode retCode = mapping.deleteWorkItem(UserName,workitemInfo,executeProperty);
			update();
			return retCode;
		}



	//得到特定用户的所有工作项列表
	//@Param:String UserName 用户名
	//@return:LinkedList(该用户名)的工作项列表(list的元素是WorkItemInfo)
	public LinkedList getWorkItemList(String UserName)
	{
		try {
	    	//logger
	    	if(wlsLogHome == null)
	    		wlsLogHome = lookupWorkListServerLog();
	    	if(log == null)
	    		log = wlsLogHome.create();
	    }
	    catch(Exception e) {}
		if(mapping == null) {
		  return null;
		}
		//logger
    	log.createLog(0, "User-WorkItem处理", "获得用户工作项列表, " +
    								"User: " + UserName);		 		
		// Returns the mapping's list for this user, or null when the user has no entry.
		return mapping.getWorkItemList(UserName);
	}


	//得到工作项的用户列表
	//@Param:WorkItemInfo wiInfo,工作项
	//@return:LinkedList(用户名列表)
	public LinkedList getUserList(WorkItemInfo wiInfo)
	{
		try {
		    	//logger
		    	if(wlsLogHome == null)
		    		wlsLogHome = lookupWorkListServerLog();
		    	if(log == null)
		    		log = wlsLogHome.create();
		    }
		    catch(Exception e) {}
		if(mapping==null)
			return null;
		//logger
		log.createLog(0, "User-WorkItem处理", "获得工作项用户列表, " +
			    					"QueueName: " + wiInfo.getQueueName() + 
			    					", WorkItem ID: " + wiInfo.getWorkItemID());		 		
		// Returns null when no mapping entry matches wiInfo by equals.
		return mapping.getUserList(wiInfo);
	}

	// 将消息打包成ObjectMessage对象
	// return / null: 成功 / 失败
	private ObjectMessage constructMessage() {
		// Returns null when there is no session or no mapping, or when creating or filling the
		// message fails; update treats null as "do not send".
		ObjectMessage msg = null;
		try {
		    	//logger
		    	if(wlsLogHome == null)
		    		wlsLogHome = lookupWorkListServerLog();
		    	if(log == null)
		    		log = wlsLogHome.create();
		} catch(Exception e) {}
		if(queueSession == null) {
			//logger
			log.createLog(3, "User-WorkItem处理", "JMS Session错误");		 		
			System.out.println("no session can be used, can't construct message object.");
			return null;
		}
		if(mapping == null) {
			//logger
			log.createLog(3, "User-WorkItem处理", "User-WorkItem映射为空");		 		
			System.out.println("user-workitem map obejct is null, can't construct message object.");
			return null;
		}
		try {
			//logger
			log.createLog(0, "User-WorkItem处理", "构造User-WorkItem对象消息");		 		
			msg = queueSession.createObjectMessage();
			if(msg == null) {
				//logger
				log.createLog(3, "User-WorkItem处理", "JMS 消息对象构造错误");		 		
				return null;
			}
            		msg.setObject(mapping);
            		// This property is what the receiver and browser selectors match, so without
            		// it the backup would never be found again.
            		msg.setStringProperty("type", "UserWorkItemMapping");
		} catch(JMSException e) {
				e.printStackTrace();
				return null;
		}
		return msg;
	}

	// 当用户信息和工作项信息发生变化就调用该函数
	// 调用消息构造函数构造消息
	// 将该消息发送给消息系统
	private void update() {
		// Sends the current mapping as the new backup. If no message can be built, or the send
		// throws, it calls restore so the queue keeps the earlier backup.
		try {
		    	//logger
		    	if(wlsLogHome == null)
		    		wlsLogHome = lookupWorkListServerLog();
		    	if(log == null)
		    		log = wlsLogHome.create();
		} catch(Exception e) {}
		try {
			ObjectMessage msg = constructMessage();
			if(msg == null) {
				//logger
				log.createLog(3, "User-WorkItem处理", "构造User-WorkItem对象消息失败，没有更新");		 		
				// Puts the old message back so the queue is not left without a backup. The
				// in-memory mapping still holds the change.
				restore();
				return;
			}
			//logger
			log.createLog(0, "User-WorkItem处理", "更新User-WorkItem映射");		 		
			queueSender.send(msg);
		} catch(JMSException e) {
			e.printStackTrace();
			//logger
			if(log != null)
				log.createLog(3, "User-WorkItem处理", "发送User-WorkItem对象消息失败，备份未更新: " + e.toString());
			restore();
		}
	}

	// 把取走的映射表消息放回队列
	private void restore() {
		// takenMsg is null when the last receive timed out, so there is nothing to resend.
		if(takenMsg == null)
			return;
		try {
			// Resends the previously taken message unchanged; a failure here is only logged.
			queueSender.send(takenMsg);
		} catch(JMSException je) {
			if(log != null)
				log.createLog(3, "User-WorkItem处理", "User-WorkItem映射备份恢复失败");
		}
	}

	public String toXML()
	{
		return mapping.toXML();
	}
	private WorkListServerLogHome lookupWorkListServerLog() throws 
		NamingException {
		// A new InitialContext on each call; the result is kept in wlsLogHome by the callers.
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
		return (WorkListServerLogHome)objref;
	}
	/**
	 * Closes the consumers and producer before the session, and the session before the connection.
	 * The first JMSException stops the remaining closes.
	 */
	private void close() {
		try {
		    if (queueReceiver != null) queueReceiver.close();
		    if (queueSender != null) queueSender.close();
		    if (queueBrowser != null) queueBrowser.close();
		    if (queueSession != null) queueSession.close();
		    if (queueConnection != null) queueConnection.close();
		} catch (JMSException je) {
		    System.out.println("不能释放JMS资源");
		}
	}

	/**
	 * Frees the JMS resources when the container discards this instance.
	 */
	public void ejbRemove() {
		close();
	}

 	public void ejbActivate() {
 	}

	public void ejbPassivate() {
 	}


 	public void setSessionContext(SessionContext sc) {

	}
}
