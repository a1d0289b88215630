package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ConnectionManagerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNoPermissionException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNotFindTaskException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess.ParameterProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess.ParameterProcessHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkList;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess.WorkItemProcess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.jms.JMSException;

public class ConnectionManagerBean implements SessionBean 
{	


	private ParameterProcessHome paraHome = null;
	private ParameterProcess paraProcess = null;
	/**
     * 当前用户名称
     */
	private String userName = null;
	
    /**
     * 当前用户编号
     */
	private String userId = null;
    
    /**
     * 当前用户角色列表
     */
	private List roleList = null;

	/**
     * 获得指定任务项的任务项执行模板。
     * @param	identifier	任务项标示符。
     * @throws  ConnectionManagerException 连接管理器异常：error设置1030－使用
     * 无参数的create()方法创建的连接管理器实例不能调用该方法；1032－JMS队列操作：
     * 获取任务项异常；
     * @throws  WLSNotFindTaskException 工作流服务器异常：error设置为1024－当前
     * 用户的等待执行任务项列表中没有找到指定的任务项。
     * @return  任务项执行模板对象。如果任务项标示符为空，则返回空。
     */
	public TaskTemplateInfo taskExecute(TaskIdentifier identifier,String roleId)
	throws ConnectionManagerException,WLSNotFindTaskException,WLSNoPermissionException
	{
		if (userId == null)
		{
			writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用taskExecute()方法。");
			throw new ConnectionManagerException(1030);
		}
		writeLog(1,"连接管理器","属于角色:" +  roleId + "的当前用户："+userName+"("+userId+")执行任务项，获得任务项执行模板。");
    
		if(identifier == null)
		{
			writeLog(2, "连接管理器","任务项标示符为空！返回null。");
			return null;
		}
		WorkList worklist = getWorkList();
		WorkItem item = null;

		try
		{
			item = worklist.getWorkItem(identifier.getWorkItemInfo());
		}
		catch(JMSException jmse)
		{
			writeLog(3, "连接管理器", "JMS队列操作：获取任务项异常！当前用户：" + userName +"("+userId+")执行任务失败。");
			throw new ConnectionManagerException(1032);
		}
		if(item == null)
		{
			writeLog(2, "连接管理器", "执行任务项时，在等待执行任务项列表中，没有找到当前用户：" + userName +"("+userId+")指定的任务项。");
			throw new WLSNotFindTaskException(1024);
		}
    
		WorkItemProcess wip = this.getWorkItemProcess();
		WorkItemInfo wiInfo = item.getWorkItemInfo();
		wip.startExecute(userId,wiInfo);
		String jarURL = wip.getWorkItemWebJarURL(wiInfo);
		String createTime = wip.getWorkItemJarCreateTime(wiInfo);


		TaskTemplateInfo taskTemplateInfo = null;
		taskTemplateInfo = new TaskTemplateInfo(identifier,jarURL,createTime);

		ArrayList paraList = wip.getWorkItemParmList(wiInfo);
    
		String id = null;
		Reference ref;
		if (paraHome == null){
			paraHome = lookupParameterProcessHome();
		}
		try {
			paraProcess = paraHome.create();
			for(int i = 0; i < paraList.size(); i++){
				Parameter p = (Parameter)paraList.get(i);
				// 类型为8的参数中保存的是应用参数的编号，需取出实际的值
				if(p.getType().getValue()==8){
					id = (String)p.getValue();
					ref = new Reference(id,null);
					if(id != null){
						Serializable obj = paraProcess.get(id);
						p.setValue(obj);
					}
					System.out.println("wi中取得信息");
					System.out.println("name:" + p.getName());
					System.out.println("value:" + p.getValue());
				}
			}
		}
		catch (CreateException ex){
			writeLog(1, "连接管理器", "获取应用参数失败");
		}	


		taskTemplateInfo.setParameters(paraList);
		writeLog(1,"连接管理器","属于角色:" +  roleId + "的当前用户："+userName+"("+userId+")执行任务项，获得任务项执行模板：成功。");

    return taskTemplateInfo;

	}

