package cn.ac.zentelin.tcse.isflow.WorkList.invocator;

import static cn.ac.zentelin.tcse.isflow.ProcessServer.Client.InstanceTest.await;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.FINISHED;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.PAUSED;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.STOPED;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ApprovalPackage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ISWFClient;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Properties;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.Test;

/**
 * Activities done by applications: the worklist server's ScheduleCenter has appResource invoke the
 * application that the process server describes, through the connector of its type, and returns its
 * outputs (36865) or its failure (36896, handled as the activity's ErrorHandler says) to the engine.
 */
public class AutomaticActivityTest {
	private static SimpleAxisServer webServices;

	/** Publishes Shop.quote as a web service on 127.0.0.1 with Axis 1.4's own server; returns its address. */
	private static String publishShop() throws Exception {
		webServices = new SimpleAxisServer();
		// Port 0 takes a free port, bound on the loopback address only, so runs never collide over
		// a fixed port.
		webServices.setServerSocket(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
		String url = "http://127.0.0.1:" + webServices.getServerSocket().getLocalPort() + "/axis/services/Shop";
		// the endpoint URL is also the WSDL's target namespace (Axis names the local host otherwise)
		webServices.setMyConfig(new XMLStringProvider("<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\""
				+ " xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\"><service name=\"Shop\" provider=\"java:RPC\">"
				+ "<endpointURL>" + url + "</endpointURL><parameter name=\"className\" value=\"" + Shop.class.getName() + "\"/>"
				+ "<parameter name=\"allowedMethods\" value=\"quote\"/></service><transport name=\"http\"><requestFlow>"
				+ "<handler type=\"java:org.apache.axis.handlers.http.URLMapper\"/></requestFlow></transport></deployment>"));
		webServices.start(true);
		return url;
	}

	@AfterClass
	public static void stopWebServices() {
		// Null when no test reached publishShop.
		if (webServices != null)
			webServices.stop();
	}

	private static String application(String type, String description) {
		// The Description attribute repeats the type.
		return "<ApplicationResource Type=\"" + type + "\" Description=\"" + type + "\">" + description + "</ApplicationResource>";
	}

	/** A method of Shop, loaded from the test classes' folder. */
	private static String shop(String method, String parameterTypes) {
		// ClassURL is the file URI of target/test-classes, relative to the working directory, so
		// Shop is loaded from the compiled test classes.
		return application("JavaClass", "<JavaClass><ClassName>" + Shop.class.getName() + "</ClassName><ClassURL>"
				+ new File("target/test-classes").toURI() + "</ClassURL><MethodName>" + method + "</MethodName><ParameterTypes>"
				+ parameterTypes + "</ParameterTypes></JavaClass>");
	}

	/** The instance once it has the status: an activity done by an application takes seconds. */
	private static ISWFWorkflowContext awaitLong(ISWFClient client, String id, int status) throws Exception {
		// Calls await up to six times (i from 0 to 5) and rethrows the sixth AssertionError; any
		// other exception ends it at once.
		for (int i = 0;; i++)
			try {
				return await(client, id, status);
			} catch (AssertionError notYet) {
				if (i == 5)
					throw notYet;
			}
	}

	@Test(timeout = 180000)
	public void anInstanceRunsAnActivityThroughEachConnectorAndEndsWithTheirOutputs() throws Exception {
		OrderProcess order = OrderProcess.shared();
		Properties jndi = AppServerProperties.getAppServerConfig();
		String shop = publishShop();
		// Each placeholder of the automatic package becomes a rule naming the application for one
		// activity.
		String xml = ApprovalPackage.read("automatic")
				.replace("RULE_PRICE", order.applicationRule("price", shop("total", "<ParameterType>int</ParameterType><ParameterType>int</ParameterType>")))
				// the environment's time zone is the one of the date that touch gives the file
				.replace("RULE_FILE", order.applicationRule("file", application("Command", "<Command><CommandString>touch -d 2006-05-10T09:00:00"
						+ "</CommandString><ExecuteType>SYNCHRONOUS</ExecuteType><Environments><Environment>TZ=UTC</Environment>"
						+ "</Environments><WorkingDirectory>target</WorkingDirectory></Command>")))
				.replace("RULE_LIST", order.applicationRule("list", application("StatelessSessionBean", "<StatelessSessionBean><JNDIName>WLSUtil"
						+ "</JNDIName><JNDIInitialProperties FACTORYINITIAL=\"" + jndi.getProperty("java.naming.factory.initial")
						+ "\" PROVIDERURL=\"" + jndi.getProperty("java.naming.provider.url") + "\"/><ClientJarURL>" + new File("target/classes").toURI()
						+ "</ClientJarURL><HomeClass>cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSUtilHome</HomeClass>"
						+ "<RemoteClass>cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSUtil</RemoteClass><MethodName>WorkListToXML"
						+ "</MethodName><ParameterTypes><ParameterType>java.lang.String</ParameterType></ParameterTypes></StatelessSessionBean>")))
				.replace("RULE_QUOTE", order.applicationRule("quote", application("StaticWebService", "<StaticWebService><WSDLDocURL>" + shop
						+ "?wsdl</WSDLDocURL><ServiceName>{" + shop + "}ShopService</ServiceName><PortName>{" + shop + "}Shop</PortName>"
						+ "<OperationName>quote</OperationName></StaticWebService>")));
		// nanoTime makes the name new, so the file's time can only come from touch.
		File file = new File("target", "automatic-" + System.nanoTime());
		// With amount 6 and price 7, total gives 42, which quote turns into "quote: 42"; the
		// listing is of queue noSuchQueue.
		String id = order.admin.newInstanceAsync(order.deploy("automatic", xml), "automatic", Arrays.asList(
				new Parameter("amount", Integer.valueOf(6), ParameterType.INT, ParameterMode.IN),
				new Parameter("price", Integer.valueOf(7), ParameterType.INT, ParameterMode.IN),
				new Parameter("file", file.getName(), ParameterType.STR, ParameterMode.IN),
				new Parameter("queue", "noSuchQueue", ParameterType.STR, ParameterMode.IN)));
		ISWFWorkflowContext instance = awaitLong(order.admin, id, FINISHED);
		assertEquals(42, data(instance, "total"));
		// 2006-05-10T09:00:00 in UTC is 1147251600 s after the epoch; TZ=UTC in the command's
		// environment pins that zone.
		assertEquals(1147251600000L, file.lastModified());
		// The listing of a queue that holds nothing: an empty element named after it.
		assertEquals("<WorkList><noSuchQueue></noSuchQueue></WorkList>", data(instance, "listing"));
		assertEquals("quote: 42", data(instance, "quote"));
	}

	/**
	 * A command that can't be run stops the instance or pauses it (resumed, it ends); a class that
	 * fails the first time is skipped (the instance ends without its output) or done again.
	 */
	@Test(timeout = 180000)
	public void aFailingCommandOrClassIsHandledAsItsActivitySays() throws Exception {
		OrderProcess order = OrderProcess.shared();
		String command = order.applicationRule("fails", application("Command", "<Command><CommandString>no-such-command</CommandString></Command>"));
		String once = order.applicationRule("once", shop("once", "<ParameterType>java.lang.String</ParameterType>"));
		// A new base name each run; skip and redo get files of their own, so each starts missing.
		String file = "target/once-" + System.nanoTime();
		// All four instances are started before any wait, so they run side by side.
		String stopped = failing(order, "stop", command, file), paused = failing(order, "pause", command, file);
		String skipped = failing(order, "skip", once, file + "-skip"), redone = failing(order, "redo", once, file + "-redo");
		awaitLong(order.admin, stopped, STOPED);
		awaitLong(order.admin, paused, PAUSED);
		// Error code 0 on resume; the paused instance then runs to its end.
		assertEquals(0, order.admin.resumeInstance(paused).getErrorCode());
		assertEquals("none", data(awaitLong(order.admin, paused, FINISHED), "result"));
		assertEquals("none", data(awaitLong(order.admin, skipped, FINISHED), "result"));
		// The skipped class still made the file on its one, failing call.
		assertTrue(new File(file + "-skip").exists());
		// Done again, once finds the file its first call made.
		assertEquals("found " + file + "-redo", data(awaitLong(order.admin, redone, FINISHED), "result"));
	}

	/**
	 * Starts an instance of process failing.xml with the file; its activity, done by the rule's
	 * application, has the error handling.
	 */
	private static String failing(OrderProcess order, String handler, String ruleID, String file) throws Exception {
		// HANDLER becomes the error handling of the activity: stop, pause, skip or redo.
		String pkgID = order.deploy("failing", ApprovalPackage.read("failing").replace("RULE_FAIL", ruleID).replace("HANDLER", handler));
		return order.admin.newInstanceAsync(pkgID, "failing", Arrays.asList(new Parameter("file", file, ParameterType.STR, ParameterMode.IN)));
	}
}
