package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ISWFClient;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.RunningServer;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RunningWorklistServer;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;
import cn.ac.zentelin.tcse.isflow.utils.JmsProxy;

import org.junit.Test;

/** ISWFWorkDataTool run from the shell (bin/tool.sh) against the running servers. */
public class ISWFWorkDataToolTest {
	static final String TOOL = "ProcessServer.WorkDataHandle.ISWFWorkDataTool";

	/** A queue of the worklist server, as the process server reaches it. */
	static JmsProxy queue(String name) throws Exception {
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
		int before = admin.listInstance(OrderPackage.PROCESS).size();
		RunningWorklistServer.tool(TOOL, "new", "3");
		while (admin.listInstance(OrderPackage.PROCESS).size() < before + 3)
			Thread.sleep(200);
		admin.close();
	}

	/** delete save: the save queue held messages and holds none. */
	@Test(timeout = 60000)
	public void deleteEmptiesAQueue() throws Exception {
		JmsProxy save = queue("WorkDataSaveQueue");
		for (int i = 0; i < 2; i++) {
			ISWFWorkData workdata = new ISWFWorkData();
			workdata.setActivityInstanceID("delete-" + i + "-" + System.currentTimeMillis());
			save.sendObject(workdata, workdata.getActivityInstanceID());
		}
		assertTrue(save.readMessagefromQueue().size() >= 2);
		RunningWorklistServer.tool(TOOL, "delete", "save");
		assertTrue(save.readMessagefromQueue().isEmpty());
		save.close();
	}
}
