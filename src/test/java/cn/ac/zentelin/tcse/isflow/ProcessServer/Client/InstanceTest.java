package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.FINISHED;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.PAUSED;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.STOPED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFActivityContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class InstanceTest {
	static final String P = ApprovalPackage.PROCESS;

	static List amount(int amount) {
		return Arrays.asList(new Parameter("amount", Integer.valueOf(amount), ParameterType.INT, ParameterMode.IN));
	}

	/** The IDs of the activity contexts in a list, in order. */
	static List ids(List activities) {
		List ids = new ArrayList();
		for (Iterator it = activities.iterator(); it.hasNext();)
			ids.add(((ISWFActivityContext) it.next()).getActivityID());
		return ids;
	}

	/**
	 * Polls getInstanceProperties until the instance has the status; one that has ended is stored
	 * and gone from memory, and is loaded back (loadInstance) to be read.
	 */
	public static ISWFWorkflowContext await(ISWFClient client, String id, int status) throws Exception {
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			ISWFWorkflowContext wc = client.getInstanceProperties(id);
			if (wc == null && client.loadInstance(id).isSuccess())
				wc = client.getInstanceProperties(id);
			if (wc != null && wc.getInstanceStatus() == status)
				return wc;
		}
		throw new AssertionError(id + " never had status " + status);
	}

	@Test(timeout = 60000)
	public void syncInstanceEndsAndReturnsItsParameters() throws Exception {
		ISWFClient client = RunningServer.admin();
		List result = client.newInstanceSync(ApprovalPackage.shared(client)[0], P, amount(5000));
		assertEquals(1, result.size());
		assertEquals("amount", ((Parameter) result.get(0)).getName());
		assertEquals(5000, ((Parameter) result.get(0)).getValue());
		client.close();
	}

	/** newInstanceAsync: each instance takes the XOR branch of its amount and reaches End. */
	@Test
	public void instancesBranchOnTheirInput() throws Exception {
		ISWFClient client = RunningServer.admin();
		String pkgID = ApprovalPackage.shared(client)[0];
		String large = client.newInstanceAsync(pkgID, P, amount(5000));
		String small = client.newInstanceAsync(pkgID, P, amount(10));
		assertEquals(Arrays.asList("start", "check", "large"), ids(await(client, large, FINISHED).getmyfinishedList()));
		assertEquals(Arrays.asList("start", "check", "small"), ids(await(client, small, FINISHED).getmyfinishedList()));
		assertEquals(10, ((Parameter) client.getInstanceResult(small).get(0)).getValue());
		client.close();
	}

	@Test
	public void simulatedInstanceEnds() throws Exception {
		ISWFClient client = RunningServer.admin();
		String id = client.simulateProcess(ApprovalPackage.shared(client)[0], P, amount(10));
		assertTrue(await(client, id, FINISHED).isSimulateMode());
		client.close();
	}

	/** A debugged instance starts paused and pauses at each NORMAL activity; reRoute moves it on. */
	@Test
	public void debuggedInstanceIsResumedAndReRouted() throws Exception {
		ISWFClient client = RunningServer.admin();
		String id = client.debugProcess(ApprovalPackage.shared(client)[0], P, amount(10));
		assertTrue(await(client, id, PAUSED).isDebugMode());
		List listed = new ArrayList();
		for (Iterator it = client.listInstance(P).iterator(); it.hasNext();)
			listed.add(((ISWFWorkflowContext) it.next()).getInstanceID());
		assertTrue(listed.contains(id));
		assertNotNull(client.listInstanceInDB());

		assertTrue(client.resumeInstance(id).isSuccess());
		await(client, id, PAUSED);
		Hashtable status = client.getActivityStatus(id);
		assertEquals(5, ((Object[]) status.get("activityList")).length);
		List seen = ids((List) status.get("finishList"));
		seen.addAll(ids((List) status.get("runList")));
		assertEquals(Arrays.asList("start", "check"), seen); // check is running or done

		assertTrue(client.reRoute(id, "large").isSuccess()); // an amount of 10 goes to small
		List finished = ids(await(client, id, FINISHED).getmyfinishedList());
		assertEquals("large", finished.get(finished.size() - 1));
		assertFalse(finished.contains("small"));
		client.close();
	}

	/**
	 * Instances paused right after the start, which the engine (it schedules once a second) finds
	 * paused, end when resumed.
	 */
	@Test
	public void instancesPausedAtTheStartEndWhenResumed() throws Exception {
		ISWFClient client = RunningServer.admin();
		String pkgID = ApprovalPackage.shared(client)[0];
		List ids = new ArrayList();
		for (int i = 0; i < 10; i++) {
			ids.add(client.newInstanceAsync(pkgID, P, amount(10)));
			assertTrue(client.pauseInstance((String) ids.get(i)).isSuccess());
		}
		Thread.sleep(1500);
		for (Iterator it = ids.iterator(); it.hasNext();)
			assertTrue(client.resumeInstance((String) it.next()).isSuccess());
		for (Iterator it = ids.iterator(); it.hasNext();)
			await(client, (String) it.next(), FINISHED);
		client.close();
	}

	/** reRoute resumes a paused instance: a resume 0.3 s later, maybe after its end, leaves it ended. */
	@Test
	public void instancesPausedReRoutedAndResumedEnd() throws Exception {
		ISWFClient client = RunningServer.admin();
		String pkgID = ApprovalPackage.shared(client)[0];
		List ids = new ArrayList();
		for (int i = 0; i < 10; i++) {
			String id = client.newInstanceAsync(pkgID, P, amount(10));
			assertTrue(client.pauseInstance(id).isSuccess());
			assertTrue(client.reRoute(id, "large").isSuccess());
			Thread.sleep(300);
			client.resumeInstance(id); // 8705 once it has ended and left memory
			ids.add(id);
		}
		for (Iterator it = ids.iterator(); it.hasNext();)
			await(client, (String) it.next(), FINISHED);
		client.close();
	}

	/**
	 * persistencelevel=1: debugged instances that a server stored (the start done, check next) are
	 * loaded by its next start and end when resumed; storing them leaves no file open.
	 */
	@Test
	public void debuggedInstancesReloadedAfterARestartEndWhenResumed() throws Exception {
		ISWFClient admin = RunningServer.admin();
		String pkgID = ApprovalPackage.shared(admin)[0];
		admin.close();
		int port = RunningServer.PORT + 4;
		File dir = RunningServer.folder(port, oncePI -> oncePI.replaceAll("(?m)^persistencelevel=.*$", "persistencelevel=1"));
		Process server = RunningServer.start(dir, port);
		try {
			ISWFClient client = new ISWFClient(InetAddress.getLoopbackAddress(), port, "admin", "admin");
			List ids = new ArrayList();
			for (int i = 0; i < 2; i++) {
				String id = client.debugProcess(pkgID, P, amount(10));
				assertTrue(client.resumeInstance(id).isSuccess());
				await(client, id, PAUSED);
				ids.add(id);
			}
			client.close();
			// storing the contexts left no file open
			for (File fd : new File("/proc/" + server.pid() + "/fd").listFiles())
				assertFalse(fd.getCanonicalPath().contains("SerItem1"));
			RunningServer.stop(dir, server);
			server = RunningServer.start(dir, port);
			client = new ISWFClient(InetAddress.getLoopbackAddress(), port, "admin", "admin");
			for (Iterator it = ids.iterator(); it.hasNext();) {
				String id = (String) it.next();
				for (int i = 0; i < 50 && client.getInstanceProperties(id) == null; i++)
					Thread.sleep(100); // the engine loads them once the server listens
				// the copy the stop stored (table waitContextTB), which loadInstance would read first
				assertTrue(client.removeContext(id).isSuccess());
				for (int i = 0; i < 50 && client.resumeInstance(id).isSuccess(); i++)
					Thread.sleep(200); // until it has ended and left memory (8705)
				await(client, id, FINISHED);
			}
			client.close();
		} finally {
			RunningServer.stop(dir, server);
			RunningServer.delete(dir);
		}
	}

	/** pauseInstance, saveInstance, loadInstance, stopInstance, removeInstance, removeContext. */
	@Test
	public void pausedInstanceIsSavedLoadedStoppedAndRemoved() throws Exception {
		ISWFClient client = RunningServer.admin();
		String id = client.newInstanceAsync(ApprovalPackage.shared(client)[0], P, amount(10));
		assertTrue(client.pauseInstance(id).isSuccess());
		assertEquals(PAUSED, client.getInstanceProperties(id).getInstanceStatus());
		assertTrue(client.saveInstance(id).isSuccess());
		assertNull(client.getInstanceProperties(id));
		assertTrue(client.loadInstance(id).isSuccess());
		assertEquals(PAUSED, client.getInstanceProperties(id).getInstanceStatus());

		assertTrue(client.stopInstance(id).isSuccess());
		assertEquals(STOPED, client.getInstanceProperties(id).getInstanceStatus());
		assertTrue(client.removeInstance(id).isSuccess());
		assertNull(client.getInstanceProperties(id));
		assertTrue(client.removeContext(id).isSuccess()); // the copy saveInstance stored
		assertEquals(8705, client.loadInstance(id).getErrorCode());
		client.close();
	}

	/** What doesn't exist answers its error code (8705: no such instance), or null; nothing hangs. */
	@Test(timeout = 60000)
	public void unknownInstanceProcessAndPackageAnswer() throws Exception {
		ISWFClient client = RunningServer.admin();
		assertNull(client.newInstanceAsync(ApprovalPackage.shared(client)[0], "nosuchprocess", amount(10)));
		assertNull(client.newInstanceSync(ApprovalPackage.shared(client)[0], "nosuchprocess", amount(10)));
		assertNull(client.newInstanceSync("999", P, amount(10)));
		String id = "nosuchinstance";
		assertNull(client.getInstanceProperties(id));
		assertNull(client.getInstanceResult(id));
		assertTrue(client.getActivityStatus(id).isEmpty());
		assertEquals(8705, client.pauseInstance(id).getErrorCode());
		assertEquals(8705, client.resumeInstance(id).getErrorCode());
		assertEquals(8705, client.stopInstance(id).getErrorCode());
		assertEquals(8705, client.reRoute(id, "large").getErrorCode());
		assertEquals(8705, client.saveInstance(id).getErrorCode());
		assertEquals(8705, client.removeInstance(id).getErrorCode());
		assertEquals(8705, client.removeContext(id).getErrorCode());
		client.close();
	}
}
