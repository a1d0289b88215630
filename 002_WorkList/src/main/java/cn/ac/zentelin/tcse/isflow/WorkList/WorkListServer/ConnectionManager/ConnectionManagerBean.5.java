package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ConnectionManagerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ProcessServerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNoPermissionException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource.webModuleResource;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource.webModuleResourceHome;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;

/**
  * 连接管理器Bean
  */
public class ConnectionManagerBean implements SessionBean
{
	private webModuleResourceHome   wmrHome   =null;
	private String userName = null;
	private String userId = null;
	private List roleList = null;

	/**
          * 启动工作流,获取在此流程模板基础上运行的任务模板
    	* @param flowTemplateInfo 将被启动的工作流模板
	  * @param roleId 启动工作流的角色id
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此角色无权启动工作流的异常
	  * @return 运行流程后,返回一个用于创建此流程对应的任务模板的TaskTemplateInfo实例
    */
    public TaskTemplateInfo instantiateProcess(FlowTemplateInfo flowTemplateInfo, String roleId) throws ConnectionManagerException, WLSNoPermissionException {

    	TaskTemplateInfo taskTemplateInfo = null;

    	// A null userId marks an instance built by the no-argument create(). These user operations
    	// are refused for such an instance with ConnectionManagerException(1030). The check runs
    	// before roleList is touched, which keeps it ahead of any use of a list that may be unset.
    	if(userId==null)
    	{
    		this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用instantiateProcess()方法。");
    		throw new ConnectionManagerException(1030);
    	}

    	this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户:").append(userName).append("(").append(userId).append(")").append("启动一个工作流实例。").toString());

    	// Permission to start a process depends only on the role id being in this user's role
    	// list. The contents of flowTemplateInfo are not checked here. A role outside the list
    	// always ends in WLSNoPermissionException(1022).
    	if(roleList.contains(roleId))
    	{
      try
      {
        String appID = flowTemplateInfo.getAppID();
        System.out.println(new StringBuffer(64).append("[OncePI][ConnectionmanagerBean]appid=").append(appID).toString());
        // A null appID, a null resource lookup or a null home makes this method return null
        // instead of throwing. Callers must therefore handle a null TaskTemplateInfo. In these
        // cases the success log below is not written.
        if(appID==null) return null;

        String applicationID = getResourceProcess().getResourceInfo(appID);
        if(applicationID==null)
        {
          System.out.println("[OncePI][ConnectionmanagerBean]启动流程时获取应用为空");
          return null;
        }/*应用已不存在*/
        System.out.println("开始查找webmodule");
        // The home is looked up again on every call and stored in the field, so the field only
        // reflects the last invocation.
        wmrHome = lookupWebModuleResourceHome();
        System.out.println("创建webmodule");
        if (wmrHome==null) {System.out.println("webmoduleResourceHome==null");return null;}

        webModuleResource wmResource = null;
        // A failure in create() is only printed, and wmResource stays null. The getClientJarURL()
        // call below then throws, and the outer catch turns that into an EJBException with no
        // further detail.
        try
        {
          wmResource = wmrHome.create(applicationID);
      }
      catch(Exception e)
      {
        System.out.println("创建出错：");
        e.printStackTrace();
        System.out.println("打印错误信息结束...");
      }
      System.out.println("取得jarURL,createTime");
      String jarURL     = wmResource.getClientJarURL();
      String createTime = wmResource.getCreateTime();
      taskTemplateInfo = new TaskTemplateInfo(flowTemplateInfo.getWpID(),jarURL,createTime);
      }
      catch(Exception e)
      {
      e.printStackTrace();
        System.out.println("启动流程出错");
      throw new EJBException("流程返回参数出错");
      }

    		this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户:").append(userName).append("(").append(userId).append(")").append("启动一个工作流实例：成功。").toString());

    		return taskTemplateInfo;
    	}else
    	{
    		this.writeLog(2, "连接管理器", new StringBuffer(128).append("角色:").append(roleId).append("不隶属于当前用户：").append(userName).append("(").append(userId).append(")").append("的角色列表").toString());
    		throw new WLSNoPermissionException(1022);
    	}
    }

