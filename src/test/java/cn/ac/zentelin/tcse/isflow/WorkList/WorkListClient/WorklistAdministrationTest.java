/*
 * Drives the worklist server's administration calls through WLCTaskHandler and ConnectionManager
 * against running process and worklist servers, all on the shared order process. administrator
 * grants the manager role its worklist rights once per run and hands back bob's handler; the tests
 * that change templates or queues call it first. refused checks that a call throws a WLSException
 * of the expected class and message, and viewer runs WLSViewer to read the server's role, queue
 * and work item maps as text. Tests that deploy templates, move queues or register servers undo
 * that in finally blocks, because later tests share the same servers.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import static cn.ac.zentelin.tcse.isflow.ProcessServer.Client.InstanceTest.await;
import static cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext.FINISHED;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.PASSWORD;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.answer;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.awaitTask;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.data;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.login;
import static cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess.tasksOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.PermissionData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.WorkList.OrderProcess;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RegisterServerInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RunningWorklistServer;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManager;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.RolePermission;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskIdentifier;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ConnectionManagerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNoPermissionException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSNotFindTaskException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserListItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The worklist server's administration, through WLCTaskHandler and ConnectionManager against the
 * running programs, on the order process: bob's role (manager) is given the rights of a worklist
 * administrator at the process server; carol, who has no role, is refused.
 */
public class WorklistAdministrationTest {
	/**
	 * Set once the permission has been added and assigned, so later calls in the same run only log
	 * in; administrator is synchronized so two callers cannot add it twice.
	 */
	private static boolean granted;

	/**
	 * bob, whose role may administer the worklist server: bits 0x10 (queues) and 0x200000 (process
	 * templates) on the worklist server's resource, given once by the process server's administrator
	 * (a user's rights are read when he logs in).
	 */
	static synchronized WLCTaskHandler administrator(OrderProcess order) throws Exception {
		if (!granted) {
			// The worklist server's ID comes from the registration that any logged-in user can
			// read, so carol needs no rights for it.
			String serverID = login(order.carol).getRegisterServer().getSvrID();
			PermissionData pd = new PermissionData();
			pd.PermissionName = "worklist administration";
			// The permission's resource is the worklist server's row at the process server, looked
			// up by that ID.
			pd.ResourceID = String.valueOf(order.admin.getWorklistServerData(serverID).ResourceID);
			pd.PermissionNo = "200010";
			pd.ResourceType = 8;
			// addPermission answers the new permission's ID, which is assigned straight to the
			// manager role; error code 0 means success.
			assertEquals(0, order.admin.assignPermission(order.manager, order.admin.addPermission(pd)).getErrorCode());
			granted = true;
		}
		// A fresh login on each call, made after the grant.
		return login(order.bob);
	}

	/** The call must be refused with the exception and code of expected. */
	static void refused(WLSException expected, Callable call) throws Exception {
		try {
			call.call();
			// fail throws an AssertionError, which is not a WLSException, so it passes the catch
			// below and fails the test.
			fail("not refused: " + expected.getExceptionMessage());
		} catch (WLSException e) {
			// Both the class and the message must match, so a refusal with another code also
			// fails.
			assertEquals(expected.getClass(), e.getClass());
			assertEquals(expected.getExceptionMessage(), e.getExceptionMessage());
		}
	}

	/** What WLSViewer prints, run as the README shows. */
	static String viewer(String... args) throws Exception {
		// Copied into an ArrayList because the list from Arrays.asList cannot grow; the tool's
		// class name goes first, before its arguments.
		List command = new ArrayList(Arrays.asList(args));
		command.add(0, "WorkList.WorkListServer.WLSViewer");
		return RunningWorklistServer.tool((String[]) command.toArray(new String[0]));
	}

	/** The order process among the templates deployed at the process server. */
	static FlowTemplateInfo orderTemplate(WLCTaskHandler administrator, OrderProcess order) throws Exception {
		// Scans every template deployed at the process server and picks the order process by
		// package ID; if none matches, the test fails.
		for (Iterator it = administrator.obtainAllFlowTemplates().iterator(); it.hasNext();) {
			FlowTemplateInfo t = (FlowTemplateInfo) it.next();
			if (t.getPkgID().equals(order.pkgID))
				return t;
		}
		throw new AssertionError("no template of package " + order.pkgID);
	}

