/*
 * Receives work items from a JMS queue and routes each one by the activity type that RuleProcess
 * reports for the item's rule. Types 1, 2 and 3 build WorkItem objects, place them in role queues
 * through WorkList and link them to users through UserWorkItemMap, or remove both when the
 * activity name is "rollback". Type 0 resolves database-type parameters through ParameterProcess,
 * invokes an application resource, stores database-type results back as references and returns an
 * ISWFWorkData to the engine through ReturnDataProcess. EJB homes are found by JNDI on first need
 * and cached in fields, so every handler checks for null before using one.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Participant;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Role;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess.ParameterProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess.ParameterProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.RuleProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.RuleProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource.webModuleResource;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource.webModuleResourceHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.IncomingWorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.ReturnDataProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.ReturnDataProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ISWFAppInvokeException;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ejb.appResource;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ejb.appResourceHome;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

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
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * The container calls setMessageDrivenContext, then ejbCreate, then onMessage once per delivered
 * message; all work happens inside onMessage through ProcessIncomingWorkItem.
 */
public class ScheduleCenterBean implements MessageDrivenBean, MessageListener {
	/**
	 * Used only to mark the transaction for rollback when reading a message fails with a
	 * JMSException.
	 */
	private transient MessageDrivenContext mdc = null;
	private Context context;
	
	Context jndiContext = null;
	QueueConnectionFactory queueConnectionFactory = null;
	QueueConnection queueConnection = null;
	QueueSession queueSession = null;
	Queue queue = null;
	QueueSender queueSender = null;
	ObjectMessage message = null;

	/**
	 * Cached home interfaces. ejbCreate fills the log, rule, role-queue, work-list and user-map
	 * homes; the others are looked up the first time a message needs them and then reused by later
	 * messages on this bean instance.
	 */
	ResourceProcessHome resourceProcessHome = null;
	RuleProcessHome ruleProcessHome = null;
	ReturnDataProcessHome returnDataProcessHome = null;
	RoleQueueMapHome roleQueueMapHome = null;
	UserWorkItemMapHome userWorkItemMapHome = null;
	WorkListHome workListHome = null;
	PIInfoHome piInfoHome = null;
	WorkListServerLogHome worklistServerLogHome = null;
	webModuleResourceHome wmrHome = null;
	/**
	 * Replaced on every manual-node message with the web module resource for that rule's
	 * application, and read while building the work items of that same message.
	 */
	webModuleResource wmr = null;
	WorkListServerLog log = null;
	appResourceHome arHome = null;
	ParameterProcessHome parameterProcessHome = null;
	/**
	 * Re-created on every application-node message; the write-back of database-type results after
	 * the invocation uses this same instance.
	 */
	ParameterProcess parameterProcess = null;
	
	public void setMessageDrivenContext(MessageDrivenContext mdc) {
		this.mdc = mdc;
	}

	/**
	 * Looks up the homes most messages need ahead of time, so a broken JNDI binding shows up as a
	 * CreateException when the bean is created rather than when a message arrives.
	 */
	public void ejbCreate() throws CreateException {
		try {
			if(worklistServerLogHome==null)
				worklistServerLogHome = lookupWorkListServerLog();
			if(log==null)
				log = worklistServerLogHome.create();
			if(ruleProcessHome==null)
				ruleProcessHome = lookupRuleProcess();
			if(roleQueueMapHome==null)
				roleQueueMapHome = lookupRoleQueueMap();
			if(workListHome==null)
				workListHome = lookupWorkList();
			if(userWorkItemMapHome==null)
				userWorkItemMapHome = lookupUserWorkItemMap();
		} catch (NamingException ex) {
			throw new CreateException(ex.getMessage());
		}
	}