    /**
          * 提交启动的工作流中的需要客户端产生的参数，继续运行流程
    	* @param flowTemplateInfo 将被启动的工作流模板
	  * @param roleId 启动工作流的角色id
      * @param paraList 保存输入数据的链表
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此角色无权提交相应的流程的异常
	  * @return 成功或是失败
    */
    public boolean processResponse(FlowTemplateInfo flowTemplateInfo, String roleId, ArrayList paraList) throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
    		this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用processResponse()方法。");
    		throw new ConnectionManagerException(1030);
    	}

    	this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("提交启动流程的响应数据。").toString());

    	// The role check here uses the same rule as instantiateProcess(). The caller's own userId
    	// is passed along to the process server together with the role.
    	if(roleList.contains(roleId))
    	{
        FlowTemplateProcess flow  =  this.getFlowTemplateProcess();
        boolean isSuccess = flow.startResponse(flowTemplateInfo, userId, roleId, paraList);

        if(isSuccess)
        {
        	this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("提交启动流程的响应数据：成功。").toString());
        }else
        {
        	this.writeLog(2, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("提交启动流程的响应数据：失败。").toString());
        }

        return isSuccess;
    	}else
    	{
    		this.writeLog(2, "连接管理器", new StringBuffer(128).append("角色:").append(roleId).append("隶属于当前用户：").append(userName).append("(").append(userId).append(")").append("的角色列表。").toString());

    		throw new WLSNoPermissionException(1022);
    	}
    }

    /**
          * 获取所有的流程模板
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此用户无权获取所有的流程模板
    */
    public List getAllFlowTemplates() throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
    		this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getAllFlowTemplates()方法。");
    		throw new ConnectionManagerException(1030);
    	}

    	this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("获取系统当前所有已经在流程服务器方部署的流程。").toString());

        boolean hasPerm = false;

        // The user passes if at least one of the user's roles has process-template-manager
        // permission, and the loop stops at the first match. With an empty role list hasPerm stays
        // false, so the call is refused with 1023.
        List roles=roleList;
        for(int i=0; i<roles.size(); i++)
        {
        	String role = (String)roles.get(i);
        	if(this.getProcessTemplateManagerPermission(role))
        	{
        		hasPerm = true;
        		break;
        	}
        }

        if(!hasPerm)
        {
            this.writeLog(2, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("没有获得所有已在流程服务器方部署好的流程列表的权限。").toString());

        	throw new WLSNoPermissionException(1023);
        }

        try
		{
            FlowTemplateProcess flow  =  this.getFlowTemplateProcess();
            ArrayList flows           =  flow.getAllTemplates();

            // A null result from the process server is replaced with an empty list, so callers
            // never receive null from this method.
            if(flows==null) flows = new ArrayList();
            return flows;
		} catch (ProcessServerException e) {
            this.writeLog(3, "连接管理器", new StringBuffer(128).append("产生ProcessServerException异常！当前用户：").append(userName).append("(").append(userId).append(")").append("获取系统当前所有已在流程服务器方部署好的流程列表失败。").toString());
			throw new ConnectionManagerException(1026);
		}
    }

    /**
          * 部署流程模板
	  * @param flowTemplateInfo 将被部署的流程模板
	  * @param roleId 流程模板的启动角色id
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此用户无权部署一个流程模板的情况
    */
    public void deployFlowTemplate(FlowTemplateInfo flowTemplateInfo, String roleId) throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
            this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用deployFlowTemplate()方法。");
    		throw new ConnectionManagerException(1030);
    	}

    	this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("部署一个流程模板的启动角色为：").append(roleId).append("。").toString());

	    boolean hasPerm = false;

            // This is the same manager-permission rule used by getAllFlowTemplates(). Deploying is
            // allowed for any template and any roleId once one of the user's roles is a manager
            // role. The roleId is not checked against the user's roles here.
            List roles=roleList;
            for(int i=0; i<roles.size(); i++)
            {
        	String role = (String)roles.get(i);
        	if(this.getProcessTemplateManagerPermission(role))
        	{
        		hasPerm = true;
        		break;
        	}
            }

        if(!hasPerm)
        {
            this.writeLog(2, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("没有部署一个流程模板的启动角色的权限。").toString());

        	throw new WLSNoPermissionException(1023);
        }

        FlowTemplateProcess flow = this.getFlowTemplateProcess();
        // Success is logged only when deploy returns normally. Any exception it throws propagates
        // without the success entry.
        flow.deploy(flowTemplateInfo, roleId);

        this.writeLog(0, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("部署一个流程模板的启动角色为：").append(roleId).append("：成功。").toString());
    }

    /**
          * 取消部署一个已经在流程服务器方面部署的流程模板
      * @param flowTemplateInfo 将被取消的流程模板
	  * @param roleId 取消流程模板的角色id
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此角色无权取消部署某一流程模板的情况
	  * @return 取消部署成功或是失败
   */
    public boolean undeployFlowTemplate(FlowTemplateInfo flowTemplateInfo, String roleId) throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
            this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用undeployFlowTemplate()方法。");
            throw new ConnectionManagerException(1030);
    	}

        this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("取消一个流程模板的部署角色：").append(roleId).append("。").toString());

	    boolean hasPerm = false;

            List roles=roleList;
            for(int i=0; i<roles.size(); i++)
            {
        	String role = (String)roles.get(i);
        	if(this.getProcessTemplateManagerPermission(role))
        	{
        		hasPerm = true;
        		break;
        	}
            }

        if(!hasPerm)
        {
            this.writeLog(2, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("没有取消一个流程模板的部署角色的权限。").toString());

        	throw new WLSNoPermissionException(1023);
        }

        FlowTemplateProcess flow = this.getFlowTemplateProcess();
        // A false result is logged at the same level as the deploy success message, not as a
        // warning, and it is returned to the caller without throwing.
        boolean isSuccess = flow.undeploy(flowTemplateInfo, roleId);

        if(isSuccess)
        {
            this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("取消一个流程模板的部署角色：").append(roleId).append("：成功。").toString());
        }else
        {
            this.writeLog(0, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("取消一个流程模板的部署角色：").append(roleId).append("：失败。").toString());
        }

        return isSuccess;
    }

    /**
          * 删除一个已经在流程服务器方面部署的流程模板
    	* @param flowTemplateInfo 将被删除的流程模板
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此用户无权删除一个部署流程的情况
	  * @return 删除部署成功或是失败
   */
    public boolean deleteDeployFlowTemplate(FlowTemplateInfo flowTemplateInfo) throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
            this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用deleteDeployFlowTemplate()方法。");
            throw new ConnectionManagerException(1030);
    	}

        this.writeLog(1, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("删除一个部署流程。").toString());

	    boolean hasPerm = false;

            List roles=roleList;
            for(int i=0; i<roles.size(); i++)
            {
        	String role = (String)roles.get(i);
        	if(this.getProcessTemplateManagerPermission(role))
        	{
        		hasPerm = true;
        		break;
        	}
            }

        if(!hasPerm)
        {
            this.writeLog(2, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("没有删除一个部署流程的权限。").toString());

        	throw new WLSNoPermissionException(1023);
        }

        FlowTemplateProcess flow = this.getFlowTemplateProcess();
        // A failed delete is reported through the return value, with a level-3 log. No exception
        // is thrown for it.
        boolean isSuccess = flow.deleteDeploy(flowTemplateInfo);

        if(isSuccess)
        {
            this.writeLog(0, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("删除一个部署流程：成功。").toString());
        }else
        {
            this.writeLog(3, "连接管理器", new StringBuffer(128).append("当前用户：").append(userName).append("(").append(userId).append(")").append("删除一个部署流程：失败。").toString());
        }

        return isSuccess;
    }

    /**
          * 获取WorkListServer方面所有的流程模板
	  * @exception ConnectionManagerException 由无参数的create()创建的连接管理器实例不能调用此方法
	  * @exception WLSNoPermissionException 此用户无权获取所有的流程模板
    */
    public List getAllDeployedTemplates() throws ConnectionManagerException, WLSNoPermissionException {
    	if(userId==null)
    	{
    		this.writeLog(3, "连接管理器", "异常：由无参数的create()创建的连接管理器实例，不能调用getAllDeployedTemplates()方法。");
    		throw new ConnectionManagerException(1030);
    	}

    	this.writeLog(
    	       1, "连接管理器", new StringBuffer(128).append("当前用户：")
    		.append(userName).append("(").append(userId).append(")")
    		.append("获取系统当前所有已经在WorkListServer服务方部署好的流程。").toString());

        boolean hasPerm = false;

        List roles=roleList;
        for(int i=0; i<roles.size(); i++)
        {
        	String role = (String)roles.get(i);
        	if(this.getProcessTemplateManagerPermission(role))
        	{
        		hasPerm = true;
        		break;
        	}
        }

        if(!hasPerm)
        {
            this.writeLog(
                2, "连接管理器", new StringBuffer(128).append("当前用户：")
            	    .append(userName).append("(").append(userId).append(")")
            	    .append("没有获取系统当前所有已经在WorkListServer服务方部署好的流程的权限。").toString());

        	throw new WLSNoPermissionException(1023);
        }

        FlowTemplateProcess flow  =  this.getFlowTemplateProcess();
        ArrayList flows           =  flow.getAllDeployedTemplates();

        // As with getAllFlowTemplates(), a null result becomes an empty list. Unlike that method,
        // a ProcessServerException is not wrapped here.
        if(flows==null) flows = new ArrayList();
        return flows;
    }
}