	/**
	 * A new ConnectionManager on each call, logged in as the given user with the shared test
	 * password.
	 */
	static ConnectionManager server(String user) throws Exception {
		return new WLCConnectionHandler().obtainWorklistServer(user, PASSWORD);
	}

	@Test(timeout = 120000)
	public void templatesAreDeployedForRolesAndTakenBack() throws Exception {
		OrderProcess order = OrderProcess.shared();
		WLCTaskHandler bob = administrator(order);
		FlowTemplateInfo t = orderTemplate(bob, order);
		assertEquals("order", t.getWpID());
		assertEquals("start", t.getActivityID());
		assertEquals(order.applicationID, t.getAppID());
		assertEquals("amount", ((Parameter) t.getParas().get(0)).getName());

		bob.deployFlowTemplate(t, order.clerk);
		bob.deployFlowTemplate(t, order.manager);
		assertTrue(bob.obtainAllDeployedTemplates().contains(t));
		// The roles come back in the order the template was deployed to them.
		assertEquals(Arrays.asList(order.clerk, order.manager), bob.obtainRoleList(t));
		String template = "<TemplateInfo><PackageID>" + order.pkgID + "</PackageID><ProcessID>order</ProcessID></TemplateInfo>";
		// viewer rtmap prints the role-to-template map as XML; the manager's entry must name this
		// package and process.
		assertTrue(viewer("rtmap").contains("<RoleListItem><Role>" + order.manager + "</Role><Templates>" + template));

		// Undeploying answers true only while the role still holds the template, so a second call
		// answers false.
		assertTrue(bob.undeployFlowTemplate(t, order.manager));
		assertFalse(bob.undeployFlowTemplate(t, order.manager));
		assertEquals(Arrays.asList(order.clerk), bob.obtainRoleList(t));
		// deleteDeployFlowTemplate takes the template from every role at once, which leaves the
		// role list empty; a second delete finds nothing and answers false.
		assertTrue(bob.deleteDeployFlowTemplate(t));
		assertFalse(bob.deleteDeployFlowTemplate(t));
		assertFalse(bob.obtainAllDeployedTemplates().contains(t));
		assertEquals(Collections.EMPTY_LIST, bob.obtainRoleList(t));
		assertFalse(viewer("rtmap").contains(template));

		WLCTaskHandler carol = login(order.carol);
		// The lambdas return the listings, so they fit Callable; carol is refused with 1023 for
		// both.
		refused(new WLSNoPermissionException(1023), () -> carol.obtainAllFlowTemplates());
		refused(new WLSNoPermissionException(1023), () -> carol.obtainAllDeployedTemplates());
	}

	/** A clerk starts an order from the work list; the process server runs it with her amount. */
	@Test(timeout = 120000)
	public void aClerkStartsAnOrderFromTheWorkList() throws Exception {
		OrderProcess order = OrderProcess.shared();
		WLCTaskHandler bob = administrator(order), alice = login(order.alice);
		// Deployed for clerks only, and deleted in finally so that later tests don't find it.
		bob.deployFlowTemplate(orderTemplate(bob, order), order.clerk);
		try {
			// startable answers null if the clerks may start no order template, and the calls
			// below then fail.
			FlowTemplateInfo t = startable(alice, order);
			TaskTemplateInfo form = alice.instantiateProcess(t, order.clerk);
			assertEquals("order", form.getFlowId());
			assertEquals("2006/05/10 09:00", form.getCreateTime());

			// The instances held before the start, so the one the response creates can be told
			// apart from them.
			List before = instances(order);
			ArrayList parameters = t.getParas();
			((Parameter) parameters.get(0)).setValue(Integer.valueOf(77));
			// processResponse starts the instance but does not return its ID, so newInstance finds
			// it by comparing the instance lists.
			assertTrue(alice.processResponse(t, order.clerk, parameters));
			String id = newInstance(order, before);
			assertEquals(77, data(order.admin.getInstanceProperties(id), "amount"));
			awaitTask(alice, id, "fill");

			// alice is a clerk and not a manager: listing the manager's templates is refused with
			// 1023, and starting or answering as manager with 1022.
			refused(new WLSNoPermissionException(1023), () -> alice.obtainStartableProcesstemplates(order.manager));
			refused(new WLSNoPermissionException(1022), () -> alice.instantiateProcess(t, order.manager));
			refused(new WLSNoPermissionException(1022), () -> alice.processResponse(t, order.manager, parameters));
			// bob may list them, but nothing is deployed for managers here, so the list is empty.
			assertEquals(Collections.EMPTY_LIST, bob.obtainStartableProcesstemplates(order.manager));
		} finally {
			bob.deleteDeployFlowTemplate(orderTemplate(bob, order));
		}
	}