	public void onMessage(Message inMessage) {

		ObjectMessage msg = null;
		IncomingWorkItem incomingWorkItem = null;
		
		// Any failure here is ignored; if log stays null, the first createLog call below throws
		// and ends up in the Throwable handler, which only prints the stack trace.
		try{
			if(worklistServerLogHome==null)
				worklistServerLogHome = lookupWorkListServerLog();
			if(log==null){
				log = worklistServerLogHome.create();
			}
		}catch(Exception e){
		}
		try {
			// Messages of any other kind are logged at level 3 and dropped without rollback.
			if (inMessage instanceof ObjectMessage) {
				msg = (ObjectMessage) inMessage;
				// A payload of another class throws ClassCastException, which reaches the
				// Throwable handler, so the message is consumed without any rollback.
				incomingWorkItem = (IncomingWorkItem) msg.getObject();
				log.createLog(1, "调度中心", "接收到IncomingWorkItem...");
				log.createLog(1, "调度中心", "Package ID="+incomingWorkItem.getPkgID()+", Workflow Process ID="+incomingWorkItem.getWpID()+", Activity ID="+incomingWorkItem.getActivityID());
				log.createLog(1, "调度中心", "Process Instance ID="+incomingWorkItem.getProcessInstanceID()+", Activity Instance ID="+incomingWorkItem.getActivityInstanceID());
				ProcessIncomingWorkItem(incomingWorkItem);

			} else {
				log.createLog(3, "调度中心", "数据格式错误。");
			}

		} catch (JMSException e) {
			e.printStackTrace();
			// Only a failure to read the message marks the transaction for rollback; errors raised
			// while processing the item are printed and the message counts as handled.
			mdc.setRollbackOnly();
		}catch(Throwable te) {
			te.printStackTrace();
		}
		
	}

	public void ejbRemove() {
	}

	private void InitHomeInterface() {
	}

	private void ApplicationNodeProcess() {

	}

	private void ManualNodeProcess() {

	}

