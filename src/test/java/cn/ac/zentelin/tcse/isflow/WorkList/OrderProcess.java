package cn.ac.zentelin.tcse.isflow.WorkList;

import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ApprovalPackage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ISWFClient;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.RunningServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.RoleData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.WLCConnectionHandler;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.WLCTaskHandler;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RunningWorklistServer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The order process of src/test/resources/process/order.xml with the people who do its work, set
 * up through the running process server as an administrator does: roles clerk and manager, users
 * alice and dave (clerks, who must both fill in an order: role type ALL), bob (manager) and carol
 * (no role), all with password "pw"; an application that describes the work list's task form
 * (WebModule), a rule for each activity, and the package deployed.
 */
public class OrderProcess {
	public static final String PROCESS = "order";
	public static final String PASSWORD = "pw";

	/**
	 * Built at most once per JVM, under the lock of shared().
	 */
	private static OrderProcess shared;

	public final ISWFClient admin;
	public final String clerk, manager;
	public final String alice, bob, carol, dave;
	public final String applicationID, fillRuleID, approveRuleID, pkgID;

	/** One set-up for the tests of a run. */
	public static synchronized OrderProcess shared() throws Exception {
		// Only the first caller starts the worklist server and creates the people. Later tests
		// reuse them and must tell their own instances apart by instance ID.
		if (shared == null) {
			RunningWorklistServer.start();
			shared = new OrderProcess(RunningServer.admin(), "" + System.currentTimeMillis() % 1000000);
		}
		return shared;
	}

	/**
	 * The order matters. Roles come before the users attached to them, users before the rules
	 * whose Participant elements look up their IDs, and rules before the package whose XML takes
	 * the rule IDs.
	 */
	OrderProcess(ISWFClient admin, String suffix) throws Exception {
		this.admin = admin;
		clerk = role("clerk" + suffix);
		manager = role("manager" + suffix);
		alice = user("alice" + suffix, clerk);
		dave = user("dave" + suffix, clerk);
		bob = user("bob" + suffix, manager);
		// carol gets no role, which the refusal tests rely on.
		carol = user("carol" + suffix, null);
		ApplicationData form = new ApplicationData();
		// CreateTime is what the started form reports as its create time (checked in
		// aClerkStartsAnOrderFromTheWorkList).
		form.ApplicationParameters = "<ApplicationResource Type=\"WebModule\" Description=\"order form\">"
				+ "<IsflowWebModule TaskPriorty=\"1\" TaskPermission=\"3\" TaskDueDay=\"000002000000\" CreateTime=\"2006/05/10 09:00\"/>"
				+ "</ApplicationResource>";
		form.Description = "order form";
		applicationID = admin.addApplication(form);
		ServiceInterfaceData sd = new ServiceInterfaceData();
		// The parameter names of both activities, in this order. A test reads "approved" at index
		// 1 of the approve task's parameters.
		sd.Parameters = "amount, approved";
		String serviceID = admin.addServiceInterface(sd);
		// Type ALL means both alice and dave must answer "fill" before it ends.
		fillRuleID = admin.addRule(rule("fill", applicationID, "<Role ID=\"" + clerk + "\" Type=\"ALL\">" + participant(alice) + participant(dave)
				+ "</Role>"), serviceID);
		// The manager role has no Type, so one manager claims "approve" by executing it.
		approveRuleID = admin.addRule(rule("approve", applicationID, "<Role ID=\"" + manager + "\">" + participant(bob) + "</Role>"), serviceID);
		// Every placeholder in order.xml must be replaced, or the package deploys with names that
		// no rule or application has.
		pkgID = deploy("order", ApprovalPackage.read("order").replace("RULE_FILL", fillRuleID).replace("RULE_APPROVE", approveRuleID)
				.replace("APP_FORM", applicationID));
	}

	private String role(String name) throws Exception {
		RoleData rd = new RoleData();
		rd.RoleName = name;
		rd.RoleDes = name;
		return admin.addRole(rd);
	}

	private String user(String name, String roleID) throws Exception {
		UserData ud = new UserData();
		ud.UserName = name;
		ud.Password = PASSWORD;
		ud.Description = name;
		String id = admin.addUser(ud);
		// If attaching fails, set-up fails with an AssertionError rather than leaving a user
		// without a role.
		if (roleID != null)
			assertTrue(admin.attachUserRole(id, roleID).isSuccess());
		// Returns the name, not the ID, so the user fields hold names. IDs come from getUserID, as
		// in participant().
		return name;
	}

	/** The Participant element of the user. */
	public String participant(String user) throws Exception {
		// The ID is fetched from the server with the user's password on every call.
		return "<Participant ID=\"" + admin.getUserID(user, PASSWORD) + "\"/>";
	}

