package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ContextManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFEngine;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.MessageManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.RolePermission;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorkListServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.xpdl.Activity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

// Request handlers that read arguments from the socket reader, call into the
// worklist, permission and engine services, and write the results and error
// codes back through the socket writer.
public class ISWFActiveConnect extends Thread {

	// read and write objects from/to client
	private ObjectOutputStream myWriter; // stream to send to client
	private ObjectInputStream myReader; // stream to receive from client
	private String user = "00000";

	// worklist server related service
	private void getWorklistServerData() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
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
		String roleID = null;
		byte resourceType = -1;
		ArrayList result = null;
		try {
			roleID = (String) myReader.readObject();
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
				iSWFWorkflowContext = contextManager.getContext(instanceID);

				ArrayList runningQueue = (ArrayList) iSWFWorkflowContext.runningQueue
						.clone();
				Iterator iterator = runningQueue.iterator();
				while (iterator.hasNext()) {
					String instanceid = (String) iterator.next();
					runList.add(contextManager.getActivityContext(instanceid));
				}
				finishList = iSWFWorkflowContext.getmyfinishedList();
				activityList = iSWFWorkflowContext.getWorkflowProcess()
						.getActivities().getActivity();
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
			System.out.println("response is ok");
			if (retcode.isSuccess()) {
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
