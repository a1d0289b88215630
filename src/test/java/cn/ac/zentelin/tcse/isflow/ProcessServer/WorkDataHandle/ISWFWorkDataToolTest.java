package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ISWFClient;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.InstanceTest;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.RunningServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RunningWorklistServer;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;
import cn.ac.zentelin.tcse.isflow.utils.JmsProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;

import org.junit.Test;

/** ISWFWorkDataTool run from the shell (bin/tool.sh) against the running servers. */
public class ISWFWorkDataToolTest {
	/**
	 * The tool's class name, in the form bin/tool.sh is given it.
	 */
	static final String TOOL = "ProcessServer.WorkDataHandle.ISWFWorkDataTool";

	/** A queue of the worklist server, as the process server reaches it. */
	public static JmsProxy queue(String name) throws Exception {
		// The worklist server is started first, so the queue exists when the proxy reaches it.
		RunningWorklistServer.start();
		JmsProxy queue = new JmsProxy(AppServerProperties.getAppServerConfig());
		queue.setQueueConnectionFactoryName("JQCF");
		queue.setQueueName(name);
		return queue;
	}

	/** new 3: three instances of WP001 in package 200304, which the process server lists. */
	@Test(timeout = 120000)
	public void newStartsInstances() throws Exception {
		ISWFClient admin = RunningServer.admin();
		OrderPackage.deploy(admin);
		// Instances from other tests remain, so the test waits for three more than before, not for
		// exactly three.
		int before = admin.listInstance(OrderPackage.PROCESS).size();
		RunningWorklistServer.tool(TOOL, "new", "3");
		// The loop has no bound of its own; the test's timeout ends it.
		while (admin.listInstance(OrderPackage.PROCESS).size() < before + 3)
			Thread.sleep(200);
		admin.close();
	}

	/**
	 * ack stands in for the worklist server: with the container's queues alone registered as a
	 * worklist server, the process server cannot hand the work over and leaves it on the send queue,
	 * where ack answers it; the instance goes on with the tool's value (INTEGER 80).
	 */
	@Test(timeout = 180000)
	public void ackAnswersTheWorkWaitingOnTheSendQueue() throws Exception {
		RunningWorklistServer.startQueues();
		ISWFClient admin = RunningServer.admin();
		Properties jndi = AppServerProperties.getAppServerConfig();
		WorklistServerData queues = new WorklistServerData();
		queues.name = "queues";
		queues.ip = "127.0.0.1";
		queues.INITIAL_CONTEXT_FACTORY = jndi.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		queues.PROVIDER_URL = jndi.getProperty(Context.PROVIDER_URL);
		queues.SECURITY_PRINCIPAL = jndi.getProperty(Context.SECURITY_PRINCIPAL);
		queues.SECURITY_CREDENTIALS = jndi.getProperty(Context.SECURITY_CREDENTIALS);
		// The finally block removes this registration, so later tests do not send work to the
		// queues alone.
		String serverID = admin.addWorklistServer(queues);
		try {
			OrderPackage.deploy(admin);
			// The IDs already present let the test tell that the message below belongs to the new
			// instance.
			List before = new ArrayList();
			for (Iterator it = admin.listInstance(OrderPackage.PROCESS).iterator(); it.hasNext();)
				before.add(((ISWFWorkflowContext) it.next()).getInstanceID());
			RunningWorklistServer.tool(TOOL, "new");
			JmsProxy send = new JmsProxy(jndi);
			send.setQueueConnectionFactoryName("JQCF");
			send.setQueueName("WorkDataSendQueue");
			// Reading leaves the messages on the queue, since the queue is read again below.
			while (send.readMessagefromQueue().isEmpty())
				Thread.sleep(200);
			Thread.sleep(2000); // the process server's work-data thread tries it once more and leaves it
			ISWFWorkData work = (ISWFWorkData) send.readMessagefromQueue().get(0);
			send.close();
			assertTrue(!before.contains(work.getProcessInstanceID()));
			assertTrue(RunningWorklistServer.tool(TOOL, "ack").contains("ActivityInstanceID=" + work.getActivityInstanceID()));
			ISWFWorkflowContext instance = InstanceTest.await(admin, work.getProcessInstanceID(), ISWFWorkflowContext.FINISHED);
			assertEquals(80, ((Parameter) instance.getWorkflowRelevantData().get("Para_20021015142844")).getValue());
		} finally {
			admin.delWorklistServer(serverID);
			admin.close();
			// Stops the worklist server that startQueues started.
			RunningWorklistServer.stop();
		}
	}

	/** delete save: the save queue held messages and holds none. */
	@Test(timeout = 60000)
	public void deleteEmptiesAQueue() throws Exception {
		JmsProxy save = queue("WorkDataSaveQueue");
		for (int i = 0; i < 2; i++) {
			ISWFWorkData workdata = new ISWFWorkData();
			// The clock in the ID keeps these messages apart from any left by earlier runs.
			workdata.setActivityInstanceID("delete-" + i + "-" + System.currentTimeMillis());
			save.sendObject(workdata, workdata.getActivityInstanceID());
		}
		// At least two, since messages from earlier runs may still be there.
		assertTrue(save.readMessagefromQueue().size() >= 2);
		RunningWorklistServer.tool(TOOL, "delete", "save");
		assertTrue(save.readMessagefromQueue().isEmpty());
		save.close();
	}
}