	/**
	 * The broker keeps its messages on disk: after the worklist server is stopped and started, a
	 * user's task is still listed and can be answered, the template is still deployed for the role,
	 * and the worklist server is not registered again.
	 */
	@Test(timeout = 240000)
	public void tasksAndTemplatesOutliveARestart() throws Exception {
		OrderProcess order = OrderProcess.shared();
		WLCTaskHandler bob = administrator(order);
		FlowTemplateInfo t = orderTemplate(bob, order);
		bob.deployFlowTemplate(t, order.manager);
		String id = order.start(5);
		awaitTask(login(order.alice), id, "fill");
		// The count of registered worklist servers, to show that the restart adds no row.
		int servers = order.admin.getAllWorklistServers().size();

		// After the restart each user logs in again and the older handlers are not used.
		RunningWorklistServer.stop();
		RunningWorklistServer.start();
		WLCTaskHandler alice = login(order.alice), dave = login(order.dave);
		bob = login(order.bob);
		try {
			assertEquals(Arrays.asList(order.manager), bob.obtainRoleList(t));
			assertEquals(servers, order.admin.getAllWorklistServers().size());
			// The fill task was given to two clerks; both answer, and the amount of the later
			// answer, 7, is the one the finished instance holds.
			assertTrue(answer(alice, awaitTask(alice, id, "fill"), order.clerk, "amount", Integer.valueOf(6)));
			assertTrue(answer(dave, awaitTask(dave, id, "fill"), order.clerk, "amount", Integer.valueOf(7)));
			assertTrue(answer(bob, awaitTask(bob, id, "approve"), order.manager, "approved", "yes"));
			assertEquals(7, data(await(order.admin, id, FINISHED), "amount"));
		} finally {
			bob.deleteDeployFlowTemplate(t);
		}
	}

	/** The order template among those that the clerks may start. */
	static FlowTemplateInfo startable(WLCTaskHandler clerk, OrderProcess order) throws Exception {
		// Answers null when the clerks may start no template of the order package.
		for (Iterator it = clerk.obtainStartableProcesstemplates(order.clerk).iterator(); it.hasNext();) {
			FlowTemplateInfo t = (FlowTemplateInfo) it.next();
			if (t.getPkgID().equals(order.pkgID))
				return t;
		}
		return null;
	}

	/** IDs of the order instances that the process server holds. */
	static List instances(OrderProcess order) throws Exception {
		List ids = new ArrayList();
		for (Iterator it = order.admin.listInstance(OrderProcess.PROCESS).iterator(); it.hasNext();)
			ids.add(((ISWFWorkflowContext) it.next()).getInstanceID().trim());
		return ids;
	}

	static String newInstance(OrderProcess order, List before) throws Exception {
		// Polls up to 100 times, 200 ms apart (about 20 s), for an instance not in before;
		// removeAll leaves only the new IDs.
		for (int i = 0; i < 100; i++, Thread.sleep(200)) {
			List now = instances(order);
			now.removeAll(before);
			// If several new instances appeared, the first one listed is taken.
			if (!now.isEmpty())
				return (String) now.get(0);
		}
		throw new AssertionError("no new instance");
	}

