/*
 * Exercises user, role and user-role administration against the running process server through
 * ISWFClient connections from RunningServer. Each test adds records as admin, reads them back,
 * modifies and deletes them, and closes its client at the end. The last test logs in as
 * worklistmanager to check how refused or unknown requests are answered. Names carry a nanoTime
 * suffix so that records left by other runs do not collide.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.RoleData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserData;
import java.util.Arrays;
import org.junit.Test;

/** Users, roles and user roles kept in the database (dataservertype=sql). */
public class UsersAndRolesTest {

	static UserData user(String name) {
		UserData ud = new UserData();
		ud.UserName = name + System.nanoTime();
		ud.Password = "pw";
		ud.Description = "a clerk";
		return ud;
	}

	static RoleData role() {
		RoleData rd = new RoleData();
		rd.RoleName = "clerks" + System.nanoTime();
		rd.RoleDes = "clerks";
		return rd;
	}

	@Test
	public void addsFindsModifiesAndDeletesAUser() throws Exception {
		ISWFClient admin = RunningServer.admin();
		UserData ud = user("clerk");
		String id = admin.addUser(ud);
		// Logging in by the name and the password set in user() must give back the same ID that
		// addUser returned.
		assertEquals(id, admin.getUserID(ud.UserName, "pw"));
		ud.Description = "changed";
		assertEquals(0, admin.modifyUser(id, ud).getErrorCode());
		assertEquals("changed", admin.getUserData(id).Description);
		// Relies on the text of the returned collection holding each user as "UserName:" followed
		// by the name.
		assertTrue(admin.getAllUserDatas().toString().contains("UserName:" + ud.UserName));
		assertEquals(0, admin.delUser(id).getErrorCode());
		// After deletion the lookup answers null rather than an empty record.
		assertNull(admin.getUserData(id));
		admin.close();
	}

	@Test
	public void addsModifiesAndDeletesARoleAndLinksUsersToIt() throws Exception {
		ISWFClient admin = RunningServer.admin();
		RoleData rd = role();
		String roleID = admin.addRole(rd);
		rd.RoleDes = "changed";
		assertEquals(0, admin.modifyRole(roleID, rd).getErrorCode());
		assertEquals("changed", admin.getRoleData(roleID).RoleDes);
		assertTrue(admin.getAllRoleData().toString().contains("RoleName:" + rd.RoleName));
		String userID = admin.addUser(user("clerk"));
		assertEquals(0, admin.attachUserRole(userID, roleID).getErrorCode());
		// Role IDs come back as Long values while addRole returns a String, so the expected list
		// converts it; user IDs come back as Strings.
		assertEquals(Arrays.asList(Long.valueOf(roleID)), admin.getRolesIDByUserID(userID));
		assertEquals(Arrays.asList(userID), admin.getUsersIDByRoleID(roleID));
		assertEquals(0, admin.detachUserRole(userID, roleID).getErrorCode());
		assertEquals(0, admin.getRolesIDByUserID(userID).size());
		assertEquals(0, admin.delRole(roleID).getErrorCode());
		assertNull(admin.getRoleData(roleID));
		// Cleanup only: the result of deleting the user is not checked.
		admin.delUser(userID);
		admin.close();
	}

	/** Handlers that turn a refusal into false answer -1; those that return data answer null. */
	@Test
	public void refusesAUserWithoutThePermissionAndUnknownIDs() throws Exception {
		ISWFClient worklistManager = RunningServer.login("worklistmanager", "worklistmanager");
		assertNull(worklistManager.addUser(user("clerk")));
		assertEquals(-1, worklistManager.delUser("999999").getErrorCode());
		assertNull(worklistManager.getAllRoleData());
		assertEquals(-1, worklistManager.attachUserRole("496", "999999").getErrorCode());
		assertNull(worklistManager.getRolesIDByUserID("496"));
		worklistManager.close();

		ISWFClient admin = RunningServer.admin();
		assertNull(admin.getUserData("999999"));
		// A non-numeric role ID is also answered with -1.
		assertEquals(-1, admin.delRole("no such role").getErrorCode());
		admin.close();
	}
}
