package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ContextManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFEngine;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.ISRules;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// Request handlers: each reads its arguments from the reader, runs the matching
// engine or rule call, and writes the status and any result back through the writer.
public class ISWFActiveConnect extends Thread {

	private ObjectOutputStream myWriter;
	private ObjectInputStream myReader;

	private String user = "00000";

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
			result = new ArrayList();
			ContextManager cttmgr = ISWFEngine.getEngine().getContextManager();
			Set instanceids = cttmgr.getInstances();
			Iterator it = instanceids.iterator();
			String instanceid;
			ISWFWorkflowContext context;
			while (it.hasNext()) {
				instanceid = (String) it.next();
				context = cttmgr.getContext(instanceid);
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

	private void listInstanceInDB() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		List result = null;
		retcode.isSuccess();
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

	private void registry() {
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

}
