/*
 * Runs the worklist server through RunningWorklistServer against the database it shares with the
 * process server. The test checks three things. The start log rows must appear, and the process
 * server must list a worklist server with this JVM's JNDI settings. A work-data request put on the
 * receive queue must then end as a finished instance. Stopping the server afterwards must close
 * its JNDI port.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ApprovalPackage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ISWFClient;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.RunningServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkDataToolTest;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;
import cn.ac.zentelin.tcse.isflow.utils.DBConnection;
import cn.ac.zentelin.tcse.isflow.utils.JmsProxy;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;

import org.junit.Test;

public class WorkListServerTest {

	/** The rows of a one-column query on the database that both servers use. */
	static List column(String sql) throws Exception {
		List values = new ArrayList();
		// getString(1) reads the first column as text, so numeric IDs come back as strings. An
		// empty result gives an empty list.
		try (Connection c = DBConnection.getSysConnection(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next())
				values.add(rs.getString(1));
		}
		return values;
	}

	/**
	 * WorkListServer start logs its steps, registers the worklist server with the process server
	 * (with the JNDI settings of config/ApplicationServer.properties), and the process server's
	 * work-data thread then takes what arrives on that worklist server's receive queue: a
	 * new-instance request (36880) starts an instance. stop ends the container.
	 */
	@Test(timeout = 180000)
	public void startRegistersWithTheProcessServer() throws Exception {
		// A second start in the same run reuses the running container and returns the output it
		// printed first.
		String printed = RunningWorklistServer.start();
		assertTrue(printed, printed.contains("WorkList Server启动完成"));
		// containsAll ignores the order of the rows and any other messages in the table.
		List log = column("SELECT Message FROM OncePILog");
		assertTrue(log.toString(), log.containsAll(Arrays.asList("绑定所有队列...", "联系Process Server成功", "WorkList Server启动完成")));

		Properties jndi = AppServerProperties.getAppServerConfig();
		ISWFClient admin = RunningServer.admin();
		boolean listed = false;
		for (Iterator it = admin.getAllWorklistServers().iterator(); it.hasNext();) {
			WorklistServerData wd = (WorklistServerData) it.next();
			// With |=, one matching entry among all the registered servers is enough. The provider
			// URL and the factory must both equal the configured values.
			listed |= wd.PROVIDER_URL.equals(jndi.get(Context.PROVIDER_URL))
					&& wd.INITIAL_CONTEXT_FACTORY.equals(jndi.get(Context.INITIAL_CONTEXT_FACTORY));
		}
		assertTrue(listed);

		ISWFWorkData request = new ISWFWorkData();
		request.setType(36880);
		request.setpkgID(ApprovalPackage.shared(admin)[0]);
		request.setwpID(ApprovalPackage.PROCESS);
		// The timestamp keeps the activity ID unique across runs, and the same ID is passed as the
		// message ID that the browser selector below matches.
		request.setActivityInstanceID("start-" + System.currentTimeMillis());
		request.setParameters(Arrays.asList(new Parameter("amount", Integer.valueOf(7), ParameterType.INT, ParameterMode.IN)));
		// The count is taken before the send, so the wait below looks for a new finished row and
		// not for rows of earlier runs.
		int finished = column("SELECT instanceID FROM finishedContextTB").size();
		JmsProxy receiveQueue = ISWFWorkDataToolTest.queue("WorkDataReceiveQueue");
		receiveQueue.sendObject(request, request.getActivityInstanceID());
		receiveQueue.getQueueBrowser("MessageID='" + request.getActivityInstanceID() + "'");
		// The loop waits until a new instance has finished and the request has left the queue. The
		// test's timeout bounds it if neither happens.
		while (column("SELECT instanceID FROM finishedContextTB").size() == finished
				|| !receiveQueue.readMessagefromQueue().isEmpty())
			Thread.sleep(200);
		receiveQueue.close();
		admin.close();

		// stop ends the container: its address no longer answers
		RunningWorklistServer.stop();
		// Only a ConnectException counts as closed. A successful connect fails the test, and any
		// other exception ends it with an error.
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), new URL(jndi.getProperty(Context.PROVIDER_URL)).getPort())) {
			fail("the container still listens");
		} catch (ConnectException expected) {
		}
	}
}
