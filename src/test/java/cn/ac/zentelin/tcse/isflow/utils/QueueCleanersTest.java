/*
 * Tests the two queue cleaners as tools run against the running worklist server. fillWorkList
 * first runs GlobalQueueCleaner, then puts a work item on the work list queue and a user/work-item
 * map on the settings queue, both through put. Each test then runs a cleaner and reads the result
 * back through viewer, which runs WLSViewer as a tool and returns its XML text. The assertions
 * look for substrings of that text, so the tests rely on the exact tags WLSViewer writes.
 */
package cn.ac.zentelin.tcse.isflow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.RunningWorklistServer;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMapItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMapping;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMapping;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;

import java.io.Serializable;

import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueSession;
import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The cleaners run from the shell (bin/tool.sh) against the running worklist server, on maps and a
 * work list filled as its beans keep them; WLSViewer shows what is left.
 */
public class QueueCleanersTest {
	/**
	 * Both the JNDI name of the work list queue and the name WLSViewer gives the element that
	 * wraps the queue's items, as the empty-list assertions show.
	 */
	static final String QUEUE = "queue/WorkList";

	/** Puts obj on the queue of that JNDI name with one string property. */
	static void put(String queueName, Serializable obj, String property, String value) throws Exception {
		JmsProxy proxy = new JmsProxy(AppServerProperties.getAppServerConfig());
		proxy.setQueueConnectionFactoryName("JQCF");
		proxy.setQueueName(queueName);
		// The session comes from the proxy, but the sender's queue is looked up again below
		// through its own InitialContext on the same app-server properties.
		QueueSession session = proxy.getQueueSession();
		ObjectMessage message = session.createObjectMessage(obj);
		// A single string property goes with each message: "queuename" with the item's queue for
		// the work list, and "type" with the map's class name for the settings queue.
		message.setStringProperty(property, value);
		session.createSender((Queue) new InitialContext(AppServerProperties.getAppServerConfig()).lookup(queueName))
				.send(message);
		proxy.close();
	}

	/**
	 * A work item for user admin on the work list and in the user/work-item map, put on emptied
	 * maps (the beans read the first map stored).
	 */
	static void fillWorkList() throws Exception {
		// Starting from emptied maps and list means no map or item from an earlier run sits ahead
		// of the ones put here.
		RunningWorklistServer.tool("utils.GlobalQueueCleaner");
		// The timestamp makes this item's second field unique to the run, and the tests find it in
		// the viewer output by its "cleaner-" prefix.
		WorkItemInfo info = new WorkItemInfo("adminRoleQueue", "cleaner-" + System.currentTimeMillis());
		WorkItem item = new WorkItem("200304", "WP001", "order");
		item.setWorkItemInfo(info);
		put(QUEUE, item, "queuename", info.getQueueName());
		UserWorkItemMapping users = new UserWorkItemMapping();
		users.addWorkItem("admin", info);
		put("jms/GlobalSettingsQueue", users, "type", "UserWorkItemMapping");
	}

	static String viewer(String... args) throws Exception {
		// The viewer class goes first and the arguments follow; for example, viewer("worklist",
		// QUEUE) runs the tool with "WorkList.WorkListServer.WLSViewer", "worklist" and
		// "queue/WorkList".
		String[] command = new String[args.length + 1];
		command[0] = "WorkList.WorkListServer.WLSViewer";
		System.arraycopy(args, 0, command, 1, args.length);
		return RunningWorklistServer.tool(command);
	}

	@Test(timeout = 120000)
	public void workListQueueCleanerEmptiesTheWorkList() throws Exception {
		fillWorkList();
		assertTrue(viewer("worklist", QUEUE).contains("cleaner-"));
		RunningWorklistServer.tool("utils.WorkListQueueCleaner");
		// An emptied list still shows the queue's element, with nothing inside:
		// <WorkList><queue/WorkList></queue/WorkList></WorkList>.
		assertTrue(viewer("worklist", QUEUE).contains("<WorkList><" + QUEUE + "></" + QUEUE + "></WorkList>"));
	}

	@Test(timeout = 120000)
	public void globalQueueCleanerEmptiesTheMapsAndTheWorkList() throws Exception {
		fillWorkList();
		// Only this test adds a role/queue map, so the global cleaner's result covers both maps as
		// well as the work list.
		RoleQueueMapping roles = new RoleQueueMapping();
		roles.addMap(new RoleQueueMapItem("adminRole", "adminRoleQueue"));
		put("jms/GlobalSettingsQueue", roles, "type", "RoleQueueMapping");
		assertTrue(viewer("uwmap").contains("admin"));
		assertTrue(viewer("rqmap").contains("adminRoleQueue"));

		RunningWorklistServer.tool("utils.GlobalQueueCleaner");
		assertTrue(viewer("uwmap").contains("<UserWorkItems><UserList></UserList><WorkItemList></WorkItemList></UserWorkItems>"));
		assertTrue(viewer("rqmap").contains("<RoleQueueMaps></RoleQueueMaps>"));
		assertTrue(viewer("worklist", QUEUE).contains("<WorkList><" + QUEUE + "></" + QUEUE + "></WorkList>"));
	}
}