	@Test(timeout = 120000)
	public void rolesAreMappedToLogicalAndPhysicalQueues() throws Exception {
		OrderProcess order = OrderProcess.shared();
		WLCTaskHandler bob = administrator(order);
		// The current time makes the names unique, so a rerun against the same servers meets no
		// old maps.
		String role = "maps" + System.currentTimeMillis(), first = role + "Queue", second = role + "Second";
		bob.createQueue(first);
		assertTrue(bob.isLogicalQueueExisted(first));
		bob.addMap(role, first);
		assertEquals(first, bob.searchForLogicalQueue(role));
		assertEquals(Arrays.asList(role), bob.searchForRoles(first));
		assertTrue(bob.getMappedRoles().contains(role));
		assertTrue(bob.getExistedLogicalQueues().contains(first));
		// The new logical queue is backed by queue/WorkList until it is moved.
		assertEquals("queue/WorkList", bob.searchForPhysicalQueueByRole(role));

		// Creates second as a logical queue mapped straight to queue/WorkList2.
		bob.addLogicalPhysicalMap(second, "queue/WorkList2");
		assertEquals("queue/WorkList2", bob.searchForPhysicalQueueByLogicalName(second));
		assertTrue(bob.getExistedPhysicalQueues().contains("queue/WorkList2"));
		// Moves the role to second; this answers true only when the mapping changes, so repeating
		// it, or naming a logical queue that does not exist, answers false.
		assertTrue(bob.modifyRoleLogicalMap(role, second));
		assertFalse(bob.modifyRoleLogicalMap(role, second));
		assertFalse(bob.modifyRoleLogicalMap(role, "unmapped" + role));
		assertEquals("queue/WorkList2", bob.searchForPhysicalQueueByRole(role));
		// Once the role has left it, first no longer exists as a logical queue.
		assertFalse(bob.isLogicalQueueExisted(first));
		String map = "<RoleQueueMap><RoleName>" + role + "</RoleName><LogicalQueueName>" + second
				+ "</LogicalQueueName><PhysicalQueueName>queue/WorkList2</PhysicalQueueName></RoleQueueMap>";
		// The handler's XML and viewer rqmap both show the role with its logical and physical
		// queue.
		assertTrue(bob.roleQuequeMapToXML().contains(map));
		assertTrue(viewer("rqmap").contains(map));

		// Deleting the logical queue also drops the role's map to it, so the role has no logical
		// queue.
		bob.deleteLogicalQueue(second);
		assertNull(bob.searchForLogicalQueue(role));
		assertFalse(bob.isLogicalQueueExisted(second));
		bob.addMap(role, first);
		// deleteMap removes the role's mapping, so first lists no roles and rqmap no longer names
		// the role.
		bob.deleteMap(role);
		assertEquals(Collections.EMPTY_LIST, bob.searchForRoles(first));
		assertFalse(viewer("rqmap").contains(role));

		assertNull(bob.searchForPhysicalQueueByRole("unknown" + role));
		assertFalse(bob.modifyRoleLogicalMap("unknown" + role, second));
		// carol, who has no role, is refused even a lookup.
		refused(new WLSNoPermissionException(1023), () -> login(order.carol).searchForLogicalQueue(order.clerk));
		// Given no queue name, worklist prints only the usage line.
		assertTrue(viewer("worklist").contains("Usage:WLSViewer rqmap|uwmap|rtmap|worklist queuename"));
	}