	/**
	 * Each lookup builds a new InitialContext and resolves a name under the component's
	 * java:comp/env/ejb namespace; the cast fails if something of another type is bound there.
	 */
	private RuleProcessHome lookupRuleProcess() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/RuleProcess");
	    return (RuleProcessHome) objref;
	}
	
	private RoleQueueMapHome lookupRoleQueueMap() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/RoleQueueMap");
	    return (RoleQueueMapHome) objref;
	}
	
	private UserWorkItemMapHome lookupUserWorkItemMap() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/UserWorkItemMap");
	    return (UserWorkItemMapHome) objref;
	}

	private WorkListHome lookupWorkList() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/WorkList");
	    return (WorkListHome) objref;
	}

	private WorkListServerLogHome lookupWorkListServerLog() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
	    return (WorkListServerLogHome) objref;
	}

	private ReturnDataProcessHome lookupReturnDataProcess() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/ReturnDataProcess");
	    return (ReturnDataProcessHome) objref;
	}

	private ResourceProcessHome lookupResourceProcess() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/ResourceProcess");
	    return (ResourceProcessHome) objref;
	}
	
	private PIInfoHome lookupPIInfo() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/PIInfo");
	    return (PIInfoHome) objref;
	}
	
	private appResourceHome lookupAppResource() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/appResource");
	    return (appResourceHome) objref;
	}
	
	private webModuleResourceHome lookupWebModuleResource() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/webModuleResource");
	    return (webModuleResourceHome) objref;
	}
	
	/**
	 * Unlike the homes above, this one is not cached: the application-node branch calls it on
	 * every message.
	 */
	private ParameterProcessHome lookupParameterProcessHome() throws NamingException {
	    Context initial = new javax.naming.InitialContext();
	    Object objref = initial.lookup("java:comp/env/ejb/ParameterProcess");
	    return (ParameterProcessHome) objref;
	}
	
	/**
	 * Creates a RuleProcess from the item's rule and branches on its activity type; values 1 to 3
	 * go to the manual-node code, 0 to the application-node code, and any other value passes both
	 * tests and returns without queueing or reporting anything.
	 */
	private void ProcessIncomingWorkItem(IncomingWorkItem item) {
		try{
			if(worklistServerLogHome==null)
				worklistServerLogHome = lookupWorkListServerLog();
			if(log==null)
				log = worklistServerLogHome.create();
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
			log.createLog(1, "调度中心", "提取规则并解析...");
				
			if(ruleProcessHome==null){
				ruleProcessHome = lookupRuleProcess();
			}
			RuleProcess ruleProcess = ruleProcessHome.create(item.getRule());
			int activityType = ruleProcess.activityType();
			if (activityType == 1 || activityType == 2 || activityType == 3) {
				//manual node
				log.createLog(1, "调度中心", "处理人工型节点...");
				// The work list, role-queue map and user map beans are created fresh for each
				// message and shared by all three manual-node cases.
				if(workListHome==null)
					workListHome = lookupWorkList();
				WorkList workList = workListHome.create();

				if(roleQueueMapHome==null)
					roleQueueMapHome = lookupRoleQueueMap();
				RoleQueueMap roleQueueMap = roleQueueMapHome.create();

				if(userWorkItemMapHome==null)
					userWorkItemMapHome = lookupUserWorkItemMap();
				UserWorkItemMap userWorkItemMap = userWorkItemMapHome.create();
				
				String appID = ruleProcess.getApplicationID();
				if (resourceProcessHome ==null)
					resourceProcessHome = lookupResourceProcess();
				ResourceProcess resourceProcess = resourceProcessHome.create();
				// The rule's application ID is resolved to resource info, from which the web
				// module resource supplies the jar URL, times, description, permission, priority
				// and due period used below.
				String appResourceInfo = resourceProcess.getResourceInfo(appID);
				if(wmrHome==null)
					wmrHome = lookupWebModuleResource();
				wmr = wmrHome.create(appResourceInfo);
				//create a workItem without workItemInfo and need add
				log.createLog(0, "调度中心", "构造WorkItem公共部分...");
				// Base item for this message. Types 2 and 3 queue it directly; type 1 reads only
				// its activity instance ID and name and queues one new item per role instead.
				WorkItem wi = new WorkItem(item.getPkgID(), item.getWpID(), item.getActivityID());
				wi.setProcessInstanceID(item.getProcessInstanceID());
				wi.setActivityInstanceID(item.getActivityInstanceID());
				wi.setParameters(item.getParameters());
						// Prints each incoming parameter's name and value to standard output.
						ArrayList testp=item.getParameters();
						for(int k=0;k<testp.size();k++)
						{
							Parameter p=(Parameter)testp.get(k);
							System.out.println("incoming work item");
							System.out.println("name:"+p.getName());
							System.out.println("value:"+p.getValue());
						}
				wi.setActivityName(item.getActivityName());
				wi.setProcessName(item.getProcessName());
				//set properties of webJAR
				wi.setWebJarURL(wmr.getClientJarURL());
				wi.setCreateTime(wmr.getCreateTime());
				wi.setWorkItemDescription(wmr.getDescription());
				wi.setWorkItemPermission(wmr.getPermission());
				wi.setWorkItemPriority(wmr.getPriority());
				//set SetDueDate and StartTime
				GregorianCalendar calendar = new GregorianCalendar();
				// The start time must be formatted before processDueDate runs, because that method
				// advances this same calendar by the due period.
				String date = processCalendar(calendar);
				wi.setStartTime(date);
				String dueTime = wmr.getDueDay();
				String dueDate = processDueDate(calendar,dueTime);
				wi.setWorkItemDueDate(dueDate);

				wi.setStatus(21);
				List roleList = ruleProcess.getRoleList();
				ListIterator iter = roleList.listIterator();
				
				// Type 2 gives the item to the single user and role that PIInfo has recorded for
				// this process instance.
				if(activityType==2){
					//type 2: start node is person
					if(piInfoHome==null)
						piInfoHome =lookupPIInfo();
					PIInfo piInfo = piInfoHome.create();
					ProcessInstanceInfo info = piInfo.searchForMap(item.getProcessInstanceID());
					info.getRoleName();

					//next create WorkItemInfo
					log.createLog(1, "调度中心", "流程启动用户节点，为用户"+info.getUserName()+"构造WorkItem...");
					// A role without a mapped queue gets the role name plus "Queue", and the
					// mapping is stored so later items for that role reuse it; for example, role
					// "Manager" maps to "ManagerQueue".
					String queueName = roleQueueMap.searchForQueue(info.getRoleName());
					if(queueName==null){
						queueName = info.getRoleName()+"Queue";
						roleQueueMap.addMap(info.getRoleName(), info.getRoleName()+"Queue");
					}
					WorkItemInfo wiInfo = new WorkItemInfo(queueName, wi.getActivityInstanceID());
					wi.setWorkItemInfo(wiInfo);
					wi.setRole(info.getRoleName());
					wi.setExecuteProperty(12);
					// An activity named exactly "rollback" reverses an earlier assignment: the
					// item is removed by its WorkItemInfo (queue name plus activity instance ID),
					// so these keys must match the ones used when it was added.
					if(wi.getActivityName().equals("rollback") ){
						workList.deleteWorkItem(wi.getWorkItemInfo());
						userWorkItemMap.deleteWorkItem(info.getUserName(), wiInfo, 13);
					} else { 
						// The item goes into the role queue first and is then linked to the user,
						// so that user's work list can find it by its WorkItemInfo.
						workList.addWorkItem(wiInfo.getQueueName(), wi);
						log.createLog(1, "调度中心", "为用户"+info.getUserName()+"添加工作项");
						userWorkItemMap.addWorkItem(info.getUserName(), wiInfo);
						wi.addAssignee(info.getUserName());
					}
					return;

				}else if(activityType==1){
					//human node
					//next there are two cases have to process: one is ALL mode, the other is NUMBER mode
					log.createLog(0, "调度中心", "为每个分配角色构造WorkItem...");
					log.createLog(1, "调度中心", "共分配给"+roleList.size()+"个角色");
					// Every role in the rule gets its own queue entry, and every participant of
					// that role gets a user link to that entry.
					iter = roleList.listIterator();
					while(iter.hasNext()){
						Role role = (Role)iter.next();
						log.createLog(1, "调度中心", "处理分配给角色"+role.getID()+"的WorkItem");
						// Each role gets its own work item built from the incoming item, so the
						// queue info, role, execute property and assignees set in one iteration
						// do not carry over into the next.
						WorkItem tmpWI = new WorkItem(item.getPkgID(), item.getWpID(), item.getActivityID());
						tmpWI.setProcessInstanceID(item.getProcessInstanceID());
						tmpWI.setActivityInstanceID(item.getActivityInstanceID());
						tmpWI.setParameters(item.getParameters());
						tmpWI.setActivityName(item.getActivityName());
						tmpWI.setProcessName(item.getProcessName());
						tmpWI.setWebJarURL(wmr.getClientJarURL());
						tmpWI.setCreateTime(wmr.getCreateTime());
						tmpWI.setWorkItemDescription(wmr.getDescription());
						tmpWI.setWorkItemPermission(wmr.getPermission());
						tmpWI.setWorkItemPriority(wmr.getPriority());
						tmpWI.setStartTime(date);
						tmpWI.setWorkItemDueDate(dueDate);
						tmpWI.setStatus(21);
						//get the Queue name of the role
						String queueName = roleQueueMap.searchForQueue(role.getID());
						if(queueName==null){
							queueName = role.getID()+"Queue";
							roleQueueMap.addMap(role.getID(), role.getID()+"Queue");
						}
						WorkItemInfo wiInfo = new WorkItemInfo(queueName, wi.getActivityInstanceID());
						tmpWI.setWorkItemInfo(wiInfo);
						tmpWI.setRole(role.getID());
						// Only a role type of exactly "ALL" gets execute property 12; any other
						// type gets 13 together with the number of participants the rule requires
						// for that role.
						if("ALL".equals(role.getType()))
							tmpWI.setExecuteProperty(12);
						else {
							tmpWI.setExecuteProperty(13);
							tmpWI.setRequiredNumber(ruleProcess.getRequiredParNum(role.getID()));
						}
						if(wi.getActivityName().equals("rollback") )
							workList.deleteWorkItem(tmpWI.getWorkItemInfo());
						else
							workList.addWorkItem(wiInfo.getQueueName(), tmpWI);
						// In rollback mode each participant's link is deleted instead of added;
						// the queue entry for the role was already removed above.
						Participant users[] = role.getParticipant();
						log.createLog(0, "调度中心", "该分配角色中包括"+users.length+"个用户");

						for(int ui=0;ui<users.length;ui++){
							if(wi.getActivityName().equals("rollback") )
								userWorkItemMap.deleteWorkItem(users[ui].getID(), wiInfo, 13);
							else{
								log.createLog(1, "调度中心", "为用户"+users[ui].getID()+"添加工作项");
								userWorkItemMap.addWorkItem(users[ui].getID(), wiInfo);
								tmpWI.addAssignee(users[ui].getID());
							}
						}

					}
					return;

				}else if(activityType==3){
					//只存在一种情况：用户指定执行用户节点
					//分角色处理userRole和userPar分别表示 
					//这个表达式的角色名
					//和用户名在参数中的名字，而不是值
					log.createLog(1, "调度中心", "用户指定执行用户节点...");
					// The rule holds parameter names, not values: the actual role and user are the
					// STR values of the item's parameters with those names. For example, role ID
					// "approverRole" with a parameter approverRole = "Finance" yields role
					// "Finance" and queue "FinanceQueue".
					String userRole = ruleProcess.getRoleID();
					String userPar = ruleProcess.getParticipantID();
					String roleName = searchParameterName(userRole, wi.getParameters());
					String userName = searchParameterName(userPar, wi.getParameters());
					// If either parameter is missing or is not a string parameter, the rule is
					// treated as misdefined: the error is logged and nothing is queued.
					if((roleName==null)||(userName==null)){
						//规则定义中的错误,调用log模块记录错误
						log.createLog(3, "调度中心", "用户指定执行节点规则定义有误");
						return;
					}
					String queueName = roleQueueMap.searchForQueue(roleName);
					if(queueName==null){
						queueName = roleName+"Queue";
						roleQueueMap.addMap(roleName, queueName);
					}
		
					WorkItemInfo wiInfo = new WorkItemInfo(queueName, wi.getActivityInstanceID());
					wi.setWorkItemInfo(wiInfo);
					wi.setRole(roleName);
					wi.setExecuteProperty(12);
					if(wi.getActivityName().equals("rollback") ){
						workList.deleteWorkItem(wi.getWorkItemInfo());
						userWorkItemMap.deleteWorkItem(userName, wiInfo, 13);
					} else { 
						workList.addWorkItem(wiInfo.getQueueName(), wi);
						log.createLog(1, "调度中心", "为用户"+userName+"添加工作项");
						userWorkItemMap.addWorkItem(userName, wiInfo);
						wi.addAssignee(userName);
					}
					return;
					
				}
			} else if(activityType==0){
				//根据规则和参数调用应用（由规则处理类完成）
				log.createLog(1, "调度中心", "应用型节点...");
				log.createLog(1, "调度中心", "处理应用型节点...");
				String appID = ruleProcess.getApplicationID();
				log.createLog(0, "调度中心", "应用资源ID:"+appID);
				if (resourceProcessHome ==null)
					resourceProcessHome = lookupResourceProcess();
				// Application-node path: resolve the resource, prepare the parameters, invoke,
				// then report to the engine even when a step failed.
				ResourceProcess resourceProcess = resourceProcessHome.create();
				List result = null;
				Parameter[] testPara=null;
				Map outPara= null;
				boolean error = false;
				try{
					String resInfo = resourceProcess.getResourceInfo(appID);
					if(arHome==null)
						arHome = lookupAppResource();
					appResource ar = arHome.create(resInfo);
					
	                //begin to get all paras from REO
					ArrayList al = item.getParameters();
					// The array holds the same Parameter objects as the list, so the values
					// replaced in the resolve loop below are what the application receives.
					testPara=new Parameter[al.size()];
					
					for(int i = 0 ; i<al.size(); i++)
						testPara[i]=(Parameter)al.get(i);
					
					//查看输出型参数中是否存在DB型参数，如果存在且在DB中相应存储信息不为空，则将该种属性参数放到Map中
					outPara = new HashMap();
					if(testPara != null) {
						for(int i = 0; i< testPara.length; i++){
							if(((testPara[i].getMode().getValue() == 3)
                              || (testPara[i].getMode().getValue() == 2))
								 && (testPara[i].getType().getValue() == 8)
								 &&(testPara[i].getValue() != null)){								 	
							 	outPara.put(testPara[i].getName(),testPara[i].getValue());	
                    		}
						}
					}

					//首先在调用前首先获取REO地址及相应工厂配置信息
					parameterProcessHome=lookupParameterProcessHome();
					parameterProcess=parameterProcessHome.create();
				    
					//将DB型参数从REO中取出
					for(int i = 0 ; i<al.size(); i++){
						Parameter tempPara=(Parameter)al.get(i);
				       	//查看参数类型是否为DB型
                    	if((tempPara.getType().getValue()==8)
							//判断输入型参数类型是输入还是输入输出
                          	&&(tempPara.getMode().getValue()!=2))
                    	 { 
                    		//将参数值（REO引用）发给引擎取出参数值(类型为Java type型）
                    		Serializable value =parameterProcess.get((String)tempPara.getValue());
				         	//将回传参数传到应用中
				         	tempPara.setValue(value);
                         }  
					}

					result = ar.invoke(testPara);

				}catch (ISWFException ie){
					log.createLog(3, "调度中心", "获得应用资源信息出错");
					error = true;
				}catch (CreateException ex){
					System.out.println("Can't create log instance. ");
					error = true;
				}catch (Exception e){
					e.printStackTrace();
					log.createLog(3, "调度中心", "应用资源调用出错");
					error = true;
				}

				//ready to send to the Engine
				ISWFWorkData retWD = new ISWFWorkData();
				//set PkgID and other IDs
				retWD.setpkgID(item.getPkgID());
				retWD.setwpID(item.getWpID());
				retWD.setRule(item.getRule());
				retWD.setActivityID(item.getActivityID());
				retWD.setProcessInstanceID(item.getProcessInstanceID());
				retWD.setActivityInstanceID(item.getActivityInstanceID());
				if(result!=null) {
				   for(int i = 0 ; i<result.size(); i++) {
									Parameter tempPara=(Parameter)result.get(i);
							        System.out.println("应用返回参数");
							        System.out.println("参数名："+tempPara.getName());
							        System.out.println("参数值："+tempPara.getValue());
							        System.out.println("参数类型："+tempPara.getType());
				   	
								//如果是DB类型，则在本地回写：已有引用则更新，否则新建引用
							    if(tempPara.getType().getValue() == 8) {
						            String sRef=null;
							        try { 
							        	if(outPara.containsKey(tempPara.getName())) {
							       	    	sRef = (String)outPara.get(tempPara.getName());
							        		parameterProcess.update(sRef, (Serializable)(tempPara.getValue()));
							         	} else {
							         		sRef=parameterProcess.put(item.getPkgID(), item.getWpID(),
							        			       item.getActivityID(), item.getProcessInstanceID(),
														(Serializable)(tempPara.getValue()));
							        	   }
							   	   	   } catch (Exception ex) {
							            	// If storing fails, error is set and sRef stays null,
							            	// so that parameter is sent with a null value.
							            	ex.printStackTrace();
							            	error = true;
						           	   }
						           
			       		   //参数值替换为所获得的引用
                           tempPara.setValue(sRef);
				   		}					
				   	}
				}

				//set Type
				if(error){
					retWD.setType(36896);
					retWD.setParameters(item.getParameters());
				} else	{
					retWD.setType(36865);
					retWD.setParameters((ArrayList)result);
				}

				if(returnDataProcessHome==null)
					returnDataProcessHome = lookupReturnDataProcess();
				ReturnDataProcess rdp = returnDataProcessHome.create();
				rdp.ReturnDataToEngine(retWD);
				
			}
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (CreateException ex){
			System.out.println("Can't create RuleProcessBean instance. ");
		} catch (JMSException je){
			je.printStackTrace();
		} catch (ISWFException ie){
			System.out.println("");
		} catch (ISWFAppInvokeException iae){
		}

	}
	
	/**
	 * Treats dueTime as six two-digit offsets (years, months, days, hours, minutes, seconds) added
	 * to the current calendar. For example, "000102030000" adds one month, two days and three
	 * hours. An empty string or a length other than 12 returns the current time unchanged; all six
	 * fields are parsed before any add, so a non-numeric field leaves the calendar untouched.
	 */
	private String processDueDate(GregorianCalendar calendar,String dueTime){
		if("".equals(dueTime)){
			return processCalendar(calendar);
		} else {
			if(dueTime.length()!=12) return processCalendar(calendar);
			String dueYear = dueTime.substring(0,2);
			String dueMonth = dueTime.substring(2,4);
			String dueDay = dueTime.substring(4,6);
			String dueHour = dueTime.substring(6,8);
			String dueMinute = dueTime.substring(8,10);
			String dueSecond = dueTime.substring(10,12);
			if(dueYear==null||dueMonth==null||dueDay==null||dueHour==null||dueMinute==null||dueSecond==null)
				return processCalendar(calendar);
			else {
				int dy=0, dmon=0, dd=0, dh=0, dmin=0, ds=0;
				try{
					dy = Integer.parseInt(dueYear);
					dmon = Integer.parseInt(dueMonth);
					dd = Integer.parseInt(dueDay);
					dh = Integer.parseInt(dueHour);
					dmin = Integer.parseInt(dueMinute);
					ds = Integer.parseInt(dueSecond);
					calendar.add(GregorianCalendar.YEAR, dy);
					calendar.add(GregorianCalendar.MONTH, dmon);
					calendar.add(GregorianCalendar.DATE, dd);
					calendar.add(GregorianCalendar.HOUR_OF_DAY, dh);
					calendar.add(GregorianCalendar.MINUTE, dmin);
					calendar.add(GregorianCalendar.SECOND, ds);
					return processCalendar(calendar);
				}catch(NumberFormatException nfe){
					return processCalendar(calendar);
				}catch(IllegalArgumentException iae){
					return processCalendar(calendar);
				}
			}
		}
	}

	/**
	 * Formats as year/MM/dd HH:mm with zero-padded fields and no seconds; one is added to the
	 * month because Calendar months start at 0. For example, month index 2, day 5, hour 9 and
	 * minute 7 give "/03/05 09:07" after the year.
	 */
	private String processCalendar(GregorianCalendar calendar){
		String date = new String("");
		int i=0;
		
		date += calendar.get(GregorianCalendar.YEAR);
		i = calendar.get(GregorianCalendar.MONTH)+1;
		if (i < 10){
			date += "/0"+String.valueOf(i);
		} else {
			date += "/"+String.valueOf(i);
		}
		i = calendar.get(GregorianCalendar.DATE);
		if (i < 10){
			date += "/0"+String.valueOf(i);
		} else {
			date += "/"+String.valueOf(i);
		}
		i = calendar.get(GregorianCalendar.HOUR_OF_DAY);
		if (i < 10){
			date += " 0"+String.valueOf(i);
		} else {
			date += " "+String.valueOf(i);
		}
		i = calendar.get(GregorianCalendar.MINUTE);
		if (i < 10){
			date += ":0"+String.valueOf(i);
		} else {
			date += ":"+String.valueOf(i);
		}
		return date;

	}
	
	/**
	 * Returns the value, not the name, of the first parameter whose name matches and whose type is
	 * STR, or null when no parameter matches.
	 */
	public String searchParameterName(String name, ArrayList list){
		String retName = null;
		Parameter para = null;
		for(int i=0;i<list.size();i++){
			para = (Parameter)list.get(i);
			if( (name.equals(para.getName())) && (para.getType().getValue()==ParameterType.STR.getValue()) )
				return (String)para.getValue();
		}
		return retName;
	}
}
