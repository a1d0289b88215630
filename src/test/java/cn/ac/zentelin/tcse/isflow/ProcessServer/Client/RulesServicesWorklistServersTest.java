/*
 * Runs administration calls both as admin and as plain, a user created in logIn with no role, and
 * asserts that admin succeeds and plain is refused. The two clients and the user last for the
 * whole class: logIn runs once before the tests, and logOut deletes the user and closes both
 * clients after them. Refusals take the forms the assertions pin down: null from calls that return
 * data, false from boolean ones, and an error code of -1, 4355 or 4357 from calls that return a
 * result. Unknown IDs are checked the same way.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.PermissionData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;

import java.io.StringReader;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Administration jobs for rules, services and applications, and worklist servers, through
 * ISWFClient against the running server: the administrator may, a user without rights is refused.
 */
public class RulesServicesWorklistServersTest {
	private static ISWFClient admin;
	/**
	 * plain is the logged-in client of the no-role user; plainID is that user's ID, kept so logOut
	 * can delete the user.
	 */
	private static ISWFClient plain;
	private static String plainID;

	@BeforeClass
	public static void logIn() throws Exception {
		admin = RunningServer.admin();
		UserData ud = new UserData();
		// The millisecond suffix gives each run a new user name.
		ud.UserName = "norights" + System.currentTimeMillis();
		ud.Password = "norights";
		ud.Description = "a user with no role";
		plainID = admin.addUser(ud);
		plain = RunningServer.login(ud.UserName, ud.Password);
	}

	@AfterClass
	public static void logOut() throws Exception {
		admin.delUser(plainID);
		plain.close();
		admin.close();
	}

	/**
	 * Always runs as admin and sets only Parameters, so the tests get a service to attach rules
	 * to.
	 */
	private static String addService(String parameters) throws Exception {
		ServiceInterfaceData sd = new ServiceInterfaceData();
		sd.Parameters = parameters;
		return admin.addServiceInterface(sd);
	}

	@Test(timeout = 60000)
	public void rules() throws Exception {
		String serviceID = addService("rules");
		// 40 roles make the rule's XML several times larger than a pipe's 1024-byte buffer
		StringBuffer roles = new StringBuffer();
		// Each Role element runs to about 50 characters, so the 40 together give close to 2000
		// characters before the Rule wrapper.
		for (int i = 0; i < 40; i++)
			roles.append("<Role ID=\"role" + i + "\"><Participant ID=\"user" + i + "\"/></Role>");
		Rule rule = Rule.unmarshal(new StringReader("<Rule Name=\"approve\" ID=\"7\" Type=\"NORMAL\">"
				+ "<Roles>" + roles + "</Roles></Rule>"));

		// addRule ties the rule to a service; getServiceInterfaceID maps back from the rule to
		// that service.
		String ruleID = admin.addRule(rule, serviceID);
		assertNotNull(ruleID);
		assertNull(plain.addRule(rule, serviceID));
		// All 40 roles coming back shows that the large rule survives the round trip whole.
		assertEquals(40, admin.getRule(ruleID).getRoles().getRoleCount());
		assertNull(plain.getRule(ruleID));
		assertEquals(serviceID, admin.getServiceInterfaceID(ruleID));
		assertEquals(1, admin.getAllRulesByServiceInterfaceID(serviceID).size());

		rule.setName("approved");
		String otherServiceID = addService("rules, moved");
		// The move to otherServiceID is checked further down: afterwards the old service lists no
		// rules.
		assertEquals(4355, plain.modifyRule(ruleID, rule, otherServiceID).getErrorCode());
		assertEquals(0, admin.modifyRule(ruleID, rule, otherServiceID).getErrorCode());
		assertEquals("approved", admin.getRule(ruleID).getName());
		assertEquals(otherServiceID, admin.getServiceInterfaceID(ruleID));
		assertEquals(0, admin.getAllRulesByServiceInterfaceID(serviceID).size());

		assertEquals(4355, plain.delRule(ruleID).getErrorCode());
		assertEquals(0, admin.delRule(ruleID).getErrorCode());
		assertNull(admin.getRule(ruleID));
		// Once the rule is deleted, modifying it gives -1 rather than the refusal code that plain
		// got.
		assertEquals(-1, admin.modifyRule(ruleID, rule, otherServiceID).getErrorCode());
		admin.delServiceInterface(serviceID);
		admin.delServiceInterface(otherServiceID);
	}

