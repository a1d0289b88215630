/*
 * Serves one client connection on its own thread. It first resolves the caller's user ID from a
 * user name and password, then loops reading an int command code and dispatching it to a handler
 * for workflow instances, rules, service interfaces, applications, package versions, worklist
 * templates, error maps, users, roles, permissions, worklist servers or template deployment. Each
 * handler reads its arguments in a fixed order from the shared input stream and calls the matching
 * manager, usually passing the user field as the caller. It then writes an ISWFRETCODE, writes a
 * payload only when that code reports success and the request returns data, and flushes.
 * getCommand must run before interpretCommand so that cmd holds the current request, and the loop
 * ends once quitflag is set.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFEngine;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ActionType;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ErrorData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ErrorMapData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.Errors;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ServiceExceptionMap;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.StrategyType;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.TaskErrors;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.User;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.List;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ContextManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.ISRules;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.Application;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterface;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationService;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageHistory;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFVersionControl;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.ISFlowRole;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.RoleData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageDescription;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.PermissionData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserRole;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.ISWFDeployPackage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.MetatemplateManage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.WLMetaTemplateRecord;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template.TemplateList;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import java.util.Vector;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.InstanceManage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.WLInsTemplateRecord;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorkListServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.MessageManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.RolePermission;
import cn.ac.zentelin.tcse.isflow.xpdl.Activity;
import java.util.Hashtable;

/*
 * Connection thread that reads commands from a client socket and dispatches them.
 */
public class ISWFActiveConnect extends Thread {
	/**
	 * Accepted client socket whose input and output streams back myReader and myWriter for the
	 * whole life of the thread.
	 */
	private Socket mySocket = null;
	/**
	 * Reply stream shared by every handler; each reply is a retcode object, sometimes followed by
	 * one payload item, and then a flush that pushes it to the client.
	 */
	private ObjectOutputStream myWriter;
	/**
	 * Request stream shared by every handler. Object streams carry no field names, so each handler
	 * must read its arguments in exactly the order and with exactly the methods (readObject,
	 * readInt, readLong, readByte, readBoolean) the client used to write them.
	 */
	private ObjectInputStream myReader;

	/**
	 * Code of the request being handled. getCommand writes it and interpretCommand reads it, so
	 * the two must run in that order on this one thread; it is -1 until the first command arrives.
	 */
	private int cmd = -1;

	/**
	 * Ends the loop in run once true. getCommand sets it when reading a command code throws
	 * IOException, for example an EOFException after the client closes its end.
	 */
	private boolean quitflag = false;
	private boolean adminflag = false;

	/**
	 * Caller identity passed as the first argument to most manager calls. checkAuthorize replaces
	 * it with whatever User.getUserID returns for the credentials read at connect time, and the
	 * initial value stays in place if that lookup throws.
	 */
	private String user = "00000";

    /**
     * Creates the thread with no socket and no streams; only the Socket constructor below opens
     * the streams and reads the credentials that the command loop in run relies on.
     */
    public ISWFActiveConnect() {
    }

