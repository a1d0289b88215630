package cn.ac.zentelin.tcse.isflow.WorkList;

import static cn.ac.zentelin.tcse.isflow.ProcessServer.Client.InstanceTest.await;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.FINISHED;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ApprovalPackage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ISWFClient;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.RunningServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.WLCTaskHandler;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * The office demo (RenviDex) through the running programs: process office.xml, whose task
 * "receive" the order process's manager answers with the IDs of the instance and of the task, and
 * whose activity "notify" is done by the Java class RenviDex.ControlCenter (waitMessage), which
 * hands them to the office agent OA on port agentID.
 */
public class OfficeDemo {
	/** The port that RenviDex.OA listens on. */
	public static final int OA_PORT = 1234;

	/** Adds the application and the rule of "notify" and deploys the office process; returns its PackageID. */
	public static String deploy(OrderProcess order) throws Exception {
		// The four ParameterType entries list waitMessage's argument types in order, three Strings
		// and then an Integer, and must match the method's signature in RenviDex.ControlCenter.
		String notify = order.applicationRule("notify", "<ApplicationResource Type=\"JavaClass\" Description=\"office\"><JavaClass>"
				+ "<ClassName>RenviDex.ControlCenter</ClassName><MethodName>waitMessage</MethodName><ParameterTypes>"
				+ "<ParameterType>java.lang.String</ParameterType><ParameterType>java.lang.String</ParameterType>"
				+ "<ParameterType>java.lang.String</ParameterType><ParameterType>java.lang.Integer</ParameterType>"
				+ "</ParameterTypes></JavaClass></ApplicationResource>");
		// office.xml holds the placeholders RULE_RECEIVE and RULE_NOTIFY. "receive" reuses the
		// order process's approve rule, so only its managers get that task.
		return order.deploy("office", ApprovalPackage.read("office").replace("RULE_RECEIVE", order.approveRuleID)
				.replace("RULE_NOTIFY", notify));
	}

	/**
	 * Starts an instance for the document and OA's port; the manager answers its task "receive" with
	 * the instance's IDs, which "notify" hands on; returns the task.
	 */
	public static TaskInfo run(OrderProcess order, String pkgID, String docID) throws Exception {
		// agentID goes in as an Integer of type INT, which lines up with the Integer that
		// waitMessage takes last.
		String id = order.admin.newInstanceAsync(pkgID, "office", Arrays.asList(
				new Parameter("docID", docID, ParameterType.STR, ParameterMode.IN),
				new Parameter("agentID", Integer.valueOf(OA_PORT), ParameterType.INT, ParameterMode.IN)));
		// bob is the only user with the manager role, so only his list can hold "receive".
		WLCTaskHandler manager = OrderProcess.login(order.bob);
		TaskInfo task = OrderProcess.awaitTask(manager, id, "receive");
		// Answers with prcInsID set to the process instance's ID and actInsID set to the task's
		// own instance ID. The task's other parameters keep their values.
		OrderProcess.answer(manager, task, order.manager, "prcInsID", id, "actInsID", task.getTaskInstanceId());
		return task;
	}

	/**
	 * README "The office demo (RenviDex)": with the programs and OA running, sets up the people of
	 * the order process and the office process as admin, runs an instance for document args[0]
	 * (Doc007 without one) and waits until it ends.
	 */
	public static void main(String[] args) throws Exception {
		// The application server's settings must be system properties before the client connects.
		System.getProperties().putAll(AppServerProperties.getAppServerConfig());
		ISWFClient admin = new ISWFClient(InetAddress.getLoopbackAddress(), RunningServer.PORT, "admin", "admin");
		// The suffix is the last six digits of the clock, so 1234987654321 gives 654321 and names
		// such as "clerk654321". This keeps the names apart from those of earlier runs.
		OrderProcess order = new OrderProcess(admin, "" + System.currentTimeMillis() % 1000000);
		TaskInfo task = run(order, deploy(order), args.length > 0 ? args[0] : "Doc007");
		System.out.println("ProcessID=" + task.getProcessInstanceId() + " InstanceID=" + task.getTaskInstanceId() + " answered by the manager");
		// FINISHED can only come after "notify" has handed the IDs to OA, so OA must already be
		// listening on OA_PORT.
		await(admin, task.getProcessInstanceId(), FINISHED);
		System.out.println("instance finished");
		admin.close();
	}
}
