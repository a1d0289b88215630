/*
 * Checks the server's UDP monitor feed. A loopback datagram socket on a free port is registered
 * with the admin client, and then an asynchronous instance is started. The receive method decodes
 * each datagram into an ISWFPacket, and the test skips other reports until it has the start and
 * end reports of its own instance. After unregistry, a second instance is started, and the test
 * reads until the socket times out, asserting that no packet names that instance.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager.ISWFPacket;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class MonitorTest {

	/**
	 * Blocks until one datagram arrives, or until the socket's timeout throws, then
	 * Java-deserializes only the received bytes (up to getLength), not the whole buffer.
	 */
	static ISWFPacket receive(DatagramSocket monitor) throws Exception {
		// A 65536-byte buffer is larger than any UDP datagram, so a report is never cut short.
		DatagramPacket datagram = new DatagramPacket(new byte[65536], 65536);
		monitor.receive(datagram);
		return (ISWFPacket) new ObjectInputStream(
				new ByteArrayInputStream(datagram.getData(), 0, datagram.getLength())).readObject();
	}

	/** The engine's log reports reach a registered monitor as UDP packets, and stop after unregistry. */
	@Test
	public void registeredMonitorGetsTheLogReports() throws Exception {
		ISWFClient client = RunningServer.admin();
		String pkgID = ApprovalPackage.shared(client)[0];
		// Port 0 lets the system pick a free port, and the registry call passes it on through
		// getLocalPort.
		try (DatagramSocket monitor = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// Ten seconds bounds each wait, so a missing report fails the test with
			// SocketTimeoutException instead of hanging.
			monitor.setSoTimeout(10000);
			assertTrue(client.registry("127.0.0.1", monitor.getLocalPort(), "monitor").isSuccess());
			String id = client.newInstanceAsync(pkgID, ApprovalPackage.PROCESS, InstanceTest.amount(10));
			ISWFPacket report = receive(monitor);
			while (!id.equals(report.instanceID)) // reports of other tests' instances
				report = receive(monitor);
			assertEquals(2, report.type); // a new instance
			assertEquals("monitor", report.serverID);
			assertEquals(pkgID + "," + ApprovalPackage.PROCESS, report.content);
			while (report.type != 3 || !id.equals(report.instanceID)) // its end
				report = receive(monitor);

			assertTrue(client.unregistry("127.0.0.1", monitor.getLocalPort(), "monitor").isSuccess());
			String after = client.newInstanceAsync(pkgID, ApprovalPackage.PROCESS, InstanceTest.amount(10));
			// The shorter timeout sets how long the test listens for a stray report; ending in
			// SocketTimeoutException is the passing path.
			monitor.setSoTimeout(3000);
			try {
				while (true)
					assertNotEquals(after, receive(monitor).instanceID);
			} catch (SocketTimeoutException none) {
			}
		}
		client.close();
	}
}