	/**
	 * The clerks' logical queue moves to another physical queue with its work items, and so do the
	 * items given to clerks later; the queue moves back.
	 */
	@Test(timeout = 120000)
	public void aRolesWorkItemsLandOnTheQueueItIsMovedTo() throws Exception {
		OrderProcess order = OrderProcess.shared();
		WLCTaskHandler bob = administrator(order), alice = login(order.alice);
		// A work item created before the move, to show that existing items move with the queue.
		TaskInfo before = awaitTask(alice, order.start(1), "fill");
		// The clerks' logical queue, kept so the finally block can move it back.
		String clerks = bob.searchForLogicalQueue(order.clerk);
		TaskInfo after;
		try {
			// Moves the clerks' logical queue to queue/WorkList2 through the role.
			assertTrue(bob.modifyRolePhysicalMap(order.clerk, "queue/WorkList2"));
			assertEquals("queue/WorkList2", bob.searchForPhysicalQueueByLogicalName(clerks));
			after = awaitTask(alice, order.start(2), "fill");
			String moved = viewer("worklist", "queue/WorkList2");
			// The older item now sits on queue/WorkList2 under the clerks' logical queue.
			assertTrue(moved.contains("<LogicQueueName>" + clerks + "</LogicQueueName><WorkItemID>" + before.getTaskInstanceId()));
			assertTrue(moved.contains(after.getTaskInstanceId()));
			// An item given after the move lands only on the new physical queue.
			assertFalse(viewer("worklist", "queue/WorkList").contains(after.getTaskInstanceId()));
			// An unknown physical queue or an unknown role leaves the map as it is and answers
			// false.
			assertFalse(bob.modifyRolePhysicalMap(order.clerk, "queue/NoSuchQueue"));
			assertFalse(bob.modifyRolePhysicalMap("unknown" + order.clerk, "queue/WorkList"));
		} finally {
			// Moves the queue back even when an assertion above fails, so other tests find the
			// clerks on queue/WorkList.
			assertTrue(bob.modifyLogicalPhysicalMap(clerks, "queue/WorkList"));
		}
		// The item moves back with the queue; moving it to the queue it is already on answers
		// false.
		assertTrue(viewer("worklist", "queue/WorkList").contains(after.getTaskInstanceId()));
		assertFalse(bob.modifyLogicalPhysicalMap(clerks, "queue/WorkList"));
		assertFalse(bob.modifyLogicalPhysicalMap("unknown" + clerks, "queue/WorkList2"));
		assertTrue(answer(alice, after, order.clerk, "amount", Integer.valueOf(3)));
	}

	@Test(timeout = 120000)
	public void clerksChangeReassignAndGiveUpTheirTasks() throws Exception {
		OrderProcess order = OrderProcess.shared();
		administrator(order);
		WLCTaskHandler alice = login(order.alice), dave = login(order.dave);
		// Reassigning and the server's user lists take these user IDs, not the login names.
		String daveID = alice.obtainUserId(order.dave), aliceID = alice.obtainUserId(order.alice);
		String id = order.start(3);
		TaskInfo fill = awaitTask(alice, id, "fill");
		// The fill task is offered to both clerks.
		awaitTask(dave, id, "fill");
		TaskIdentifier task = fill.getIdentifier();

		// The priority and due date set by alice are read back through obtainTask.
		alice.setTaskProperties(task, order.clerk, 2, "2030/01/01 00:00");
		assertEquals(2, alice.obtainTask(task).getPriority());
		assertEquals("2030/01/01 00:00", alice.obtainTask(task).getDue());
		// Reassigning to carol, who has no clerk role, is refused; the lambda returns null because
		// Callable must return a value.
		refused(new WLSNoPermissionException(1022), () -> {
			alice.taskReassign(task, order.clerk, alice.obtainUserId(order.carol));
			return null;
		});
		// After the reassignment only dave lists the task.
		alice.taskReassign(task, order.clerk, daveID);
		assertEquals(Collections.EMPTY_LIST, tasksOf(alice, id));
		assertEquals(Arrays.asList("fill"), tasksOf(dave, id));
		// The flags turn modifying off and reassigning on, as read back below.
		dave.setTaskPermission(task, order.clerk, false, true);
		assertFalse(dave.obtainTask(task).canModify());
		assertTrue(dave.obtainTask(task).canReassign());
		// With modifying off, dave's change of the properties is refused with 1023.
		refused(new WLSNoPermissionException(1023), () -> {
			dave.setTaskProperties(task, order.clerk, 0, "2031/01/01 00:00");
			return null;
		});
		// The same queue with an unknown item ID is refused as a task not found, with 1024.
		TaskIdentifier unknown = new TaskIdentifier(new WorkItemInfo(task.getWorkItemInfo().getQueueName(), "unknown"));
		refused(new WLSNotFindTaskException(1024), () -> {
			dave.setTaskPermission(unknown, order.clerk, true, true);
			return null;
		});

		// The worklist server is reached directly as a ConnectionManager, logged in as dave.
		ConnectionManager server = server(order.dave);
		RolePermission managers = server.getRolePermission(order.manager);
		// The manager role, granted in administrator, has both admin permissions; clerks lack the
		// worklist one.
		assertTrue(managers.isWorklistAdimnPermission() && managers.isInstanceAdminPermission());
		assertFalse(server.getRolePermission(order.clerk).isWorklistAdimnPermission());
		boolean queued = false;
		// The fill item is found on the queue that its task identifier names, matched by activity
		// instance ID.
		for (Iterator it = server.getAllWorkItemByQueueName(task.getWorkItemInfo().getQueueName()).iterator(); it.hasNext();)
			queued |= ((WorkItem) it.next()).getActivityInstanceID().equals(fill.getTaskInstanceId());
		assertTrue(queued);
		assertTrue(server.getUserTask(daveID).contains(task.getWorkItemInfo()));
		// An unknown user gets null, not an empty list.
		assertNull(server.getUserTask("unknown"));
		assertTrue(viewer("uwmap").contains("<User>" + daveID + "</User>"));
		// Deleting dave's item empties his list for this instance.
		server.deleteUserWorkItem(daveID, task.getWorkItemInfo(), 12);
		assertEquals(Collections.EMPTY_LIST, tasksOf(dave, id));

		// every work item of the users goes, also from the other users' lists
		String other = order.start(4);
		awaitTask(dave, other, "fill");
		TaskInfo aliceCopy = awaitTask(alice, other, "fill");
		boolean listed = false;
		// alice's entry in the listing of all users must hold her copy of the new item.
		for (Iterator it = server.getAllUserWorkItemList().iterator(); it.hasNext();) {
			UserListItem user = (UserListItem) it.next();
			listed |= user.getUserName().equals(aliceID) && user.getWorkList().contains(aliceCopy.getIdentifier().getWorkItemInfo());
		}
		assertTrue(listed);
		// An unknown ID is passed along with alice's ID, and the call still goes through.
		server.deleteUsersWorkItem(new String[] {aliceID, "unknown"});
		assertEquals(Collections.EMPTY_LIST, tasksOf(alice, other));
		assertEquals(Collections.EMPTY_LIST, tasksOf(dave, other));
	}

