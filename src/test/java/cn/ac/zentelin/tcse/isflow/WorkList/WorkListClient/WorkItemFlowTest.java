package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import static cn.ac.zentelin.tcse.isflow.ProcessServer.Client.InstanceTest.await;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.ERROR;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.FINISHED;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.answer;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.awaitTask;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.data;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.login;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.tasksOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ApprovalPackage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkDataToolTest;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSCertifyException;
import cn.ac.zentelin.tcse.isflow.utils.JmsProxy;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Work items of the order process travel from the process server to the worklist server and back:
 * users log in, list, execute and answer their tasks, and the instance goes on with their values.
 */
public class WorkItemFlowTest {

	/** The parameter values of a task that the user executes. */
	static Object value(List parameters, String name) {
		// The first parameter with the name wins. null means either no such parameter or a null
		// value.
		for (int i = 0; i < parameters.size(); i++)
			if (((Parameter) parameters.get(i)).getName().equals(name))
				return ((Parameter) parameters.get(i)).getValue();
		return null;
	}

	@Test(timeout = 240000)
	public void usersDoTheirTasksInTurnAndTheInstanceEndsWithTheirValues() throws Exception {
		OrderProcess order = OrderProcess.shared();
		String id = order.start(5);
		WLCTaskHandler alice = login(order.alice), dave = login(order.dave), bob = login(order.bob);
		TaskInfo fill = awaitTask(alice, id, "fill");
		// bob sees nothing while "fill" is open.
		assertEquals(Collections.EMPTY_LIST, tasksOf(bob, id));
		assertEquals(Arrays.asList(order.clerk), alice.obtainRoles());
		String aliceID = alice.obtainUserId(order.alice);
		assertEquals(order.alice, alice.obtainUserName(aliceID));
		assertTrue(alice.obtainUsersInRole(order.clerk).contains(aliceID));

		// every worklist server that the process server knows, and the tasks on all of them
		WLCConnectionHandler connection = new WLCConnectionHandler();
		// Needs at least one registered worklist server for the cross-server listing below.
		List servers = connection.obtainWLServerList(order.alice, OrderProcess.PASSWORD);
		assertTrue(servers.size() > 0);
		WLCTaskHandler everywhere = new WLCTaskHandler();
		// Initialized with the server list, so obtainAllServerTasks asks every server and not only
		// the one logged into.
		everywhere.initialize(connection.obtainWorklistServer(order.alice, OrderProcess.PASSWORD), servers, null, order.alice);
		assertTrue(everywhere.obtainAllServerTasks("uncompleted").contains(fill));

		// the clerks' role is of type ALL: alice's answer keeps the task for dave, his finishes it
		assertEquals(5, value(alice.taskExecute(fill.getIdentifier(), order.clerk).getParameters(), "amount"));
		// alice's 40 is later overwritten by dave's 42. The instance ends with the last answer's
		// value.
		assertTrue(answer(alice, fill, order.clerk, "amount", Integer.valueOf(40)));
		// alice's copy is gone while dave's is still open, because the role is of type ALL.
		assertEquals(Collections.EMPTY_LIST, tasksOf(alice, id));
		assertTrue(answer(dave, awaitTask(dave, id, "fill"), order.clerk, "amount", Integer.valueOf(42)));

		// one manager claims the task by executing it, and may give it back
		TaskInfo approve = awaitTask(bob, id, "approve");
		// 42 shows that the approve task carries dave's value, not alice's.
		assertEquals(42, value(bob.taskExecute(approve.getIdentifier(), order.manager).getParameters(), "amount"));
		// Executing moves the status from 21 to 22, and undoing it brings it back to 21.
		assertEquals(22, bob.obtainTask(approve.getIdentifier()).getStatus());
		bob.taskUndoExecute(approve.getIdentifier());
		assertEquals(21, bob.obtainTask(approve.getIdentifier()).getStatus());
		// answer executes the task again before responding, so an undone task can still be
		// answered.
		assertTrue(answer(bob, approve, order.manager, "approved", "yes"));
		ISWFWorkflowContext instance = await(order.admin, id, FINISHED);
		assertEquals(42, data(instance, "amount"));
		assertEquals("yes", data(instance, "approved"));
	}

