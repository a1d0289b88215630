package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.InstanceManage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.WLInsTemplateRecord;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorkListServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ISWFActiveConnect extends Thread {

    private ObjectOutputStream myWriter;
    private ObjectInputStream myReader;
    private String user = "00000";

    private void getWLInsTemplate() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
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
	
	private void addWorklistServer() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);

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
}