	/**
	 * 撤销指定任务项的执行。
	 * @param	identifier	任务项标示符。
	 * @throws  ConnectionManagerException 连接管理器异常：error设置1030－使用
	 * 无参数的create()方法创建的连接管理器实例不能调用该方法；1032－JMS队列操作：
	 * 获取任务项异常。
	 * @throws  WLSNotFindTaskException 工作流服务器异常：error设置为1025－任务项
	 * 标示符为空；1024－当前用户的等待执行任务项列表中没有找到指定的任务项。
	 * @throws  WLSNoPermissionException 工作流服务器异常：error设置为1023－不
	 * 满足撤销任务项执行的条件。
	 * @return  true表示任务项的执行撤销成功；false表示任务项的执行撤销失败。
	 */
	public boolean taskUndoExecute(TaskIdentifier identifier)
	throws ConnectionManagerException,WLSNotFindTaskException,WLSNoPermissionException
	{
		if (userId == null)
		{
			writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用taskUndoExecute()方法。");
			throw new ConnectionManagerException(1030);
		}

		writeLog(1, "连接管理器", "当前用户：" + userName +"("+userId+")撤销任务项的执行。");
		
		if(identifier == null)
		{
			writeLog(2, "连接管理器", "任务项标示符为空！抛出WLSNotFindTaskException异常。");
			throw new WLSNotFindTaskException(1025);
		}

		WorkList worklist = getWorkList();
		WorkItem item = null;
	
		try
		{
			item = worklist.getWorkItem(identifier.getWorkItemInfo());
		}
		catch(JMSException jmse)
		{
			writeLog(3, "连接管理器", "JMS队列操作：获取任务项异常！当前用户：" + userName +"("+userId+")撤销任务项的执行失败。");
			throw new ConnectionManagerException(1032);
		}
		if(item == null)
		{
			writeLog(2, "连接管理器", "撤销任务项的执行时，在等待执行任务项列表中，没有找到当前用户：" + userName +"("+userId+")指定的任务项。");
			throw new WLSNotFindTaskException(1024);
		}
		if(item.getStatus() == 22 && item.getCurrentExecutor().equals(userId))
		{
			boolean isSuccess = this.getWorkItemProcess().undoExecute(userId,item.getWorkItemInfo());
			if(isSuccess)
				writeLog(1, "连接管理器", "当前用户：" + userName+"("+userId +")撤销任务项的执行：成功。");
			else
				writeLog(0, "连接管理器", "当前用户：" + userName +"("+userId +")撤销任务项的执行：失败。");
			return isSuccess;
		}
		else
		{
			writeLog(2, "连接管理器", "当前用户：" + userName+"("+userId +")不满足撤销任务项执行的条件，不执行。");
			throw new WLSNoPermissionException(1023);
		}
	}


	/**
	 * 提交任务项的响应数据。
	 * @param	identifier	任务项标示符。
	 * @throws  ConnectionManagerException 连接管理器异常：error设置1030－使用
	 * 无参数的create()方法创建的连接管理器实例不能调用该方法；1032－JMS队列操作：
	 * 获取任务项异常。
	 * @throws  WLSNotFindTaskException 工作流服务器异常：error设置为1024－当前
	 * 用户的等待执行任务项列表中没有找到指定的任务项。
	 * @return  true表示任务项响应数据提交成功；false表示任务项响应数据提交失败。
	 */
	public boolean taskResponse(TaskIdentifier identifier, String roleId, ArrayList paraList )
	throws ConnectionManagerException,WLSNotFindTaskException,WLSNoPermissionException
	{
		return taskResponse(identifier, roleId, paraList, 36865);        	
	}

	/**
	 * 停止当前流程
	 */