	/**
	 * The worklist's requests reach the instance: a rollback of "fill" withdraws "approve" and offers
	 * "fill" again (its compensation route); an ignored task ends without its outputs; a stop answers
	 * the task (36904) and the instance goes on with the values; a redo carries no parameters, which
	 * the engine takes as an error.
	 */
	@Test(timeout = 240000)
	public void tasksAreRolledBackIgnoredStoppedAndRedone() throws Exception {
		OrderProcess order = OrderProcess.shared();
		WLCTaskHandler alice = login(order.alice), dave = login(order.dave), bob = login(order.bob);
		String id = order.start(5);
		TaskInfo fill = awaitTask(alice, id, "fill");
		// Both clerks answer first, so "approve" exists to be withdrawn by the rollback.
		answer(alice, fill, order.clerk, "amount", Integer.valueOf(6));
		answer(dave, awaitTask(dave, id, "fill"), order.clerk, "amount", Integer.valueOf(7));
		awaitTask(bob, id, "approve");
		assertTrue(alice.taskRollback(fill));
		TaskInfo again = awaitTask(alice, id, "fill");
		assertEquals(Collections.EMPTY_LIST, tasksOf(bob, id));

		// Ignoring the offered "fill" leaves amount at 7, the value from before the rollback.
		alice.igoreTask(again);
		TaskInfo approve = awaitTask(bob, id, "approve");
		assertEquals(7, data(order.admin.getInstanceProperties(id), "amount"));

		// Index 1 is "approved", from the order "amount, approved" of the service interface.
		ArrayList parameters = bob.taskExecute(approve.getIdentifier(), order.manager).getParameters();
		((Parameter) parameters.get(1)).setValue("stopped");
		assertTrue(bob.stopProcess(approve.getIdentifier(), order.manager, parameters));
		assertEquals("stopped", data(await(order.admin, id, FINISHED), "approved"));

		// A fresh instance is needed because the stop has finished the first one.
		String redone = order.start(8);
		alice.redoTask(awaitTask(alice, redone, "fill"));
		await(order.admin, redone, ERROR);
	}

	/**
	 * The broker keeps on disk the work that waits on the send queue, so after the process server
	 * starts again that work may be of an instance that it no longer holds: it is handed over all
	 * the same, and the work-data thread goes on to the next instance's work.
	 */
	@Test(timeout = 120000)
	public void workOfAnInstanceTheServerNoLongerHoldsDoesNotStopTheWork() throws Exception {
		OrderProcess order = OrderProcess.shared();
		ISWFWorkData stale = new ISWFWorkData();
		// The instance ID is made unique with the clock, so no process server holds such an
		// instance.
		stale.setType(36864);
		stale.setProcessInstanceID("gone-" + System.currentTimeMillis());
		stale.setActivityInstanceID(stale.getProcessInstanceID());
		// Sends straight to the process server's queue, bypassing the engine, as a message left on
		// disk would arrive.
		JmsProxy send = ISWFWorkDataToolTest.queue("WorkDataSendQueue");
		send.sendObject(stale, stale.getActivityInstanceID());
		send.close();
		// The new instance's task can arrive only if the work-data thread got past the stale item.
		String id = order.start(5);
		awaitTask(login(order.alice), id, "fill");
	}

	/** A rule of type USERASSIGN: the role and the user come from string parameters of the instance. */
	@Test(timeout = 120000)
	public void theUserThatAParameterNamesGetsTheTask() throws Exception {
		OrderProcess order = OrderProcess.shared();
		ServiceInterfaceData sd = new ServiceInterfaceData();
		sd.Parameters = "reviewerRole, reviewer";
		// Assign names the instance parameters, not literal IDs. Their values must be a role ID
		// and a user ID.
		String ruleID = order.admin.addRule(Rule.unmarshal(new StringReader("<Rule Name=\"review\" ID=\"0\" Type=\"USERASSIGN\">"
				+ "<Application ID=\"" + order.applicationID + "\"/><Roles/><Assign RoleID=\"reviewerRole\" ParticipantID=\"reviewer\"/></Rule>")),
				order.admin.addServiceInterface(sd));
		String pkgID = order.deploy("review", ApprovalPackage.read("review").replace("RULE_REVIEW", ruleID));
		// reviewer carries bob's user ID, not his name.
		String id = order.admin.newInstanceAsync(pkgID, "review", Arrays.asList(
				new Parameter("reviewerRole", order.manager, ParameterType.STR, ParameterMode.IN),
				new Parameter("reviewer", order.admin.getUserID(order.bob, OrderProcess.PASSWORD), ParameterType.STR, ParameterMode.IN)));
		WLCTaskHandler bob = login(order.bob);
		// The review rule's application is the order form, and no values are needed to answer it.
		assertTrue(answer(bob, awaitTask(bob, id, "review"), order.manager));
		await(order.admin, id, FINISHED);
	}

	@Test(timeout = 60000)
	public void aWrongPasswordAndAUserWithoutTheRoleAreRefused() throws Exception {
		OrderProcess order = OrderProcess.shared();
		try {
			new WLCConnectionHandler().obtainWorklistServer(order.alice, "wrong");
			fail("logged in with a wrong password");
		} catch (WLSCertifyException expected) {
		}
		WLCTaskHandler carol = login(order.carol);
		// Without a role, carol gets empty lists, not an error.
		assertEquals(Collections.EMPTY_LIST, carol.obtainRoles());
		assertEquals(Collections.EMPTY_LIST, carol.obtainTasks("uncompleted"));
	}
}