	@Test(timeout = 120000)
	public void aFinishedTaskIsKeptForItsExecutor() throws Exception {
		OrderProcess order = OrderProcess.shared();
		WLCTaskHandler alice = login(order.alice);
		String aliceID = alice.obtainUserId(order.alice);
		TaskInfo fill = awaitTask(alice, order.start(5), "fill");
		// Once alice answers, fill is kept as a finished task with her ID as its executor.
		assertTrue(answer(alice, fill, order.clerk, "amount", Integer.valueOf(6)));

		TaskInfo finished = server(order.alice).getFinishedTask(fill.getTaskInstanceId());
		assertEquals("fill", finished.getTaskId());
		assertEquals(23, finished.getStatus());
		assertEquals(aliceID, finished.getExecutor());
		assertEquals(fill.getProcessInstanceId(), finished.getProcessInstanceId());
		// The task is listed under both allcompleted and completed.
		assertTrue(instancesOf(alice.obtainTasks("allcompleted")).contains(fill.getTaskInstanceId()));
		assertTrue(instancesOf(alice.obtainTasks("completed")).contains(fill.getTaskInstanceId()));
		// A day range that holds no completed task answers an empty list, not null.
		assertEquals(Collections.EMPTY_LIST, server(order.alice).getCompletedTasksWithinDays("2000/01/01", "2000/12/31"));
		// Another user gets null for alice's finished task.
		assertNull(server(order.dave).getFinishedTask(fill.getTaskInstanceId()));
	}

	static List instancesOf(List tasks) {
		List ids = new ArrayList();
		for (Iterator it = tasks.iterator(); it.hasNext();)
			ids.add(((TaskInfo) it.next()).getTaskInstanceId());
		return ids;
	}

