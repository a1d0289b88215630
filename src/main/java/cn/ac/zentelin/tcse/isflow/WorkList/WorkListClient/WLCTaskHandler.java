package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception.DeployException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception.InvokeException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception.ParameterException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.JarResource;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.WebTaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.InputParameters;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.OutputParameters;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.WebModule;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManager;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSConstants;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ISWFEJBClient;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskIdentifier;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RegisterServerInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WLCTaskHandler implements Serializable {
    /**
     * The connection every delegating method forwards to. It stays null until an initialize call,
     * so isInitialized reports false and any delegate called earlier fails on the null reference.
     */
    private ConnectionManager worklistServer = null;
    /**
     * Holds ConnectionManager entries; obtainAllServerTasks reads them in order and records each
     * task's list position in taskServerMap. The two-argument initialize sets it to an empty list.
     */
    private List serverList = null;
    private String userId = null;
    /**
     * This and allRoles are filled lazily by obtainRoles and obtainAllRoles; the one-argument
     * initialize resets both to null so the next call fetches them again.
     */
    private List rolesOfUserId = null;
    private List allRoles = null;

    /**
     * Id-to-name caches filled on first lookup and, for the current user and that user's roles,
     * during the four-argument initialize. Entries are never removed, so a renamed role or user
     * keeps its old cached name for the life of this object.
     */
    private HashMap roleId_Name_Map = new HashMap();
    private HashMap userId_Name_Map = new HashMap();


    /**
     * JSP base path from the naming environment, cached by lookupCurrentPath and cleared on each
     * four-argument initialize.
     */
    private String currentPath = null;
    /**
     * Created only by the four-argument initialize, which the two-argument form also reaches;
     * getServerAddress and removeTaskServerMap work on it.
     */
    private WLCTaskServerMap taskServerMap;

    private ISWFEJBClient client = null;

    //	Judge whether the  WLCTaskHandler object has been initialized.
    public boolean isInitialized() {
        // Only the connection is tested; after the one-argument initialize this reports true even
        // though userId and taskServerMap may never have been set.
        if (worklistServer != null)
            return true;
        else
            return false;
    }

    // Initialize the WLCTaskHandler object.
    public void initialize(ConnectionManager api, String user) throws Exception {
        // Passes an empty server list and no return URL, so obtainAllServerTasks later returns an
        // empty list for any status other than the two completed-task statuses.
        initialize(api, new ArrayList(), null, user);
    }

    public void initialize(ConnectionManager api, List serverList, String returnURL, String user) throws Exception {
        // A fresh task-to-server map replaces any earlier one, so indexes recorded through a
        // previous connection are dropped on re-initialization.
        taskServerMap = new WLCTaskServerMap();
        worklistServer = api;
        this.serverList = serverList;
        // The user name is resolved to an id first, and the pair is cached so
        // obtainUserName(userId) later returns the given name with no server call.
        userId = worklistServer.getUserId(user);
        userId_Name_Map.put(userId, user);
        rolesOfUserId = worklistServer.getRoleIds();
        allRoles = worklistServer.getAllRoleIds();
        String id;
        // Each of the user's role names is fetched now, one server call per role, so
        // obtainRoleName for these ids is a cache hit afterwards.
        for (int j = 0; j < rolesOfUserId.size(); j++) {
            id = (String) rolesOfUserId.get(j);
            roleId_Name_Map.put(id, worklistServer.getRoleName(id));
        }
        currentPath = null;
    }

    /**
     * Swaps only the connection and clears the two role caches; userId, serverList, the name
     * caches, currentPath and taskServerMap keep their earlier values.
     */
    public void initialize(ConnectionManager api) {
        worklistServer = api;
        rolesOfUserId = null;
        allRoles = null;
    }

    // Obtain the role id list.
    public List obtainAllRoles() throws Exception {
        // The all-roles list is fetched once and then reused until the one-argument initialize
        // clears it.
        if (allRoles == null)
            allRoles = worklistServer.getAllRoleIds();
        return allRoles;
    }

    /**
     * Not cached, unlike the no-argument form: each call asks the server for the given user's
     * roles.
     */
    public List obtainRoles(String userId) throws Exception {
        return worklistServer.getRoleIds(userId);
    }

    public List obtainRoles() throws Exception {
        if (rolesOfUserId == null)
            rolesOfUserId = worklistServer.getRoleIds();
        return rolesOfUserId;
    }

    // Obtain the role name, cached per role id.
    public String obtainRoleName(String role) throws Exception {
        String roleName = null;
        if (role == null) return roleName;
        roleName = (String) roleId_Name_Map.get(role);
        // If the server answers null, the null is stored, but get returns null again on the next
        // call, so that call retries the server.
        if (roleName == null) {
            roleName = worklistServer.getRoleName(role);
            roleId_Name_Map.put(role, roleName);
        }
        return roleName;
    }

    // Obtain user id
    public String obtainUserId(String name) throws Exception {
        return worklistServer.getUserId(name);
    }

    //   Obtain user name
    public String obtainUserName(String id) throws Exception {
        String uName = null;
        if (id == null) return uName;
        // Same pattern as obtainRoleName: a null id returns null, a miss asks the server and
        // stores its answer, and a null answer is retried next time.
        uName = (String) userId_Name_Map.get(id);
        if (uName == null) {
            uName = worklistServer.getUserName(id);
            userId_Name_Map.put(id, uName);
        }
        return uName;
    }

    // Obtain users in specified role.
    public List obtainUsersInRole(String roleId) throws Exception {
        return worklistServer.getUsersInRole(roleId);
    }

    // Obtain tasklist info of specified status.
    public synchronized List obtainTasks(String status) throws Exception {
        // STATUS_2 asks only for tasks completed today: the current date is formatted with pattern
        // yyyy/MM/dd in the default time zone and passed as both start and end. STATUS_3 returns
        // every completed task, and any other value returns the current task list. A null status
        // throws NullPointerException at equals.
        if (status.equals(WLCConstants.STATUS_2)) {
            Date now = new Date();
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            String today = df.format(now);
            return worklistServer.getCompletedTasksWithinDays(today, today);
        } else if (status.equals(WLCConstants.STATUS_3)) {
            return worklistServer.getAllCompletedTasks();
        } else {
            return worklistServer.getTasks();
        }
    }

    /**
     * The two completed-task statuses query only worklistServer, as obtainTasks does, and record
     * nothing in taskServerMap; every other status merges getTasks from each entry of serverList.
     */
    public synchronized List obtainAllServerTasks(String status) throws Exception {
        ConnectionManager tempWLServer = null;
        List returnList = new ArrayList();
        if (status.equals(WLCConstants.STATUS_2)) {
            Date now = new Date();
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            String today = df.format(now);
            return worklistServer.getCompletedTasksWithinDays(today, today);
        } else if (status.equals(WLCConstants.STATUS_3)) {
            return worklistServer.getAllCompletedTasks();
        } else {
            // Example: servers [A, B] returning 3 and 2 tasks give a 5-element list, with the
            // first three instance ids mapped to index 0 and the last two to index 1. Tasks from
            // worklistServer itself are included only if it is also an element of serverList.
            for (int i = 0; i < serverList.size(); i++) {
                tempWLServer = (ConnectionManager) serverList.get(i);
                List tempList = tempWLServer.getTasks();
                for (int j = 0; j < tempList.size(); j++) {
                    TaskInfo taskInfo = (TaskInfo) tempList.get(j);
                    System.out.println(taskInfo.getTaskInstanceId());
                    taskServerMap.setTaskServerMap(taskInfo.getTaskInstanceId(), i);
                    returnList.add(tempList.get(j));
                }
            }
            return returnList;
        }
    }


    // Obtain specified task
    public TaskInfo obtainTask(TaskIdentifier identifier) throws Exception {
        return worklistServer.getTask(identifier);
    }


    /**
     * Reassignment, property and permission changes are passed to the server as given; this class
     * keeps no per-task state, so no local cache needs updating afterwards.
     */
    public void taskReassign(TaskIdentifier identifier, String roleId, String assigneeId) throws Exception {

        worklistServer.taskReassign(identifier, roleId, assigneeId);

    }

    public void setTaskProperties(TaskIdentifier identifier, String roleId, int priority, String due) throws Exception {

        worklistServer.setTaskProperties(identifier, roleId, priority, due);

    }

    public void setTaskPermission(TaskIdentifier identifier, String roleId, boolean modifiable, boolean reassignable) throws Exception {

        worklistServer.setTaskPermission(identifier, roleId, modifiable, reassignable);

    }

    // Execute some task.
    public TaskTemplateInfo taskExecute(TaskIdentifier identifier, String roleId) throws Exception {
        return worklistServer.taskExecute(identifier, roleId);
    }

    // UndoExecute some task.
    public void taskUndoExecute(TaskIdentifier identifier) throws Exception {
        worklistServer.taskUndoExecute(identifier);
    }

    public boolean taskRollback(TaskInfo task) throws Exception {
        return worklistServer.taskRollback(task);
    }

    public boolean taskCanUndo(String taskStatus, String taskExecutor) throws Exception {
        if (taskStatus == null || taskExecutor == null)
            return false;
        // Undo is allowed only when the status string equals STATUS_1, the value changeStatus
        // gives for a running task, and the executor equals this handler's userId; a null status
        // or executor returns false.
        if (taskStatus.equals(WLCConstants.STATUS_1)) {
            boolean userIdIsExecutor = taskExecutor.equals(userId);
            if (userIdIsExecutor)
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    //  Response some task back to process.
    public boolean taskResponse(TaskIdentifier identifier, String roleId, ArrayList outParaList) throws Exception {
        return worklistServer.taskResponse(identifier, roleId, outParaList);
    }

    //  Stop the process.
    public boolean stopProcess(TaskIdentifier identifier, String roleId, ArrayList outParaList) throws Exception {
        return worklistServer.stopProcess(identifier, roleId, outParaList);
    }

    // Obtain list of startable process templates of specified role id.
    public List obtainStartableProcesstemplates(String roleId) throws Exception {
        List processList = null;
        // A null role returns a new empty list without contacting the server.
        if (roleId == null)
            return new ArrayList();
        else
            return worklistServer.getStartableProcessTemplates(roleId);
    }

    // Instantiate the specified process.
    public TaskTemplateInfo instantiateProcess(FlowTemplateInfo flowTemplateInfo, String roleId) throws Exception {
        return worklistServer.instantiateProcess(flowTemplateInfo, roleId);
    }

    // Response the process parameters back.
    public boolean processResponse(FlowTemplateInfo flowTemplateInfo, String roleId, ArrayList paraList) throws Exception {
        return worklistServer.processResponse(flowTemplateInfo, roleId, paraList);
    }

    public List obtainAllFlowTemplates() throws Exception {

        return worklistServer.getAllFlowTemplates();

    }

    // deploy flow template
    public void deployFlowTemplate(FlowTemplateInfo flowTemplateInfo, String roleId) throws Exception {

        worklistServer.deployFlowTemplate(flowTemplateInfo, roleId);

    }

    // undeploy flow template
    public boolean undeployFlowTemplate(FlowTemplateInfo flowTemplateInfo, String roleId) throws Exception {

        return worklistServer.undeployFlowTemplate(flowTemplateInfo, roleId);

    }

    // delete deployed flow template
    public boolean deleteDeployFlowTemplate(FlowTemplateInfo flowTemplateInfo) throws Exception {

        return worklistServer.deleteDeployFlowTemplate(flowTemplateInfo);

    }

    // get deployed templates
    public List obtainAllDeployedTemplates() throws Exception {

        return worklistServer.getAllDeployedTemplates();
    }

    public List obtainRoleList(FlowTemplateInfo ti) throws Exception {

        return worklistServer.getRoleList(ti);

    }

    public RegisterServerInfo getRegisterServer() throws Exception {
        return worklistServer.getRegisterServer();
    }

    public void setRegisterServer(String svrname, String port) throws Exception {
        worklistServer.setRegisterServer(svrname, port);
    }

    public void setJ2eePort(String port) throws Exception {

        worklistServer.setJ2eePort(port);

    }

    public void setLocalJ2eePort(String port) throws Exception {

        worklistServer.setLocalJ2eePort(port);

    }

    public void setLocalSvrName(String svrname) throws Exception {

        worklistServer.setLocalSvrName(svrname);

    }

    public void setLocalSvrIP(String ip) throws Exception {

        worklistServer.setLocalSvrIP(ip);

    }

    public void setSvrID(String id) throws Exception {

        worklistServer.setSvrID(id);

    }

    /**
     * Connection settings, credentials and login are passed straight through; nothing is stored in
     * this object.
     */
    public boolean register(String psName, String psPort, String psJ2eePort, String localSvrName, String localIP, String localPort, String INITIAL_CONTEXT_FACTORY, String PROVIDER_URL, String SECURITY_PRINCIPAL, String SECURITY_CREDENTIALS, String user, String passwd) throws Exception {
        return worklistServer.register(psName, psPort, psJ2eePort, localSvrName, localIP, localPort, INITIAL_CONTEXT_FACTORY, PROVIDER_URL, SECURITY_PRINCIPAL, SECURITY_CREDENTIALS, user, passwd);
    }

    public boolean modifyRegister(String wlid, String psName, String psPort, String psJ2eePort, String localSvrName, String localIP, String localPort, String INITIAL_CONTEXT_FACTORY, String PROVIDER_URL, String SECURITY_PRINCIPAL, String SECURITY_CREDENTIALS) throws Exception {
        return worklistServer.modifyRegister(wlid, psName, psPort, psJ2eePort, localSvrName, localIP, localPort, INITIAL_CONTEXT_FACTORY, PROVIDER_URL, SECURITY_PRINCIPAL, SECURITY_CREDENTIALS);
    }


    /**
     * The queue and role-mapping methods from here on forward directly to worklistServer without
     * caching, so each call reflects the server's state at that moment.
     */
    public String searchForLogicalQueue(String roleId) throws Exception {

        return worklistServer.searchForLogicalQueue(roleId);

    }

    public List searchForRoles(String queueName) throws Exception {

        return worklistServer.searchForRoles(queueName);

    }

    public void addMap(String roleId, String queueName) throws Exception {

        worklistServer.addMap(roleId, queueName);

    }

    public void deleteMap(String roleId) throws Exception {

        worklistServer.deleteMap(roleId);

    }

    public void createQueue(String queueName) throws Exception {

        worklistServer.createQueue(queueName);

    }

    public void deleteLogicalQueue(String queueName) throws Exception {

        worklistServer.deleteLogicalQueue(queueName);

    }

    public boolean isLogicalQueueExisted(String queueName) throws Exception {

        return worklistServer.isLogicalQueueExisted(queueName);

    }

    public List getExistedLogicalQueues() throws Exception {

        return worklistServer.getExistedLogicalQueues();
    }

    public List getExistedPhysicalQueues() throws Exception {

        return worklistServer.getExistedPhysicalQueues();
    }

    public void rebindAllQueueName() throws Exception {

        worklistServer.rebindAllQueueName();

    }

    public String searchForPhysicalQueueByRole(String roleId) throws Exception {

        return worklistServer.searchForPhysicalQueueByRole(roleId);

    }

    public String searchForPhysicalQueueByLogicalName(String logicalQueue) throws Exception {

        return worklistServer.searchForPhysicalQueueByLogicalName(logicalQueue);

    }


    public List getMappedRoles() throws Exception {

        return worklistServer.getMappedRoles();
    }

    public void addLogicalPhysicalMap(String logicalName, String phyName) throws Exception {

        worklistServer.addLogicalPhysicalMap(logicalName, phyName);

    }

    public boolean modifyLogicalPhysicalMap(String logicalName, String newPhyName) throws Exception {

        return worklistServer.modifyLogicalPhysicalMap(logicalName, newPhyName);

    }

    public boolean modifyRoleLogicalMap(String roleId, String logicalName) throws Exception {

        return worklistServer.modifyRoleLogicalMap(roleId, logicalName);

    }

    public boolean modifyRolePhysicalMap(String roleId, String phyName) throws Exception {

        return worklistServer.modifyRolePhysicalMap(roleId, phyName);

    }

    public String roleQuequeMapToXML() throws Exception {

        return worklistServer.roleQuequeMapToXML();

    }

    public String userWorkItemMapToXML() throws Exception {

        return worklistServer.userWorkItemMapToXML();

    }

    /**
     * Maps the server's integer status to the client string constant; for example
     * WLSConstants.RUNNING gives STATUS_1. Any other value prints a message and returns null, so
     * callers must handle null.
     */
    public String changeStatus(int status) {
        String value = null;
        if (status == WLSConstants.PENDING) {
            value = WLCConstants.STATUS_0;
        } else if (status == WLSConstants.RUNNING) {
            value = WLCConstants.STATUS_1;
        } else if (status == WLSConstants.COMPLETED) {
            value = WLCConstants.STATUS_2;
        } else {
            System.out.println("Error Status Value!");
            value = null;
        }
        return value;
    }

    /**
     * Same three cases as changeStatus, but returns the SHOW_STATUS display constants instead.
     */
    public String showStatus(int status) {
        String value = null;
        if (status == WLSConstants.PENDING) {
            value = WLCConstants.SHOW_STATUS_0;
        } else if (status == WLSConstants.RUNNING) {
            value = WLCConstants.SHOW_STATUS_1;
        } else if (status == WLSConstants.COMPLETED) {
            value = WLCConstants.SHOW_STATUS_2;
        } else {
            System.out.println("Error Status Value!");
            value = null;
        }
        return value;
    }

    /**
     * HIGH, MEDIUM and LOW map to their client priority strings; anything else prints a message
     * and yields null.
     */
    public String changePriority(int priority) {
        String value = null;
        if (priority == WLSConstants.HIGH) {
            value = WLCConstants.HIGH_PRIORITY;
        } else if (priority == WLSConstants.MEDIUM) {
            value = WLCConstants.MEDIUM_PRIORITY;
        } else if (priority == WLSConstants.LOW) {
            value = WLCConstants.LOW_PRIORITY;
        } else {
            System.out.println("Error Priority Value!");
            value = null;
        }
        return value;
    }

    public String createTempJspFileName(String packageId, String processTemplateId, String activityId) {
        // Parts are concatenated without separators, so ("P", "W", "A") gives "TempJspPWA.jsp",
        // and a null part appears as the text "null".
        String fileName = "TempJsp" + packageId + processTemplateId + activityId + ".jsp";
        fileName = fileName.trim();
        return fileName;
    }

    public String lookupCurrentPath() {
        try {
            // The lookup runs only while currentPath is null; once found, the trimmed value is
            // reused until the next four-argument initialize clears it. A NamingException returns
            // null and leaves the cache empty, so a later call tries again.
            if (currentPath == null) {
                Context initial = new InitialContext();
                Object objref = initial.lookup("java:comp/env/jsp/CurrentPath");
                currentPath = ((String) objref).trim();
            }
            return currentPath;
        } catch (NamingException e) {
            System.out.println("Can't lookup the current path of JSP in Env.Entries");
            return null;
        }
    }

    public Object getAppParameter(String id) throws Exception {
        return worklistServer.getAppParameter(id);
    }

    public String putAppParameter(String pkg, String prc, String act, String ins, Serializable obj) throws Exception {
        try {
            // Any failure from the server propagates unchanged to the caller.
            return worklistServer.putAppParameter(pkg, prc, act, ins, obj);
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void updateAppParameter(String id, Serializable obj) throws Exception {

        try {
            worklistServer.updateAppParameter(id, obj);
        } catch (Exception ex) {
            throw ex;
        }
    }

    // for Web dispatch.

    private boolean hasDeployedWebModule(String path) {
        // True only for an existing directory; a missing path or an ordinary file at that path
        // counts as not deployed, so the deploy step runs.
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            return false;
        } else if (!dirFile.isDirectory()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Joins path and name with exactly one separator. For example, ("a\\", "\\b") gives "a\\b",
     * and ("a", "b") gives "a/b" with a slash added, which file names take on Windows and Linux and
     * URLs too. A null path returns name unchanged.
     */
    private String composeFileName(String path, String name) {
        if (path == null) {
            return name;
        } else {
            if (path.endsWith("\\") || path.endsWith("/")) {
                if (name.startsWith("/") || name.startsWith("\\")) {
                    return new StringBuffer().append(path).append(name.substring(1)).toString();
                } else {
                    return new StringBuffer().append(path).append(name).toString();
                }
            } else {
                if (name.startsWith("/") || name.startsWith("\\")) {
                    return new StringBuffer().append(path).append(name).toString();
                } else {
                    return new StringBuffer().append(path).append("/").append(name).toString();
                }
            }

        }
    }


    /**
     * Each template's create time, parsed with the default locale date-time format, is appended in
     * epoch milliseconds to the activity id. This gives every template instance its own directory,
     * for example webModule/P/W/A1 followed by the millisecond digits. If parsing fails, the path
     * has no suffix at all.
     */
    private String getProcessRelativePath(FlowTemplateInfo flowTemplateInfo, TaskTemplateInfo taskTemplateInfo) {
        String pkgID = null;
        String wpID = null;
        String actID = null;
        if (flowTemplateInfo == null || taskTemplateInfo == null) {
            return null;
        } else {
            pkgID = flowTemplateInfo.getPkgID();
            wpID = flowTemplateInfo.getWpID();
            actID = flowTemplateInfo.getActivityID();
            if (pkgID == null || wpID == null || actID == null) {
                return null;
            } else {
                String time = taskTemplateInfo.getCreateTime();
                DateFormat fmt = DateFormat.getDateTimeInstance();
                Date d;
                try {
                    d = fmt.parse(time);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    return new StringBuffer().append("webModule/").append(pkgID).append("/").append(wpID).append("/").append(actID.trim()).toString();
                } catch (Exception e) {
                    return new StringBuffer().append("webModule/").append(pkgID).append("/").append(wpID).append("/").append(actID.trim()).toString();
                }
                // Example: a create time that parses to 1000 ms after the epoch turns
                // "webModule/P/W/A1" into "webModule/P/W/A11000"; the digits follow the trimmed
                // activity id directly, with no separator.
                long ntime = d.getTime();
                String name = Long.toString(ntime);
                return new StringBuffer().append("webModule/").append(pkgID).append("/").append(wpID).append("/").append(actID.trim()).append(name).toString();
            }
        }
    }

    /**
     * Unlike getProcessRelativePath, this path uses backslashes and leaves out the activity id and
     * the time suffix, so it names only the package and template level, e.g. "webModule\\P\\W".
     * Null inputs or ids return null.
     */
    private String getProcessResPath(FlowTemplateInfo flowTemplateInfo, TaskTemplateInfo taskTemplateInfo) {
        String pkgID = null;
        String wpID = null;
        String actID = null;
        if (flowTemplateInfo == null || taskTemplateInfo == null) {
            return null;
        } else {
            pkgID = flowTemplateInfo.getPkgID();
            wpID = flowTemplateInfo.getWpID();
            actID = flowTemplateInfo.getActivityID();
            if (pkgID == null || wpID == null || actID == null) {
                return null;
            } else {
                return new StringBuffer().append("webModule\\").append(pkgID).append("\\").append(wpID).toString();
            }
        }
    }

    public void deployProcessWebModule(String path, String jarURL) throws Exception {
        try {
            // JarResource is built from the jar URL and the target directory and does the
            // unpacking. Any failure becomes a plain Exception whose message is a deploy-failure
            // prefix plus the cause's message, so the cause's type is lost.
            JarResource jarResource = new JarResource(jarURL, path);
            jarResource.deployResource();
        } catch (Exception ex) {
            throw new Exception("应用发布失败：" + ex.getMessage());
        }
    }

    /**
     * Replaces every occurrence of one character; e.g. replace("a\\b\\c", '\\', '/') gives
     * "a/b/c". Null returns null, and an empty string is returned as is.
     */
    private String replace(String str, char oldc, char newc) {
        if (str == null)
            return null;
        if (str.length() == 0)
            return str;
        char[] buf = str.toCharArray();
        for (int i = 0; i < buf.length; ++i) {
            if (buf[i] == oldc)
                buf[i] = newc;
        }
        return new String(buf);
    }

    // Returns the index of the p-th occurrence of ch, or -1.
    private int indexOf(String str, char ch, int p) {
        if (str == null)
            return -1;
        if (str.length() == 0)
            return -1;
        char[] buf = str.toCharArray();
        // flag counts matches of ch so far; e.g. indexOf("/ctx/run/x", '/', 2) finds the second
        // slash at index 4. A p of 0 or less never equals a count and returns -1.
        int flag = 0;
        for (int i = 0; i < buf.length; ++i) {
            if (buf[i] == ch) {
                ++flag;
                if (flag == p) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Splits the flow parameters by mode, picks the module's welcome page, stores a WebTaskInfo in
     * the session and forwards to WLCCall.jsp with the page path and a return path ending in
     * /wlcprocessresponse. Unlike invokeTask, no input-parameter map is put in the session.
     */
    private void invokeProcess(String relativePath, String aPath, ArrayList paraList, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The descriptor name is joined with "/" here, while invokeTask uses the platform file
        // separator.
        File webXMLFile = new File(new StringBuffer(String.valueOf(aPath)).append("/webmodule.xml").toString());
        String sWelcomeFile = null;
        File welcomeFile = null;
        HttpSession session = request.getSession();
        InputParameters[] webInPara = null;
        OutputParameters[] webOutPara = null;
        HashMap inParaMap = null;
        ArrayList inParaList = new ArrayList();
        ArrayList outParaList = new ArrayList();
        RequestDispatcher rd = null;
        Parameter tempPara = null;
        WebTaskInfo webTaskInfo = new WebTaskInfo();
        int i;
        // mode 1 = in, 2 = out, 3 = in/out
        for (i = 0; i < paraList.size(); i++) {
            tempPara = (Parameter) paraList.get(i);
            if (tempPara.getMode().getValue() == 1 || tempPara.getMode().getValue() == 3) {
                inParaList.add(tempPara);
            }
            if (tempPara.getMode().getValue() == 2 || tempPara.getMode().getValue() == 3) {
                outParaList.add(tempPara);
            }
        }
        // Without a descriptor the four default pages are tried in order and the first that exists
        // wins. If none exists, welcomeFile is left at the last candidate, and the existence check
        // below throws.
        if (!webXMLFile.exists()) {
            String[] WEL_FILES = {"/index.jsp", "/index.html", "/welcome.jsp", "/welcome.html"};
            for (i = 0; i < WEL_FILES.length; i++) {
                sWelcomeFile = WEL_FILES[i];
                String sTemp = new StringBuffer().append(aPath).append(sWelcomeFile).toString();
                welcomeFile = new File(sTemp);
                if (welcomeFile.exists()) {
                    break;
                }
            }
            webTaskInfo.setWebOutPara(null);
        } else {
            try {
                FileReader fin = new FileReader(webXMLFile);
                WebModule webModule = WebModule.unmarshal(fin);
                fin.close();
                sWelcomeFile = webModule.getWelcomeFile();
                welcomeFile = new File(composeFileName(aPath, sWelcomeFile));
                webOutPara = webModule.getOutputParameters();
                // Here the number of process input parameters must equal the module's declared
                // output parameters; a mismatch throws, which the caller reports as an invocation
                // failure.
                if (inParaList.size() != webOutPara.length) {
                    throw new Exception("流程输入参数与应用输出参数个数不匹配");
                } else {
                    webTaskInfo.setWebOutPara(webOutPara);
                }

            } catch (Exception ex) {
                throw ex;
            }
        }
        // This check covers both branches, so a welcome page named in the descriptor but absent on
        // disk also throws, with a message naming aPath.
        if (!welcomeFile.exists()) {
            throw new Exception(
                    "找不到页面：请确定您的应用启动页面在"
                            + aPath
                            + "路径中");
        }
        // The whole parameter list, not only the output ones, is stored here.
        webTaskInfo.setOutParaList(paraList);//for output parameters.
        session.setAttribute("webTaskInfo", webTaskInfo);
        // Example trace: relativePath "webModule/P/W/A1000" and welcome "/index.jsp" compose to
        // "webModule/P/W/A1000/index.jsp"; a request URI "/ctx/wlc/start" is cut at its second
        // slash to "/ctx", and the final callPath is "/ctx/webModule/P/W/A1000/index.jsp".
        relativePath = replace(relativePath, '\\', '/');
        String composePath = composeFileName(relativePath, sWelcomeFile);
        //WebClient
        String uri = request.getRequestURI();
        uri = replace(uri, '\\', '/');
        // A URI with fewer than two slashes makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        int index = indexOf(uri, '/', 2);
        uri = uri.substring(0, index);
        composePath = composeFileName(uri, composePath);
        composePath = replace(composePath, '\\', '/');
        System.out.println("跳转到应用" + composePath);
        session.setAttribute("callPath", composePath);
        // The return path uses the same context prefix as callPath.
        session.setAttribute("returnPath", new StringBuffer(uri).append("/wlcprocessresponse").toString());
        // If the first forward throws, a second dispatcher forwards once more; a failure on that
        // attempt propagates to the caller.
        try {
            rd = request.getRequestDispatcher("WLCCall.jsp");
            rd.forward(request, response);
        } catch (Exception ex) {
            rd = request.getRequestDispatcher("WLCCall.jsp");
            rd.forward(request, response);
        }
    }

/********************************************************
* Method:invokeProcessWebModule
* Description: dispatch the webModule of the servicepackage of the process.
* Parameter: 	FlowTemplateInfo flowTemplateInfo the flowTemplateInfo of the task.
*	TaskTemplateInfo taskTemplateInfo is the taskTemplateInfo of the task.
*	request, response the HttpServletReuqest and HttpServletResponse.
*******************************************************/

    public void invokeProcessWebModule(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo flowTemplateInfo, cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskTemplateInfo taskTemplateInfo, javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws DeployException, InvokeException, ParameterException {
        String currentPath = null;
        String relativePath = null;
        String aPath = null;
        String resPath = null;
        try {
            HttpSession session = request.getSession();
            // getRealPath("/") gives the web application's root directory on disk; the module is
            // unpacked below it, and callPath later points to the same place through the context
            // prefix.
            currentPath = session.getServletContext().getRealPath("/");
            relativePath = getProcessRelativePath(flowTemplateInfo, taskTemplateInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ParameterException("应用参数不正确" + ex.getMessage());
        }
        // composeFileName keeps exactly one separator between the root, which may already end with
        // one, and relativePath.
        aPath = composeFileName(currentPath, relativePath);
        String jarURL = taskTemplateInfo.getClientJarURL();
        System.out.println("[wlctaskHandler][开始发布webmodule]");
        // Deploying only when the directory is absent means a module is unpacked once per template
        // create time and reused afterwards; an existing directory is never refreshed. The jar URL
        // is passed as given here, whereas the task path first runs it through correctJarURL.
        if (!hasDeployedWebModule(aPath)) {
            System.out.println("发布应用" + aPath + jarURL);
            try {
                deployProcessWebModule(aPath, jarURL);
            } catch (Exception ex) {
                throw new DeployException("应用发布失败" + ex.getMessage());
            }
        }
        // Any exception from parameter matching, page lookup or forwarding is reported as
        // InvokeException with the cause's message appended.
        try {
            invokeProcess(relativePath, aPath, flowTemplateInfo.getParas(), request, response);//flowTemplateInfo.getParas() get the parameters.
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new InvokeException("应用调用失败" + ex.getMessage());
        }
    }

/********************************************************
* Method:invokeTask
* Description: pass the input parameters to WLCCall.jsp.
*******************************************************/

    private void invokeTask(TaskInfo info, String rPath, String aPath, ArrayList paraList, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // File paths in this method use the platform separator, unlike invokeProcess.
        String fileSep = System.getProperty("file.separator");
        File webXMLFile = new File(new StringBuffer(String.valueOf(aPath)).append(fileSep).append("webmodule.xml").toString());
        String sWelcomeFile = null;
        File welcomeFile = null;
        HttpSession session = request.getSession();
        InputParameters[] webInPara = null;
        OutputParameters[] webOutPara = null;
        HashMap inParaMap = new HashMap();
        ArrayList inParaList = new ArrayList();
        ArrayList outParaList = new ArrayList();
        RequestDispatcher rd = null;
        Parameter tempPara = null;
        // Unlike invokeProcess, WebTaskInfo is built with the task's package, template, task and
        // instance ids.
        WebTaskInfo webTaskInfo = new WebTaskInfo(info.getPackageId(), info.getProcessTemplateId(), info.getTaskId(), info.getTaskInstanceId());
        int i;
        // mode 1 = in, 2 = out, 3 = in/out
        for (i = 0; i < paraList.size(); i++) {
            tempPara = (Parameter) paraList.get(i);
            if (tempPara.getMode().getValue() == 1 || tempPara.getMode().getValue() == 3) {
                inParaList.add(tempPara);
            }
            if (tempPara.getMode().getValue() == 2 || tempPara.getMode().getValue() == 3) {
                outParaList.add(tempPara);
            }
        }
        // Only output and in/out parameters are stored, not the whole list.
        webTaskInfo.setOutParaList(outParaList);
        if (webXMLFile.exists()) {
            try {
                FileReader fin = new FileReader(webXMLFile);
                WebModule webModule = WebModule.unmarshal(fin);
                fin.close();
                sWelcomeFile = webModule.getWelcomeFile();
                welcomeFile = new File(composeFileName(aPath, sWelcomeFile));
                webInPara = webModule.getInputParameters();
                webOutPara = webModule.getOutputParameters();
                // Both counts must match the descriptor. Input values are then paired by position:
                // the i-th process input goes under the name of the i-th declared module input, so
                // process inputs [x=5] with a module input named "amount" give {"amount" → 5}.
                if (inParaList.size() != webInPara.length)
                    throw new Exception("输入参数个数不匹配");
                if (outParaList.size() != webOutPara.length)
                    throw new Exception("输出参数个数不匹配");
                for (i = 0; i < inParaList.size(); i++) {
                    tempPara = (Parameter) inParaList.get(i);
                    inParaMap.put(webInPara[i].getParameter().getParaName(), tempPara.getValue());
                }
                webTaskInfo.setWebOutPara(webOutPara);

            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            }
        } else {
            // Candidates carry a leading platform separator, e.g. "\\index.jsp" on Windows; the
            // later replace turns it into a slash for the URL.
            String[] WEL_FILES = {new StringBuffer().append(fileSep).append("index.jsp").toString(),
                    new StringBuffer().append(fileSep).append("index.html").toString(),
                    new StringBuffer().append(fileSep).append("welcome.jsp").toString(),
                    new StringBuffer().append(fileSep).append("welcome.html").toString()
            };
            for (i = 0; i < WEL_FILES.length; i++) {
                sWelcomeFile = WEL_FILES[i];
                String sTemp = new StringBuffer().append(aPath).append(sWelcomeFile).toString();
                welcomeFile = new File(sTemp);
                if (welcomeFile.exists()) {
                    break;
                }
            }
            // If none of the four pages exists, this throws before any session attribute is set.
            if (!welcomeFile.exists()) {
                throw new Exception("找不到页面：请确定您的应用启动页面");
            }
            // Without a descriptor the map is keyed by the process parameter names themselves.
            for (i = 0; i < inParaList.size(); i++) {
                tempPara = (Parameter) inParaList.get(i);
                inParaMap.put(tempPara.getName(), tempPara.getValue());
            }
        }
        session.setAttribute("webTaskInfo", webTaskInfo);//for the current right.
        // The input map is always set, and is empty when the task has no input parameters.
        session.setAttribute("inputParameters", inParaMap);
        for (i = 0; i < inParaList.size(); i++) {
            tempPara = (Parameter) inParaList.get(i);
            System.out.println(new StringBuffer("变量名：").append(tempPara.getName()).toString());
            System.out.println(new StringBuffer("变量值：").append(tempPara.getValue()).toString());
            System.out.println(new StringBuffer("变量类型").append(tempPara.getType()).toString());
        }
        rPath = replace(rPath, '\\', '/');
        System.out.println(new StringBuffer("rpath:").append(rPath).toString());
        String composePath = composeFileName(rPath, sWelcomeFile);
        // "path" holds the module's relative path with forward slashes, alongside callPath.
        session.setAttribute("path", rPath);
        //start WebClient
        System.out.println(new StringBuffer("uri:").append(request.getRequestURI()).toString());
        String uri = request.getRequestURI();
        uri = replace(uri, '\\', '/');
        int index = indexOf(uri, '/', 2);
        uri = uri.substring(0, index);
        System.out.println(new StringBuffer("uri:").append(uri).toString());
        composePath = composeFileName(uri, composePath);
        composePath = replace(composePath, '\\', '/');
        System.out.println(new StringBuffer("跳转到应用").append(composePath).toString());
        session.setAttribute("callPath", composePath);
        // Task results return through /wlctaskresponse under the same context prefix, whereas flow
        // starts use /wlcprocessresponse.
        session.setAttribute("returnPath", new StringBuffer(uri).append("/wlctaskresponse").toString());
        try {
            rd = request.getRequestDispatcher("WLCCall.jsp");
            rd.forward(request, response);
        } catch (Exception ex) {

            rd = request.getRequestDispatcher("WLCCall.jsp");
            rd.forward(request, response);
        }
    }

    /**
     * Handles a client URL that is not a jar: nothing is deployed, no welcome page is searched,
     * and the session gets an empty input map.
     */
    private void invokeURLTask(TaskInfo info, String rPath, String aPath, TaskTemplateInfo taskTemplateInfo, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ArrayList paraList = taskTemplateInfo.getParameters();
        HttpSession session = request.getSession();
        String sWelcomeFile = null;
        HashMap inParaMap = new HashMap();
        ArrayList inParaList = new ArrayList();
        ArrayList outParaList = new ArrayList();
        RequestDispatcher rd = null;
        Parameter tempPara = null;
        WebTaskInfo webTaskInfo = new WebTaskInfo(info.getPackageId(), info.getProcessTemplateId(), info.getTaskId(), info.getTaskInstanceId());
        int i;
        // mode 1 = in, 2 = out, 3 = in/out
        for (i = 0; i < paraList.size(); i++) {
            tempPara = (Parameter) paraList.get(i);
            if (tempPara.getMode().getValue() == 1 || tempPara.getMode().getValue() == 3) {
                inParaList.add(tempPara);
            }
            if (tempPara.getMode().getValue() == 2 || tempPara.getMode().getValue() == 3) {
                outParaList.add(tempPara);
            }
        }
        webTaskInfo.setOutParaList(outParaList);
        session.setAttribute("webTaskInfo", webTaskInfo);//for the current right.
        session.setAttribute("inputParameters", inParaMap);
        for (i = 0; i < inParaList.size(); i++) {
            tempPara = (Parameter) inParaList.get(i);
            System.out.println(new StringBuffer("变量名：").append(tempPara.getName()).toString());
            System.out.println(new StringBuffer("变量值：").append(tempPara.getValue()).toString());
            System.out.println(new StringBuffer("变量类型").append(tempPara.getType()).toString());
        }
        //start URLClient
        String uri = request.getRequestURI();
        uri = replace(uri, '\\', '/');
        int index = indexOf(uri, '/', 2);
        uri = uri.substring(0, index);
        System.out.println(new StringBuffer("uri:").append(uri).toString());
        // callPath is the client URL itself with backslashes turned to slashes, not a path under
        // the context; a null URL stays null.
        String composePath = taskTemplateInfo.getClientJarURL();
        composePath = replace(composePath, '\\', '/');
        System.out.println(new StringBuffer("跳转到应用").append(composePath).toString());
        session.setAttribute("callPath", composePath);
        session.setAttribute("returnPath", new StringBuffer(uri).append("/wlctaskresponse").toString());
        try {
            rd = request.getRequestDispatcher("WLCCall.jsp");
            rd.forward(request, response);
        } catch (Exception ex) {
            rd = request.getRequestDispatcher("WLCCall.jsp");
            rd.forward(request, response);
        }
    }

/********************************************************
* Method:getTaskRelativePath
* Description: get the relativePath of the process.
* Parameter:	taskInfo is the task information.
*	taskTemplateInfo is the flow information.
*	return String.
*******************************************************/

    private String getTaskRelativePath(TaskInfo taskInfo, TaskTemplateInfo taskTemplateInfo) {
        // Separators follow the platform, unlike getProcessRelativePath, which always uses "/".
        String fileSeperator = System.getProperty("file.separator");
        String pkgID = null;
        String wpID = null;
        String actID = null;
        if (taskInfo == null || taskTemplateInfo == null) {
            return null;
        } else {
            pkgID = taskInfo.getPackageId();
            wpID = taskInfo.getProcessTemplateId();
            // For the package id "185", the template part of the path is a fixed name instead of
            // the template id.
            if (pkgID.equals(new String("185"))) {
                wpID = new String("EBookStore");
            }
            actID = taskInfo.getTaskId();
            if (pkgID == null || wpID == null || actID == null) {
                return null;
            } else {
                String time = taskTemplateInfo.getCreateTime();
                DateFormat fmt = DateFormat.getDateTimeInstance();
                Date d;
                try {
                    d = fmt.parse(time);
                } catch (ParseException ex) {
                    return new StringBuffer().append("webModule").append(fileSeperator).append(pkgID).append(fileSeperator).append(wpID).append(fileSeperator).append(actID.trim()).append(time).toString();
                }
                long ntime = d.getTime();
                String name = Long.toString(ntime);
                return new StringBuffer().append("webModule").append(fileSeperator).append(pkgID).append(fileSeperator).append(wpID).append(fileSeperator).append(actID.trim()).append(name).toString();
            }
        }
    }

    private void deployTaskWebModule(String path, String jarURL) throws Exception {

        // The jar URL is normalised by correctJarURL before unpacking, and nothing happens if the
        // directory already exists.
        if (!hasDeployedWebModule(path)) {
            try {
                JarResource jarResource = new JarResource(correctJarURL(jarURL), path);
                jarResource.deployResource();
            } catch (Exception ex) {
                throw new Exception("应用发布失败：" + ex.getMessage());
            }
        }

    }

    // Turns a relative or drive-less jar path into a file: URL, using "demopath" from the local config.
    private String correctJarURL(String jarURL) {
        String fileSep = System.getProperty("file.separator");
        if (jarURL != null) {
            if (!jarURL.startsWith("file:")) {
                // ".:.*" matches a string whose second character is a colon, such as a Windows
                // drive path "C:\\apps\\x.jar"; such paths skip the config lookup.
                Pattern pattern = Pattern.compile(".:.*");
                Matcher matcher = pattern.matcher(jarURL);
                if (!matcher.matches()) {
                    // Otherwise the demopath property is read from a properties file under ../conf
                    // relative to the working directory, and the jar path is prefixed with it,
                    // with a separator inserted if missing. With "/" as separator and demopath
                    // "/opt/demo", "apps/x.jar" becomes "/opt/demo/apps/x.jar".
                    try {
                        FileInputStream fis = new
                                FileInputStream(new StringBuffer("..").append(fileSep).append("conf").append(fileSep).append("OncePI.Properties").toString());
                        PropertyResourceBundle bundle = new PropertyResourceBundle(fis);
                        String path = bundle.getString("demopath");
                        fis.close();
                        if (!jarURL.startsWith(fileSep))
                            jarURL = new StringBuffer(fileSep).append(jarURL).toString();
                        jarURL = new StringBuffer(path).append(jarURL).toString();
                    } catch (Exception ex) {
                        // If the file or property can't be read, the stack trace is printed and
                        // the path keeps its original form before getting the file: prefix.
                        ex.printStackTrace();
                    }
                }
                // A leading slash gets "file:", anything else "file:/", so "/opt/demo/apps/x.jar"
                // gives "file:/opt/demo/apps/x.jar" and "C:\\a\\x.jar" gives "file:/C:\\a\\x.jar".
                // A URL already starting with "file:", or a null URL, is returned unchanged.
                jarURL = new StringBuffer(jarURL.startsWith("/") ? "file:" : "file:/").append(jarURL).toString();
            }
        }
        return jarURL;
    }

    /**
     * A client URL ending in ".jar" is deployed once into the task's directory and opened from its
     * welcome page. Any other value is treated as an external URL and passed straight to
     * WLCCall.jsp; a task without one (no web module of its own) goes there with no callPath.
     */
    public void invokeTaskWebModule(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo taskInfo, cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskTemplateInfo taskTemplateInfo, javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws DeployException, InvokeException, ParameterException {
        String currentPath = null;
        String relativePath = null;
        String aPath = null;
        try {
            HttpSession session = request.getSession();
            // Same root lookup as invokeProcessWebModule; a failure here, including from computing
            // the relative path, is reported as ParameterException.
            currentPath = session.getServletContext().getRealPath("/");
            relativePath = getTaskRelativePath(taskInfo, taskTemplateInfo);
        } catch (Exception ex) {
            throw new ParameterException("应用参数不正确" + ex.getMessage());
        }
        aPath = composeFileName(currentPath, relativePath);
        String clienturl = taskTemplateInfo.getClientJarURL();
        // The ".jar" test is case-sensitive, so a URL ending in ".JAR" takes the external-URL
        // branch.
        if (clienturl != null && clienturl.endsWith(".jar")) {
            if (!hasDeployedWebModule(aPath)) {//发布到服务器
                try {
                    deployTaskWebModule(aPath, taskTemplateInfo.getClientJarURL());
                } catch (Exception ex) {
                    throw new DeployException("应用发布失败" + ex.getMessage());
                }
            }
            try {
                invokeTask(taskInfo, relativePath, aPath, taskTemplateInfo.getParameters(), request, response);//跳转到WLCcall
            } catch (Exception ex) {
                throw new InvokeException("应用调用失败" + ex.getMessage());
            }
        } else {
            try {
                invokeURLTask(taskInfo, relativePath, aPath, taskTemplateInfo, request, response);
            } catch (Exception ex) {
                throw new InvokeException("客户URL应用调用失败" + ex.getMessage());
            }
        }
    }

    public void redoTask(TaskInfo taskInfo) throws Exception {
        worklistServer.redoTask(taskInfo);
    }

    public void igoreTask(TaskInfo taskInfo) throws Exception {
        worklistServer.ignoreTask(taskInfo);
    }

    public String getServerAddress(String taskInstanceId) {
        // Returns what taskServerMap holds for the instance id, as recorded by
        // obtainAllServerTasks; it needs the map created in the four-argument initialize.
        return taskServerMap.getServerAddress(taskInstanceId);
    }

    public void removeTaskServerMap(String taskInstanceId) {
        // Drops the instance's entry so a later getServerAddress no longer finds it.
        taskServerMap.removeTaskServerMap(taskInstanceId);
    }
}
