/*
 * Runs a background polling thread that moves work data between the process engine and worklist
 * servers over JMS, using one send, one receive and one save queue per server, all taken from
 * WorkListServerManager. Each pass of run first reads every server's send queue, forwarding items
 * to a worklist server or starting subflows. It then reads every receive queue, where returned
 * results notify activity contexts, start new flows, apply error handling or compensation, and are
 * copied to a save queue. A message leaves its queue only when it is received again by its
 * activity instance ID, so unhandled items stay queued for the next pass. taskServerMap and
 * saveServerMap remember which server holds a task or a saved result, so later sends and reads
 * reach that same server.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ContextManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFActivityContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFEngine;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.MessageManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Role;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.ISFlowRole;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.RoleData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorkListServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.utils.JmsProxy;
import cn.ac.zentelin.tcse.isflow.xpdl.ErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.naming.Context;

public class ISWFWorkDataSendReceiveHandle extends Thread
{
	/**
	 * Filled in the constructor but not read anywhere in this class.
	 */
	private HashMap addresslist=null;
	/**
	 * Polled by the run loop at the start of each pass. Once setQuitflag sets it, the current pass
	 * finishes and the proxies are closed.
	 */
	private boolean quitflag = false; // 退出标志
	/**
	 * Set by quitHandle before any proxy is closed, so isClose reports true even if closing
	 * throws.
	 */
	private boolean isclose =false;
	private boolean sendsuccessflag = false;
	/**
	 * The single shared instance, created on the first call to getSendReceiveHandle.
	 */
	private static ISWFWorkDataSendReceiveHandle handle = null;
	// 上下文管理句柄
	private ContextManager contextManager = null;

	private String queueConnectionFactoryName = "JQCF";
	private String receiveQueueName = "WorkDataReceiveQueue";
	private String saveQueueName = "WorkDataSaveQueue";
	private String sendQueueName = "WorkDataSendQueue";
	
	/**
	 * The send, receive and save proxies below belong to whichever server run is visiting in its
	 * current loop. The read, delete and createMessage helpers act on them.
	 */
	private JmsProxy sendProxy = null ;
	/**
	 * Round-robin position for new tasks in putWorkDatatoSendQueue. With 3 enabled servers it runs
	 * 0, 1, 2, 0 and so on.
	 */
	private int sendIndex =0;
	private int receiveIndex =0;
	/**
	 * The server index taken from WorkListServerManager.getIndex in the most recent save.
	 * getWorkDatafromSaveQueue falls back to it when no index was recorded for a message.
	 */
	private int saveIndex =0;
	private JmsProxy receiveProxy = null ;
    private JmsProxy saveProxy =null ;
    
    /**
     * Maps an activity instance ID to the JmsProxy its task was sent through, so a later type
     * 36912 message for that activity goes to the same server.
     */
    private HashMap taskServerMap = new HashMap();
    /**
     * Maps an activity instance ID to the Integer index of the server whose save queue holds its
     * result.
     */
    private HashMap saveServerMap = new HashMap();
	
	/**
	 * Reads the engine's context manager, so ISWFEngine.getEngine() must already work when the
	 * handle is first requested.
	 */
	private ISWFWorkDataSendReceiveHandle()
	{   this.addresslist =new HashMap();
	    contextManager = ISWFEngine.getEngine().getContextManager();
	}
	
	/**
	 * Returns the shared handle, creating it on the first call.
	 */
	public static ISWFWorkDataSendReceiveHandle getSendReceiveHandle()
	{
		if (handle == null)
			handle = new ISWFWorkDataSendReceiveHandle();
		return handle;
	}
	

	
	/**
	 * Receiving by ID consumes the message, so this doubles as the delete step for the current
	 * server's send queue. Any failure becomes a bare ISWFException.
	 */
	private ISWFWorkData getWorkDatafromSendQueue(String messageID) throws ISWFException{
		try	{
			return (ISWFWorkData) sendProxy.receiveMessage(messageID);
		}
		catch(Exception e)	{
			throw new ISWFException();
		}
	}
	
	private ISWFWorkData getWorkDatafromReceiveQueue(String messageID) throws ISWFException{
		try	{
			return (ISWFWorkData) receiveProxy.receiveMessage(messageID);
		}
		catch(Exception e)	{
			throw new ISWFException();
		}
	}
	
	/**
	 * Forgets the server recorded for this activity instance, then takes the message from the save
	 * queue of the server it was saved on, or of the server at saveIndex if none was recorded.
	 */
	public  ISWFWorkData getWorkDatafromSaveQueue(String messageID) throws ISWFException{
		try	{
			taskServerMap.remove(messageID);
			Integer savedIndex = (Integer)saveServerMap.remove(messageID);
			JmsProxy indexedSaveProxy = WorkListServerManager.getSaveProxy(savedIndex != null ? savedIndex.intValue() : saveIndex);
			return (ISWFWorkData) indexedSaveProxy.receiveMessage(messageID);
		}
		catch(Exception e)	{
			throw new ISWFException();
		}
	}
	
	/**
	 * Returns the current server's send-queue contents as a list. On any failure it prints a line
	 * and throws, and processSendWorkData then treats that queue as empty.
	 */
	protected ArrayList readWorkDatafromSendQueue() throws ISWFException {
		try	{
			return sendProxy.readMessagefromQueue();
		}
		catch(Exception e)	{
			System.out.println("no server!");
			throw new ISWFException();
		}
	}
	
	protected ArrayList readWorkDatafromReceiveQueue() throws ISWFException{
		
		try	{
			return receiveProxy.readMessagefromQueue();
		}
		catch(Exception e)	{
			throw new ISWFException();
		}

	}
	
	/**
	 * Returns code 0, or -1 if anything throws. Types other than 36864 and 36912 are accepted but
	 * not queued.
	 */
	public ISWFRETCODE putWorkDatatoSendQueue(ISWFWorkData workdata)
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		try
		{
			JmsProxy indexedSendProxy = WorkListServerManager.getSendProxy(sendIndex);
			List serverList = WorkListServerManager.getEnabledWLServerList();
			WorklistServerData wlsdata = (WorklistServerData)serverList.get(sendIndex);
			
			System.out.println("[test]:[sendqueue]:"+wlsdata.PROVIDER_URL);
			
			// Worked example: with 3 servers and sendIndex 2, the proxy at index 2 takes this task
			// and sendIndex becomes 0. The index moves forward before the send, so a failed send
			// still skips that server next time.
			if(workdata.getType() == 36864) {
				// 轮转选择下一个服务器，并记录任务所在的服务器
				sendIndex = (sendIndex+1)%serverList.size();
				
				indexedSendProxy.sendObject(workdata, workdata.getActivityInstanceID());
				taskServerMap.put(workdata.getActivityInstanceID(), indexedSendProxy);
			}
			else if(workdata.getType() == 36912) {
				// 发往任务原先所在的服务器
				indexedSendProxy = (JmsProxy)taskServerMap.get(workdata.getActivityInstanceID());
				// With no recorded proxy for this activity the lookup gives null, the send throws,
				// and the method returns -1.
				indexedSendProxy.sendObject(workdata, workdata.getActivityInstanceID());
				// Removes the mapping only after a successful send, so a failed send keeps the
				// recorded server for a retry.
				taskServerMap.remove(workdata.getActivityInstanceID());
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(-1);
		}
		return retcode;
	}
	
	/**
	 * Spreads work data round-robin over all servers' receive queues. For example, with 2 servers
	 * the calls go to 0, 1, 0.
	 */
	public ISWFRETCODE putWorkDatatoReceiveQueue(ISWFWorkData workdata)
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		try
		{
			JmsProxy indexedReceiveProxy = WorkListServerManager.getReceiveProxy(receiveIndex);
			receiveIndex = (receiveIndex+1)%WorkListServerManager.getServerListSize();
			indexedReceiveProxy.sendObject(workdata, workdata.getActivityInstanceID());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(-1);
		}
		return retcode;
	}
	
	/**
	 * Saves through the save proxy of the server run is visiting. It records that server's index
	 * from getIndex under the activity instance ID, for getWorkDatafromSaveQueue.
	 */
	private ISWFRETCODE putWorkDatatoSaveQueue(ISWFWorkData workdata)
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		try
		{
			
			saveIndex = WorkListServerManager.getIndex();
			saveServerMap.put(workdata.getActivityInstanceID(), new Integer(saveIndex));
			
			saveProxy.sendObject(workdata, workdata.getActivityInstanceID());
		}
		catch(Exception e)
		{
			
			e.printStackTrace();
			retcode = new ISWFRETCODE(-1);
		}
		return retcode;
	}
	
	
	
	
	/**
	 * Handles everything in the current server's send queue. Returns true when the queue was empty
	 * or could not be read, and false once at least one item was seen; run uses this to decide
	 * whether to sleep.
	 */
	private boolean processSendWorkData() {
		// 监听SendWorkDataQueue  ，将数据发送给WorkListServer
		ArrayList sendlist;
		ISWFWorkData workdata = null;
        boolean result = true;
		
	    try	{
		    sendlist = readWorkDatafromSendQueue();	}
	    catch(ISWFException e)	{
		    ISWFLog.getLog(ISWFConstants.LogName).fatal("打开WorkDataSendQueue出错");
		    return result;
	    }
	    
	    Iterator it = sendlist.iterator();
		while (it.hasNext()) {
			// Set before the item is checked, so even an invalid item counts as work done in this
			// pass.
			result =false;
			workdata = (ISWFWorkData)it.next();
			
			if(workdata == null)  {
				ISWFLog.getLog(ISWFConstants.LogName).fatal("Invalid Message");
				handleError(workdata,5634);
				continue;
			}
			
			int type = workdata.getType();
			switch(type)	{
			  case 36864:
				case 36897:
				case 36912:
					ISWFLog.getLog(ISWFConstants.LogName).debug("发送到WorkListServer");
					ObjectMessage tmpMessage = createMessage(workdata);
					// On failure the message is not deleted and stays in the send queue, so it is
					// sent again on the next pass.
					ISWFRETCODE retcode = sendWorkData(tmpMessage);
					
					if(retcode.isSuccess()==true)	{
						ContextManager cm = ISWFEngine.getEngine().getContextManager();
					    ISWFWorkflowContext wc = cm.getContext(workdata.getProcessInstanceID());
					    // work kept on the broker's disk may be of an instance that this server
					    // does not hold in memory (it started again since): nothing to save then
					    if (wc != null)
					        ContextManager.saveContext2DB(wc.getInstanceID().trim(), wc);
					    this.sendsuccessflag=true;
					    deleteSendMessage(workdata);
					}			
					
					break;
				case 36898:
					ISWFLog.getLog(ISWFConstants.LogName).debug("子流调用");
					
					
					try	{
						ISWFEngine.getEngine().invokeSubflow(workdata);
					}
					catch(Exception e)	{
						ISWFLog.getLog(ISWFConstants.LogName).fatal("调用子流发生异常");
						handleError(workdata,5633);
					}
					// The subflow message is deleted even when invokeSubflow throws, so a failed
					// call is not retried.
					deleteSendMessage(workdata);
					break;
				default:
					deleteSendMessage(workdata);
					ISWFLog.getLog(ISWFConstants.LogName).fatal("发送WorkData包含无效的类型");
					handleError(workdata, 5634);
			}
		}
		return result;
	}
	
	
	/**
	 * Handles everything in the current server's receive queue and returns a value the same way
	 * processSendWorkData does. Saves go to the save proxy that run paired with this receive
	 * proxy.
	 */
	private boolean processReceiveWorkData() {
		// 监听ReceiveWorkDataQueue
		ArrayList receivelist;
		ISWFWorkData workdata = null;
		ISWFActivityContext activityContext = null;
        boolean result = true;
		
		try	{
			receivelist = readWorkDatafromReceiveQueue();	
		}
	    catch(ISWFException e)	{
		    ISWFLog.getLog(ISWFConstants.LogName).fatal("打开WorkDataReceiveQueue出错");
		    return result;
	    }
	    
	    Iterator it = receivelist.iterator();
		while (it.hasNext()) {
			result =false;
			workdata = (ISWFWorkData)it.next();
			
			if(workdata == null) {
				ISWFLog.getLog(ISWFConstants.LogName).fatal("Invalid Message");
				handleError(workdata,5634);
				continue;
			}
			
			int type = workdata.getType();
			switch(type)	{
				case 36865:
				case 36899:
				case 36902:
				case 36903:
				case 36904:
					ISWFLog.getLog(ISWFConstants.LogName).debug("返回结果处理");
					
					String activityInstanceID = workdata.getActivityInstanceID();
					activityContext = contextManager.getActivityContext(activityInstanceID);
					// isContextValid requires the in-memory activity context to have status 2 and
					// step 3. If it does not, needSave falls back to the database copy of the
					// instance.
					if (isContextValid(activityContext)==true) {
						activityContext.resultReturnNotify();
						putWorkDatatoSaveQueue(workdata);
					}
					else if (this.needSave(workdata))	{
						saveActivityContextInformation(workdata);
						putWorkDatatoSaveQueue(workdata);
					}
					deleteReceiveMessage(workdata);
					break;
				case 36880:
					String newProcessInstanceID = null;
					ISWFLog.getLog(ISWFConstants.LogName).debug("创建一个新的流程实例");
					
					try	{
						newProcessInstanceID = ISWFEngine.getEngine().invokeFlow(workdata);
					}
					catch(Exception e)	{
						ISWFLog.getLog(ISWFConstants.LogName).fatal("创建新流程发生异常");
						handleError(workdata,5633);
					}
					// Deleted whether or not invokeFlow succeeded, so a failed flow start is not
					// retried.
					deleteReceiveMessage(workdata);
					break;
				case 36896:
					activityInstanceID = workdata.getActivityInstanceID();
					activityContext = contextManager.getActivityContext(activityInstanceID);
					
					// Without a valid in-memory context the error data is still saved. Otherwise
					// the activity's ErrorHandler type chooses stop, pause, skip or redo; any
					// other type only deletes the message.
					if (isContextValid(activityContext)==false)	{
						ISWFLog.getLog(ISWFConstants.LogName).fatal("流程发生异常");
						handleError(workdata,5633);
						saveActivityContextInformation(workdata);
						putWorkDatatoSaveQueue(workdata);
					}
					else	{	
						 // 按活动定义的错误处理方式处理
						 ErrorHandler eh = activityContext.getActivity().getErrorHandler();
						 
					 
						 String handleType=eh.getType();
						 if(handleType.equals("stop"))	{	
						 	ISWFLog.getLog(ISWFConstants.LogName).debug("停止流程活动");
						    String processInstanceID = workdata.getProcessInstanceID();
						    ISWFEngine.getEngine().stopInstance(processInstanceID);
							// The type is rewritten before notifying and saving, so whoever later
							// reads the save queue sees the stop outcome and not the original
							// error type.
							workdata.setType(36904);
							activityContext.resultReturnNotify();
							putWorkDatatoSaveQueue(workdata);
						 }
						 else if(handleType.equals("pause"))	{
						 	ISWFLog.getLog(ISWFConstants.LogName).debug("暂停流程活动");
							String processInstanceID = workdata.getProcessInstanceID();
							ISWFEngine.getEngine().pauseInstance(processInstanceID);
							workdata.setType(36905);
							activityContext.resultReturnNotify();
							putWorkDatatoSaveQueue(workdata);
						 }
						 else if(handleType.equals("skip"))	{
						 	workdata.setType(36903);
							activityContext.resultReturnNotify();
							putWorkDatatoSaveQueue(workdata);
						 }
						 else if(handleType.equals("redo"))	{
						 	// Redo rebuilds the role list from the rule's role IDs, marks the data
						 	// as type 36864, and sends it out again, so it goes to the next server
						 	// in the round robin.
						 	Rule ruleContent = workdata.getRule();
					      
						    List rolelist = new ArrayList();
						    List tlist = ruleContent.getRoles().getRoleList();
					        Iterator rit = tlist.iterator();
				            while(rit.hasNext()){
				                Role r = (Role)rit.next();
				                rolelist.add(r.getID());
				            }
				            workdata.setRoleList(rolelist);
				            workdata.setType(36864);
				            (ISWFWorkDataSendReceiveHandle.getSendReceiveHandle()).putWorkDatatoSendQueue(workdata);
						 }
					}
					deleteReceiveMessage(workdata);
					break;
				
				case 36901:
					// work data that could not be stored stays in the queue for the next pass
					if (MessageManager.waitMessage(workdata))
						deleteReceiveMessage(workdata);
					break;
				case 36912:
					ISWFLog.getLog(ISWFConstants.LogName).debug("回退");
					String activityId = workdata.getActivityID();
					String processInstanceID = workdata.getProcessInstanceID();
					ISWFWorkflowContext wfc = contextManager.getContext(processInstanceID);
					// Compensation runs only if this server holds the process instance in memory;
					// the message is deleted either way.
					if(wfc != null){
						ActivityCompensation compensation = new ActivityCompensation(activityId,wfc,contextManager);
						compensation.compensate();
					}
					deleteReceiveMessage(workdata);
					break;
				default:
					deleteReceiveMessage(workdata);
					ISWFLog.getLog(ISWFConstants.LogName).fatal("接收WorkData包含无效的类型");
					handleError(workdata,5635);
			}
		}
		return result;
	}
	
