/*
 * Checks the shared server's life cycle: a user ID lookup by name and password, worklist servers
 * added and removed while it runs, and a stop whose exit status is 0. worklistServer builds the
 * WorklistServerData that other tests reuse.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;

import org.junit.Test;

public class ProcessServerTest {

	static WorklistServerData worklistServer(String name) {
		WorklistServerData wd = new WorklistServerData();
		wd.name = name;
		wd.ip = "127.0.0.1";
		wd.INITIAL_CONTEXT_FACTORY = "org.example.NoSuchContextFactory";
		wd.PROVIDER_URL = "tcp://127.0.0.1:1";
		wd.SECURITY_PRINCIPAL = "worklist";
		wd.SECURITY_CREDENTIALS = "worklist";
		return wd;
	}

	/**
	 * The 60-second limit fails the test if stop hangs instead of ending.
	 */
	@Test(timeout = 60000)
	public void startsServesALoginAndStops() throws Exception {
		ISWFClient client = RunningServer.admin();
		assertEquals("1", client.getUserID("admin", "admin"));
		assertNull(client.getUserID("admin", "wrong"));

		// the work-data thread goes on over worklist servers added while it runs, so stop ends
		String first = client.addWorklistServer(worklistServer("lifecycle"));
		// The 1.5-second pauses give that thread time to pick up each server before the next
		// change.
		Thread.sleep(1500);
		String second = client.addWorklistServer(worklistServer("lifecycle"));
		Thread.sleep(1500);
		client.delWorklistServer(first);
		client.delWorklistServer(second);
		client.close();

		// This stops the shared server; any later test in the run starts it again, because
		// RunningServer.start finds no server.
		assertEquals(0, RunningServer.stop());
	}
}