    /**
     *
     * @param conSocket Socket
     */
    public ISWFActiveConnect(Socket conSocket) {
        // The socket is kept so both object streams can be built on it; everything after this
        // depends on the client writing in the order this constructor reads.
        mySocket = conSocket;
        try {
            // ObjectInputStream's constructor reads the peer's stream header, so it blocks until
            // the client has built its own ObjectOutputStream; the client must create its output
            // stream before waiting for this side's header. The filter set next is tried left to
            // right: a pattern ending in .* matches classes of that package only, one ending in
            // .** also matches subpackages, and the closing !* rejects every class no earlier
            // pattern matched, which makes readObject throw InvalidClassException, an IOException.
            myReader = new ObjectInputStream(mySocket.getInputStream());
            // a client may send only the classes that the requests carry
            myReader.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    "java.lang.*;java.util.*;java.sql.*;java.math.*;com.borland.xml.toolkit.*;cn.ac.zentelin.tcse.isflow.**;!*"));
            // Building the output stream writes this side's header at once, which lets the
            // client's ObjectInputStream constructor return.
            myWriter = new ObjectOutputStream(mySocket.getOutputStream());
            // Runs inside the constructor, so whoever constructs this object waits until the
            // client has sent both credential strings or the stream fails.
            checkAuthorize();
        } catch (IOException e) {
            // Stream setup failures are printed to standard output only, not to ISWFLog.
            System.out.println(e);
        }
    }

    /**
     * 连接认证
     */
    private ISWFRETCODE checkAuthorize() {
        // Expects exactly two String objects, the user name and then the password, before the
        // first command code.
        String t_user = null;
        String t_passwd = null;
        try {
            t_user = (String)myReader.readObject();
            t_passwd = (String)myReader.readObject();
            // The ID looked up here is what every later manager call receives as the caller; any
            // exception from the casts, the reads or the lookup is ignored and leaves user
            // unchanged.
            user = User.getUserID(t_user, t_passwd);
        } catch (Exception ex) {
        }

        // The code returned is 0 whatever happened above, and the constructor does not look at it.
        return new ISWFRETCODE(0);
    }

	/**
	 * Reads the next request code. It returns 0 so run dispatches the command, or sets quitflag
	 * and returns 4353 when the read throws, which stops the loop.
	 */
	private ISWFRETCODE getCommand() {
		try {
			// The client sends the command as a raw int with writeInt; the command's arguments
			// follow as separate items that the chosen handler reads.
			cmd = myReader.readInt();
			// forget the objects sent before, so a reply carries an object's current state
			myWriter.reset();
			// Each received command code is printed to standard output.
			System.out.println("当前处理命令" + cmd);
			return new ISWFRETCODE(0);
		} catch (IOException ex) {
			// This is the normal way a connection ends: a client that disconnects surfaces as an
			// IOException on this read.
			quitflag = true;
			return new ISWFRETCODE(4353);
		}
	}

	/**
	 * Routes cmd to one handler. A code with no matching case reads and writes nothing, so the
	 * client gets no reply and the next int on the stream is taken as the next command code.
	 */
	private void interpretCommand() {
		switch (cmd) {
		case ISWFConstants.ISWF_CONTROL_NEWINSTANCESYNC:
			// Synchronous and asynchronous creation both hand the engine 61441 as the start mode;
			// the debug and simulate commands below reach the same asynchronous handler and differ
			// only in the start mode they pass.
			newInstanceSync(61441);
			break;
		case ISWFConstants.ISWF_CONTROL_NEWINSTANCEASYNC:
			newInstanceAsync(61441);
			break;

		case ISWFConstants.ISWF_CONTROL_DEBUGPROCESS:
			// Debug runs go through the asynchronous path with start mode 61443.
			newInstanceAsync(61443);
			break;
		case ISWFConstants.ISWF_CONTROL_SIMULATEPROCESS:
			// Simulation runs go through the asynchronous path with start mode 61442.
			newInstanceAsync(61442);
			break;

		case ISWFConstants.ISWF_CONTROL_PAUSEINSTANCE:
			pauseInstance();
			break;
		case ISWFConstants.ISWF_CONTROL_RESUMEINSTANCE:
			resumeInstance();
			break;
		case ISWFConstants.ISWF_CONTROL_SAVEINSTANCE:
			saveInstance();
			break;
		case ISWFConstants.ISWF_CONTROL_LOADINSTANCE:
			loadInstance();
			break;
		case ISWFConstants.ISWF_CONTROL_STOPINSTANCE:
			stopInstance();
			break;
		case ISWFConstants.ISWF_CONTROL_LISTINSTANCE:
			listInstance();
			break;
		case ISWFConstants.ISWF_CONTROL_LISTINSTANCEINDB:
			listInstanceInDB();
			break;
		case ISWFConstants.ISWF_CONTROL_GETINSTANCERESULT:
			getInstanceResult();
			break;
		case ISWFConstants.ISWF_CONTROL_DESTROYINSTANCE:
			removeProcessInstance();
			break;
		case ISWFConstants.ISWF_CONTROL_DESTROYCONTEXT:
			removeWorkflowContext();
			break;
		case ISWFConstants.ISWF_CONTROL_NOTIFYPROCESS:
			notifyProcess();
			break;
		case ISWFConstants.ISWF_CONTROL_REROUTE:
			reRoute();
			break;
		case ISWFConstants.ISWF_CONTROL_REGISTRY:
			registry();
			break;
		case ISWFConstants.ISWF_CONTROL_UNREGISTRY:
			unregistry();
			break;

		// rule
		case ISWFConstants.ISWF_RULEMANAGER_ADDRULE:
			addRule();
			break;
		case ISWFConstants.ISWF_RULEMANAGER_DELRULE:
			delRule();
			break;
		case ISWFConstants.ISWF_RULEMANAGER_MODIFYRULE:
			modifyRule();
			break;
		case ISWFConstants.ISWF_RULEMANAGER_GETRULE:
			getRule();
			break;
		case ISWFConstants.ISWF_RULEMANAGER_GETSERVICEINTERFACEID:
			getServiceInterfaceID();
			break;
		case ISWFConstants.ISWF_RULEMANAGER_GETALLRULESBYSERVICEINTERFACEID:
			getAllRulesByServiceInterfaceID();
			break;

		case ISWFConstants.ISWF_SERVICEMANAGER_ADDSERVICE:
			addServiceInterface();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_DELSERVICE:
			delService();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_MODIFYSERVICE:
			modifyService();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_LISTSERVICE:
			listService();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_GETSERVICE:
			getService();
			break;

		// application
		case ISWFConstants.ISWF_SERVICEMANAGER_ADDAPPLICATION:
			addApplication();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_DELAPPLICATION:
			delApplication();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_MODIFYAPPLICATION:
			modifyApplication();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_GETAPPLICATION:
			getApplication();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_GETALLAPPLICATION:
			getAllApplication();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_ATTACHAPPLICATIONSERVICE:
			attachApplicationService();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_DETACHAPPLICATIONSERVICE:
			detachApplicationService();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_GETSERVICEINTERFACEIDBYAPPLICATIONID:
			getServiceInterfaceIDByApplicationID();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_GETALLAPPLICATIONDATABYSERVICEINTERFACEID:
			getAllApplicationDataByServiceInterfaceID();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_GETALLROLESIDBYAPPLICATION:
			getAllRolesIDByApplication();
			break;
		case ISWFConstants.ISWF_SERVICEMANAGER_GETAPPDATABYTYPE:
			getAppDataByType();
			break;

		case ISWFConstants.ISWF_VERSIONCONTROL_LISTPACKAGE:
			listPackage();
			break;// list all
		case ISWFConstants.ISWF_VERSIONCONTROL_LISTPACKAGEHISTORY:
			listPackageHistory();
			break;// list history
		case ISWFConstants.ISWF_VERSIONCONTROL_GETPACKAGE:
			getPackage();
			break;// get a package
		case ISWFConstants.ISWF_VERSIONCONTROL_GETHISTORYPACKAGE:
			getHistoryPackage();
			break;// get a history
		case ISWFConstants.ISWF_VERSIONCONTROL_CHECKOUTPACKAGE:
			checkOutPackage();
			break;// check out
		case ISWFConstants.ISWF_VERSIONCONTROL_CHECKINPACKAGE:
			checkInPackage();
			break;// check in
		case ISWFConstants.ISWF_VERSIONCONTROL_DELPACKAGE:
			delPackage();
			break;// delete package
		case ISWFConstants.ISWF_VERSIONCONTROL_DELHISTORYPACKAGE:
			delHistoryPackage();
			break;// delete history
		case ISWFConstants.ISWF_VERSIONCONTROL_CREATEPACKAGE:
			createPackage();
			break;// create package

		// WorklistTemplate
		case ISWFConstants.ISWF_WORKLISTTEMPLATE_GETWLMETATEMPLATEIDS:
			getWLMetaTemplateIDs();
			break;
		case ISWFConstants.ISWF_WORKLISTTEMPLATE_GETWLMETATEMPLATE:
			getWLMetaTemplate();
			break;
		case ISWFConstants.ISWF_WORKLISTTEMPLATE_ADDWLMETATEMPLATE:
			addWLMetaTemplate();
			break;
		case ISWFConstants.ISWF_WORKLISTTEMPLATE_SAVEWLMETATEMPLATE:
			saveWLMetaTemplate();
			break;
		case ISWFConstants.ISWF_WORKLISTTEMPLATE_DELWLMETATEMPLATE:
			delWLMetaTemplate();
			break;
		case ISWFConstants.ISWF_WORKLISTTEMPLATE_GETWLINSTEMPLATE:
			getWLInsTemplate();
			break;
		case ISWFConstants.ISWF_WORKLISTTEMPLATE_ADDWLINSTEMPLATE:
			addWLInsTemplate();
			break;
		case ISWFConstants.ISWF_WORKLISTTEMPLATE_SAVEWLINSTEMPLATE:
			saveWLInsTemplate();
			break;
		case ISWFConstants.ISWF_WORKLISTTEMPLATE_DELWLINSTEMPLATE:
			delWLInsTemplate();
			break;

		// Error
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_ADDERROR:
			addError();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_DELERROR:
			delError();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_MODIFYERROR:
			modifyError();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_GETERROR:
			getError();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_GETALLERRORSOFTYPE:
			getAllErrorsOfType();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_GETALLERRORS:
			getAllErrors();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_DELTASKERROR:
			delTaskError();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_GETALLTASKERRORSOFTASK:
			getAllTaskErrorsOfTask();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_ADDERRORMAP:
			addErrorMap();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_DELERRORMAP:
			delErrorMap();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_MODIFYERRORMAP:
			modifyErrorMap();
			break;
		case ISWFConstants.ISWF_EXCEPTIONHANDLE_GETALLERRORMAP:
			getAllErrorMap();
			break;

		// User
		case ISWFConstants.ISWF_USERMANAGER_ADDUSER:
			addUser();
			break;
		case ISWFConstants.ISWF_USERMANAGER_DELUSER:
			delUser();
			break;
		case ISWFConstants.ISWF_USERMANAGER_MODIFYUSER:
			modifyUser();
			break;
		case ISWFConstants.ISWF_USERMANAGER_GETUSERDATA:
			getUserData();
			break;
		case ISWFConstants.ISWF_USERMANAGER_GETALLUSERDATA:
			getAllUserData();
			break;

		// Role
		case ISWFConstants.ISWF_USERMANAGER_ADDROLE:
			addRole();
			break;
		case ISWFConstants.ISWF_USERMANAGER_DELROLE:
			delRole();
			break;
		case ISWFConstants.ISWF_USERMANAGER_MODIFYROLE:
			modifyRole();
			break;
		case ISWFConstants.ISWF_USERMANAGER_GETROLEDATA:
			getRoleData();
			break;
		case ISWFConstants.ISWF_USERMANAGER_GETALLROLEDATA:
			getAllRoleData();
			break;
		case ISWFConstants.ISWF_USERMANAGER_ATTACHUSERROLE:
			attachUserRole();
			break;
		case ISWFConstants.ISWF_USERMANAGER_DETACHUSERROLE:
			detachUserRole();
			break;
		case ISWFConstants.ISWF_USERMANAGER_GETROLESIDBYUSERID:
			getRolesIDByUserID();
			break;
		case ISWFConstants.ISWF_USERMANAGER_GETUSERSIDBYROLEID:
			getUsersIDByRoleID();
			break;
		case ISWFConstants.ISWF_USERMANAGER_GETUSERID:
			getUserID();
			break;
		case ISWFConstants.ISWF_USREMANAGER_GETWORKLISTALLPERMISSION:
			getWorklistServerAllPermission();
			break;

		// WorklistServer
		case ISWFConstants.ISWF_WORKLISTSERVERMANAGER_ADDWORKLISTSERVER:
			addWorklistServer();
			break;
		case ISWFConstants.ISWF_WORKLISTSERVERMANAGER_DELWORKLISTSERVER:
			delWorklistServer();
			break;
		case ISWFConstants.ISWF_WORKLISTSERVERMANAGER_MODIFYWORKLISTSERVER:
			modifyWorklistServer();
			break;
		case ISWFConstants.ISWF_WORKLISTSERVERMANAGER_GETWORKLISTSERVERDATA:
			getWorklistServerData();
			break;
		case ISWFConstants.ISWF_WORKLISTSERVERMANAGER_GETALLWORKLISTSERVERS:
			getAllWorklistServers();
			break;
		case ISWFConstants.ISWF_WORKLISTSERVERMANAGER_REGISTERWORKLISTSERVER:
			registerWorklistServer();
			break;

		// Permission
		case ISWFConstants.ISWF_ACCESSCONTROL_ADDPERMISSION:
			addPermission();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_DELPERMISSION:
			delPermission();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_MODIFYPERMISSION:
			modifyPermission();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_GETPERMISSION:
			getPermission();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_GETALLPERMISSIONSOFRESOURCE:
			getAllPermissionsOfResource();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_GETALLPERMISSIONSOFRESOURCETYPE:
			getAllPermissionsOfResourceType();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_ASSIGNPERMISSION:
			assignPermission();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_CANCELPERMISSION:
			cancelPermission();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_ROLEHASPERMISSION:
			roleHasPermission();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_HASPERMISSION:
			hasPermission();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_GETUSERPERMISSIONNOS:
			getUserPermissionNos();
			break;
		case ISWFConstants.ISWF_ACCESSCONTROL_WORKLISTSERVERHASPERMISSION:
			worklistServerHasPermission();
			break;
		// permission management
		case 8195:
			modifyRolePermissions();
			break;
		case 8194:
			getPermissionByRoleResType();
			break;
		case 8193:
			getAllPermissionOfRole();
			break;

		case ISWFConstants.ISWF_PROCESSDEPLOY_GETALLTEMPLATES:
			getAllTemplates();
			break; // get all templates id and name
		case ISWFConstants.ISWF_PROCESSDEPLOY_DEPLOYTEMPLATE:
			deployTemplate();
			break;
		case ISWFConstants.ISWF_PROCESSDEPLOY_DELTEMPLATE:
			delTemplate();
			break;
		case ISWFConstants.ISWF_PROCESSDEPLOY_GETTEMPLATE:
			getTemplate();
			break;
		case ISWFConstants.ISWF_PROCESSDEPLOY_GETPKGHISID:
			getPkgHisID();
			break;

		// Command 8449 is the only route to the public getActivityStatus method.
		case 8449:
			getActivityStatus();
			break;
		case ISWFConstants.ISWF_CONTROL_GETINSTANCEPROPERTIES:
			getInstanceProperties();
			break;

		}
	}

	/**
	 * Thread body: repeats getCommand and interpretCommand until quitflag is set.
	 */
	public void run() {
		// The code starts as 0, so the failure branch below runs only if this constructor call
		// yields a code that isSuccess rejects.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		if (!retcode.isSuccess()) {
			System.out.println(retcode.getErrorMessage());
			ISWFLog.getLog(ISWFConstants.LogName).warn("connect failure:" + retcode.getErrorMessage());
			quitflag = true;
			try {
				mySocket.close();
			} catch (IOException e) {
				System.out.println(e);
			}
		}
		// No handler sets quitflag, so only a failed command read ends the loop. A handler whose
		// own read or write fails still returns here, and the next int on the stream is read as a
		// command.
		while (!quitflag) {
			retcode = getCommand();
			// After a failed read quitflag is already true, so nothing is dispatched and the loop
			// exits on its next test.
			if (retcode.isSuccess()) {
				interpretCommand();
			}
		}
	}

	/**
	 * Request: one instance ID string. Reply: the retcode, then on success the instance's
	 * ISWFWorkflowContext object itself.
	 */
	private void getInstanceProperties() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String instanceID = null;
		try {
			// A class rejected by the input filter throws InvalidClassException, which is an
			// IOException, so it lands in the second catch with the same code 4353 as a class that
			// cannot be found.
			instanceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}

		ISWFWorkflowContext properties = null;
		if (retcode.isSuccess()) {
			// Only the engine's in-memory contexts are consulted; an instance that exists only in
			// the database is not found here.
			ISWFWorkflowContext context = ISWFEngine.getEngine().getContextManager().getContext(instanceID);
			if (context == null) {
				// 8705 is sent when the engine holds no context for the ID, and no payload follows
				// it.
				retcode = new ISWFRETCODE(8705);
			} else {
				properties = context;
			}
		}

		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				// The whole context is serialized, so everything it references must be
				// Serializable; otherwise writeObject throws NotSerializableException, which the
				// catch below handles.
				myWriter.writeObject(properties);
			}
			myWriter.flush();
		} catch (IOException e) {
			// A failed write is only logged. The retcode assigned here is never sent, and control
			// returns to run, which reads the next command; every handler below ends the same way.
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	/**
	 * 异步方式创建流程实例
	 *
	 * @param startmode
	 *            int
	 */
	private void newInstanceAsync(int startmode) {
		// Request: package ID, process ID, then the parameter List, all via writeObject. Reply:
		// the retcode, then on success the String the engine returns. The start mode comes from
		// interpretCommand, not from the stream.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String pkgID = null;
		String wpID = null;
		List parameters = null;
		String result = null;

		try {
			pkgID = (String) myReader.readObject();
			wpID = (String) myReader.readObject();
			// The parameter list arrives as one object, so its elements must themselves be classes
			// the input filter admits or the whole read fails with 4353.
			parameters = (List) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}

		if (retcode.isSuccess()) {
			try {
				// Only ISWFException is caught, and its own code becomes the reply retcode, so the
				// client sees the engine's specific failure rather than a generic one.
				result = ISWFEngine.getEngine().newInstanceAsync(pkgID, wpID, parameters, startmode);
			} catch (ISWFException ex) {
				retcode = new ISWFRETCODE(ex.getExceptionCode());
				ISWFLog.getLog(ISWFConstants.LogName).error("创建流程实例出错：" + retcode.getErrorMessage());
			}
		}

		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				// Sent only on success, so the client must read the retcode first and read this
				// second object only when that code reports success; every data-returning handler
				// here follows the same rule.
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	/**
	 * 同步方式创建流程实例
	 *
	 * @param startmode
	 *            int
	 */
	private void newInstanceSync(int startmode) {
		// Same request layout as newInstanceAsync, but the engine returns a List. This thread
		// reads no further commands from this client until newInstanceSync returns.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String pkgID = null;
		String wpID = null;
		List parameters = null;
		List result = null;

		try {
			pkgID = (String) myReader.readObject();
			wpID = (String) myReader.readObject();
			parameters = (List) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}

		if (retcode.isSuccess()) {
			try {
				// As in the asynchronous form, an ISWFException's own code is forwarded to the
				// client unchanged.
				result = ISWFEngine.getEngine().newInstanceSync(pkgID, wpID, parameters, startmode);
			} catch (ISWFException ex) {
				retcode = new ISWFRETCODE(ex.getExceptionCode());
				ISWFLog.getLog(ISWFConstants.LogName).error("创建流程实例出错：" + retcode.getErrorMessage());
			}
		}

		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	/**
	 * 暂停流程实例
	 */
	private void pauseInstance() {
		// Request: one instance ID. Reply: only the retcode, taken directly from the engine.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String instanceID = null;

		try {
			instanceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}

		if (retcode.isSuccess()) {
			// There is no try around this call: an unchecked exception from the engine leaves
			// interpretCommand and run, which ends this thread without a reply.
			retcode = ISWFEngine.getEngine().pauseInstance(instanceID);
		}

		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	/**
	 * 保存流程实例
	 */
	private void saveInstance() {
		// Request: one instance ID. Reply: only the retcode from the engine's save.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String instanceID = null;

		try {
			instanceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}

		if (retcode.isSuccess()) {
			try {
				// Any exception from the save, checked or unchecked, is sent as -1, and nothing is
				// logged for it.
				retcode = ISWFEngine.getEngine().saveInstance(instanceID);
			} catch (Exception ex) {
				retcode = new ISWFRETCODE(-1);
			}
		}

		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	/**
	 * 装载流程实例
	 */
	private void loadInstance() {
		// Request: one instance ID. Reply: only the retcode from the engine's load.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String instanceID = null;

		try {
			instanceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}

		if (retcode.isSuccess()) {
			try {
				// As in saveInstance, any exception becomes -1 without a log entry.
				retcode = ISWFEngine.getEngine().loadInstance(instanceID);
			} catch (Exception ex) {
				retcode = new ISWFRETCODE(-1);
			}
		}

		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	/**
	 * 恢复流程实例
	 */
	private void resumeInstance() {
		// Request: one instance ID. Reply: only the retcode the engine's resume produces.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String instanceID = null;

		try {
			instanceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}

		if (retcode.isSuccess()) {
			// The engine's code is passed on as is; there is no catch, so an unchecked exception
			// ends the thread without a reply.
			retcode = ISWFEngine.getEngine().resumeInstance(instanceID);
		}

		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	/**
	 * 废弃一个流程实例
	 */
	private void stopInstance() {
		// Request: one instance ID. Reply: only the retcode the engine's stop produces.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String instanceID = null;

		try {
			instanceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}

		if (retcode.isSuccess()) {
			// The engine's code is passed on directly, with no catch around the call.
			retcode = ISWFEngine.getEngine().stopInstance(instanceID);
		}

		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}


	/**
	 * Request: one instance ID. Reply: only the retcode from the engine's removeProcessInstance.
	 */
	private void removeProcessInstance() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String instanceID = null;
		try {
			instanceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			// Runs only when the ID was read; otherwise the client receives the read-failure code
			// 4353.
			retcode = ISWFEngine.getEngine().removeProcessInstance(instanceID);
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * Request: one instance ID. Reply: only the retcode from the engine's removeWorkflowContext.
	 */
	private void removeWorkflowContext() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String instanceID = null;
		try {
			instanceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			// The engine's code is sent unchanged; there is no catch around this call.
			retcode = ISWFEngine.getEngine().removeWorkflowContext(instanceID);
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}

	}

	/**
	 * Request: one instance ID. Reply: the retcode, then on success the instance's result List.
	 */
	private void getInstanceResult() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String instanceID = null;
		List result = null;
		try {
			instanceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			result = ISWFEngine.getEngine().getProcessResult(instanceID);
			// A null result is reported as -1 with no payload, while an empty list is sent with
			// success, so the client can tell "no result" from "empty result".
			if (result == null) {
				retcode = new ISWFRETCODE(-1);
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * Request: one process ID. Reply: the retcode, then a list of the live contexts whose process
	 * ID matches.
	 */
	private void listInstance() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String processid = null;
		List result = null;
		try {
			processid = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			// The list is built fresh for each request, so a process with no running instances
			// gets an empty list with a success code, not an error.
			result = new ArrayList();
			ContextManager cttmgr = ISWFEngine.getEngine().getContextManager();
			// Walks every instance ID the context manager currently holds and fetches each context
			// by that ID.
			Set instanceids = cttmgr.getInstances();
			Iterator it = instanceids.iterator();
			String instanceid;
			ISWFWorkflowContext context;
			while (it.hasNext()) {
				instanceid = (String) it.next();
				context = cttmgr.getContext(instanceid);
				// Case-insensitive match: a request for order01 collects contexts whose process ID
				// is ORDER01 or Order01. A null request ID matches nothing, since
				// equalsIgnoreCase(null) returns false.
				if (context.getWpID().equalsIgnoreCase(processid))
					result.add(context);
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * Takes no arguments. The reply is the code 0, which nothing here changes, followed by
	 * whatever list ContextManager.getAllContextfromDB returns.
	 */
	private void listInstanceInDB() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		List result = null;
		// Read straight from the database through a static call, so instances not loaded into the
		// engine are included.
		result = ContextManager.getAllContextfromDB();
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * Request: address as an object, port as a raw int, then ID as an object; the client must use
	 * writeObject, writeInt and writeObject in that order. Reply: only the retcode.
	 */
	private void registry() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String address = null;
		int port = -1;
		String id = null;
		try {
			address = (String) myReader.readObject();
			// A primitive read: the port must come from writeInt, not from a boxed Integer sent
			// with writeObject.
			port = myReader.readInt();
			id = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// An ISWFException is sent as -1 here, unlike newInstanceAsync, which forwards the
				// exception's own code.
				retcode = ISWFEngine.getEngine().registry(address, port, id);
			} catch (ISWFException e) {
				ISWFLog.getLog(ISWFConstants.LogName).error("注册出错");
				retcode = new ISWFRETCODE(-1);
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * Mirror of registry: the same address, int port and ID sequence, passed to the engine's
	 * unregistry.
	 */
	private void unregistry() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String address = null;
		int port = -1;
		String id = null;
		try {
			address = (String) myReader.readObject();
			port = myReader.readInt();
			id = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// An ISWFException is logged and sent as -1.
				retcode = ISWFEngine.getEngine()
						.unregistry(address, port, id);
			} catch (ISWFException e) {
				ISWFLog.getLog(ISWFConstants.LogName).error("取消注册出错");
				retcode = new ISWFRETCODE(-1);
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * Request: a Rule object, then the service interface ID it belongs to. Reply: the retcode,
	 * then the String that ISRules.addRule returns.
	 */
	private void addRule() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		Rule rule = null;
		String serviceInterfaceID = null;
		String result = null;
		try {
			rule = (Rule) myReader.readObject();
			serviceInterfaceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// Every exception from the rule manager becomes 4355, the code all rule handlers
				// here use.
				result = ISRules.addRule(user, rule, serviceInterfaceID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4355);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用addRule出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			// The String is only sent when the add succeeded; after 4353 or 4355 the reply ends at
			// the retcode.
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * Request: one rule ID. Reply: only the retcode: 0 when ISRules.delRule returns true, -1 when
	 * it returns false, 4355 when it throws.
	 */
	private void delRule() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String ruleID = null;
		boolean result = false;
		try {
			ruleID = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// The false case is checked inside the try, so a thrown exception keeps 4355
				// rather than -1.
				result = ISRules.delRule(user, ruleID);
				if (!result)
					retcode = new ISWFRETCODE(-1);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4355);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用delRule出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * Request: rule ID, the replacement Rule, then the service interface ID, in that order. Reply:
	 * only the retcode.
	 */
	private void modifyRule() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String ruleID = null;
		Rule rule = null;
		String serviceInterfaceID = null;
		boolean result = false;
		try {
			ruleID = (String) myReader.readObject();
			rule = (Rule) myReader.readObject();
			serviceInterfaceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// A false return becomes -1 and a thrown exception 4355.
				result = ISRules.modiRule(user, ruleID, rule,
						serviceInterfaceID);
				if (!result)
					retcode = new ISWFRETCODE(-1);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4355);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用modiRule出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * Request: one rule ID. Reply: the retcode, then on success the Rule that ISRules.getRule
	 * returns, which may be null.
	 */
	private void getRule() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String ruleID = null;
		Rule result = null;
		try {
			ruleID = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// A rule-manager exception becomes 4355 and suppresses the payload.
				result = ISRules.getRule(user, ruleID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4355);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用getRule出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * Request: one rule ID. Reply: the retcode, then the String that ISRules.getServiceInterfaceID
	 * returns for it.
	 */
	private void getServiceInterfaceID() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String ruleID = null;
		String result = null;
		try {
			ruleID = (String) myReader.readObject();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e2) {
			e2.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// Any exception becomes 4355, as in the other rule handlers.
				result = ISRules.getServiceInterfaceID(user, ruleID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4355);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用getServiceInterfaceID出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	private void getAllRulesByServiceInterfaceID() {
		// 得到远程传来的参数
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// The single String read into ruleID is what getAllRulesByServiceInterfaceID receives as
		// its second argument.
		String ruleID = null;
		ArrayList result = null;
		try {
			ruleID = (String) this.myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		}

		// 调用规则管理去拿数据
		if (retcode.isSuccess()) {
			try {
				// The returned ArrayList is sent as one object on success; a thrown exception
				// gives 4355 and no payload.
				result = ISRules.getAllRulesByServiceInterfaceID(user,
						ruleID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4355);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"调用getAllRulesByServiceInterfaceID出错：" + retcode.getErrorMessage());

			}
		}
		// 将值传回远方的客户机
		try {
			this.myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				this.myWriter.writeObject(result);
			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void addServiceInterface() {
		// 得到远程传来的参数
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one ServiceInterfaceData object. Reply: the retcode, then the String that
		// ServiceInterface.addServiceInterface returns. Failures of that call map to 4360, the
		// code every service-interface handler here uses.
		ServiceInterfaceData sd = null;
		String result = null;
		try {
			sd = (ServiceInterfaceData) this.myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		}

		// 调用服务接口管理处理请求
		if (retcode.isSuccess()) {
			try {
				// The caller's user is passed first, as in the other manager calls.
				result = ServiceInterface.addServiceInterface(user,
						sd);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4360);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"调用addServiceInterface出错：" + retcode.getErrorMessage());

			}
		}
		// 将值传回远方的客户机
		try {
			this.myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				this.myWriter.writeObject(result);
			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void delService() {
		// 得到远程传来的参数
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// Request: one service interface ID. Reply: only the retcode.
		String ServiceInterfaceID = null;
		boolean result = false;
		try {
			ServiceInterfaceID = (String) this.myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		}

		// 调用服务接口管理处理请求
		if (retcode.isSuccess()) {
			try {
				// A thrown exception sets 4360, but result then stays false.
				result = ServiceInterface.delServiceInterface(user,
						ServiceInterfaceID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4360);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"调用ServiceInterface..delServiceInterface出错：" + retcode.getErrorMessage());

			}
		}
		// 将值传回远方的客户机
		try {
			// This check looks only at result, so a read failure (4353) or a thrown call (4360)
			// also leaves result false, and the client receives -1 in every failing case; only a
			// true return sends 0.
			if (!result) {
				retcode = new ISWFRETCODE(-1);
			}
			this.myWriter.writeObject(retcode);

			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void modifyService() {
		// 得到远程传来的参数
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// Request: the service interface ID, then its new ServiceInterfaceData. Reply: only the
		// retcode.
		String ServiceInterfaceID =null;
		ServiceInterfaceData sd=null;

		boolean result = false;
		try {
			ServiceInterfaceID = (String) this.myReader.readObject();
			sd=(ServiceInterfaceData) this.myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		}

		// 调用服务接口管理处理请求
		if (retcode.isSuccess()) {
			try {
				// The ID and the new data are passed together; the boolean answer decides the
				// reply below.
				result = ServiceInterface.modiServiceInterface(user,
						ServiceInterfaceID,sd);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4360);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"调用ServiceInterface..modiServiceInterface出错：" + retcode.getErrorMessage());

			}
		}
		// 将值传回远方的客户机
		try {
			// As in delService, any false result, including one left by a read failure or a thrown
			// call, is sent as -1.
			if (!result) {
				retcode = new ISWFRETCODE(-1);
			}
			this.myWriter.writeObject(retcode);

			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void listService() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);


		// Takes no arguments. Reply: the retcode, then the list
		// ServiceInterface.getAllServiceInterfaceData gives for this user, or 4360 and no payload
		// if it throws.
		ArrayList result = null;
		try {
			result = ServiceInterface
					.getAllServiceInterfaceData(user);
		} catch (Exception e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4360);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"调用ServiceInterface..getAllServiceInterfaceData出错：" + retcode.getErrorMessage());

		}

		// 将值传回远方的客户机
		try {
			this.myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				this.myWriter.writeObject(result);
			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	   /**
	 * 添加应用
	 */
	private void addApplication() {
		// 得到远程传来的参数
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one ApplicationData object. Reply: the retcode, then the String
		// Application.addApplication returns. Application-manager failures use 4356.
		ApplicationData ad=null;
		String result = null;
		// Debug output, printed before the request is even read.
		System.out.println("Adding");
		try {
			ad = (ApplicationData) this.myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		}

		// 调用应用管理处理请求
		if (retcode.isSuccess()) {
			try {
				// Any exception from the application manager becomes 4356 and suppresses the
				// payload.
				result = Application.addApplication(user,ad);

			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4356);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"调用addApplication出错：" + retcode.getErrorMessage());

			}
		}
		// 将值传回远方的客户机
		try {
			this.myWriter.writeObject(retcode);
			// Printed after the retcode is written but before the flush, so it does not mean the
			// client has received anything yet.
			System.out.println("response is ok");
			if (retcode.isSuccess())
				this.myWriter.writeObject(result);
			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	private void delApplication() {
		// 得到远程传来的参数
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// Request: one application ID. Reply: only the retcode.
		String ApplicationID = null;
		boolean result = false;
		try {
			ApplicationID = (String) this.myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		}

		// 调用应用管理处理请求
		if (retcode.isSuccess()) {
			try {
				result = Application.delApplication(user, ApplicationID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4356);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"调用delApplication出错：" + retcode.getErrorMessage());

			}
		}
		// 将值传回远方的客户机
		try {
			// Any false result, whether from the call itself, a read failure or a thrown
			// exception, is sent as -1.
			if (!result) {
				retcode = new ISWFRETCODE(-1);
			}
			this.myWriter.writeObject(retcode);

			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void modifyApplication() {
		// 得到远程传来的参数
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// Request: the application ID, then its new ApplicationData. Reply: only the retcode.
		String ApplicationID = null;
		ApplicationData ad=null;
		boolean result = false;
		try {
			ApplicationID = (String) this.myReader.readObject();
			ad=(ApplicationData)this.myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		}

		// 调用应用管理处理请求
		if (retcode.isSuccess()) {
			try {
				result = Application.modiApplication(user, ApplicationID,ad);
				// The boolean answer is printed to standard output before the reply is built.
				System.out.println(result);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4356);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"调用Application.modiApplication出错：" + retcode.getErrorMessage());

			}
		}
		// 将值传回远方的客户机
		try {
			// As in delApplication, every path that leaves result false sends -1.
			if (!result) {
				retcode = new ISWFRETCODE(-1);
			}
			this.myWriter.writeObject(retcode);

			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	private void getApplication() {
		// 得到远程传来的参数
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// Request: one application ID. Reply: the retcode, then the ApplicationData found for it.
		String ApplicationID = null;
		ApplicationData result = null;
		try {
				ApplicationID = (String) this.myReader.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"Socket读数据出错：" + retcode.getErrorMessage());
			} catch (IOException e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"Socket读数据出错：" + retcode.getErrorMessage());
			}
		// 调用应用管理去拿数据
		if (retcode.isSuccess()) {
			try {

				// Any exception becomes 4356 and no payload is sent.
				result=Application.getApplicationData(user, ApplicationID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode=new ISWFRETCODE(4356);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"调用Application.getApplicationData出错：" + retcode.getErrorMessage());

			}
		}
		// 将值传回远方的客户机
		try {
			this.myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				this.myWriter.writeObject(result);
			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	private void getAllApplication() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Takes no arguments. Reply: the retcode, then the list Application.getAllApplications
		// returns for this user.
		ArrayList result = null;
		// 调用应用管理去拿数据
		try {
			result=Application.getAllApplications(user);
		} catch (Exception e) {
			e.printStackTrace();
			retcode=new ISWFRETCODE(4356);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"调用Application.getAllApplications出错：" + retcode.getErrorMessage());
		}
		// 将值传回远方的客户机
		try {
			this.myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				this.myWriter.writeObject(result);
			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	private void getAllRolesIDByApplication() {
		// 得到远程传来的参数
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// Request: the application ID as an object, then the permission number as a raw long
		// (writeLong). Reply: the retcode, then the list of role IDs.
		String ApplicationID = null;
		long PermissionNo = 0L;
		ArrayList result = null;
		try {
			ApplicationID = (String) this.myReader.readObject();
			// A primitive read: the permission number must come from writeLong, not from a boxed
			// Long.
			PermissionNo = this.myReader.readLong();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket读数据出错：" + retcode.getErrorMessage());
		}
		// 调用应用管理去拿数据
		if (retcode.isSuccess()) {
			try {
				// This call does not take the connection's user; only the two values read are
				// passed.
				result = Application.getAllRolesIDByApplication(ApplicationID,PermissionNo);
			} catch (Exception e) {
				e.printStackTrace();
				retcode=new ISWFRETCODE(4356);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"调用Application.getAllRolesIDByApplication出错：" + retcode.getErrorMessage());
			}
		}
		// 将值传回远方的客户机
		try {
			this.myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				this.myWriter.writeObject(result);
			this.myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"Socket写数据出错：" + retcode.getErrorMessage());
		}
	}

	/**
	 * 得到某类型的应用
	 */
	@SuppressWarnings({ "unchecked", "finally" })
	private void getAppDataByType() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// The type arrives as a boxed Byte through readObject, so the client must writeObject a
		// Byte; getAllPermissionsOfResourceType, by contrast, reads a raw byte with readByte.
		Byte ntype = null;
		ArrayList result = null;
		try {
			ntype = (Byte) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}

		if (retcode.isSuccess()) {
			try {
				// The Byte is passed on as read; an exception becomes 4356 and no payload follows.
				result = Application.getAppDataByType(user, ntype);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4356);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用Application.getAppDataByType出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}

		// 写入读取的数据
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * 附加某应用与服务的关联
	 */
	@SuppressWarnings("finally")
	private void attachApplicationService() {

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request order is the service interface ID first, then the application ID, the reverse of
		// the order the IDs are passed to attachApplicationService below.
		String ApplicationID = null;
		String ServiceInterfaceID = null;
		String result = null;
		try {
			ServiceInterfaceID = (String) myReader.readObject();
			ApplicationID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}

		if (retcode.isSuccess()) {
			try {
				// The String this call returns is not sent: the reply is only the retcode, 0
				// unless the call throws, in which case it is 4357.
				result = ApplicationService.attachApplicationService(user,
						ApplicationID, ServiceInterfaceID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName)
						.error(
								new StringBuffer(
										"调用ApplicationService.attachApplicationService出错：")
										.append(retcode.getErrorMessage())
										.toString());
			}
		}
		// 写入读取的数据
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * 解除某应用与服务的关联
	 */
	@SuppressWarnings("finally")
	private void detachApplicationService() {

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Same request order as attachApplicationService: service interface ID first, then
		// application ID. Reply: only the retcode.
		String ApplicationID = null;
		String ServiceInterfaceID = null;
		boolean result = false;
		try {
			ServiceInterfaceID = (String) myReader.readObject();
			ApplicationID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}

		if (retcode.isSuccess()) {
			try {
				result = ApplicationService.detachApplicationService(user,
						ApplicationID, ServiceInterfaceID);
				// Debug output naming the service and application whose link was removed.
				System.out.println(new StringBuffer("删除服务").append(
						ServiceInterfaceID).append("与应用").append(ApplicationID)
						.append("的关联").toString());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error(
								new StringBuffer("调用ApplicationService.detachApplicationService出错：")
										.append(retcode.getErrorMessage())
										.toString());
			}
		}
		// 写入读取的数据
		try {
			// Any false result, including after a read failure or a thrown call (4357), is sent as
			// -1.
			if (!result) {
				retcode = new ISWFRETCODE(-1);
			}
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * 得到某应用需要的服务
	 */
	@SuppressWarnings("finally")
	private void getServiceInterfaceIDByApplicationID() {

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one application ID. Reply: the retcode, then the service interface ID String
		// linked to it.
		String ApplicationID = null;
		String result = null;
		try {
			ApplicationID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}

		if (retcode.isSuccess()) {
			try {
				// Failures map to 4357, the code shared by the application-service handlers.
				result = ApplicationService
						.getServiceInterfaceIDByApplicationID(user,
								ApplicationID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer(
								"调用ApplicationService.getServiceInterfaceIDByApplicationID出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}
		// 写入读取的数据
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * 得到满足需求服务的应用
	 */
	@SuppressWarnings({ "finally", "unchecked" })
	private void getAllApplicationDataByServiceInterfaceID() {

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one service interface ID. Reply: the retcode, then the list of ApplicationData
		// linked to it.
		String serviceInterfaceID = null;
		ArrayList result = null;
		try {
			serviceInterfaceID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// The list is sent as one object on success; a thrown call gives 4357 and no
				// payload.
				result = ApplicationService
						.getAllApplicationDataByServiceInterfaceID(user,
								serviceInterfaceID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName)
						.error(
								new StringBuffer(
										"调用ApplicationService.getAllApplicationDataByServiceInterfaceID出错：")
										.append(retcode.getErrorMessage())
										.toString());
			}
		}
		// 写入读取的数据
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * 列出包，版本管理
	 */
	@SuppressWarnings({ "unchecked", "finally" })
	private void listPackage() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Takes no arguments. Reply: the retcode, then the package list for this user.
		ArrayList result = null;

		// The check tests a code just set to 0, so the call is always made.
		if (retcode.isSuccess()) {
			try {
				// Version-control failures are reported with 4357, the same code the
				// application-service handlers use.
				result = ISWFVersionControl.listPackage(user);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用VersionContro.listPackage出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		// 写入读取的数据
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * 列出包的修改历史，版本管理
	 */
	@SuppressWarnings({ "finally", "unchecked" })
	private void listPackageHistory() {

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one package ID. Reply: the retcode, then the list of that package's history
		// entries.
		String packageID = null;
		ArrayList result = null;
		try {
			packageID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// The list is sent as one object; an exception becomes 4357 and no payload
				// follows.
				result = ISWFVersionControl.listPackageHistory(user, packageID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName)
						.error(
								new StringBuffer(
										"调用ApplicationService.getAllApplicationDataByServiceInterfaceID出错：")
										.append(retcode.getErrorMessage())
										.toString());
			}
		}
		// 写入读取的数据
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * 获取历史中的包
	 */
	@SuppressWarnings("finally")
	private void getHistoryPackage() {

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one history ID. Reply: the retcode, then the stored package content as a byte
		// array.
		String hisID = null;
		byte result[] = null;
		try {
			hisID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// The byte array is written as a single object, so the client reads it with one
				// readObject and casts it to byte[].
				result = ISWFVersionControl.getHistoryPackage(user, hisID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer(
								"调用VersionControl.ISWFVersionControl出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		// 写入读取的数据
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * 获取空间中的包
	 */
	@SuppressWarnings("finally")
	private void getPackage() {

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one package ID. Reply: the retcode, then the current package content as a byte
		// array.
		String packageID = null;
		byte result[] = null;
		try {
			packageID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// As with getHistoryPackage, the bytes are sent as one object on success.
				result = ISWFVersionControl.getPackage(user, packageID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer(
								"调用VersionControl.ISWFVersionControl出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		// 写入读取的数据
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * 检出包
	 */
	@SuppressWarnings("finally")
	private void checkOutPackage() {

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one package ID. Reply: the retcode, then an ISWFPackageHistory carrying the
		// checked-out content.
		String packageID = null;
		// Built up front so the reply can wrap the content; PackageXML is the only field this
		// handler fills, the rest keep what ISWFPackageHistory's constructor sets.
		ISWFPackageHistory result = new ISWFPackageHistory();
		try {
			packageID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// The checked-out content is stored in PackageXML; an exception becomes 4357 and
				// the wrapper is not sent.
				result.PackageXML = ISWFVersionControl.checkOutPackage(user,
						packageID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer(
								"调用VersionControl.ISWFVersionControl出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		// 写入读取的数据
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

	/**
	 * 检入包
	 */
	@SuppressWarnings("finally")
	private void checkInPackage() {

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the package ID, then an ISWFPackageHistory whose PackageXML is the part handed
		// to the check-in. Reply: only the retcode; the String the check-in returns is not sent.
		String packageID = null;
		ISWFPackageHistory packageXML = null;
		String result = null;
		try {
			packageID = (String) myReader.readObject();
			packageXML = (ISWFPackageHistory) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// Only PackageXML is read from the received object; its other fields are not
				// passed on.
				result = ISWFVersionControl.checkInPackage(user, packageID,
						packageXML.PackageXML);
				if (result == null) // checked out by another user, or no such package
					retcode = new ISWFRETCODE(4357);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer(
								"调用VersionControl.ISWFVersionControl出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		// 写入读取的数据
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}
	
	
    private void delPackage(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
    	// Request: one package ID. Reply: only the retcode, where a false from delPackage and a
    	// thrown call both give 4357.
    	String packageID = null;
    	boolean result = false;	
		
		try{
			packageID = (String) myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	
		
		if(retcode.isSuccess()){
			try{ 
				// The false check sits inside the try, so both failure paths share the same code.
				result = ISWFVersionControl.delPackage(user, packageID);
				if(!result) retcode = new ISWFRETCODE(4357);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528VersionControl.ISWFVersionControl\u51fa\u9519\uff1a"+retcode.getErrorMessage());
			}
		}
		
		try{
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
    }
	
	
    private void delHistoryPackage(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the package ID, then the history ID. Reply: only the retcode.
		String packageID = null, hisID = null;
    	boolean result = false;	
		
		try{
			packageID = (String)myReader.readObject();
			hisID = (String)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
		
		if(retcode.isSuccess()){
		if(retcode.isSuccess()){
				try{
					// A false return and a thrown exception both give 4357.
					result = ISWFVersionControl.delHisPackage(user, packageID, hisID);
					if(!result) retcode = new ISWFRETCODE(4357);
				}catch(Exception e){
					e.printStackTrace();
					retcode = new ISWFRETCODE(4357);
					ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528VersionControl.ISWFVersionControl\u51fa\u9519\uff1a"+retcode.getErrorMessage());
				}
			}
		}
		
		try{
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	    	
    }
	
	
    private void createPackage(){
    	ISWFRETCODE retcode = new ISWFRETCODE(0);
    	// Request: an ISWFPackageDescription, then an ISWFPackageHistory. Reply: the retcode, then
    	// the ID String of the new package.
    	ISWFPackageDescription pkgDes = null;
    	ISWFPackageHistory hisDes = null;
	    String packageID = null;
    
	    try{
	    	pkgDes= (ISWFPackageDescription)myReader.readObject();
		    hisDes= (ISWFPackageHistory)myReader.readObject();
		}catch(ClassNotFoundException e){  
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    }catch(java.io.IOException e){  
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    }				
	
    	// This if has no braces, so it governs only the try that follows; the write block after it
    	// runs in every case.
    	if(retcode.isSuccess())
    		try{ 
				// The new package ID comes from the version-control layer, not from the client.
				packageID = ISWFVersionControl.createPackage(user,pkgDes,hisDes);
	    	}catch(Exception e){
		   		e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528VersionControl.ISWFVersionControl\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
		    
			try{
				myWriter.writeObject(retcode);
				if(retcode.isSuccess())
					myWriter.writeObject(packageID);
				myWriter.flush();
				
			}catch(java.io.IOException e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4354);
				ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
			}		
    }
	
	private void addUser(){
	
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one UserData object. Reply: the retcode, then the String User.addUser returns.
		// User-manager failures use 4361.
		UserData ud = null;
		String result = null;
		
		try{
			ud = (UserData)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	

		// As in createPackage, the unbraced if covers only the try; the reply is written whatever
		// happened.
		if(retcode.isSuccess())
			try{ 
				result = User.addUser(user, ud);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4361);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.addUser\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
			
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
	}

	private void delUser(){
	
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the ID of the user to delete. Reply: only the retcode.
		String delUserID = null;
		boolean result = false;
	
		try{
			delUserID = (String)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	

		if(retcode.isSuccess())
			try{ 
				result = User.delUser(user, delUserID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4361);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.delUser\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
			
		try{
			// Every path that leaves result false, including a read failure or a thrown call
			// (4361), is sent as -1.
			if(!result)
				retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
	}
	
	
	private void modifyUser(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the ID of the user to change, then the new UserData. Reply: only the retcode.
		String modiUserID = null;
		UserData ud = null;
		boolean result = false;
	
		try{
			modiUserID = (String)myReader.readObject();
			ud = (UserData) myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	

		if(retcode.isSuccess())
			try{ 
				result = User.modiUser(user, modiUserID, ud);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4361);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.modiUser\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
			
		try{
			// As in delUser, only a true result lets the reply stay 0.
			if(!result)
				retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
	}
	
	
	private void getUserID(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: a user name and a password. Reply: the retcode, then the ID found for them. The
		// connection's own user field is left as checkAuthorize set it.
		String UserName = null;
		String Password = null;
		String result = null;

		try{
			UserName = (String)myReader.readObject();
			Password = (String)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	
	
		if(retcode.isSuccess())
			try{
				// Resolves the given credentials with the same call checkAuthorize uses at connect
				// time.
				result = User.getUserID(UserName,Password);   
				System.out.println("Current userID is "+result);
	    	}catch(Exception e){
		   		e.printStackTrace();
				retcode = new ISWFRETCODE(4361);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.getUserID\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
		
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess())
				myWriter.writeObject(result);
			// Printed whether or not the lookup succeeded; after a failure result is still null.
			System.out.println("User "+result+" is on work");
			myWriter.flush();		
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
		
	}
	
	
	private void getUserData(){
	
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the ID of the user to look up. Reply: the retcode, then that user's UserData.
		String QueryUserID = null;	
		UserData result = null;
	
		try{
			QueryUserID = (String)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	

		if(retcode.isSuccess())
			try{ 
				// The connection's user is passed as the caller and the requested ID as the
				// target.
				result = User.getUserData(user, QueryUserID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4361);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.getUserData\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
			
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
	}
		
	private void getAllUserData(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Takes no arguments. Reply: the retcode, then the list User.getAllUserDatas returns for
		// this user.
		ArrayList result = null;
	
		try{ 
			result = User.getAllUserDatas(user);
		}catch(Exception e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4361);
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.getAllUserDatas\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	   	}
			
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
	}

	
	private void addRole(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one RoleData object. Reply: the retcode, then the String ISFlowRole.addRole
		// returns. Role-manager failures use 4359.
		RoleData rd = null;
		String result = null;

		try{
			rd = (RoleData)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    }catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		} 

    	// The unbraced if covers only the try; the reply block below always runs.
    	if(retcode.isSuccess())
        	try{ 
				result = ISFlowRole.addRole(user,rd);
	   	}catch(Exception e){
	   		e.printStackTrace();
			retcode = new ISWFRETCODE(4359);
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528Role.addRole\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	   	}

		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess())
 			  	myWriter.writeObject(result);
			myWriter.flush();
	  	}catch(java.io.IOException e){
 			e.printStackTrace();
    		retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}
	}
	
	private void delRole(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one role ID. Reply: only the retcode.
		String RoleID = null;
		boolean result = false;

		try{
			RoleID = (String)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    }catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());		
		} 

    	if(retcode.isSuccess())
        	try{ 
				result = ISFlowRole.delRole(user,RoleID);
	   	}catch(Exception e){
	   		e.printStackTrace();
			retcode = new ISWFRETCODE(4359);
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528Role.delRole\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	   	}

		try{
			// Any false result, including after a read failure or a thrown call (4359), is sent as
			// -1.
			if(!result)
				retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
	  	}catch(java.io.IOException e){
 			e.printStackTrace();
    		retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}
	}

	/** 用户接口 **/
		
	private void modifyRole(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the role ID, then the new RoleData. Reply: only the retcode.
		String RoleID = null;
		RoleData rd = null;
		boolean result = false ;	
		try{
			RoleID = (String)myReader.readObject();
			rd = (RoleData)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = ISFlowRole.modiRole(user, RoleID, rd);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4359);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Role.modiRole出错："+retcode.getErrorMessage());	
			}
		}
		try {
			// Only a true answer from modiRole keeps the code at 0; every other path sends -1.
			if(result == false) retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
	private void getRoleData(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one role ID. Reply: the retcode, then that role's RoleData.
		String RoleID = null;
		RoleData result = null;
		
		try{
			RoleID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = ISFlowRole.getRoleData(user,RoleID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4359);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Role.getRoleData出错："+retcode.getErrorMessage());	
			}
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果getRoleData成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
	private void getAllRoleData(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Takes no arguments. Reply: the retcode, then the list ISFlowRole.getAllRoleDatas
		// returns.
		ArrayList result = null;
		try{
			result = ISFlowRole.getAllRoleDatas(user);
		}catch(Exception e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4359);	
			ISWFLog.getLog(ISWFConstants.LogName).error("调用Role.getAllRoleDatas出错："+retcode.getErrorMessage());	
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果getAllRoleData成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}

	private void attachUserRole(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the user ID, then the role ID. Reply: only the retcode.
		String attachUserID = null;
		String RoleID = null;
		String result = null ;
		try{
			attachUserID = (String)myReader.readObject();
			RoleID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				// User-role failures use 4368; the returned String is used only for the null test
				// below.
				result = UserRole.attachUserRole(user, attachUserID, RoleID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4368);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用UserRole.attachUserRole出错："+retcode.getErrorMessage());	
			}
		}
		try {
			
			// A null result, including the null left by a read failure or a thrown call, is sent
			// as -1; the String itself is never sent.
			if(result == null) retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
	private void detachUserRole(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the user ID, then the role ID. Reply: only the retcode.
		String detachUserID = null;
		String RoleID = null;
		boolean result = false ;
		try{
			detachUserID = (String)myReader.readObject();
			RoleID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = UserRole.detachUserRole(user, detachUserID, RoleID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4368);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用UserRole.detachUserRole出错："+retcode.getErrorMessage());	
			}
		}
		try {
			// Only a true answer keeps 0; every other path, including 4353 and 4368, is sent as
			// -1.
			if(result == false) retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	
		}
	}

	private void getRolesIDByUserID(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one user ID. Reply: the retcode, then the list of role IDs held by that user.
		String queryUserID = null;
		ArrayList result = null;
		
		try{
			queryUserID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				// Failures use 4368, the code shared by the user-role handlers.
				result = UserRole.getRolesIDByUserID(user, queryUserID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4368);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用UserRole.getRolesIDByUserID出错："+retcode.getErrorMessage());	
			}
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果getRolesIDByUserID成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	
		}
	}
	private void getUsersIDByRoleID(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one role ID. Reply: the retcode, then the list of user IDs holding that role.
		String RoleID = null;
		ArrayList result = null;
		try{
			RoleID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	

		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = UserRole.getUsersIDByRoleID(user, RoleID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4368);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用UserRole.getUsersIDByRoleID出错："+retcode.getErrorMessage());	
			}
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果getUsersIDByRoleID成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	
		}
	}
	/** 服务接口 **/
	
	private void getService(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one service interface ID. Reply: the retcode, then its ServiceInterfaceData.
		String ServiceInterfaceID = null;
		ServiceInterfaceData result = null;
		
		try{
			ServiceInterfaceID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				// Failures use 4360, the code shared by the service-interface handlers.
				result = ServiceInterface.getServiceInterfaceData(user, ServiceInterfaceID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4360);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceInterface.."+
						"getServiceInterfaceData出错："+retcode.getErrorMessage());	
			}
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果getServiceInterfaceData成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
	/** 权限接口 **/
	
	private void addPermission(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one PermissionData object. Reply: the retcode, then the String
		// Permission.addPermission returns. Permission-manager failures use 4358.
		PermissionData pd = null;
		String result = null;
		
		try{
			pd = (PermissionData)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = Permission.addPermission(user,pd);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Permission.addPermission出错："+retcode.getErrorMessage());	

			}
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果addPermission成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
	private void delPermission(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one permission ID. Reply: only the retcode.
		String PermissionID = null;
		boolean result = false;
		
		try{
			PermissionID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	

		}
		
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = Permission.delPermission(user,PermissionID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Permission.delPermission出错："+retcode.getErrorMessage());	

			}
		}
		try {
			// Only a true answer keeps 0; a read failure, a thrown call or a false answer are all
			// sent as -1.
			if(result == false) retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	
		}
	}
	private void modifyPermission(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the permission ID, then the new PermissionData. Reply: only the retcode.
		String PermissionID = null;
		PermissionData pd = null;
		boolean result = false ;	
		try{
			PermissionID = (String)myReader.readObject();
			pd = (PermissionData)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	

		}
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = Permission.modiPermission(user, PermissionID, pd);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Permission.modiPermission出错："+retcode.getErrorMessage());	

			}
		}
		try {
			// As in delPermission, every path that leaves result false sends -1.
			if(result == false) retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	} 
	//当前用户
	
	
	private void getPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one permission ID. Reply: the retcode, then that permission's PermissionData.
		String PermissionID = null;
		PermissionData result = null;
		
		try
		{
		    PermissionID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
			    // The connection's user is passed as the caller; an exception gives 4358 and no
			    // payload.
			    result = Permission.getPermission(user, PermissionID);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.getPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//先发retcode

		    //再发result
		    if (retcode.isSuccess())
			{
		    	myWriter.writeObject(result);
			}
		    myWriter.flush();
		    
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void getAllPermissionsOfResource()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one resource ID. Reply: the retcode, then the list of permissions defined on
		// that resource.
		String ResourceID = null;
		ArrayList result = null;
		
		try
		{
		    ResourceID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				// Failures use 4358, as in the other permission handlers.
				result = Permission.getAllPermissionsOfResource(user, ResourceID);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.getAllPermissionsOfResource出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//先发retcode

		    //再发result
		    if (retcode.isSuccess())
			{
		    	myWriter.writeObject(result);
			}
		    myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void getAllPermissionsOfResourceType()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one raw byte giving the resource type. Reply: the retcode, then the matching
		// permission list.
		byte ResourceType = 0;
		ArrayList result = null;
		
		try
		{
			// A primitive read, so the client must use writeByte, and only IOException can occur
			// here, hence there is no ClassNotFoundException branch.
			ResourceType = myReader.readByte();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				result = Permission.getAllPermissionsOfResourceType(user, ResourceType);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.getAllPermissionsOfResourceType出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//先发retcode

		    //再发result
		    if (retcode.isSuccess())
			{
		    	myWriter.writeObject(result);
			}
		    myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void assignPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the role ID, then the permission ID. Reply: only the retcode.
		String RoleID = null;
		String PermissionID = null;
		boolean result = false;
		
		try
		{
		    RoleID = (String)myReader.readObject();
            PermissionID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				// The permission named in the request is given to the role named in the request,
				// with the connection's user as the caller.
				result = Permission.assignPermission(user, RoleID, PermissionID);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.assignPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
			//发retcode
			if (!result)
				retcode = new ISWFRETCODE(-1);
		    // A false answer was turned into -1 just above, so this code is 0 only when the
		    // assignment returned true.
		    myWriter.writeObject(retcode);
            myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void cancelPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the role ID, then the permission ID. Reply: only the retcode.
		String RoleID = null;
		String PermissionID = null;
		boolean result = false;
		
		try
		{
		    RoleID = (String)myReader.readObject();
		    PermissionID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				result = Permission.cancelPermission(user, RoleID, PermissionID);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.cancelPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
			//发retcode
			if (!result)
				retcode = new ISWFRETCODE(-1);
		    // As in assignPermission, only a true answer leaves the code at 0.
		    myWriter.writeObject(retcode);
            myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void roleHasPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the role ID as a raw long, the resource ID as an object, then the permission
		// number as a raw long. The client must use writeLong, writeObject, writeLong in that
		// order.
		long roleID = 0;
		String ResourceID = null;
		long PermissionNo = 0;
		boolean result = false;
		
		try
		{
		    roleID = myReader.readLong();
		    ResourceID = (String)myReader.readObject();
		    PermissionNo = myReader.readLong();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				// Unlike most handlers, the connection's user is not passed; the check uses only
				// the three values read.
				result = Permission.roleHasPermission(roleID, ResourceID, PermissionNo);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.roleHasPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
			//先发retcode，再发result
			if (!result)
				retcode = new ISWFRETCODE(-1);
		    // A false answer has already become -1, so a success code is followed by the boolean
		    // true and nothing follows -1; the client can read the answer from the retcode alone.
		    myWriter.writeObject(retcode);
			if (retcode.isSuccess())
			{
				myWriter.writeBoolean(result);
			}
            myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void hasPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the user ID to check, the resource ID, then the permission number as a raw
		// long.
		String BeCheckedUserID = null;
		String ResourceID = null;
		long PermissionNo = 0;
		boolean result = false;
		
		try
		{
		    BeCheckedUserID = (String)myReader.readObject();
			ResourceID = (String)myReader.readObject();
			PermissionNo = myReader.readLong();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				// The user checked is the one named in the request, which need not be this
				// connection's user.
				result = Permission.hasPermission(BeCheckedUserID, ResourceID, PermissionNo);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.hasPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
			//先发retcode，再发result
			if (!result)
				retcode = new ISWFRETCODE(-1);
		    // As in roleHasPermission, a false answer is sent as -1 and the boolean true follows
		    // only a success code.
		    myWriter.writeObject(retcode);
			if (retcode.isSuccess())
			{
				myWriter.writeBoolean(result);
			}
            myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
		
	}
	
	private void worklistServerHasPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the checked ID as an object, a raw boolean saying whether that ID is a user,
		// the worklist server ID as an object, then the permission number as a raw long.
		String BeCheckedID = null;
		boolean isUser = false;
		String WorklistServerID = null;
		long PermissionNo = 0;
		boolean result = false;
		
		try
		{
			BeCheckedID = (String)myReader.readObject();
		    // Read with readBoolean, so the client must send it with writeBoolean between the two
		    // objects.
		    isUser = myReader.readBoolean();
		    WorklistServerID = (String)myReader.readObject();
			PermissionNo = myReader.readLong();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				// The connection's user is not passed; only the four values read decide the
				// answer.
				result = Permission.worklistServerHasPermission(BeCheckedID, isUser, WorklistServerID, PermissionNo);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.worklistServerHasPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
			//先发retcode，再发result
			if (!result)
				retcode = new ISWFRETCODE(-1);
		    myWriter.writeObject(retcode);
			if (retcode.isSuccess())
			{
				// Written only after a success code, which here means the answer was true.
				myWriter.writeBoolean(result);
			}
            myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void getUserPermissionNos()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Within this method the name User refers to this local String, not to the User class, so
		// a call to that class here would need its full name.
		String User = null;
		ArrayList result = null;
		
		try
		{
		    User = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				// The connection's user goes first as the caller, and the requested user second.
				result = Permission.getUserPermissionNos(user, User);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.getUserPermissionNos出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//先发retcode

		    //再发result
		    if (retcode.isSuccess())
			{
		    	myWriter.writeObject(result);
			}
		    myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void delTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one package ID. Reply: only the retcode; a false from delProcessTemplate and a
		// thrown call both give 4358.
		String packageID = null;
		boolean result = false;
		
		try
		{
		    packageID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				// Each deployment handler builds a fresh ISWFDeployPackage with an empty string
				// argument and drops it after the one call.
				ISWFDeployPackage deploy = new ISWFDeployPackage("");
				result = deploy.delProcessTemplate(packageID);
				if (!result)
					retcode = new ISWFRETCODE(4358);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用processdeploy.ISWFDeployPackage出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//只发retcode
		    myWriter.flush();
		    
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void deployTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the package ID, then the history ID of the version to deploy. Reply: only the
		// retcode.
		String packageID = null;
		String hisID = null;
		boolean result = false;
		
		try
		{
		    packageID = (String)myReader.readObject();
		    hisID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				ISWFDeployPackage deploy = new ISWFDeployPackage("");
				// A false return and a thrown exception both become 4358.
				result = deploy.deployProcessTemplate(packageID, hisID);
				if (!result)
					retcode = new ISWFRETCODE(4358);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用processdeploy.ISWFDeployPackage出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//只发retcode
		    myWriter.flush();
		    
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	private void getAllTemplates() 
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Takes no arguments. Reply: the retcode, then the TemplateList from a fresh
		// ISWFDeployPackage.
		TemplateList result = null;
		
		if(retcode.isSuccess())
		{
			try
			{
				ISWFDeployPackage deploy = new ISWFDeployPackage("");
				result = deploy.getAllTemplate();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用processdeploy.ISWFDeployPackage出错："+retcode.getErrorMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}

	private void getPkgHisID() 
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		
		// Request: one package ID. Reply: the retcode, then the history ID String getPackageHisID
		// returns for it.
		String result = null;
		String packageID = null;
		try
		{
			packageID = (String)myReader.readObject();
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());
		}
			
		if(retcode.isSuccess()) 
		{
			try
			{
				ISWFDeployPackage deploy = new ISWFDeployPackage("");
				result = deploy.getPackageHisID(packageID);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用processdeploy.ISWFDeployPackage出错："+retcode.getErrorMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
    }

	private void getTemplate() 
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// Written fully qualified because the bare name Package would resolve to
		// java.lang.Package, which every Java file imports implicitly.
		cn.ac.zentelin.tcse.isflow.xpdl.Package result = null;
		String packageID = null;
		try
		{
			packageID = (String)myReader.readObject();
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
	
		if(retcode.isSuccess()) 
		{
			try
			{
				ISWFDeployPackage deploy = new ISWFDeployPackage("");
				// The parsed process package is sent whole on success; an exception gives 4358 and
				// no payload.
				result = deploy.getProcessTemplate(packageID);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用processdeploy.ISWFDeployPackage出错："+retcode.getErrorMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}

	private void getWLMetaTemplateIDs()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Takes no arguments. Reply: the retcode, then the Vector of metatemplate IDs.
		Vector result = null;
		if(retcode.isSuccess())
		{
			try
			{
				// Metatemplate failures are graded by exception type: DBException gives 4385,
				// ParameterException 4386, NoPermissionException 4358 and anything else 4384. The
				// specific catches must come before catch(Exception), or the compiler rejects them
				// as unreachable.
				result = MetatemplateManage.getWLMetaTemplateIDs(user);
			}
			catch(DBException DBEx)
			{
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplateIDs出错："+DBEx.getMessage());
			}
			catch(ParameterException PARAEx)
			{
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplateIDs出错："+PARAEx.getMessage());
			}
			catch(NoPermissionException NOPEREx)
			{
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplateIDs出错："+NOPEREx.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplateIDs出错："+e.getMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}

	private void getWLMetaTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one template ID. Reply: the retcode, then its WLMetaTemplateRecord.
		String templateID = null;
		WLMetaTemplateRecord result = null;
		if(retcode.isSuccess())
		{
			try
			{
				templateID = (String)myReader.readObject();
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
			}
			catch(IOException e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
			}
		}
			
		if(retcode.isSuccess())
		{
			try
			{
				// The same four-way mapping of exceptions to codes as in getWLMetaTemplateIDs
				// applies here.
				result = MetatemplateManage.getWLMetaTemplate(user,templateID);
			}
			catch(DBException DBEx)
			{
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplate出错："+DBEx.getMessage());
			}
			catch(ParameterException PARAEx)
			{
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplate出错："+PARAEx.getMessage());
			}
			catch(NoPermissionException NOPEREx)
			{
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplate出错："+NOPEREx.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplate出错："+retcode.getErrorMessage());
			}
		}
		try
		{
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}
	
	private void addWLMetaTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		
		// Request: one WLMetaTemplateRecord. Reply: only the retcode, 0 unless one of the graded
		// exceptions is thrown.
		WLMetaTemplateRecord record = null;
		
		try
		{
			record = (WLMetaTemplateRecord)myReader.readObject();
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}		

		if(retcode.isSuccess())
		{
			try
			{
				// Nothing is returned from the add; success is signalled only by the absence of an
				// exception.
				MetatemplateManage.addWLMetaTemplate(user,record);
			}
			catch(DBException DBEx)
			{
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.addWLMetaTemplate出错："+DBEx.getMessage());
			}
			catch(ParameterException PARAEx)
			{
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.addWLMetaTemplate出错："+PARAEx.getMessage());
			}
			catch(NoPermissionException NOPEREx)
			{
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.addWLMetaTemplate出错："+NOPEREx.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.addWLMetaTemplate出错："+retcode.getErrorMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}
	
	private void saveWLMetaTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		
		// Request: one WLMetaTemplateRecord. Reply: only the retcode, with the same graded
		// exception codes as the add.
		WLMetaTemplateRecord record = null;
		
		try
		{
			record = (WLMetaTemplateRecord)myReader.readObject();
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
	
		if(retcode.isSuccess())
		{
			try
			{
				 MetatemplateManage.saveWLMetaTemplate(user,record);
			}
			catch(DBException DBEx)
			{
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.saveWLMetaTemplate出错："+DBEx.getMessage());
			}
			catch(ParameterException PARAEx)
			{
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.saveWLMetaTemplate出错："+PARAEx.getMessage());
			}
			catch(NoPermissionException NOPEREx)
			{
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.saveWLMetaTemplate出错："+NOPEREx.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.saveWLMetaTemplate出错："+retcode.getErrorMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}
	
	private void delWLMetaTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one template ID. Reply: the retcode, then a Boolean with the delete's answer.
		String templateID = null;
		
		Boolean result = null;
		
		if(retcode.isSuccess())
		{
			try
			{
				templateID = (String)myReader.readObject();
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
			}
			catch(IOException e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
			}
		}	
			
		if(retcode.isSuccess()) 
		{
			try
			{
				boolean ret = MetatemplateManage.delWLMetaTemplate(user, templateID);
				// The primitive answer is boxed so it can go through writeObject. A false answer
				// is still sent after a success code, so the client must check the Boolean and not
				// only the retcode.
				result = new Boolean(ret);
			}
			catch(DBException DBEx)
			{
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.delWlMetaTemplate出错："+DBEx.getMessage());
			}
			catch(ParameterException PARAEx)
			{
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.delWlMetaTemplate出错："+PARAEx.getMessage());
			}
			catch(NoPermissionException NOPEREx)
			{
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.delWlMetaTemplate出错："+NOPEREx.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.delWlMetaTemplate出错："+retcode.getErrorMessage());
			}
		}
	
		try
		{
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}

    private void getWLInsTemplate() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// A worklist instance template is addressed by three strings, read in this order: package
		// ID, process ID, activity ID.
		String packageID = null;
		String processID = null;
		String activityID = null;
		WLInsTemplateRecord result = null;
		if (retcode.isSuccess()) {
			try {
				packageID = (String) myReader.readObject();
				processID = (String) myReader.readObject();
				activityID = (String) myReader.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("Socket读数据出错：").append(
								retcode.getErrorMessage()).toString());
			} catch (IOException e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("Socket读数据出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}
		if (retcode.isSuccess()) {
			try {
				// The graded exception codes 4385, 4386, 4358 and 4384 apply as in the
				// metatemplate handlers.
				result = InstanceManage.getWLInsTemplate(user, packageID, processID,
						activityID);
			} catch (DBException DBEx) {
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.getWlInsTemplate出错：")
								.append(DBEx.getMessage()).toString());
			} catch (ParameterException PARAEx) {
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.getWlInsTemplate出错：")
								.append(PARAEx.getMessage()).toString());
			} catch (NoPermissionException NOPEREx) {
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.getWlInsTemplate出错：")
								.append(NOPEREx.getMessage()).toString());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.getWlInsTemplate出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}
	}

    private void addWLInsTemplate() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one WLInsTemplateRecord. Reply: only the retcode.
		WLInsTemplateRecord record = null;
		try {
			record = (WLInsTemplateRecord) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：")
							.append(retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：")
							.append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// Success is signalled only by the absence of an exception, as in
				// addWLMetaTemplate.
				InstanceManage.addWLInsTemplate(user, record);
			} catch (DBException DBEx) {
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.addWLMetaTemplate出错：")
								.append(DBEx.getMessage()).toString());
			} catch (ParameterException PARAEx) {
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.addWLMetaTemplate出错：")
								.append(PARAEx.getMessage()).toString());
			} catch (NoPermissionException NOPEREx) {
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.addWLMetaTemplate出错：")
								.append(NOPEREx.getMessage()).toString());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.addWLMetaTemplate出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：")
							.append(retcode.getErrorMessage()).toString());
		}
	}


    private void saveWLInsTemplate() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one WLInsTemplateRecord. Reply: only the retcode, with the same graded
		// exception codes.
		WLInsTemplateRecord record = null;
		try {
			record = (WLInsTemplateRecord) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：")
							.append(retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：")
							.append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				InstanceManage.saveWLInsTemplate(user, record);
			} catch (DBException DBEx) {
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用MetatemplateManage.saveWLMetaTemplate出错：")
								.append(DBEx.getMessage()).toString());
			} catch (ParameterException PARAEx) {
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用MetatemplateManage.saveWLMetaTemplate出错：")
								.append(PARAEx.getMessage()).toString());
			} catch (NoPermissionException NOPEREx) {
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用MetatemplateManage.saveWLMetaTemplate出错：")
								.append(NOPEREx.getMessage()).toString());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用MetatemplateManage.saveWLMetaTemplate出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：")
							.append(retcode.getErrorMessage()).toString());
		}
	}

    private void delWLInsTemplate() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: package ID, process ID and activity ID. Reply: the retcode, then a Boolean with
		// the delete's answer.
		String packageID = null;
		String processID = null;
		String activityID = null;
		Boolean result = null;
		if (retcode.isSuccess()) {

			try {
				packageID = (String) myReader.readObject();
				processID = (String) myReader.readObject();
				activityID = (String) myReader.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("Socket读数据出错：").append(
								retcode.getErrorMessage()).toString());
			} catch (IOException e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("Socket读数据出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}
		if (retcode.isSuccess()) {

			try {
				boolean ret = InstanceManage.delWLInsTemplate(user, packageID,
						processID, activityID);
				// As in delWLMetaTemplate, a false answer still travels after a success code
				// inside the Boolean.
				result = new Boolean(ret);
			} catch (DBException DBEx) {
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.getWlInsTemplate出错：")
								.append(DBEx.getMessage()).toString());
			} catch (ParameterException PARAEx) {
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.getWlInsTemplate出错：")
								.append(PARAEx.getMessage()).toString());
			} catch (NoPermissionException NOPEREx) {
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.getWlInsTemplate出错：")
								.append(NOPEREx.getMessage()).toString());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.getWlInsTemplate出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：")
							.append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void addError() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: three Strings, the error name, the action name and the strategy name. The
		// ErrorData is assembled here, so only these three fields are filled before
		// Errors.addErrors sees it.
		ErrorData ed = new ErrorData();
		String result = null;
		try {
			ed.ErrorName = (String) myReader.readObject();
			// The action and strategy names are converted while reading, so a conversion exception
			// here is not caught by either read catch and leaves the handler.
			ed.Action = ActionType.getActionType((String) myReader.readObject());
			ed.Strategy = StrategyType.getStrategyType((String) myReader.readObject());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}
		if (retcode.isSuccess()) {
			try {
				// The error handlers grade failures as the template handlers do: 4385, 4386, 4358,
				// or 4384 for anything else.
				result = Errors.addErrors(user, ed);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.addErrors出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.addErrors出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.addErrors出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.addErrors出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e) {
			// This group of handlers only logs a write failure; no stack trace is printed.
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void delError() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one error ID. Reply: only the retcode, -1 for a false answer.
		String errorID = null;
		boolean result = false;
		try {
			errorID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}
		if (retcode.isSuccess()) {
			try {
				// The false check is inside the try, so a thrown exception keeps its graded code
				// instead of -1.
				result = Errors.delErrors(user, errorID);
				if (!result)
					retcode = new ISWFRETCODE(-1);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.delErrors出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.delErrors出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.delErrors出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.delErrors出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void modifyError() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the error ID, then the same three strings as addError: name, action name,
		// strategy name.
		String errorID = null;
		ErrorData ed = new ErrorData();
		boolean result = false;
		try {
			errorID = (String) myReader.readObject();
			ed.ErrorName = (String) myReader.readObject();
			ed.Action = ActionType.getActionType((String) myReader.readObject());
			ed.Strategy = StrategyType.getStrategyType((String) myReader.readObject());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}
		if (retcode.isSuccess()) {
			try {
				// A false answer becomes -1, while exceptions keep their graded codes.
				result = Errors.modiError(user, errorID, ed);
				if (!result)
					retcode = new ISWFRETCODE(-1);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.modiError出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.modiError出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.modiError出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.modiError出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void getError() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one error ID. Reply: the retcode, then its ErrorData.
		String errorID = null;
		ErrorData result = null;
		try {
			errorID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}
		if (retcode.isSuccess()) {
			try {
				result = Errors.getError(user, errorID);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getError出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getError出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getError出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getError出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void getAllErrorsOfType() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one error type String. Reply: the retcode, then the list of errors of that
		// type.
		String errorType = null;
		ArrayList result = null;
		try {
			errorType = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}
		if (retcode.isSuccess()) {
			try {
				result = Errors.getAllErrorsOfType(user, errorType);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getAllErrorsOfType出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getAllErrorsOfType出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getAllErrorsOfType出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getAllErrorsOfType出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void getAllErrors() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Takes no arguments. Reply: the retcode, then the list Errors.getAllErrors returns for
		// this user.
		ArrayList result = null;
		if (retcode.isSuccess()) {
			try {
				result = Errors.getAllErrors(user);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getAllErrors出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getAllErrors出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getAllErrors出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Errors.getAllErrors出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void delTaskError() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one task error ID. Reply: only the retcode, -1 when delTaskError answers false.
		String taskErrorID = null;
		boolean result = false;
		try {
			taskErrorID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}
		if (retcode.isSuccess()) {
			try {
				result = TaskErrors.delTaskError(user, taskErrorID);
				if (!result)
					retcode = new ISWFRETCODE(-1);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用TaskErrors.delTaskError出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用TaskErrors.delTaskError出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用TaskErrors.delTaskError出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用TaskErrors.delTaskError出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void getAllTaskErrorsOfTask() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one task ID. Reply: the retcode, then the list of that task's errors.
		String taskID = null;
		ArrayList result = null;
		try {
			taskID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}
		if (retcode.isSuccess()) {
			try {
				result = TaskErrors.getAllTaskErrorsOfTask(user, taskID);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用TaskErrors.getAllTaskErrorsOfTask出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用TaskErrors.getAllTaskErrorsOfTask出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用TaskErrors.getAllTaskErrorsOfTask出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用TaskErrors.getAllTaskErrorsOfTask出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void addErrorMap() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the error ID as a String, then the external error String. Reply: the retcode,
		// then the String ServiceExceptionMap.addErrorMap returns.
		String errorID = null;
		ErrorMapData md = new ErrorMapData();
		String result = null;
		try {
			errorID = (String) myReader.readObject();
			md.ExternalErr = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}
		if (retcode.isSuccess()) {
			try {
				// The ID is trimmed and parsed here, so ' 42 ' becomes 42L. Text that is not a
				// number throws NumberFormatException, which falls through to the generic catch
				// and is sent as 4384.
				md.ErrorID = Long.parseLong(errorID.trim());
				result = ServiceExceptionMap.addErrorMap(user, md);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.addErrorMap出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.addErrorMap出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.addErrorMap出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.addErrorMap出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void delErrorMap() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one map ID. Reply: only the retcode, -1 for a false answer.
		String mapID = null;
		boolean result = false;
		try {
			mapID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}
		if (retcode.isSuccess()) {
			try {
				result = ServiceExceptionMap.delErrorMap(user, mapID);
				if (!result)
					retcode = new ISWFRETCODE(-1);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.delErrorMap出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.delErrorMap出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.delErrorMap出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.delErrorMap出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void modifyErrorMap() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the map ID, the error ID as a String, then the external error String.
		String mapID = null;
		String errorID = null;
		ErrorMapData md = new ErrorMapData();
		boolean result = false;
		try {
			mapID = (String) myReader.readObject();
			errorID = (String) myReader.readObject();
			md.ExternalErr = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错：" + retcode.getErrorMessage());
		}
		if (retcode.isSuccess()) {
			try {
				// Parsed the same way as in addErrorMap: the trimmed text must be a whole number,
				// or the generic catch sends 4384.
				md.ErrorID = Long.parseLong(errorID.trim());
				result = ServiceExceptionMap.modiErrorMap(user, mapID, md);
				if (!result)
					retcode = new ISWFRETCODE(-1);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.modiErrorMap出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.modiErrorMap出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.modiErrorMap出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.modiErrorMap出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void getAllErrorMap() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Takes no arguments. Reply: the retcode, then the list of all error maps for this user.
		ArrayList result = null;
		if (retcode.isSuccess()) {
			try {
				result = ServiceExceptionMap.getAllErrorMap(user);
			} catch (DBException DBEx) {
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.getAllErrorMap出错：" + DBEx.getMessage());
			} catch (ParameterException PARAEx) {
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.getAllErrorMap出错：" + PARAEx.getMessage());
			} catch (NoPermissionException NOPEREx) {
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.getAllErrorMap出错：" + NOPEREx.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceExceptionMap.getAllErrorMap出错：" + retcode.getErrorMessage());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e) {
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错：" + retcode.getErrorMessage());
		}
	}
	private void addWorklistServer() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// Request: one WorklistServerData object. Reply: the retcode, then the String
		// WorkListServer.addWorklistServer returns.
		String result = null;
		WorklistServerData record = null;

		try {
			record = (WorklistServerData) myReader.readObject();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：")
							.append(retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：")
							.append(retcode.getErrorMessage()).toString());
		}

		if (retcode.isSuccess()) {
			try {
				// The same graded exception codes as the template handlers apply here.
				result = WorkListServer.addWorklistServer(user, record);
			} catch (DBException DBEx) {
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer(
								"调用WorkListServer.addWorklistServer出错：")
								.append(DBEx.getMessage()).toString());
			} catch (ParameterException PARAEx) {
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer(
								"调用WorkListServer.addWorklistServer出错：")
								.append(PARAEx.getMessage()).toString());
			} catch (NoPermissionException NOPEREx) {
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer(
								"调用WorkListServer.addWorklistServer出错：")
								.append(NOPEREx.getMessage()).toString());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用InstemplateManage.addWLMetaTemplate出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：")
							.append(retcode.getErrorMessage()).toString());
		}
	}

	private void delWorklistServer() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one worklist server ID. Reply: only the retcode.
		String worklistServerID = null;

		boolean result = false;

		if (retcode.isSuccess()) {
			try {
				worklistServerID = (String) myReader.readObject();

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("Socket读数据出错：").append(
								retcode.getErrorMessage()).toString());
			} catch (IOException e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("Socket读数据出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}

		if (retcode.isSuccess()) {
			try {
				result = WorkListServer.delWorklistServer(user, worklistServerID);
			} catch (DBException DBEx) {
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用WorkListServer .delWorklistServer出错：")
								.append(DBEx.getMessage()).toString());
			} catch (ParameterException PARAEx) {
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用WorkListServer .delWorklistServer出错：")
								.append(PARAEx.getMessage()).toString());
			} catch (NoPermissionException NOPEREx) {
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用WorkListServer .delWorklistServer出错：")
								.append(NOPEREx.getMessage()).toString());
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer("调用WorkListServer .delWorklistServer出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		try {
			// This check looks only at result, so a read failure or a graded exception code is
			// replaced by -1 as well.
			if (!result)
				retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：")
							.append(retcode.getErrorMessage()).toString());
		}
	}

	private void modifyWorklistServer() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		// Request: the worklist server ID, then its new WorklistServerData. Reply: only the
		// retcode.
		String worklistServerID = null;
		WorklistServerData serverData = null;
		boolean result = false;
		try {
			worklistServerID = (String) myReader.readObject();
			serverData = (WorklistServerData) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：")
							.append(retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket读数据出错：")
							.append(retcode.getErrorMessage()).toString());
		}

		if (retcode.isSuccess()) {
			try {
				// Any exception is sent as 4356 before the false check below, and that check then
				// replaces it with -1.
				result = WorkListServer.modiWorklistServer(user, worklistServerID,
						serverData);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4356);
				ISWFLog.getLog(ISWFConstants.LogName).error(
						new StringBuffer(
								"调用WorkListServer.modiWorklistServer出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}
		try {

			if (!result)
				retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：")
							.append(retcode.getErrorMessage()).toString());
		}
	}

	// worklist server related service
	private void getWorklistServerData() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one worklist server ID. Reply: the retcode, then its WorklistServerData; a
		// failure of the lookup gives 4369.
		String WorklistServerID = null;
		WorklistServerData result = null;
		try {
			WorklistServerID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				result = WorkListServer.getWorklistServerData(user,
						WorklistServerID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4369);
				ISWFLog
						.getLog(ISWFConstants.LogName)
						.error(
						new StringBuffer(
								"调用WorkListServer.getWorklistServerData出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket写数据出错：").append(
					retcode.getErrorMessage()).toString());
		}
	}

	private void getAllWorklistServers() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Takes no arguments. Reply: the retcode, then the list of worklist servers; a failure
		// gives 4359.
		ArrayList result = null;
		try {
			result = WorkListServer.getAllWorklistServers(user);

		} catch (Exception e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4359);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("调用WorkListServer .getAllWorklistServers出错：")
							.append(retcode.getErrorMessage()).toString());
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Socket写数据出错：").append(
							retcode.getErrorMessage()).toString());
		}

	}

	private void registerWorklistServer() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: one WorklistServerData object. Reply: the retcode, then the String
		// registerWorklistServer returns; a failure gives 4358.
		WorklistServerData pd = null;
		String result = null;
		try {
			pd = (WorklistServerData) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				result = WorkListServer.registerWorklistServer(user, pd);

			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog
						.getLog(ISWFConstants.LogName)
						.error(
						new StringBuffer(
								"调用WorkListServer .registerWorklistServer出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}

		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket写数据出错：").append(
					retcode.getErrorMessage()).toString());
		}
	}

	// permission service
	private void modifyRolePermissions() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the role ID, then the role's permissions as one ArrayList. Reply: only the
		// retcode, where any false result is sent as -1.
		String roleID = null;
		ArrayList permissions = null;
		boolean result = false;
		try {
			roleID = (String) myReader.readObject();
			permissions = (ArrayList) myReader.readObject();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess()) {
			try {
				// The whole list is handed over in one call with the connection's user as the
				// caller.
				result = RolePermission.modifyPermissions(user, roleID,
						permissions);

			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog
						.getLog(ISWFConstants.LogName)
						.error(
						new StringBuffer(
								"调用Permission.modiPermission出错：").append(
								retcode.getErrorMessage()).toString());
			}
		}

		try {
			if (result == false) {
				retcode = new ISWFRETCODE(-1);
			}
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket写数据出错：").append(
					retcode.getErrorMessage()).toString());
		}
	}

	private void getPermissionByRoleResType() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the role ID as an object, then the resource type as a raw byte. The starting
		// value -1 is only held until the read succeeds.
		String roleID = null;
		byte resourceType = -1;
		ArrayList result = null;
		try {
			roleID = (String) myReader.readObject();
			// Read with readByte, so the client must send the type with writeByte after the role
			// ID.
			resourceType = myReader.readByte();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
		if (retcode.isSuccess()) {
			try {
				result = RolePermission.getPermissionByRoleResType(
						user, roleID, resourceType);

			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog
						.getLog(ISWFConstants.LogName)
						.error(
						new StringBuffer(
								"调用Permission.getAllPermissionsOfResourceType出错：")
								.append(retcode.getErrorMessage()).toString());

			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			// The list size is printed to standard output after the payload is written and before
			// the flush.
			if (result != null)
				System.out.println(result.size());
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket写数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
	}

	private void getAllPermissionOfRole() {
		// Request: one role ID. Reply: the retcode, then the list of that role's permissions.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String roleID = null;
		ArrayList result = null;
		try {
			roleID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
		if (retcode.isSuccess()) {
			try {
				// Failures use 4358, as in the other role-permission handlers.
				result = RolePermission.getAllPermissionOfRole(
						user, roleID);

			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog
						.getLog(ISWFConstants.LogName)
						.error(
						new StringBuffer(
								"调用Permission.getAllPermissionsOfResourceType出错：")
								.append(retcode.getErrorMessage()).toString());
			}
		}
		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			if (result != null)
				System.out.println(result.size());
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket写数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
	}

	private void getWorklistServerAllPermission() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the role ID, then the worklist server ID. Reply: the retcode, then the String
		// Permission.getWorklistServerAllPermissionNOs returns.
		String roleID = null;
		String worklistServerID = null;
		String result = null;
		try {
			roleID = (String) myReader.readObject();
			worklistServerID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());

		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
		if (retcode.isSuccess()) {
			try {
				// The connection's user is not passed; only the two IDs read decide the answer.
				result = Permission.getWorklistServerAllPermissionNOs(
						roleID, worklistServerID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4356);
				ISWFLog
						.getLog(ISWFConstants.LogName)
						.error(
						new StringBuffer(
								"调用Permission.getWorklistServerAllPermissionNos出错：")
								.append(retcode.getErrorMessage()).toString());

			}
		}
		try {
			// A null answer, including the null left by a read failure or a thrown call, becomes
			// -1, and no payload follows.
			if (result == null) {
				retcode = new ISWFRETCODE(-1);
			}
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket写数据出错：").append(
					retcode.getErrorMessage()).toString());

		}

	}

	private void notifyProcess() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Request: the process instance ID, then the activity instance ID. Reply: the retcode,
		// then the Boolean MessageManager.notifyMessage returns.
		String prcInsID = null;
		String actInsID = null;
		Boolean result = null;
		try {
			prcInsID = (String) myReader.readObject();
			actInsID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());

		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
		if (retcode.isSuccess()) {
			try {
				// Any exception becomes 4356 and leaves result null.
				result = MessageManager.notifyMessage(prcInsID, actInsID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4356);
				ISWFLog
						.getLog(ISWFConstants.LogName)
						.error(
						new StringBuffer(
								"调用Permission.getWorklistServerAllPermissionNos出错：")
								.append(retcode.getErrorMessage()).toString());

			}
		}
		try {
			// A null Boolean, from a failed read, a thrown call or a null answer, is sent as -1; a
			// Boolean false is sent after a success code.
			if (result == null) {
				retcode = new ISWFRETCODE(-1);
			}
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(result);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket写数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
	}

	private void reRoute() {
		// Request order: the instance ID first, then the target activity ID. Reply: only the
		// retcode.
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String toActivityID = null;
		String instanceID = null;
		try {
			instanceID = (String) myReader.readObject();
			toActivityID = (String) myReader.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());

		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
		if (retcode.isSuccess()) {
			try {
				// The engine's own code is the whole reply; any exception becomes 4356.
				retcode = ISWFEngine.getEngine().reRoute(instanceID,
						toActivityID);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4356);
				ISWFLog
						.getLog(ISWFConstants.LogName)
						.error(
						new StringBuffer(
								"调用Permission.getWorklistServerAllPermissionNos出错：")
								.append(retcode.getErrorMessage()).toString());

			}
		}
		try {
			myWriter.writeObject(retcode);
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket写数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
	}

	public void getActivityStatus() {
		// Public, unlike the other handlers, but reached here only through command 8449. Request:
		// one instance ID. Reply: the retcode, then a Hashtable holding the running activity
		// contexts, the finished list and the activity definitions.
		ContextManager contextManager = ISWFEngine.getEngine()
				.getContextManager();
		ArrayList runList = new ArrayList();
		ArrayList finishList = new ArrayList();
		Activity[] activityList = null;
		Hashtable newHashtable = new Hashtable();
		String instanceID = "";
		ISWFWorkflowContext iSWFWorkflowContext = null;

		ISWFRETCODE retcode = new ISWFRETCODE(0);
		try {
			// The same instance ID is used both to find the process context and, through it, its
			// running activities.
			instanceID = (String) myReader.readObject();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());

		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket读数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
		if (retcode.isSuccess()) {
			try {
				// An ID with no live context gives null here, and the field access below then
				// throws NullPointerException, which the catch turns into 4356.
				iSWFWorkflowContext = contextManager.getContext(instanceID);

				// The running queue is cloned first, so the loop walks a copy taken at one moment
				// rather than the live list held by the shared context.
				ArrayList runningQueue = (ArrayList) iSWFWorkflowContext.runningQueue
						.clone();
				Iterator iterator = runningQueue.iterator();
				while (iterator.hasNext()) {
					String instanceid = (String) iterator.next();
					// Each queued entry is an activity instance ID, resolved to its context
					// through the same context manager.
					runList.add(contextManager.getActivityContext(instanceid));
				}
				finishList = iSWFWorkflowContext.getmyfinishedList();
				activityList = iSWFWorkflowContext.getWorkflowProcess()
						.getActivities().getActivity();
				// The client must look entries up by these exact keys: runList, finishList and
				// activityList. Hashtable rejects null values, so a null finished list or activity
				// array throws here and is reported as 4356.
				newHashtable.put("runList", runList);
				newHashtable.put("finishList", finishList);
				newHashtable.put("activityList", activityList);
			} catch (Exception e) {
				e.printStackTrace();
				retcode = new ISWFRETCODE(4356);
				ISWFLog
						.getLog(ISWFConstants.LogName)
						.error(
						new StringBuffer("调用addApplication出错：")
								.append(retcode.getErrorMessage()).toString());

			}
		}
		try {
			if (newHashtable == null) {
				retcode = new ISWFRETCODE(-1);
			}
			myWriter.writeObject(retcode);
			// Printed after the retcode is written and before the payload and flush.
			System.out.println("response is ok");
			if (retcode.isSuccess()) {
				// On success the whole table is serialized, including the running contexts, the
				// finished list and the activity array.
				myWriter.writeObject(newHashtable);
			}
			myWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog
					.getLog(ISWFConstants.LogName)
					.error(
					new StringBuffer("Socket写数据出错：").append(
					retcode.getErrorMessage()).toString());

		}
	}
}
