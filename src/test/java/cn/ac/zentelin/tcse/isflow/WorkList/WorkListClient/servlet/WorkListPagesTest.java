package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.servlet;

import static cn.ac.zentelin.tcse.isflow.ProcessServer.Client.InstanceTest.await;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.FINISHED;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ApprovalPackage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.PermissionData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.WLCTaskHandler;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The work list in a browser (index.jsp and the servlets of WorkListClient.servlet in the worklist
 * server's container), through an HTTP client that keeps the session cookie: users of the order
 * process log in, do their tasks through the work list's form and through a web module of their
 * own, and start processes.
 */
public class WorkListPagesTest {
	/** The work list's address, from the worklist server's settings (config/ApplicationServer.properties). */
	static final String WORKLIST;

	static {
		Properties settings = AppServerProperties.getConfig();
		WORKLIST = "http://" + settings.getProperty(AppServerProperties.WORKLISTSERVER_IP) + ":"
				+ settings.getProperty(AppServerProperties.WORKLISTSERVER_J2EE_PORT) + "/WorkList/";
	}

	/** A browser: one session, its pages fetched by GET. */
	static class Browser {
		/**
		 * The CookieManager keeps the session cookie, so every page after login is fetched as that
		 * user; a new Browser has no session.
		 */
		final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

		/** The page at the path (relative to the work list, or from the host's root on). */
		String get(String path) throws Exception {
			// URI.create rejects raw spaces, hence %20. A path starting with "/" resolves from the
			// host's root, anything else under /WorkList/.
			URI uri = URI.create(WORKLIST).resolve(path.replace(" ", "%20"));
			return http.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
		}

		static Browser login(String user, String password) throws Exception {
			Browser browser = new Browser();
			browser.get("index.jsp?user=" + user + "&password=" + password);
			return browser;
		}

		/** The address of the link of the instance's task in the work list, once it is there. */
		String task(String instanceID) throws Exception {
			// The task shows up only once the instance reaches it, so the list is fetched again up
			// to 150 times, sleeping 200 ms after each miss (about 30 s).
			for (int i = 0; i < 150; i++, Thread.sleep(200)) {
				Matcher link = Pattern.compile("<td>" + instanceID + "</td>\\s*<td><a href=\"([^\"]+)\"").matcher(get("index.jsp"));
				if (link.find())
					return link.group(1);
			}
			throw new AssertionError("no task of " + instanceID);
		}
	}

	/** The first group of the pattern in the page. */
	static String find(String regex, String page) {
		Matcher m = Pattern.compile(regex).matcher(page);
		// The page is the failure message, so a failed match shows what came back.
		assertTrue(page, m.find());
		return m.group(1);
	}

	static OrderProcess order;
	/** The order process with a start form and an approval form of their own (web modules). */
	static String pkgID;
	/** The order process with no start form. */
	static String plainID;

	/**
	 * Once: the order process deployed again, filled in by alice alone through the work list's form,
	 * approved by bob through a web module and started through one; alice's role may start it and
	 * the order process again with no start form.
	 */
	static synchronized OrderProcess order() throws Exception {
		// Synchronized and cached: the deployment is done once per JVM and shared by all tests.
		if (order != null)
			return order;
		OrderProcess o = OrderProcess.shared();
		ServiceInterfaceData sd = new ServiceInterfaceData();
		// One service interface serves both rules, carrying amount and approved.
		sd.Parameters = "amount, approved";
		String serviceID = o.admin.addServiceInterface(sd);
		String fill = o.admin.addRule(rule(o, "fill", o.applicationID, o.clerk, o.alice), serviceID);
		String approve = o.admin.addRule(rule(o, "approve", application(o, "approval form", module("approve",
				"<input-parameters><parameter><para-name>amount</para-name><para-type>INTEGER</para-type></parameter></input-parameters>"
						+ "<output-parameters><parameter><para-name>approved</para-name><para-type>STRING</para-type></parameter></output-parameters>")),
				o.manager, o.bob), serviceID);
		String start = application(o, "order form", module("start",
				"<output-parameters><parameter><para-name>amount</para-name><para-type>INTEGER</para-type></parameter></output-parameters>"));
		// APP_FORM is swapped for the start form and the name for "Order form", which
		// aUserStartsAProcessThroughItsWebModule looks for as link text. plainID below keeps the
		// name "Order" and loses the ApplicationID.
		pkgID = o.deploy("order", ApprovalPackage.read("order").replace("RULE_FILL", fill).replace("RULE_APPROVE", approve)
				.replace("Name=\"Order\" ApplicationID=\"APP_FORM\"", "Name=\"Order form\" ApplicationID=\"" + start + "\""));
		// the order process again, with no start form
		plainID = o.deploy("order", ApprovalPackage.read("order").replace("RULE_FILL", fill).replace("RULE_APPROVE", approve)
				.replace(" ApplicationID=\"APP_FORM\"", ""));
		// the clerks may deploy templates on the worklist servers (instance administration, 0x200000)
		for (Iterator it = o.admin.getAllWorklistServers().iterator(); it.hasNext();) {
			PermissionData pd = new PermissionData();
			pd.PermissionName = "templates";
			pd.ResourceID = "" + ((WorklistServerData) it.next()).ResourceID;
			pd.PermissionNo = "200000";
			pd.ResourceType = 8;
			o.admin.assignPermission(o.clerk, o.admin.addPermission(pd));
		}
		// Only the two templates of this run are deployed, with the clerk role; this needs the
		// permissions just assigned.
		WLCTaskHandler alice = OrderProcess.login(o.alice);
		for (Iterator it = alice.obtainAllFlowTemplates().iterator(); it.hasNext();) {
			FlowTemplateInfo template = (FlowTemplateInfo) it.next();
			if (template.getPkgID().equals(pkgID) || template.getPkgID().equals(plainID))
				alice.deployFlowTemplate(template, o.clerk);
		}
		// Set only after everything above succeeded, so after a failure the next test deploys
		// again.
		return order = o;
	}

	/** A rule of type NORMAL for the role, done by the user. */
	private static Rule rule(OrderProcess o, String name, String applicationID, String role, String user) throws Exception {
		return OrderProcess.rule(name, applicationID, "<Role ID=\"" + role + "\">" + o.participant(user) + "</Role>");
	}

	/** An application of type WebModule whose client is the jar at the URL; returns its ID. */
	private static String application(OrderProcess o, String description, String jarURL) throws Exception {
		ApplicationData form = new ApplicationData();
		form.ApplicationParameters = "<ApplicationResource Type=\"WebModule\" Description=\"" + description + "\">"
				+ "<IsflowWebModule TaskPriorty=\"1\" TaskPermission=\"0\" TaskDueDay=\"000002000000\" CreateTime=\""
				+ DateFormat.getDateTimeInstance().format(new Date()) + "\"><ClientJarURL>" + jarURL + "</ClientJarURL></IsflowWebModule>"
				+ "</ApplicationResource>";
		form.Description = description;
		return o.admin.addApplication(form);
	}

	/**
	 * A web module packed as a jar: webmodule.xml with the parameters given and index.jsp, which
	 * shows the inputs and leaves the values that its form submits as the outputs (a number as an
	 * Integer). Returns the jar's URL.
	 */
	static String module(String name, String parameters) throws Exception {
		// The jar's URL is a file: URL and must be readable by the worklist server; the file goes
		// when the JVM exits.
		File jar = File.createTempFile(name, ".jar");
		jar.deleteOnExit();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("webmodule.xml"));
			out.write(("<web-module><welcome-file>index.jsp</welcome-file>" + parameters + "</web-module>").getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new JarEntry("index.jsp"));
			// Every request parameter becomes an output. An all-digit value becomes an Integer
			// ("42" gives 42) and anything else stays a String ("yes"). More than ten digits makes
			// Integer.valueOf throw. A request without parameters keeps the outputs already in the
			// session.
			out.write(("<%@ page import=\"java.util.*\" %>\n"
					+ "<p>inputs <%= session.getAttribute(\"inputParameters\") %></p>\n"
					+ "<% Map outputs = new HashMap();\n"
					+ "for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {\n"
					+ "\tString name = (String) e.nextElement(), value = request.getParameter(name);\n"
					+ "\toutputs.put(name, value.matches(\"[0-9]+\") ? (Object) Integer.valueOf(value) : value);\n"
					+ "}\n"
					+ "if (!outputs.isEmpty()) session.setAttribute(\"outputParameters\", outputs); %>\n"
					+ "<p>outputs <%= session.getAttribute(\"outputParameters\") %></p>\n").getBytes(StandardCharsets.UTF_8));
		}
		return jar.toURI().toString();
	}

	@Test(timeout = 240000)
	public void usersDoTheirTasksThroughTheFormAndAWebModuleAndTheInstanceGoesOn() throws Exception {
		order();
		// Starts the instance without waiting; amount 5 is what alice's form has to show at 194.
		String id = order.admin.newInstanceAsync(pkgID, OrderProcess.PROCESS,
				Arrays.asList(new Parameter("amount", Integer.valueOf(5), ParameterType.INT, ParameterMode.INOUT)));
		Browser alice = Browser.login(order.alice, OrderProcess.PASSWORD);
		// fill has no web module of its own: the work list's form of its output parameters
		String form = alice.get(alice.task(id));
		assertTrue(form, form.contains("name=\"amount\" value=\"5\""));
		// Answers in the same session that opened the task at 193. The response goes with the task
		// the session last opened, so opening it first is required. refusedAndWarned shows that an
		// answer with no task opened fails.
		assertTrue(alice.get("WLCTaskResponse.jsp?amount=42&answer=1").contains("启动成功"));

		Browser bob = Browser.login(order.bob, OrderProcess.PASSWORD);
		// bob's call page embeds his module in an iframe and holds the form that completes the
		// task.
		String call = bob.get(bob.task(id));
		// Fetching the module without parameters only shows its inputs, so 42 proves alice's
		// answer reached bob's step.
		String module = find("<iframe src=\"([^\"]+)\"", call);
		assertTrue(bob.get(module).contains("inputs {amount=42}"));
		// Sets outputParameters in bob's session; this has to come before the call page's form is
		// submitted, which takes those outputs.
		bob.get(module + "?approved=yes");
		assertTrue(bob.get(find("<form action=\"([^\"]+)\"", call)).contains("启动成功"));
		// Waits for FINISHED, so both values below are the ones the finished instance kept.
		ISWFWorkflowContext instance = await(order.admin, id, FINISHED);
		assertEquals(42, data(instance, "amount"));
		assertEquals("yes", data(instance, "approved"));
	}

	/** Waits for an instance of the package that the process server did not run before; returns it. */
	static ISWFWorkflowContext awaitNew(String pkgID, List before) throws Exception {
		// Polls up to 150 times 200 ms apart, about 30 s. Instances in before are skipped, because
		// the shared process also has instances from other tests.
		for (int i = 0; i < 150; i++, Thread.sleep(200))
			for (Iterator it = order.admin.listInstance(OrderProcess.PROCESS).iterator(); it.hasNext();) {
				ISWFWorkflowContext instance = (ISWFWorkflowContext) it.next();
				if (instance.getPkgID().equals(pkgID) && !before.contains(instance.getInstanceID()))
					return instance;
			}
		throw new AssertionError("no new instance of " + pkgID);
	}

	/** The IDs of the package's instances that the process server runs. */
	static List instances(String pkgID) throws Exception {
		List found = new ArrayList();
		for (Iterator it = order.admin.listInstance(OrderProcess.PROCESS).iterator(); it.hasNext();) {
			ISWFWorkflowContext instance = (ISWFWorkflowContext) it.next();
			if (instance.getPkgID().equals(pkgID))
				found.add(instance.getInstanceID());
		}
		return found;
	}

	/** A process with a web module of its own (the process's ApplicationID) starts with the values its form leaves. */
	@Test(timeout = 120000)
	public void aUserStartsAProcessThroughItsWebModule() throws Exception {
		order();
		// Taken before the start so that awaitNew finds only the instance this page starts.
		List before = instances(pkgID);
		Browser alice = Browser.login(order.alice, OrderProcess.PASSWORD);
		String call = alice.get(find("<a href=\"([^\"]+)\">Order form</a>", alice.get("index.jsp")));
		String module = find("<iframe src=\"([^\"]+)\"", call);
		// 7 is all digits, so the module leaves it as Integer 7.
		alice.get(module + "?amount=7");
		assertTrue(alice.get(find("<form action=\"([^\"]+)\"", call)).contains("启动成功"));
		assertEquals(7, data(awaitNew(pkgID, before), "amount"));
	}

	/**
	 * A process without a web module starts at once, with its initial values, also in a session that
	 * has opened a task (whose webTaskInfo the start must not take for its own).
	 */
	@Test(timeout = 120000)
	public void aProcessWithoutAWebModuleStartsAtOnceAfterAnOpenedTask() throws Exception {
		order();
		String id = order.start(3);
		Browser alice = Browser.login(order.alice, OrderProcess.PASSWORD);
		// Opening a task leaves it in the session; the start below must still start a process of
		// its own.
		alice.get(alice.task(id));
		List before = instances(plainID);
		assertTrue(alice.get(find("<a href=\"([^\"]+)\">Order</a>", alice.get("index.jsp"))).contains("启动成功"));
		// No form gives a value, so amount keeps the package's initial 0.
		assertEquals(0, data(awaitNew(plainID, before), "amount"));
	}

	/**
	 * A wrong password shows the login again with the code's message; without a login the servlets
	 * forward to the login (process) or answer nothing (task); a task link without a task warns, an
	 * answer without a task performed is an error.
	 */
	@Test(timeout = 60000)
	public void refusedAndWarned() throws Exception {
		order();
		// A fresh Browser, so no earlier login applies.
		String page = new Browser().get("index.jsp?user=" + order.alice + "&password=wrong");
		assertTrue(page, page.contains("登录出错，请重新登录！连接管理器验证异常！原因：无效的用户名和密码。"));
		assertTrue(page.contains("name=\"password\""));
		Browser nobody = new Browser();
		assertTrue(nobody.get("wlcperformprocess?process=0&role=0").contains("请先登录！"));
		// Without a login the task servlet answers with an empty body.
		assertEquals("", nobody.get("wlcperformtask?task=0&role=0"));
		Browser alice = Browser.login(order.alice, OrderProcess.PASSWORD);
		// Logged in, but no task given.
		assertTrue(alice.get("wlcperformtask").contains("重复执行任务错误"));
		assertTrue(alice.get("wlctaskresponse").contains("执行出错"));
	}
}
