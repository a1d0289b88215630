package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ConnectionManagerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ProcessServerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNoPermissionException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RegisterServerInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkList;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.SessionBean;
import javax.jms.JMSException;

/**
 * Connection manager session bean. Checks user permissions and manages
 * role-to-logical-queue mappings and the server registration settings.
 */
public class ConnectionManagerBean implements SessionBean
{
    /** 用户名 */
    private String userName = null;

    /** 用户ID */
    private String userId = null;

    /** 用户所具有的全部角色ID */
    private List roleList = null;

    public List getRoleList(FlowTemplateInfo ti) throws ConnectionManagerException,
                                                        WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用getRoleList()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0, "连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")获取系统当前允许启动指定流模板的角色列表。").toString());
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++){
            String role = (String)roles.get(i);
            if (getProcessTemplateManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
        if (!hasPerm)
        {
            writeLog(2, "连接管理器",
                     new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                                      append(")没有获取系统当前允许启动指定流模板的角色列表的权限。")
                     .toString());
            throw new WLSNoPermissionException(1023);
        }

        FlowTemplateProcess flow = getFlowTemplateProcess();
        ArrayList roleList = flow.getRoleList(ti);
        if (roleList == null)
            roleList = new ArrayList();
        return roleList;
    }

    public RegisterServerInfo getRegisterServer()
    {
        writeLog(0, "连接管理器", "获得Process Server注册信息。");
        RegisterServerInfo rsi = getWLSRegister().getRegisterServer();
        return rsi;
    }

    public void setRegisterServer(String svrname, String port)
    {
        writeLog(1, "连接管理器", "设置Process Server注册信息。");
        getWLSRegister().setRegisterServer(svrname, port);
    }

    public void setJ2eePort(String port)
    {
        writeLog(1, "连接管理器", "设置Process Server端J2ee服务器端口信息。");
        getWLSRegister().setJ2eePort(port);
    }

    public void setLocalJ2eePort(String port)
    {
        writeLog(1, "连接管理器", "设置WorkList Server端J2ee服务器端口信息。");
        getWLSRegister().setLocalJ2eePort(port);
    }

    public void setLocalSvrName(String svrname)
    {
        writeLog(1, "连接管理器", "设置WorkList Server端J2ee服务器端口信息。");
        getWLSRegister().setLocalSvrName(svrname);
    }

    public void setLocalSvrIP(String ip)
    {
        writeLog(1, "连接管理器", "设置WorkList Server端J2ee服务器IP地址。");
        getWLSRegister().setLocalSvrIP(ip);
    }

    public void setSvrID(String id)
    {
        writeLog(1, "连接管理器", "设置服务器ID。");
        getWLSRegister().setSvrID(id);
    }

    public boolean register(String psIP, String psPort, String psJ2eePort, String localSvrName,
                            String localIP,
                            String localPort, String INITIAL_CONTEXT_FACTORY,
                            String PROVIDER_URL, String SECURITY_PRINCIPAL,
                            String SECURITY_CREDENTIALS, String user, String passwd) throws
            ConnectionManagerException
    {
        writeLog(1, "连接管理器", "向Process Server注册。");
        try
        {
            boolean isSuccess = getWLSRegister().Register(psIP, psPort, psJ2eePort, localSvrName,
                    localIP, localPort, INITIAL_CONTEXT_FACTORY, PROVIDER_URL, SECURITY_PRINCIPAL,
                    SECURITY_CREDENTIALS, user, passwd);
            if (isSuccess)
                writeLog(0, "连接管理器", "向Process Server注册：成功。");
            else
                writeLog(3, "连接管理器", "向Process Server注册：失败。");
            return isSuccess;
        }
	    catch (ProcessServerException pse)
	    {
		    writeLog(3, "连接管理器", "流程服务器异常！向Process Server注册失败。");
			throw new ConnectionManagerException(1027);
	    }
    }

    public boolean modifyRegister(String wlID, String psIP, String psPort, String psJ2eePort, String localSvrName,
                            String localIP, String localPort, String INITIAL_CONTEXT_FACTORY,
                            String PROVIDER_URL, String SECURITY_PRINCIPAL,
                            String SECURITY_CREDENTIALS) throws ConnectionManagerException
    {
        writeLog(1, "连接管理器", "向Process Server注册。");
        try
        {
            boolean isSuccess = getWLSRegister().modifyRegister(wlID, psIP, psPort, psJ2eePort, localSvrName,
                    localIP, localPort, INITIAL_CONTEXT_FACTORY, PROVIDER_URL, SECURITY_PRINCIPAL,
                    SECURITY_CREDENTIALS);
            if (isSuccess)
                writeLog(0, "连接管理器", "向Process Server注册：成功。");
            else
                writeLog(3, "连接管理器", "向Process Server注册：失败。");
            return isSuccess;
        }
	    catch (ProcessServerException pse)
	    {
		    writeLog(3, "连接管理器", "流程服务器异常！向Process Server注册失败。");
			throw new ConnectionManagerException(1027);
	    }
    }

    public String searchForLogicalQueue(String roleId) throws ConnectionManagerException,
                                                              WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用searchForLogicalQueue()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0, "连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")查找角色：").append(roleId).append("对应的逻辑队列名称。").toString());
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String) roles.get(i);
	        if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
	    if (!hasPerm)
	    {
		    writeLog(2, "连接管理器",
		             new StringBuffer("当前用户：").append(userName).append("(").append(userId).
		                              append(")没有管理WorkList队列的权限。").toString());
		    throw new WLSNoPermissionException(1023);
	    }

	    String logicalName = getRoleQueueMap().searchForQueue(roleId);
	    return logicalName;
    }

    public List searchForRoles(String queueName) throws ConnectionManagerException,
                                                        WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用searchForRoles()方法。");
            throw new ConnectionManagerException(1030);
        }

        writeLog(0,"连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")查找逻辑队列：").append(queueName).append("对应的角色ID称列表。").toString());
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String)roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
	    if (!hasPerm)
	    {
		    writeLog(2, "连接管理器",
		             new StringBuffer("当前用户：").append(userName).append("(").append(userId).
		                              append(")没有管理WorkList队列的权限。").toString());
		    throw new WLSNoPermissionException(1023);
	    }

	    ArrayList rolesOfLogical = getRoleQueueMap().searchForRole(queueName);
	    if (rolesOfLogical == null)
		    rolesOfLogical = new ArrayList();
	    return rolesOfLogical;
    }

    public void addMap(String roleId, String queueName) throws ConnectionManagerException,
                                                        WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用addMap()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0,"连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).append(")").
                 append("添加角色：").append(roleId).append("逻辑队列：").append(queueName).append("新映射。").
                 toString());
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String)roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
	    if (!hasPerm)
	    {
		    writeLog(2, "连接管理器",
		             new StringBuffer("当前用户：").append(userName).append("(").append(userId).
	                              append(")没有管理WorkList队列的权限。").toString());
		    throw new WLSNoPermissionException(1023);
	    }

	    getRoleQueueMap().addMap(roleId, queueName);
    }

    public void deleteMap(String roleId) throws ConnectionManagerException, WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用deleteMap()方法。");
            throw new ConnectionManagerException(1030);
        }

        writeLog(0,"连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).append(")").
                 append("删除角色：").append(roleId).append("所对应的角色-逻辑队列映射。").toString());
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String)roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
        if (!hasPerm)
        {
            writeLog(2, "连接管理器",
                     new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                     append(")没有管理WorkList队列的权限。").toString());
            throw new WLSNoPermissionException(1023);
        }

	    getRoleQueueMap().deleteMap(roleId);
    }

    public void createQueue(String queueName) throws ConnectionManagerException,
                                                     WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用createQueue()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0, "连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")将逻辑队列名：").append(queueName).append("作为逻辑队列名称绑定到jms/WorkList物理队列。").
                 toString());
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String)roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
        if (!hasPerm)
        {
            writeLog(2, "连接管理器",
                     new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                     append(")没有管理WorkList队列的权限。").toString());
            throw new WLSNoPermissionException(1023);
        }

	    getRoleQueueMap().createQueue(queueName);
    }

    public void deleteLogicalQueue(String queueName) throws ConnectionManagerException,
                                                            WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用deleteLogicalQueue()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0, "连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")删除名称为：").append(queueName).append("的逻辑队列。").toString());
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String) roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
	    if (!hasPerm)
	    {
		    writeLog(2, "连接管理器",
		             new StringBuffer("当前用户：").append(userName).append("(").append(userId).
		                              append(")没有管理WorkList队列的权限。").toString());
		    throw new WLSNoPermissionException(1023);
	    }

	    getRoleQueueMap().deleteQueue(queueName);
	    WorkList worklist = getWorkList();
	    try { worklist.clearQueueOnce(queueName); } catch (JMSException ex)
		{ ex.printStackTrace(); }
    }

    public boolean isLogicalQueueExisted(String queueName) throws ConnectionManagerException,
                                                                 WLSNoPermissionException
    {
        if (userId == null)
        {
            writeLog(3, "连接管理器",
                     "异常：由无参数的create()创建的连接管理器实例，不能调用isLogicalQueueExisted()方法。");
            throw new ConnectionManagerException(1030);
        }
        writeLog(0, "连接管理器",
                 new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                 append(")判断名称为：").append(queueName).append("的逻辑队列是否存在。").toString());
        boolean hasPerm = false;
        List roles = roleList;
        for (int i = 0; i < roles.size(); i++)
        {
            String role = (String) roles.get(i);
            if (getWorklistManagerPermission(role))
            {
                hasPerm = true;
                break;
            }
        }
        if (!hasPerm)
        {
            writeLog(2, "连接管理器",
                     new StringBuffer("当前用户：").append(userName).append("(").append(userId).
                                      append(")没有管理WorkList队列的权限。").toString());
            throw new WLSNoPermissionException(1023);
        }

        boolean isExisted = getRoleQueueMap().IfQueueExisted(queueName);
        return isExisted;
    }

}