	/**
	 * The worklist server registers anew (a second row at the process server, which modifyRegister
	 * changes) and its registration is set field by field; all is put back at the end.
	 */
	@Test(timeout = 120000)
	public void theRegistrationChangesWithTheProcessServersRow() throws Exception {
		OrderProcess order = OrderProcess.shared();
		WLCTaskHandler bob = login(order.bob);
		// The current registration, restored field by field in finally.
		RegisterServerInfo was = bob.getRegisterServer();
		WorklistServerData row = order.admin.getWorklistServerData(was.getSvrID());
		assertEquals(row.name, was.getLocalSvrName());
		// The registration keeps the local J2EE port as a string, the process server's row as a
		// number.
		assertEquals("" + row.Port, was.getLocalJ2eePort());
		String second = null;
		try {
			// Registering under a new name adds a second row, and the handler's registration now
			// carries its ID.
			assertTrue(bob.register(was.getSvrName(), was.getPort(), was.getJ2eePort(), "second", was.getLocalSvrIP(),
					was.getLocalJ2eePort(), row.INITIAL_CONTEXT_FACTORY, row.PROVIDER_URL, row.SECURITY_PRINCIPAL,
					row.SECURITY_CREDENTIALS, was.getUserName(), was.getPasswd()));
			second = bob.getRegisterServer().getSvrID();
			assertNotEquals(was.getSvrID(), second);
			assertEquals("second", order.admin.getWorklistServerData(second).name);
			// modifyRegister changes the row that its first argument names, here its name and its
			// port.
			assertTrue(bob.modifyRegister(second, was.getSvrName(), was.getPort(), was.getJ2eePort(), "renamed",
					was.getLocalSvrIP(), "8081", row.INITIAL_CONTEXT_FACTORY, row.PROVIDER_URL, row.SECURITY_PRINCIPAL,
					row.SECURITY_CREDENTIALS));
			assertEquals("renamed", order.admin.getWorklistServerData(second).name);
			assertEquals(8081, order.admin.getWorklistServerData(second).Port);
			assertEquals("renamed", bob.getRegisterServer().getLocalSvrName());
			// Without a server ID it answers false.
			assertFalse(bob.modifyRegister(null, was.getSvrName(), was.getPort(), was.getJ2eePort(), "renamed",
					was.getLocalSvrIP(), "8081", row.INITIAL_CONTEXT_FACTORY, row.PROVIDER_URL, row.SECURITY_PRINCIPAL,
					row.SECURITY_CREDENTIALS));
			// A port that is not a number is refused with a ConnectionManagerException, code 1027.
			refused(new ConnectionManagerException(1027), () -> bob.register(was.getSvrName(), was.getPort(), was.getJ2eePort(),
					"third", was.getLocalSvrIP(), "no port", row.INITIAL_CONTEXT_FACTORY, row.PROVIDER_URL,
					row.SECURITY_PRINCIPAL, row.SECURITY_CREDENTIALS, was.getUserName(), was.getPasswd()));

			// Each setter's value is read back through getRegisterServer below.
			bob.setRegisterServer("localhost", "7778");
			bob.setJ2eePort("8082");
			bob.setLocalJ2eePort("8083");
			bob.setLocalSvrName("set");
			bob.setLocalSvrIP("127.0.0.2");
			bob.setSvrID(was.getSvrID());
			RegisterServerInfo set = bob.getRegisterServer();
			assertEquals(Arrays.asList("localhost", "7778", "8082", "8083", "set", "127.0.0.2", was.getSvrID()),
					Arrays.asList(set.getSvrName(), set.getPort(), set.getJ2eePort(), set.getLocalJ2eePort(),
							set.getLocalSvrName(), set.getLocalSvrIP(), set.getSvrID()));
		} finally {
			// The added row is deleted and every field is set back, so later tests see the
			// registration as it was.
			if (second != null)
				order.admin.delWorklistServer(second);
			bob.setRegisterServer(was.getSvrName(), was.getPort());
			bob.setJ2eePort(was.getJ2eePort());
			bob.setLocalJ2eePort(was.getLocalJ2eePort());
			bob.setLocalSvrName(was.getLocalSvrName());
			bob.setLocalSvrIP(was.getLocalSvrIP());
			bob.setSvrID(was.getSvrID());
		}
	}

	/**
	 * Application parameters go through the data source jdbc/WLSParaSource, which the container
	 * here does not declare (README "The worklist server"): put keeps nothing and answers null.
	 */
	@Test(timeout = 60000)
	public void applicationParametersAreNotKeptWithoutTheirDataSource() throws Exception {
		OrderProcess order = OrderProcess.shared();
		WLCTaskHandler alice = login(order.alice);
		assertNull(alice.putAppParameter(order.pkgID, "order", "fill", "instance", "a value"));
	}
}