/**
 * Looks up the worklist server through the role's RoleData and sends directly to its ip and Port.
 * Returns 5634 for null input or any failed lookup. Otherwise it returns 0 whatever send()
 * reports.
 */
private ISWFRETCODE sendRemoteWorkData(String role, ObjectMessage message)
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		if((role==null) || (message==null)) {
			return new ISWFRETCODE(5634);
		}
		
		WorklistServerData worklistserver = null;
		try{
	    	RoleData roledata = ISFlowRole.getRoleData(role);
			if(roledata == null){
				ISWFLog.getLog(ISWFConstants.LogName).fatal("获取RoleData信息出错");
				return new ISWFRETCODE(5634);
			}

			worklistserver = WorkListServer.getWorklistServerData(roledata.worklistServerID+"");
			if(worklistserver == null){
				ISWFLog.getLog(ISWFConstants.LogName).fatal("获取WorklistServer信息出错");
				return new ISWFRETCODE(5634);
			}
		}catch(java.lang.Exception ex){
			ISWFLog.getLog(ISWFConstants.LogName).fatal("获取WorklistServer信息出错");
			return new ISWFRETCODE(5634);
		}
		ProcessServerWorkDataSender sender = new ProcessServerWorkDataSender(worklistserver.ip,worklistserver.Port+"",message);
		System.out.println("worklistserverIP="+worklistserver.ip+" worklistserverport="+worklistserver.Port);
		sender.send();	
		return retcode;
	}
	
	/**
	 * Returns 5634 for a null message or when the worklist server did not take it, and 0 otherwise.
	 */
	private ISWFRETCODE sendWorkData(ObjectMessage message)
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		if(message == null) 
			return new ISWFRETCODE(5634);
		
		ISWFWorkData workdata = null;
		try	{
		    workdata= (ISWFWorkData)message.getObject();
		} 
		catch(JMSException e){
		    ISWFLog.getLog(ISWFConstants.LogName).fatal("Invalid Message");
		    handleError(workdata,5634);
		}
		
		// The sender gets an empty host and port here, unlike sendRemoteWorkData, which passes the
		// role's server address.
		ProcessServerWorkDataSender sender=new ProcessServerWorkDataSender("","",message);
		if (!sender.send())
			return new ISWFRETCODE(5634);
		System.out.println("*************send success*************!");
		return retcode;
	}

	// 未实现，始终返回 null
	private Context getJNDIContext(String role) {
		return null;
	}
	
	/**
	 * Closes the send, receive and save proxies of every server, skipping nulls. Any exception
	 * from a close ends the loop and is printed, leaving later proxies open.
	 */
	private void quitHandle()	{
		this.isclose = true;
		try{
			for(int i=0;i<WorkListServerManager.getServerListSize();i++){
				if(WorkListServerManager.getSendProxy(i)!=null)
					WorkListServerManager.getSendProxy(i).close();
				if(WorkListServerManager.getReceiveProxy(i)!=null)
					WorkListServerManager.getReceiveProxy(i).close();
				if(WorkListServerManager.getSaveProxy(i)!=null)
					WorkListServerManager.getSaveProxy(i).close();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public boolean isClose()	{
		return this.isclose;
	}
	
	/**
	 * Each pass walks all servers twice, first for sending and then for receiving. It sets the
	 * matching proxies and WorkListServerManager.setIndex(i), so that saves record the server
	 * being visited.
	 */
	public void run() {
		System.out.println("--->Starting ISWFWorkDataSendReceiveHandle...");
	    ISWFLog.getLog(ISWFConstants.LogName).info("Starting ISWFWorkDataSendReceiveHandle...");	
	    
        int i=0;
        while (quitflag == false) {
	    	 boolean sendQueueEmpty =true;
	    	 boolean receiveQueueEmpty = true;

	    	 for(i=0;i<WorkListServerManager.getServerListSize();i++){
					sendProxy = WorkListServerManager.getSendProxy(i);
					WorkListServerManager.setIndex(i);
					boolean temp = processSendWorkData();
					if(temp==false)
					   sendQueueEmpty =false;
					
	    	 }
            
	    	 for(i=0;i<WorkListServerManager.getServerListSize();i++){
	    		 	receiveProxy = WorkListServerManager.getReceiveProxy(i);
	    		 	saveProxy = WorkListServerManager.getSaveProxy(i);
	    		 	WorkListServerManager.setIndex(i);
	    		 	boolean temp = processReceiveWorkData();
	    		 	
	    		 	if(temp==false)
	    		 		receiveQueueEmpty =false;
	    	 }
	    	 
	    	 // 队列均为空时休眠
	    	 if(sendQueueEmpty == true && receiveQueueEmpty == true)
	    		 try{
	    			 this.sleep(1000);
	    		 }catch(Exception ex){
	    			 
	    		 }
        }
        quitHandle();
    }
	

	public void setQuitflag()	{
		this.quitflag = true;
	}

	/**
	 * Deletes by consuming the message whose ID is the activity instance ID. Null work data or a
	 * null ID does nothing, and a failure is only logged.
	 */
	private void deleteSendMessage(ISWFWorkData workdata)	{
		if(workdata == null) {
			return;
		}

		String messageID = workdata.getActivityInstanceID();
		if(messageID == null) {
			return;
		}
		try {
			getWorkDatafromSendQueue(messageID);
		} catch(ISWFException e) {
	          ISWFLog.getLog(ISWFConstants.LogName).fatal("删除发送队列中消息"+messageID+"出错");
		}	
	}
	
	private void deleteReceiveMessage(ISWFWorkData workdata)	{
		if(workdata == null) {
			return;
		}

		String messageID = workdata.getActivityInstanceID();
		if(messageID == null) {
			return;
		}
		try {
			getWorkDatafromReceiveQueue(messageID);
		} 
		catch(ISWFException e) {
	          ISWFLog.getLog(ISWFConstants.LogName).fatal("删除接收队列中消息"+messageID+"出错");
		}
	}
	
	private void handleError(ISWFWorkData workdata,int errorno)	{
	}
	/**
	 * Builds the message from the session of the server now being visited and stores the activity
	 * instance ID in the MessageID property. On failure it returns null, which sendWorkData turns
	 * into 5634.
	 */
	private ObjectMessage createMessage(ISWFWorkData workdata)	{
		try	{
			ObjectMessage message =  sendProxy.getQueueSession().createObjectMessage();
			message.clearBody();
			message.setObject(workdata);
			message.setStringProperty("MessageID", workdata.getActivityInstanceID());
			return message;
		}
		catch(Exception e)	{
			e.printStackTrace();
		    return null;
		}
	}
	
	private boolean isContextValid(ISWFActivityContext activityContext)	{
		if (activityContext==null)
			return false;
		int status=activityContext.getInstanceStatus();
		
		if(status!=2)
			return false;
		int step=activityContext.getStep();
		if(step!=3)
			return false;
		return true;		
	}
	
	/**
	 * Checks the stored copy of the instance. It returns false if the instance is missing, has
	 * status 4101, 4099 or 4100, or any step throws. Otherwise it notifies the activity result and
	 * saves the instance before returning true, so calling it changes stored state.
	 */
	private boolean needSave(ISWFWorkData workdata)	{
		if(workdata == null)
			return false;
		String processInstanceID= workdata.getProcessInstanceID();
		String activtyInstanceID = workdata.getActivityInstanceID();
		if(processInstanceID==null||activtyInstanceID==null)
			return false;
		try	{
			ISWFWorkflowContext wc= ISWFEngine.getEngine().getContextFromDataBase(processInstanceID);
			
			if(wc==null){
			   return false;
			}else{
			   int status=wc.getInstanceStatus();
			
			   if(status==4101||status==4099||status==4100)
				return false;
			   wc.activityResultNotify(activtyInstanceID);
			   ISWFEngine.getEngine().saveInstance(wc);
			   return true;
			}
		}
		catch(Exception e){
		   return false;
		}
	}
	
	private void saveActivityContextInformation(ISWFWorkData workdata){
	}
    
 }