	@Test
	public void servicesAndApplications() throws Exception {
		ServiceInterfaceData sd = new ServiceInterfaceData();
		sd.Parameters = "in, out";
		String serviceID = admin.addServiceInterface(sd);
		assertNull(plain.addServiceInterface(sd));
		sd.Description = "a service";
		assertEquals(0, admin.modifyServiceInterface(serviceID, sd).getErrorCode());
		assertEquals(-1, plain.modifyServiceInterface(serviceID, sd).getErrorCode());
		// An unknown service ID gives the same -1 as a refused user.
		assertEquals(-1, admin.modifyServiceInterface("999999", sd).getErrorCode());
		assertEquals("a service", admin.getServiceInterfaceData(serviceID).Description);
		assertNull(plain.getServiceInterfaceData(serviceID));
		assertFalse(admin.getAllServiceInterfaceData().isEmpty());

		ApplicationData ad = new ApplicationData();
		ad.ApplicationParameters = "office";
		// getAppDataByType looks up TypeID 42 below, passed as a byte.
		ad.TypeID = 42;
		String appID = admin.addApplication(ad);
		assertNull(plain.addApplication(ad));
		ad.Description = "an application";
		// modifyApplication answers with a boolean, so a refusal shows as false.
		assertTrue(admin.modifyApplication(appID, ad));
		assertFalse(plain.modifyApplication(appID, ad));
		ApplicationData stored = admin.getApplicationData(appID);
		assertEquals("an application", stored.Description);
		assertNull(admin.getApplicationData("999999"));
		assertFalse(admin.getAllApplications().isEmpty());
		// Takes the first application of type 42 and expects it to be the new one, so no other
		// application of that type is expected.
		assertEquals(appID, String.valueOf(((ApplicationData) admin.getAppDataByType((byte) 42).get(0)).ApplicationID));
		assertNull(plain.getAppDataByType((byte) 42));

		// Attaching is refused for plain with 4357, while detaching is refused with -1.
		assertEquals(4357, plain.attachApplicationService(serviceID, appID).getErrorCode());
		assertEquals(0, admin.attachApplicationService(serviceID, appID).getErrorCode());
		assertEquals(serviceID, admin.getServiceInterfaceIDByApplicationID(appID));
		assertEquals(1, admin.getAllApplicationDataByServiceInterfaceID(serviceID).size());
		assertEquals(-1, plain.detachApplicationService(serviceID, appID).getErrorCode());
		assertEquals(0, admin.detachApplicationService(serviceID, appID).getErrorCode());
		assertNull(admin.getServiceInterfaceIDByApplicationID(appID));

		// the roles that hold a right on the application: adminRole (1), once given one
		PermissionData pd = new PermissionData();
		// The permission targets the ResourceID of the stored application, not appID, with
		// resource type 6 and mask 0x4000.
		pd.ResourceID = String.valueOf(stored.ResourceID);
		pd.ResourceType = 6;
		pd.PermissionNo = "4000";
		String permissionID = admin.addPermission(pd);
		assertEquals(0, admin.assignPermission("1", permissionID).getErrorCode());
		ArrayList roles = admin.getAllRolesIDByApplication(appID, 0x4000L);
		assertEquals(1, roles.size());
		assertEquals(Long.valueOf(1), roles.get(0));
		// 0x8000 is a bit that the mask 0x4000 lacks, so no role is listed.
		assertTrue(admin.getAllRolesIDByApplication(appID, 0x8000L).isEmpty());
		admin.delPermission(permissionID);

		assertEquals(-1, plain.delApplication(appID).getErrorCode());
		assertEquals(0, admin.delApplication(appID).getErrorCode());
		assertNull(admin.getApplicationData(appID));
		assertEquals(-1, plain.delServiceInterface(serviceID).getErrorCode());
		assertEquals(0, admin.delServiceInterface(serviceID).getErrorCode());
		assertNull(admin.getServiceInterfaceData(serviceID));
	}

	@Test
	public void worklistServers() throws Exception {
		WorklistServerData wd = ProcessServerTest.worklistServer("worklist");
		// The port follows the clock within 20000 to 29999, so each run uses a new address; at
		// 1234567 ms it is 20000 + 4567 = 24567.
		wd.Port = 20000 + (int) (System.currentTimeMillis() % 10000);
		String serverID = admin.addWorklistServer(wd);
		assertNotNull(serverID);
		assertNull(plain.addWorklistServer(wd));

		wd.name = "worklist, renamed";
		assertEquals(0, admin.modifyWorklistServer(serverID, wd).getErrorCode());
		assertEquals(-1, plain.modifyWorklistServer(serverID, wd).getErrorCode());
		assertEquals(-1, admin.modifyWorklistServer("999999", wd).getErrorCode());
		assertEquals("worklist, renamed", admin.getWorklistServerData(serverID).name);
		assertNull(plain.getWorklistServerData(serverID));
		assertNull(admin.getWorklistServerData("999999"));
		assertFalse(admin.getAllWorklistServers().isEmpty());
		assertNull(plain.getAllWorklistServers());

		// a server registers by address: the known one gets its ID back, a new one is added,
		// which needs the right to add
		assertEquals(serverID, admin.registerWorklistServer(wd));
		// The next port is a new address, so registering it means adding a server, which plain is
		// refused.
		wd.Port++;
		assertNull(plain.registerWorklistServer(wd));
		String newID = admin.registerWorklistServer(wd);
		// The admin's registration adds a second server with its own ID, which is deleted below
		// along with the first.
		assertFalse(serverID.equals(newID));

		assertEquals(-1, plain.delWorklistServer(serverID).getErrorCode());
		assertEquals(0, admin.delWorklistServer(serverID).getErrorCode());
		assertEquals(0, admin.delWorklistServer(newID).getErrorCode());
		assertNull(admin.getWorklistServerData(serverID));
	}
}
