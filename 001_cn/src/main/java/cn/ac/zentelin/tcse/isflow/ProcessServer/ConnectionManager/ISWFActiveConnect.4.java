package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.Application;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationService;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageHistory;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFVersionControl;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ISWFActiveConnect extends Thread {

	private ObjectOutputStream myWriter;
	private ObjectInputStream myReader;
	private String user = "00000";

	/**
	 * 得到某类型的应用
	 */
	@SuppressWarnings({ "unchecked", "finally" })
	private void getAppDataByType() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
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
		String ApplicationID = null;
		String ServiceInterfaceID = null;
		String result = null;
		try {
			ApplicationID = (String) myReader.readObject();
			ServiceInterfaceID = (String) myReader.readObject();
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
		ArrayList result = null;

		if (retcode.isSuccess()) {
			try {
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
				myWriter.write(result);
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
				myWriter.write(result);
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
		String packageID = null;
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
				result = ISWFVersionControl.checkInPackage(user, packageID,
						packageXML.PackageXML);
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

}