	public boolean stopProcess(TaskIdentifier identifier, String roleId, ArrayList paraList ) throws ConnectionManagerException,WLSNotFindTaskException,WLSNoPermissionException{
	
		return taskResponse(identifier, roleId, paraList, 36904);	
	}

	
	/**
	 * 回退当前流程，重做。
	 */
	public boolean taskRollback(TaskInfo taskInfo){
		if(taskInfo == null){
			writeLog(2, "连接管理器", "任务项标示符为空！返回false。");
			return false;
		}
		ISWFWorkData wd = new ISWFWorkData();

		wd.setProcessInstanceID(taskInfo.getProcessInstanceId());
		wd.setwpID(taskInfo.getProcessTemplateId());
		wd.setpkgID(taskInfo.getPackageId());
		wd.setActivityID(taskInfo.getTaskId());
		wd.setActivityInstanceID(taskInfo.getTaskInstanceId());

		wd.setType(36912);

		try{
			getReturnDataProcess().ReturnDataToEngine(wd);
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}



	public boolean taskResponse(TaskIdentifier identifier, String roleId, ArrayList paraList, int dataType)
throws ConnectionManagerException,WLSNotFindTaskException,WLSNoPermissionException
{
	if (userId == null)
	{
		writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用taskResponse()方法。");
		throw new ConnectionManagerException(1030);
	}   
	writeLog(1,"连接管理器", "当前用户：" + userName+"("+userId +")提交任务项的响应数据。");
        
	if(identifier == null)
	{
		writeLog(2, "连接管理器", "任务项标示符为空！返回false。");
		return false;
	}
   
	WorkList worklist = getWorkList();
	WorkItem item = null;
	try
	{
		item = worklist.getWorkItem(identifier.getWorkItemInfo());
	}
	catch(JMSException jmse)
	{
		writeLog(3, "连接管理器", "JMS队列操作：获取任务项异常！当前用户：" + userName +"("+userId +")提交任务项响应数据失败。");
		throw new ConnectionManagerException(1032);
	}
	if(item != null)
	{
		// 保存或更新类型为8的应用参数
		if (paraHome == null){
			paraHome = lookupParameterProcessHome();
		}
		try {
			paraProcess = paraHome.create();
			for(int i = 0; i < paraList.size(); i++){
				String id = null;
				Reference ref = null;
				Parameter p = (Parameter)paraList.get(i);
				if(p.getType().getValue()==8){
					ref = (Reference)p.getValue();
					if(ref.getID()==null){
						id = paraProcess.put(item.getPkgID(),item.getWpID(),item.getActivityID(),item.getActivityInstanceID(),ref.getValue());
						p.setValue(id);
					}
					else{
						paraProcess.update(ref.getID(),ref.getValue());
					}
				}
			}
		}
		catch (CreateException ex){
			writeLog(1, "连接管理器", "ParameterProcess创建失败");
		}
		boolean isSuccess = this.getWorkItemProcess().taskResponse(item.getWorkItemInfo(),userId,paraList, dataType);
		isSuccess = true;
		if(true != false)
		{
			writeLog(1,"连接管理器", "属于角色:" +  roleId + "的当前用户：" + userName +"("+userId +")提交任务项的响应数据：成功。");
		}
		else
		{
			writeLog(2, "连接管理器", "属于角色:" +  roleId + "的当前用户：" + userName +"("+userId +")提交任务项的响应数据：失败。");
		}
		return isSuccess;
	}
	else
	{
		writeLog(2, "连接管理器", "提交任务项响应数据时，在等待执行任务项列表中，没有找到当前用户：" + userName +"("+userId +")指定的任务项。");
		throw new WLSNotFindTaskException(1024);
	}
}

	
	/**
	 * 获得指定角色可以启动的过程实例模板列表。
	 * @param	roleId	角色。
	 * @throws  ConnectionManagerException 连接管理器异常：error设置1030－使用
	 * 无参数的create()方法创建的连接管理器实例不能调用该方法；
	 * @throws  WLSNoPermissionException 工作流服务器异常：error设置为1023－不
	 * 满足获得可启动的过程实例模板的条件。
	 * @return  过程实例模板列表
	 */
	public List getStartableProcessTemplates(String roleId)
	throws ConnectionManagerException,WLSNoPermissionException

	{
		if (userId == null)
		{
			writeLog(3,"连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getStartableProcessTemplates()方法。");
			throw new ConnectionManagerException(1030);
		}
		writeLog(1, "连接管理器", "当前用户:"+userName+"("+userId+")获得可启动的工作流实例列表。");
		if(roleList.contains(roleId))
		{ 	
			FlowTemplateProcess flow = this.getFlowTemplateProcess();
			ArrayList flows = flow.getStartAllowedTemplate(roleId);
			if(flows==null){
			
				flows = new ArrayList();
			}
			return flows;
		}
		else 
		{
			writeLog(2, "连接管理器", "角色:" + roleId + "不隶属于当前用户："+userName+"("+userId+")的角色列表。");
			throw new WLSNoPermissionException(1023);
		}
	}

}
