package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.ISRules;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.Application;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterface;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

// Serves a client connection over a socket. The request handlers for rules, service
// interfaces and applications each read their arguments from the input stream, call the
// matching service, and write the return code and any result back to the output stream.
public class ISWFActiveConnect extends Thread{
	private ObjectOutputStream myWriter; //对象读写流
	private ObjectInputStream myReader;
	private String user="00000";

	private void getAllRulesByServiceInterfaceID() {
		// 得到远程传来的参数
		ISWFRETCODE retcode = new ISWFRETCODE(0);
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
		ApplicationData ad=null;
		String result = null;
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

		String ApplicationID = null;
		long PermissionNo = 0L;
		ArrayList result = null;
		try {
			ApplicationID = (String) this.myReader.readObject();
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

}
