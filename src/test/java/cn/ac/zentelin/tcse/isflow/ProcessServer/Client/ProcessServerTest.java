package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ProcessServerTest {

	@Test
	public void startsServesALoginAndStops() throws Exception {
		ISWFClient client = RunningServer.admin();
		assertEquals("1", client.getUserID("admin", "admin"));
		assertNull(client.getUserID("admin", "wrong"));
		client.close();

		assertEquals(0, RunningServer.stop());
	}
}
