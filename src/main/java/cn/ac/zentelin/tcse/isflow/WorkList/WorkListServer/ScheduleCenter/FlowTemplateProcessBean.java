/*
 * Keeps a role-to-template mapping in a JMS queue and turns process templates fetched from the
 * process server into FlowTemplateInfo records. ejbCreate opens the JMS session and loads the
 * mapping from the first queued message whose type property is RoleTemplateMapping, or starts an
 * empty mapping if there is none. deploy, undeploy and deleteDeploy first reread that message into
 * the mapping, then change it, then replace the queued message with a new copy through update.
 * startResponse builds an ISWFWorkData for a start activity, stores reference parameters through
 * ParameterProcess and passes the result to ReturnDataProcess. getWebJarURL and getCreateTime go
 * through ResourceProcess to a webModuleResource, and the log and bean homes are looked up on
 * first use and kept in fields.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template.Template;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template.TemplateList;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ISWFEJBClient;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Reference;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ProcessServerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess.ParameterProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess.ParameterProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RegisterServerInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess.ResourceProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WLSRegister;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WLSRegisterHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource.webModuleResource;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource.webModuleResourceHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.ReturnDataProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData.ReturnDataProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ISWFAppInvokeException;
import cn.ac.zentelin.tcse.isflow.xpdl.Activities;
import cn.ac.zentelin.tcse.isflow.xpdl.Activity;
import cn.ac.zentelin.tcse.isflow.xpdl.DataType;
import cn.ac.zentelin.tcse.isflow.xpdl.FormalParameter;
import cn.ac.zentelin.tcse.isflow.xpdl.FormalParameters;
import cn.ac.zentelin.tcse.isflow.xpdl.ProcessHeader;
import cn.ac.zentelin.tcse.isflow.xpdl.TypeDeclaration;
import cn.ac.zentelin.tcse.isflow.xpdl.WorkflowProcess;
import cn.ac.zentelin.tcse.isflow.xpdl.WorkflowProcesses;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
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
 * Session bean whose JMS fields are set up once in ejbCreate and closed in ejbRemove; the mapping
 * field is this instance's in-memory copy of the queued mapping.
 */
public class FlowTemplateProcessBean implements SessionBean{
	/*
	 * Role-Template 映射信息
	 */
    public RoleTemplateMapping mapping;
	
	/*
	 * JMS System
	 */
	Context         jndiContext              = null;
	/**
	 * These JMS objects share one non-transacted, auto-acknowledge session, which update and
	 * reloadMapping reuse after ejbCreate.
	 */
	QueueConnectionFactory queueConnectionFactory = null;
	QueueConnection queueConnection          = null;
	QueueSession    queueSession             = null;
	QueueBrowser    queueBrowser             = null;
	QueueReceiver   queueReceiver            = null;
	QueueSender     queueSender              = null;
	Queue           queue                    = null;
	/**
	 * Enumeration from the browser made in ejbCreate; it is read once there and not used again.
	 */
	Enumeration     enum1                    = null;
	ObjectMessage   mappingMsg               = null;

	// log instance
	WorkListServerLogHome wlsLogHome = null;
	WorkListServerLog log = null;

	// WebModuleResource Home, ResourceProcess Home
	webModuleResourceHome wmrHome = null;
	ResourceProcessHome rpHome = null;

	/**
	 * Looked up on first use in startResponse and cached for later calls.
	 */
	ReturnDataProcessHome   rdpHome;
	
	/*
	 * registration of worklist server instance
	 */
	WLSRegisterHome         wlsRegisterHome;
	WLSRegister             wlsRegister;
	/**
	 * Filled by getAllTemplates from WLSRegister; because it is a field, a failed lookup leaves
	 * the value from an earlier call, if there was one.
	 */
	RegisterServerInfo      info;

	/*
	 * parameter process bean
	 *
	 */
	ParameterProcessHome ppHome;
	/**
	 * Replaced by a new instance on each startResponse call.
	 */
	ParameterProcess pProcess;
	
