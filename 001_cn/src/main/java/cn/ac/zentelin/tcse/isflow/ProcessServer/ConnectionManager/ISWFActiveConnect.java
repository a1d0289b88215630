package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFEngine;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.User;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.List;

/*
 * Connection thread that reads commands from a client socket and dispatches them.
 */
public class ISWFActiveConnect extends Thread {
	private Socket mySocket = null;
	private ObjectOutputStream myWriter;
	private ObjectInputStream myReader;

	private int cmd = -1;

	private boolean quitflag = false;
	private boolean adminflag = false;

	private String user = "00000";

    public ISWFActiveConnect() {
    }

    /**
     *
     * @param conSocket Socket
     */
    public ISWFActiveConnect(Socket conSocket) {
        mySocket = conSocket;
        try {
            myReader = new ObjectInputStream(mySocket.getInputStream());
            myWriter = new ObjectOutputStream(mySocket.getOutputStream());
            checkAuthorize();
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    /**
     * 连接认证
     */
    private ISWFRETCODE checkAuthorize() {
        String t_user = null;
        String t_passwd = null;
        try {
            t_user = (String)myReader.readObject();
            t_passwd = (String)myReader.readObject();
            user = User.getUserID(t_user, t_passwd);
        } catch (Exception ex) {
        }

        return new ISWFRETCODE(0);
    }

	private ISWFRETCODE getCommand() {
		try {
			cmd = myReader.readInt();
			System.out.println("当前处理命令" + cmd);
			return new ISWFRETCODE(0);
		} catch (IOException ex) {
			quitflag = true;
			return new ISWFRETCODE(4353);
		}
	}

	private void interpretCommand() {
		switch (cmd) {
		case 32782:
			newInstanceSync(61441);
			break;
		case 32769:
			newInstanceAsync(61441);
			break;

		case 61441:
			newInstanceAsync(61443);
			break;
		case 61442:
			newInstanceAsync(61442);
			break;

		case 32770:
			pauseInstance();
			break;
		case 32771:
			resumeInstance();
			break;
		case 32773:
			saveInstance();
			break;
		case 32772:
			loadInstance();
			break;
		case 32774:
			stopInstance();
			break;
		case 32778:
			listInstance();
			break;
		case 32784:
			getInstanceResult();
			break;
		case 32776:
			removeProcessInstance();
			break;
		case 32783:
			removeWorkflowContext();
			break;
		case 32785:
			notifyProcess();
			break;
		case 32786:
			reRoute();
			break;
		case 32780:
			registry();
			break;
		case 32781:
			unregistry();
			break;

		// rule
		case 32801:
			addRule();
			break;
		case 32802:
			delRule();
			break;
		case 32803:
			modifyRule();
			break;
		case 32805:
			getRule();
			break;
		case 32806:
			getServiceInterfaceID();
			break;
		case 32807:
			getAllRulesByServiceInterfaceID();
			break;

		case 32817:
			addServiceInterface();
			break;
		case 32818:
			delService();
			break;
		case 32819:
			modifyService();
			break;
		case 32820:
			listService();
			break;
		case 32821:
			getService();
			break;

		// application
		case 32822:
			addApplication();
			break;
		case 32823:
			delApplication();
			break;
		case 32824:
			modifyApplication();
			break;
		case 32826:
			getApplication();
			break;
		case 32827:
			getAllApplication();
			break;
		case 32828:
			attachApplicationService();
			break;
		case 32829:
			detachApplicationService();
			break;
		case 32830:
			getServiceInterfaceIDByApplicationID();
			break;
		case 32831:
			getAllApplicationDataByServiceInterfaceID();
			break;
		case 32832:
			getAllRolesIDByApplication();
			break;
		case 32833:
			getAppDataByType();
			break;

		case 32849:
			listPackage();
			break;// list all
		case 32850:
			listPackageHistory();
			break;// list history
		case 32851:
			getPackage();
			break;// get a package
		case 32852:
			getHistoryPackage();
			break;// get a history
		case 32853:
			checkOutPackage();
			break;// check out
		case 32854:
			checkInPackage();
			break;// check in
		case 32855:
			delPackage();
			break;// delete package
		case 32856:
			delHistoryPackage();
			break;// delete history
		case 32857:
			createPackage();
			break;// create package

		// WorklistTemplate
		case 32881:
			getWLMetaTemplateIDs();
			break;
		case 32882:
			getWLMetaTemplate();
			break;
		case 32883:
			addWLMetaTemplate();
			break;
		case 32884:
			saveWLMetaTemplate();
			break;
		case 32885:
			delWLMetaTemplate();
			break;
		case 32897:
			getWLInsTemplate();
			break;
		case 32898:
			addWLInsTemplate();
			break;
		case 32899:
			saveWLInsTemplate();
			break;
		case 32900:
			delWLInsTemplate();
			break;

		// User
		case 32945:
			addUser();
			break;
		case 32946:
			delUser();
			break;
		case 32947:
			modifyUser();
			break;
		case 32948:
			getUserData();
			break;
		case 32949:
			getAllUserData();
			break;

		// Role
		case 32950:
			addRole();
			break;
		case 32951:
			delRole();
			break;
		case 32952:
			modifyRole();
			break;
		case 32953:
			getRoleData();
			break;
		case 32954:
			getAllRoleData();
			break;
		case 32955:
			attachUserRole();
			break;
		case 32956:
			detachUserRole();
			break;
		case 32957:
			getRolesIDByUserID();
			break;
		case 32958:
			getUsersIDByRoleID();
			break;
		case 32959:
			getUserID();
			break;
		case 32960:
			getWorklistServerAllPermission();
			break;

		// WorklistServer
		case 32977:
			addWorklistServer();
			break;
		case 32978:
			delWorklistServer();
			break;
		case 32979:
			modifyWorklistServer();
			break;
		case 32980:
			getWorklistServerData();
			break;
		case 32981:
			getAllWorklistServers();
			break;
		case 32982:
			registerWorklistServer();
			break;

		// Permission
		case 33009:
			addPermission();
			break;
		case 33010:
			delPermission();
			break;
		case 33011:
			modifyPermission();
			break;
		case 33012:
			getPermission();
			break;
		case 33013:
			getAllPermissionsOfResource();
			break;
		case 33014:
			getAllPermissionsOfResourceType();
			break;
		case 33015:
			assignPermission();
			break;
		case 33016:
			cancelPermission();
			break;
		case 33017:
			roleHasPermission();
			break;
		case 33020:
			hasPermission();
			break;
		case 33018:
			getUserPermissionNos();
			break;
		case 33019:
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

		case 33025:
			getAllTemplates();
			break; // get all templates id and name
		case 33026:
			deployTemplate();
			break;
		case 33027:
			delTemplate();
			break;
		case 33028:
			getTemplate();
			break;
		case 33029:
			getPkgHisID();
			break;

		case 8449:
			getActivityStatus();
			break;
		case 61445:
			getInstanceProperties();
			break;

		}
	}

	public void run() {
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
		while (!quitflag) {
			retcode = getCommand();
			if (retcode.isSuccess()) {
				interpretCommand();
			}
		}
	}

	private void getInstanceProperties() {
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

		ISWFWorkflowContext properties = null;
		if (retcode.isSuccess()) {
			ISWFWorkflowContext context = ISWFEngine.getEngine().getContextManager().getContext(instanceID);
			if (context == null) {
				retcode = new ISWFRETCODE(8705);
			} else {
				properties = context;
			}
		}

		try {
			myWriter.writeObject(retcode);
			if (retcode.isSuccess()) {
				myWriter.writeObject(properties);
			}
			myWriter.flush();
		} catch (IOException e) {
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
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String pkgID = null;
		String wpID = null;
		List parameters = null;
		String result = null;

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
				result = ISWFEngine.getEngine().newInstanceAsync(pkgID, wpID, parameters, startmode);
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
	 * 同步方式创建流程实例
	 *
	 * @param startmode
	 *            int
	 */
	private void newInstanceSync(int startmode) {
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
}
