package RenviDex;

import static cn.ac.zentelin.tcse.isflow.ProcessServer.Client.InstanceTest.await;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.FINISHED;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.WorkList.OfficeDemo;
import cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The office demo as the README runs it: OA listens on this machine, the office process's activity
 * "notify" has ControlCenter hand OA the instance's IDs, and OA's Secretary notifies the process
 * server as demo_user and gets its answer.
 */
public class OfficeDemoTest {

	/**
	 * The 120 second limit covers deployment, the run, and up to 30 seconds of polling the output.
	 */
	@Test(timeout = 120000)
	public void oaGetsTheInstancesIDsAndItsSecretaryNotifiesTheProcessServer() throws Exception {
		OrderProcess order = OrderProcess.shared();
		String pkgID = OfficeDemo.deploy(order);
		File out = new File("target/oa.log");
		// ':' is the Unix path separator. target/classpath.txt must hold the dependency classpath.
		String classpath = "target/classes:" + new String(Files.readAllBytes(new File("target/classpath.txt").toPath()), StandardCharsets.UTF_8).trim();
		Process oa = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath, "RenviDex.OA")
				.redirectErrorStream(true).redirectOutput(out).start();
		try {
			TaskInfo task = OfficeDemo.run(order, pkgID, "Doc007");
			await(order.admin, task.getProcessInstanceId(), FINISHED);
			String printed = "";
			// the secretary waits 10 seconds before it notifies the process server
			for (int i = 0; i < 300 && !printed.contains("notify() of Engine being invoked."); i++, Thread.sleep(100))
				printed = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
			// The three lines must appear together in this order, each ending in "\n".
			assertTrue(printed, printed.contains("\nProcessID=" + task.getProcessInstanceId() + "\nInstanceID=" + task.getTaskInstanceId()
					+ "\nnotify() of Engine being invoked.\n"));
			// no activity waits for a message under these IDs
			assertFalse(order.admin.notifyMessage(task.getProcessInstanceId(), "no-such-activity"));
		} finally {
			// Done in finally so the child JVM does not outlive a failed test.
			oa.destroy();
		}
	}
}