	/**
	 * The steps run in order: the JNDI context, then the log and JMS lookups, then the JMS
	 * session; a failure in one step is printed and the next step still runs.
	 */
	public void ejbCreate(){
		try{
			jndiContext = new InitialContext();
		}
		catch (NamingException e){
			System.out.println("Could not create JNDI context: "
					+ e.toString());
		}

	    try
	    {
			if (wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if (log == null)
		        log = wlsLogHome.create();
	         // The factory and queue are resolved through jndiContext, so they depend on the first
	         // try block having succeeded.
	         queueConnectionFactory = (QueueConnectionFactory)jndiContext.lookup("java:comp/env/jms/GlobalSettingsQueueConnectionFactory");
	         queue = (Queue)jndiContext.lookup("java:comp/env/jms/GlobalSettingsQueue");
	         
	    } catch (NamingException e){
	        System.out.println("JNDI lookup failed: " + e.toString());
		}catch(CreateException ee){
	   	}

	    try
	    {
	      	queueConnection = queueConnectionFactory.createQueueConnection();
	        queueSession = queueConnection.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
	        // The selector matches the type property that constructMessage sets, so the receiver
	        // and browser only see mapping messages, while the sender can write to the whole
	        // queue.
	        queueReceiver = queueSession.createReceiver(queue,"type=\'" + "RoleTemplateMapping" + "\'");
	        queueBrowser = queueSession.createBrowser(queue, "type=\'" + "RoleTemplateMapping" + "\'");
	        queueSender = queueSession.createSender(queue);
	 		// The connection is started before the browse below, so queued messages can be browsed
	 		// and received.
	 		queueConnection.start();
	        enum1 = queueBrowser.getEnumeration();
	        // Only the first matching message is read; an empty mapping made here is not written
	        // to the queue until the first update call.
	        if (enum1 != null && enum1.hasMoreElements()){
	        	mappingMsg = (ObjectMessage)enum1.nextElement();
	            mapping = (RoleTemplateMapping)mappingMsg.getObject();
				log.createLog(1, 
								"流程模板处理", 
								"初始化 角色-模板 信息...");
	        }
	        else{
				log.createLog(2, 
								"流程模板处理", 
								"No Role-Template Map Information, Generating New Map...");
	        	mapping = new RoleTemplateMapping();
	        }
	    } catch (JMSException e){
	        System.out.println("Exception occurred: "+ e.toString());
	    }
	}

	/**
	 * 向Process Server请求所有已部署流程模板信息
	 *
	 * @exception  ProcessServerException无法正确获得Process Server信息
	 * @return ArrayList 包含所有已部署流程模板的ArrayList
	 */
	public ArrayList getAllTemplates() throws ProcessServerException{
		ArrayList retArr = new ArrayList();
		try{
			// Registration info is fetched again on every call, so changes to the registered
			// server are picked up.
			wlsRegisterHome = (WLSRegisterHome) jndiContext.lookup("java:comp/env/ejb/WLSRegister");
			wlsRegister = wlsRegisterHome.create();
			info = wlsRegister.getRegisterServer();
			if (wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if (log == null)
		        log = wlsLogHome.create();
	    } catch (NamingException e){
	        System.out.println("JNDI lookup failed: " + e.toString());
		}catch(CreateException ee){
		    System.out.println("Can't create log instance. ");
	   	}
		// Error code 1002 is thrown if server name, port, user name or password is missing.
		if ((info==null)||(info.getSvrName()==null)||(info.getPort()==null))
			throw new ProcessServerException(1002);		
		if ((info.getUserName() == null)||(info.getPasswd() == null))	
        	throw new ProcessServerException(1002);
		ISWFEJBClient client      = null;

		log.createLog(1,"流程模板处理","连接Process Server...");
		client = new ISWFEJBClient(info.getUserName(), info.getPasswd());
		if (client == null)
			throw new ProcessServerException(1003);
		log.createLog(0,"流程模板处理","连接Process Server成功");

		TemplateList list = null;
		try{
			list = client.getAllTemplates();
		}
		catch(ISWFException ie){
			throw new ProcessServerException(1004); 
		}
		// Each deployed template's package is fetched in turn; a failure on any one throws 1005
		// and the entries already collected are dropped.
		Template[] deployT = list.getTemplate();

		log.createLog(1,"流程模板处理","Process Server中有"+deployT.length+"个已部署流程");
		for (int i=0;i<deployT.length;i++){
			String pkgID = deployT[i].getPackageID();

			String pkgName = null;
			cn.ac.zentelin.tcse.isflow.xpdl.Package pkg = null;
			try{
				pkg = client.getTemplate(pkgID);
			}catch(ISWFException ie){
				log.createLog(1,"流程模板处理","获得pkgfrom process server出错: "+ie.getMessage()+pkgID);
				throw new ProcessServerException(1005); 
			}
			if (pkg == null) 
				throw new ProcessServerException(1005); 

			pkgName = pkg.getName();
			log.createLog(1,"流程模板处理","获得Package 名称： "+pkgName);
			WorkflowProcesses wps = pkg.getWorkflowProcesses();
			log.createLog(1,"流程模板处理","获得Workflow Process信息");
			// Produces one FlowTemplateInfo per workflow process, so a package with three
			// processes gives three entries that share pkgID and pkgName.
			WorkflowProcess[] wpArr = wps.getWorkflowProcess();
			TypeDeclaration[] tdArr = null;
			// Package type declarations are loaded once per package and used below to resolve
			// parameters declared by type id.
			if (pkg.getTypeDeclarations()!=null)
				tdArr = pkg.getTypeDeclarations().getTypeDeclaration();
			for (int j=0;j<wpArr.length;j++){
				String wpID = wpArr[j].getId();

				String processName = wpArr[j].getName();
				String appID = wpArr[j].getApplicationID();
				ProcessHeader pHeader = wpArr[j].getProcessHeader();
				String processDesc = pHeader.getDescriptionText();

				Activities as = wpArr[j].getActivities();
				Activity[] actArr = as.getActivity();
				// Stays empty if no activity has type "Start"; if several have it, the first one
				// found is used.
				String activityID = new String("");
				for (int actCount = 0; actCount<actArr.length;actCount++){
					if ("Start".equals(actArr[actCount].getType())){
						activityID = actArr[actCount].getId();
						break;
					}
				}
				log.createLog(1,"流程模板处理","获得Start Activity ID: "+activityID);

				FormalParameters fps = wpArr[j].getFormalParameters();

				ArrayList paras = new ArrayList();
				if (fps != null){
					FormalParameter[] fpArr = fps.getFormalParameter();
					if (fpArr != null){
						for (int paraCount = 0;paraCount<fpArr.length;paraCount++){
							ParameterMode mode = null;
							// Any mode other than "IN" or "OUT", including null, becomes INOUT.
							if ("IN".equals(fpArr[paraCount].getMode()))
								mode = ParameterMode.IN;
							else if ("OUT".equals(fpArr[paraCount].getMode()))
								mode = ParameterMode.OUT;
							else
								mode = ParameterMode.INOUT;

							ParameterType pType = null;
							
							DataType dt = fpArr[paraCount].getDataType();
							String basicType = null;
							// A basic type is used directly; otherwise the declared type id is
							// matched against the package's type declarations, and with no
							// declarations the type becomes the empty string.
							if (dt.getBasicType()!=null)
								basicType = dt.getBasicType().getType();
							else{
								String dtId = dt.getDeclaredType().getId();
								if (tdArr != null){
									for (int tdCount=0;tdCount<tdArr.length;tdCount++){
										if (dtId.equals(tdArr[tdCount].getId())){
											basicType = tdArr[tdCount].getBasicType().getType();
											break;
										}
									}
								}
								else
									basicType = "";
							}
							// The resolved name picks the parameter type, e.g. "INTEGER" gives
							// INT; any name not listed here, including "", gives BYT.
							if (basicType.equals("STRING"))
								pType = ParameterType.STR;
							else if (basicType.equals("FLOAT"))
								pType = ParameterType.FLO;
							else if (basicType.equals("INTEGER"))
								pType = ParameterType.INT;
							else if (basicType.equals("DOUBLE"))
								pType = ParameterType.DOU;
							else if (basicType.equals("LONG"))
								pType = ParameterType.LON;
							else if (basicType.equals("BOOLEAN"))
								pType = ParameterType.BOO;
							else
								pType = ParameterType.BYT;
							
							// Each parameter is created without a value; only its id, type and
							// mode come from the template.
							Parameter para = new Parameter(fpArr[paraCount].getId(),null,pType,mode);
							paras.add(para);
						}
					}
				}
				// This local info shadows the registration field of the same name, which is not
				// changed here.
				FlowTemplateInfo info = new FlowTemplateInfo(pkgID,wpID,activityID);
				info.setParas(paras);
				info.setPkgName(pkgName);
				info.setProcessName(processName);
				info.setProcessDesc(processDesc);
				info.setAppID(appID);
				log.createLog(1,"流程模板处理","添加到队列"+pkgID);
				retArr.add(info);
			}
		}
		return retArr;
	}

	/**
	 * 部署流程
	 *@param ti需要部署的流程模板信息
	 *@param roleName 需要部署的角色
	 */
	public void deploy(FlowTemplateInfo ti,String roleName){
		try{
			if (wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if (log == null)
		        log = wlsLogHome.create();
		}catch(Exception e){
		}

		// With no mapping the deploy is only printed as failed and nothing is changed or sent.
		if (mapping == null){
			System.out.println("Role-Template Map add operation failed.");
			return;
		}
		log.createLog(1,"流程部署","添加Role-Template映射");
		// The mapping is reread from the queue before it is changed, so changes queued by other
		// bean instances are kept instead of being overwritten by this instance's older copy.
		reloadMapping();
		mapping.addTemplate(roleName,ti);
		
		//更新Queue信息
		update();
	}

	/**
	 * 部署指定角色的取消部署的流程信息
	 *@param tInfo 流程模板信息
	 *@param roleName 角色名称
	 *@return 是否取消部署是否成功
	 */
	public boolean undeploy(FlowTemplateInfo tInfo,String roleName){
		if (mapping == null){
			return false;
		}
		// Same reload-change-update order as deploy; the queue is rewritten whether or not the
		// delete succeeded.
		reloadMapping();
		WLSRetCode retCode = mapping.deleteTemplate(roleName,tInfo);
		
		//更新Queue信息
		update();
		
		// Returns true only when deleteTemplate reports DEL_TEMPLATE_SUCCESS.
		if (retCode.getCode() == WLSConstants.DEL_TEMPLATE_SUCCESS)
			return true;
		return false;
	}

	/**
	 * 取消指定流程模板的部署
	 *@param ti 流程模板信息
	 *@return 返回结果
	 */
	public boolean deleteDeploy(FlowTemplateInfo ti){
		if (mapping == null)
			return false;
		reloadMapping();
		// Uses the one-argument deleteTemplate overload, with no role given.
		WLSRetCode retCode = mapping.deleteTemplate(ti);
		
		//更新Queue信息
		update();

		if (retCode.getCode() == WLSConstants.DEL_TEMPLATE_SUCCESS)
			return true;
		return false;		
	}

	/**
	 *获得所有在部署流程
	 * @return ArrayList
	 */
	public ArrayList getAllDeployedTemplates(){
		if (mapping == null)
			return null;
		LinkedList list = mapping.getTemplateList();
		return new ArrayList(list);
	}

	/**
	 * 获得允许启动当前流程模板的角色列表
	 *@param ti 流程模板
	 *@return ArrayList
	 */
	public ArrayList getRoleList(FlowTemplateInfo ti){
		if (mapping == null)
			return null;
		// Null is returned both when there is no mapping and when the mapping has no role list for
		// this template.
		LinkedList list = mapping.getRoleList(ti);
		if (list == null)
			return null;
		return new ArrayList(list);
	}

	/**
	 * 获得指定角色允许启动的流程模板列表
	 *@param roleName 指定角色
	 *@return ArrayList
	 */
	public ArrayList getStartAllowedTemplate(String roleName){
		if (mapping == null)
			return null;
		LinkedList list = mapping.getTemplateList(roleName);
		if (list == null)
			return null;
		return new ArrayList(list);
	}

	/**
	 * 处理流程的启动返回值，并返回给流程引擎
	 *@param tInfo 流程模板信息
	 *@param username 用户名
	 *@param role 启动流程的角色
	 *@param paraList 参数列表
	 *@return boolean 是否处理成功
	 */
	public boolean startResponse(FlowTemplateInfo tInfo,String username,String role,ArrayList paraList){
		try{
			if (wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if (log == null)
		        log = wlsLogHome.create();
		}catch(Exception e){
		}
		try{
			log.createLog(1,"流程启动","处理流程启动执行结果...");
			log.createLog(1,"流程启动","提取返回值...");
			//提取返回值组成WorkData Object
			ISWFWorkData retWD = new ISWFWorkData();
			retWD.setpkgID(tInfo.getPkgID());
			retWD.setwpID(tInfo.getWpID());
			retWD.setActivityID(tInfo.getActivityID());
			retWD.setUser(username);
			ArrayList roleList = new ArrayList();
			roleList.add(role);
			retWD.setRoleList(roleList);
			//Activity-Instance ID的赋值
			log.createLog(1,"流程启动","构造活动ID");
			// The id is host name, "-", the part of this bean's toString after '@', "-", then the
			// current millis; e.g. host "wls1" and "FlowTemplateProcessBean@1a2b" give
			// "wls1-1a2b-" followed by the time.
			String aiID = new String("");
			try { 
				String hostname = InetAddress.getLocalHost().getHostName();
	 	        aiID += hostname;
	 	        aiID += "-";
	 	   	} catch (UnknownHostException e) {
	 	    	// If the host name cannot be found, the id starts directly with the toString part
	 	    	// and has no host prefix.
	 	    	e.printStackTrace();
	 	   	} 
			String threadID = new String("");
			threadID += this;
			int index = threadID.indexOf("@");
			// With no '@' in toString the middle part is empty, giving e.g. "wls1--" followed by
			// the time.
			if (index != -1){
				aiID += threadID.substring(index+1);
			}
	 	   	aiID += "-";
	 	   	long time = System.currentTimeMillis();
	 	   	aiID += time;

			retWD.setActivityInstanceID(aiID);
			retWD.setType(36880);
			//对参数处理
			log.createLog(1,"流程启动","开始处理参数");
			try{
				if (ppHome == null)
					ppHome = lookupParameterProcessHome();
				pProcess = ppHome.create();
				// paraList is changed in place: a parameter with mode value 1 or 3 and type value
				// 8 has its Reference value stored through ParameterProcess and replaced by the
				// returned id.
				for (int i=0;i<paraList.size();i++){
					Parameter tempPara = (Parameter)paraList.get(i);
					System.out.println("处理参数"+i+tempPara.getName());					
					if ((tempPara.getMode().getValue() == 1) || (tempPara.getMode().getValue() == 3)){
						if (tempPara.getType().getValue() == 8){
							Reference ref = (Reference)tempPara.getValue();
							System.out.println("处理参数："+tempPara.getName());
							// The stored value is keyed by package, process, start activity and
							// the new activity instance id.
							String id = pProcess.put(tInfo.getPkgID(),tInfo.getWpID(),tInfo.getActivityID(),aiID,ref.getValue());
							tempPara.setValue(id);						
						}
					}					
				}				
			}catch (Exception ex){
				ex.printStackTrace();
				return false;
			}

			// The list now holds the ids in place of the references.
			retWD.setParameters(paraList);
			//返回值给流程引擎
			log.createLog(1,"流程启动","返回给引擎");
			if (rdpHome == null)
				rdpHome = lookupReturnDataProcess();
			ReturnDataProcess rdp = rdpHome.create();
			rdp.ReturnDataToEngine(retWD);
			return true;
		}catch (NamingException e){
			System.out.println("JNDI查找失败: " + e.toString());
			return false;
		}catch (CreateException ex){
			System.out.println("不能创建EJB实例");
			return false;
		}

	}

	/**
	 * 获得直接的Client Jar URL
	 * @param ti 流程模板
	 * @return String...
	 */
	public String getWebJarURL(FlowTemplateInfo ti){
		try{
			if (rpHome == null)
				rpHome = lookupResourceProcess();
			ResourceProcess rp = rpHome.create();
			String resourceInfo = rp.getResourceInfo(ti.getAppID());
			if (resourceInfo == null)
				return null;
			if (wmrHome == null)
				wmrHome = lookupWebModuleResource();
			webModuleResource wmr = wmrHome.create(resourceInfo);
			return wmr.getClientJarURL();
		}catch (NamingException ne){
			return null;
		}catch(CreateException ce){
			return null;		
		}catch(ISWFException ie){
			return null;		
		}catch(ISWFAppInvokeException iaie){
			return null;		
		}
	}

    /**
     * Follows the same lookup path as getWebJarURL and differs only in reading the web module's
     * create time; returns null in the same cases.
     */
    public String getCreateTime(FlowTemplateInfo ti) {
		try{
			if (rpHome == null)
				rpHome = lookupResourceProcess();
			ResourceProcess rp = rpHome.create();
			String resourceInfo = rp.getResourceInfo(ti.getAppID());
			if (resourceInfo == null)
				return null;
			if (wmrHome == null)
				wmrHome = lookupWebModuleResource();
			webModuleResource wmr = wmrHome.create(resourceInfo);
			return wmr.getCreateTime();
		}catch (NamingException ne){
			return null;
		}catch(CreateException ce){
			return null;		
		}catch(ISWFException ie){
			return null;		
		}catch(ISWFAppInvokeException iaie){
			return null;		
		}
	}
	/**
	 * Each lookup helper makes a new InitialContext instead of using the jndiContext field.
	 */
	private webModuleResourceHome lookupWebModuleResource( )
		throws NamingException
	{
		Context initial = new InitialContext();
		Object objref   = initial.lookup("java:comp/env/ejb/webModuleResource");

		return (webModuleResourceHome)objref;
	}

	private ResourceProcessHome lookupResourceProcess( )
		throws NamingException
	{
		Context initial = new InitialContext();
		Object objref   = initial.lookup("java:comp/env/ejb/ResourceProcess");

		return (ResourceProcessHome)objref;
	}

	/**
	 * Returns null if there is no session, no mapping, or a JMS error; the type property set here
	 * is what the selectors in ejbCreate and reloadMapping match.
	 */
	private ObjectMessage constructMessage()
	{
		ObjectMessage msg = null;
		if (queueSession == null)
		{
			System.out.println("no session can be used, can't construct message object.");
			return null;
		}
		if (mapping == null)
		{
			System.out.println("role-template map obejct is null, can't construct message object.");
			return null;
		}
		try 
		{
			msg = queueSession.createObjectMessage();
			if (msg == null)
			{
				System.out.println("msg construction failed.");
				return null;
			}
			msg.setObject(mapping);
			msg.setStringProperty("type","RoleTemplateMapping");
		}
		catch (JMSException e)
		{
			e.printStackTrace();
			return null;
		}
		return msg;
	}

	/**
 	 * update role-template mapping information into message queue
	 *
	 */
	private void update()
	{
		try {
			// take the previous mapping message off the queue
			ObjectMessage tmpMsg = (ObjectMessage)queueReceiver.receiveNoWait();
			ObjectMessage msg = constructMessage();
			// The previous message has already been taken at this point, so on this return no
			// mapping message is left on the queue.
			if (msg == null)
			{
				System.out.println("Can't construct role-template map object, role-queue map information update failed.");
				return;
			}
			log.createLog(1,"流程启动","更新Role-Template映射");
			// In this non-transacted auto-acknowledge session the receive above and this send each
			// take effect on their own.
			queueSender.send(msg);
		}
		catch(JMSException e)
		{
		}	
	}

	/**
	 * reload role-template mapping information from message queue
	 */
	private void reloadMapping()
	{
		// Without a session the current in-memory mapping is kept as it is.
		if (queueSession == null)
			return;
		try {
			// a browser of its own: the one made in ejbCreate has been read and does not start over
			QueueBrowser browser = queueSession.createBrowser(queue, "type=\'" + "RoleTemplateMapping" + "\'");
			Enumeration e = browser.getEnumeration();
			// If no mapping message is queued, the in-memory mapping is left unchanged.
			if (e != null && e.hasMoreElements())
				mapping = (RoleTemplateMapping)((ObjectMessage)e.nextElement()).getObject();
			// The browser is closed here because a new one is made on every reload.
			browser.close();
		}
		catch(JMSException je)
		{
		}
	}

	/**
	 * Serialises the in-memory mapping without reloading it from the queue.
	 */
	public String toXML()
	{
		return mapping.toXML();
	}

	private WorkListServerLogHome lookupWorkListServerLog()
		throws NamingException
	{
		Context initial = new InitialContext();
		Object objref   = initial.lookup("java:comp/env/ejb/WorkListServerLog");

		return (WorkListServerLogHome)objref;
	}

	private ReturnDataProcessHome lookupReturnDataProcess( )
		throws NamingException
	{
		Context initial = new InitialContext();
		Object objref   = initial.lookup("java:comp/env/ejb/ReturnDataProcess");

		return (ReturnDataProcessHome)objref;
	}

	private ParameterProcessHome lookupParameterProcessHome() throws NamingException{
		Context initial = new InitialContext();
		Object objref   = initial.lookup("java:comp/env/ejb/ParameterProcess");

	    return (ParameterProcessHome)objref;
	}

	/**
	 * Consumers are closed before the session, and the session before the connection; a JMS error
	 * stops the remaining closes and is only printed.
	 */
	private void close(){
		try{
			if (queueReceiver != null){
				queueReceiver.close();
			}
			if (queueSender != null){
				queueSender.close();
			}
			if (queueBrowser != null){
				queueBrowser.close();
			}
			if (queueSession != null){
				queueSession.close();
			}
			if (queueConnection != null){
				queueConnection.close();
			}
		}
		catch(JMSException je){
			System.out.println("不能释放JMS资源");
		}
	}
	/**
	 * The only place the JMS resources from ejbCreate are released.
	 */
	public void ejbRemove(){
		close();
	}
	/**
	 * Activation, passivation and the session context need no handling here.
	 */
	public void ejbActivate(){}
	public void ejbPassivate(){}
	public void setSessionContext(SessionContext sc){}
}