	/** A rule of type NORMAL: the application and the Role elements that do the work. */
	public static Rule rule(String name, String applicationID, String roles) {
		// The name, application ID and roles go into the XML unescaped, so they must not contain
		// quotes or '<'.
		return Rule.unmarshal(new StringReader("<Rule Name=\"" + name + "\" ID=\"0\" Type=\"NORMAL\"><Application ID=\""
				+ applicationID + "\"/><Roles>" + roles + "</Roles></Rule>"));
	}

	/**
	 * An activity done by an application: adds the application that the ApplicationResource XML
	 * describes and a rule of type APPLICATION that names it; returns the rule's ID.
	 */
	public String applicationRule(String name, String applicationResource) throws Exception {
		ApplicationData app = new ApplicationData();
		app.ApplicationParameters = applicationResource;
		app.Description = name;
		ServiceInterfaceData sd = new ServiceInterfaceData();
		sd.Parameters = name;
		// An APPLICATION rule has an empty Roles element: no user is offered the work, because the
		// named application does it.
		return admin.addRule(Rule.unmarshal(new StringReader("<Rule Name=\"" + name + "\" ID=\"0\" Type=\"APPLICATION\"><Application ID=\""
				+ admin.addApplication(app) + "\"/><Roles/></Rule>")), admin.addServiceInterface(sd));
	}

	/**
	 * Creates the package of process file [name].xml (its Package/@Id ending with 1), fits the Id
	 * to the PackageID, checks it in and deploys it; returns the PackageID.
	 */
	public String deploy(String name, String xml) throws Exception {
		// Element 0 of the result is the PackageID. The file name also serves as the process name.
		return ApprovalPackage.deploy(admin, name, name, xml)[0];
	}

	/** Starts an order of the amount; returns the instance ID. */
	public String start(int amount) throws Exception {
		// amount is INOUT, so values written by the tasks flow back into the instance, where the
		// tests read them.
		return admin.newInstanceAsync(pkgID, PROCESS,
				Arrays.asList(new Parameter("amount", Integer.valueOf(amount), ParameterType.INT, ParameterMode.INOUT)));
	}

	/** A user's work list, logged in through the worklist server as the README shows. */
	public static WLCTaskHandler login(String user) throws Exception {
		WLCConnectionHandler connection = new WLCConnectionHandler();
		WLCTaskHandler tasks = new WLCTaskHandler();
		// obtainWorklistServer checks the password. A wrong one throws WLSCertifyException.
		tasks.initialize(connection.obtainWorklistServer(user, PASSWORD), user);
		return tasks;
	}

	/** Waits until the user's list holds the instance's task of that activity; returns it. */
	public static TaskInfo awaitTask(WLCTaskHandler tasks, String instanceID, String activityID) throws Exception {
		// Polls up to 150 times, 200 ms apart, about 30 s in all. The sleep runs only after a scan
		// that found nothing.
		for (int i = 0; i < 150; i++, Thread.sleep(200))
			for (Iterator it = tasks.obtainTasks("uncompleted").iterator(); it.hasNext();) {
				TaskInfo task = (TaskInfo) it.next();
				// Both IDs must match, because the shared users also hold tasks of other tests'
				// instances.
				if (task.getProcessInstanceId().equals(instanceID) && task.getTaskId().equals(activityID))
					return task;
			}
		// Failing with an AssertionError after the last poll keeps a test from waiting until its
		// timeout.
		throw new AssertionError("no task " + activityID + " of " + instanceID);
	}

	/** The instance's tasks in the user's list. */
	public static List tasksOf(WLCTaskHandler tasks, String instanceID) throws Exception {
		// Collects activity IDs such as "fill", not TaskInfo objects, so tests can compare against
		// plain string lists.
		List found = new ArrayList();
		for (Iterator it = tasks.obtainTasks("uncompleted").iterator(); it.hasNext();) {
			TaskInfo task = (TaskInfo) it.next();
			if (task.getProcessInstanceId().equals(instanceID))
				found.add(task.getTaskId());
		}
		return found;
	}

	/** Executes the task and answers it with the parameter values given by name. */
	public static boolean answer(WLCTaskHandler tasks, TaskInfo task, String roleID, Object... namesAndValues) throws Exception {
		// Executing claims the task for the role. The returned parameter objects are changed in
		// place and sent back as they are.
		ArrayList parameters = tasks.taskExecute(task.getIdentifier(), roleID).getParameters();
		for (Iterator it = parameters.iterator(); it.hasNext();) {
			Parameter p = (Parameter) it.next();
			// namesAndValues must come in name, value pairs. A name that is not among the task's
			// parameters is ignored.
			for (int i = 0; i < namesAndValues.length; i += 2)
				if (p.getName().equals(namesAndValues[i]))
					p.setValue(namesAndValues[i + 1]);
		}
		return tasks.taskResponse(task.getIdentifier(), roleID, parameters);
	}

	/** The value of a variable (relevant data) of the instance. */
	public static Object data(ISWFWorkflowContext instance, String name) {
		// A name that is not the instance's relevant data gives a NullPointerException.
		return ((Parameter) instance.getWorkflowRelevantData().get(name)).getValue();
	}
}
