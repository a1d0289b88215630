/*
 * Listens for engine work data delivered as JMS object messages and routes each one by its type
 * code. Type 36900 registers a process-instance mapping with the PIInfo bean. Types 36864 and
 * 36912 are wrapped in an IncomingWorkItem and sent on to the IncomingWorkItem queue. ejbCreate
 * opens the outgoing connection, session, sender and one reusable message and keeps them in fields
 * for the bean's life, onMessage uses them, and ejbRemove closes them. The log home and log are
 * filled lazily and rechecked at each entry point, so a lookup that failed earlier is retried on
 * later messages.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.PIInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.PIInfoHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.ProcessInstanceInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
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

public class WorkDataProcessBean implements MessageDrivenBean, MessageListener {

    //定义MDB环境变量
    private transient MessageDrivenContext mdc = null;
    //JNDI context
    private Context context;
    //定义Context，Connection Factory，QueueConnection等
    //以及向IncomingWorkItem队列发送消息时的session，连接，目标队列等的变量
    Context jndiContext = null;
    /**
     * Shared outgoing JMS state. ejbCreate fills these fields once, and every onMessage call on
     * this instance reuses them.
     */
    QueueConnectionFactory queueConnectionFactory = null;
    QueueConnection queueConnection = null;
    QueueSession queueSession = null;
    Queue queue = null;
    QueueSender queueSender = null;
    ObjectMessage message = null;
    WorkListServerLogHome wlsLogHome = null;
    WorkListServerLog log = null;


	/*
	 * 实现MessageDrivenBean的setMessageDrivenContext()方法
	 */
	public void setMessageDrivenContext(MessageDrivenContext mdc) {
		this.mdc = mdc;
	}


	/*
	 * 实现MessageDrivenBean的ejbCreate()方法。创建向IncomingWorkItem队列发送消息的JMS资源。
	 */
	public void ejbCreate() {
		//创建JNDI Context
		try {
			jndiContext = new InitialContext();
		} catch (NamingException e) {
			System.out.println("创建JNDI失败 context: " + e.toString());
		}

		try {
			//查找JMS Connection Factory和队列
			queueConnectionFactory = (QueueConnectionFactory) jndiContext.lookup("java:comp/env/jms/IncomingWorkItemQueueConnectionFactory");
			queue = (Queue) jndiContext.lookup("java:comp/env/jms/IncomingWorkItemQueue");

			//创建WorkListServerLog日志记录
			if(wlsLogHome == null){
				wlsLogHome = lookupWorkListServerLog();
			}
			if(log == null){
				log = wlsLogHome.create();
			}

		} catch (NamingException e) {
			System.out.println("JNDI 查找失败: " + e.toString());
		} catch (CreateException e) {
		}

		//取得连接、逻辑会话及队列生产者
		//并且封装消息，以便发送
		try{
			// Opened once per bean instance rather than per message. These objects stay open until
			// ejbRemove calls close.
			queueConnection = queueConnectionFactory.createQueueConnection();
			queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			queueSender = queueSession.createSender(queue);
			message = queueSession.createObjectMessage();
		}catch(JMSException e){
			System.out.println("队列异常: " + e.toString());
		}
	}


	/*
	 * 实现MessageListener的onMessage()方法，当队列中收到消息时由容器自动调用
	 */
	public void onMessage(Message inMessage) {
		//存放接收的Message
		ObjectMessage msg = null;
		//存放接收的WorkData
		ISWFWorkData workData = null;
		//Incoming Work Item对象
		IncomingWorkItem incomingWorkItem = null;

		//创建WorkListServerLog日志记录
		try{
			// Retried on each message, and any failure is silently ignored. If the log is still
			// null, the first log call below throws into the Throwable handler.
			if(wlsLogHome == null){
				wlsLogHome = lookupWorkListServerLog();
			}
			if(log == null){
				log = wlsLogHome.create();
			}
		}catch(Exception e){

		}

		try {
			//判断Message类型，如果是ObjectMessage，则接收
			if (inMessage instanceof ObjectMessage) {
				msg = (ObjectMessage) inMessage;

				workData = (ISWFWorkData) msg.getObject();
				log.createLog(1, "WorkData接收", "接收到引擎发送的WorkData, " + "Package ID: " + workData.getpkgID() + ", " + "Workflow Process ID: " + workData.getwpID() + ", " + "Activity ID: " + workData.getActivityID());

				//按WorkData类型分别处理：流程实例映射或工作项
				if (workData.getType() == 36900) {
					processPIMapping(workData);
				}
				else if (workData.getType() == 36864 || workData.getType() == 36912) {
					incomingWorkItem = new IncomingWorkItem(workData);
					// The same ObjectMessage from ejbCreate is reused for every forwarded item.
					// setObject replaces its body each time, and no MessageID property is set
					// here.
					message.setObject(incomingWorkItem);
					log.createLog(1, "WorkData接收", "发送到IncomingWorkItem队列...");
					queueSender.send(message);
				}
			}
			//否则不处理
			else log.createLog(2, "WorkData接收", "从引擎接收的数据格式错误，忽略该数据。");
		} catch (JMSException e) {
			 e.printStackTrace();
			// Only JMS failures mark the container transaction for rollback, leaving the incoming
			// message unacknowledged.
			mdc.setRollbackOnly();
		} catch (Throwable te) {
			// Any other failure, including a bad cast or a null log, is only printed, so the
			// transaction is not marked for rollback.
			te.printStackTrace();

		}
	}


	/*
	 * 用于注册流程映射关系
	 */
	private boolean processPIMapping(ISWFWorkData workData) {

		//创建WorkListServerLog日志记录
		try{
			if(wlsLogHome == null){
				wlsLogHome = lookupWorkListServerLog();
			}
			if(log == null){
				log = wlsLogHome.create();
			}
		}catch(Exception e){

		}

		try {
			//JNDI查找
			if (jndiContext == null) {
				jndiContext = new InitialContext();
			}

			PIInfoHome piinfoHome = (PIInfoHome) jndiContext.lookup("java:comp/env/ejb/PIInfo");
			PIInfo piinfo = piinfoHome.create();

			//取得角色列表
			List roleList = workData.getRoleList();
			//定义角色变量
			String roleName = null;
			//取角色列表中的第一个角色名进行注册
			for (Iterator iter = roleList.listIterator(); iter.hasNext(); ) {
				roleName = (String) iter.next();
				//记录LOG
				log.createLog(1, "WorkData接收", "注册流程实例...");
				log.createLog(0, "WorkData接收",
					"User:" + workData.getUser() +
					" Role:" + roleName +
					" PIID:" + workData.getProcessInstanceID());

				//注册流程实例
				ProcessInstanceInfo info = new ProcessInstanceInfo(workData.getUser(), roleName, workData.getProcessInstanceID());
				piinfo.addMapping(info);
				return true;
			}
			// Reached only when the role list is empty. Nothing is registered and the caller
			// receives false.
			log.createLog(3, "WorkData接收", "角色列表为空，未注册流程实例");
			return false;
		} catch (NamingException ne) {
			System.out.println("Naming Exception!");
			return false;
		} catch (CreateException ce) {
			System.out.println("Create Exception!");
			return false;
		}
	}


	/*
	 * 返回WorkListServerLog EJB的Local HOME接口
	 */
	private WorkListServerLogHome lookupWorkListServerLog() throws NamingException {
		// Uses a fresh InitialContext instead of the jndiContext field, so the lookup works even
		// when that field was never set.
		Context initial = new InitialContext();
		Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
		return (WorkListServerLogHome) objref;
	}


	/*
	 * 关闭JMS资源的私有方法
	 */
	private void close(){
		// All three closes share one try. If closing the sender throws, the session and connection
		// are left open.
		try {
			if (queueSender != null)
				queueSender.close();
			if (queueSession != null)
				queueSession.close();
			if (queueConnection != null)
				queueConnection.close();
		} catch (JMSException je) {
			System.out.println("不能释放JMS资源");
		}
	}


	/*
	 * 实现MessageDrivenBean的ejbRemove()方法
	 */
	public void ejbRemove() {
		close();
	}
}
