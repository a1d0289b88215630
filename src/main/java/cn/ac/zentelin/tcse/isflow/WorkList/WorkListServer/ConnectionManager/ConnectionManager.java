/*
 * Declares the remote EJB interface through which work-list clients reach the server: role and
 * user lookups, task listing and handling, process templates and their deployment, and settings
 * for a register server and the local server. It also covers the mapping of roles to logical and
 * physical queues, application parameters and per-user work items. Clients get an instance from
 * ConnectionManagerHome.create and call these methods over RMI, so non-remote arguments and
 * results travel by serialization. Every method declares RemoteException, as an EJB remote
 * interface requires, and most also declare ConnectionManagerException.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ConnectionManagerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNoPermissionException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNotFindTaskException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RegisterServerInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.ejb.EJBObject;
import javax.jms.JMSException;

public interface ConnectionManager extends EJBObject {

    /**
     * The role and task queries return raw List types, so callers cast each element themselves.
     */
    public List getAllRoleIds()
            throws RemoteException, ConnectionManagerException;

    public List getRoleIds(String roleName)
            throws RemoteException, ConnectionManagerException;

    public List getRoleIds()
            throws RemoteException, ConnectionManagerException;

    /**
     * getRoleName, getUserId and getUserName each take one identifier or name string and return
     * the matching string.
     */
    public String getRoleName(String roleId)
            throws RemoteException, ConnectionManagerException;

    public String getUserId(String userName)
            throws RemoteException, ConnectionManagerException;

    public String getUserName(String userId)
            throws RemoteException, ConnectionManagerException;

    public List getUsersInRole(String roleId)
            throws RemoteException, ConnectionManagerException;

    public RolePermission getRolePermission(String roleId)
            throws RemoteException, ConnectionManagerException;


    public List getTaskIdentifiers()
            throws RemoteException, ConnectionManagerException;

    public List getTasks()
            throws RemoteException, ConnectionManagerException;

    public List getCompletedTasksWithinDays(String day1, String day2)
            throws RemoteException, ConnectionManagerException;

    public List getAllCompletedTasks()
            throws RemoteException, ConnectionManagerException;

    public TaskInfo getFinishedTask(String processInstanceID)
            throws RemoteException, ConnectionManagerException;

    /**
     * The only method here that declares JMSException, which the client must handle alongside
     * RemoteException. It returns an ArrayList rather than a List.
     */
    public ArrayList getAllWorkItemByQueueName(String queueName)
            throws JMSException, RemoteException;

    /**
     * Reads a single task, but unlike the task operations that follow, it declares neither
     * WLSNotFindTaskException nor WLSNoPermissionException.
     */
    public TaskInfo getTask(TaskIdentifier tid)
            throws RemoteException, ConnectionManagerException;

    /**
     * From here through stopProcess, each operation on a TaskIdentifier also declares
     * WLSNotFindTaskException and WLSNoPermissionException. Clients can therefore handle a missing
     * task and a refused permission apart from a general ConnectionManagerException.
     */
    public void taskReassign(TaskIdentifier tid, String roleId, String userId)
            throws RemoteException, ConnectionManagerException, WLSNotFindTaskException, WLSNoPermissionException;

    public void setTaskProperties(TaskIdentifier tid, String name, int priority, String description)
            throws RemoteException, ConnectionManagerException, WLSNotFindTaskException, WLSNoPermissionException;

    public void setTaskPermission(TaskIdentifier tid, String roleId, boolean canRead, boolean canWrite)
            throws RemoteException, ConnectionManagerException, WLSNotFindTaskException, WLSNoPermissionException;

    public TaskTemplateInfo taskExecute(TaskIdentifier tid, String userId)
            throws RemoteException, ConnectionManagerException, WLSNotFindTaskException, WLSNoPermissionException;

    public boolean taskUndoExecute(TaskIdentifier tid)
            throws RemoteException, ConnectionManagerException, WLSNotFindTaskException, WLSNoPermissionException;

    /**
     * The param list is serialized to the server, so every element it holds must itself be
     * Serializable or the remote call fails; stopProcess and processResponse pass their lists the
     * same way.
     */
    public boolean taskResponse(TaskIdentifier tid, String userId, ArrayList param)
            throws RemoteException, ConnectionManagerException, WLSNotFindTaskException, WLSNoPermissionException;

    public boolean stopProcess(TaskIdentifier tid, String userId, ArrayList param)
            throws RemoteException, ConnectionManagerException, WLSNotFindTaskException, WLSNoPermissionException;

    /**
     * Takes a whole TaskInfo rather than an identifier and declares only RemoteException, as do
     * redoTask and ignoreTask.
     */
    public boolean taskRollback(TaskInfo tInfo) throws RemoteException;


    /**
     * Each template method from here through getRoleList may signal WLSNoPermissionException as
     * well as ConnectionManagerException.
     */
    public List getStartableProcessTemplates(String userId)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public TaskTemplateInfo instantiateProcess(FlowTemplateInfo tInfo, String userId)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public boolean processResponse(FlowTemplateInfo tInfo, String userId, ArrayList param)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;


    public List getAllFlowTemplates() throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    /**
     * deployFlowTemplate returns nothing, while undeployFlowTemplate and deleteDeployFlowTemplate
     * return a boolean. Of the three, only deleteDeployFlowTemplate takes no userId.
     */
    public void deployFlowTemplate(FlowTemplateInfo tInfo, String userId)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public boolean undeployFlowTemplate(FlowTemplateInfo tInfo, String userId)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public boolean deleteDeployFlowTemplate(FlowTemplateInfo tInfo)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public List getAllDeployedTemplates()
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public List getRoleList(FlowTemplateInfo tInfo)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;


    /**
     * The server-settings methods from here through setSvrID declare only RemoteException.
     */
    public RegisterServerInfo getRegisterServer()
            throws RemoteException;

    /**
     * Port comes before IP here; both are strings, so swapped arguments still compile.
     */
    public void setRegisterServer(String Port, String IP)
            throws RemoteException;

    public void setJ2eePort(String port)
            throws RemoteException;

    public void setLocalJ2eePort(String port)
            throws RemoteException;


    public void setLocalSvrName(String svrName)
            throws RemoteException;


    public void setLocalSvrIP(String svrIP)
            throws RemoteException;


    public void setSvrID(String svrID)
            throws RemoteException;

    /**
     * register and modifyRegister take long runs of String parameters in different orders.
     * register ends with workListServer, datadeskServer, SvrID and registerServer. modifyRegister
     * ends with registerServer, SvrID and workListServer and has no datadeskServer, so arguments
     * must be matched by position with care.
     */
    public boolean register(String jndi, String reposURL, String domainName, String userName, String userPW, String LocalName, String j2eeServer, String j2eePort, String workListServer, String datadeskServer, String SvrID, String registerServer)
            throws RemoteException, ConnectionManagerException;

    public boolean modifyRegister(String jndi, String reposURL, String domainName, String userName, String userPW, String LocalName, String j2eeServer, String j2eePort, String registerServer, String SvrID, String workListServer)
            throws RemoteException, ConnectionManagerException;

    /**
     * Every queue-mapping method from here through userWorkItemMapToXML may signal
     * WLSNoPermissionException. Going by their parameters, they relate role IDs, logical queue
     * names and physical queue names.
     */
    public String searchForLogicalQueue(String role)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public List searchForRoles(String logicalQueueName)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    /**
     * addMap takes both a role ID and a logical name, while deleteMap is keyed by the role string
     * alone.
     */
    public void addMap(String roleId, String logicalName)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public void deleteMap(String role)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public void createQueue(String logicalName)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public void deleteLogicalQueue(String logicalName)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public boolean isLogicalQueueExisted(String logicalName)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;


    public List getExistedLogicalQueues()
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public List getExistedPhysicalQueues()
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public void rebindAllQueueName()
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public String searchForPhysicalQueueByRole(String roleID)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public String searchForPhysicalQueueByLogicalName(String logicalQueueName)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public List getMappedRoles()
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    /**
     * addLogicalPhysicalMap returns nothing, while the modify methods below return a boolean.
     */
    public void addLogicalPhysicalMap(String LogicalQueueName, String PhysicalQueueName)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public boolean modifyLogicalPhysicalMap(String logicalQueueName, String physicalQueueName)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public boolean modifyRoleLogicalMap(String roleID, String logicalQueueName)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public boolean modifyRolePhysicalMap(String roleID, String physicalQueueName)
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    /**
     * roleQuequeMapToXML and userWorkItemMapToXML return their mappings as a single String.
     */
    public String roleQuequeMapToXML()
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;

    public String userWorkItemMapToXML()
            throws RemoteException, ConnectionManagerException, WLSNoPermissionException;


    /**
     * getAppParameter returns a plain Object that callers cast. putAppParameter and
     * updateAppParameter send the value as Serializable, so its class must be serializable to
     * cross the remote call.
     */
    public Object getAppParameter(String name) throws RemoteException;

    public String putAppParameter(String name, String type, String mode, String t, Serializable value) throws RemoteException;

    public void updateAppParameter(String name, Serializable value) throws RemoteException;

    /**
     * Returns a LinkedList rather than a List.
     */
    public LinkedList getAllUserWorkItemList() throws RemoteException;

    public List getUserTask(String userId) throws RemoteException;

    /**
     * deleteUsersWorkItem takes an array of user IDs, while deleteUserWorkItem names one user
     * together with a WorkItemInfo and an int index.
     */
    public void deleteUsersWorkItem(String[] uid) throws RemoteException;

    public void deleteUserWorkItem(String uid, WorkItemInfo info, int index) throws RemoteException;

    public void redoTask(TaskInfo tInfo) throws RemoteException;

    public void ignoreTask(TaskInfo tInfo) throws RemoteException;
}
