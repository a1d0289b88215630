/*
 * Exercises permissions through ISWFClient. The permission helper builds a PermissionData on
 * resource type 7 with a hexadecimal mask string, and ids turns result lists into ID strings for
 * contains checks. The tests cover add, modify, get and delete; a role a user is attached to,
 * through which the user gains the role's masks; permissions on a worklist server, keyed by the
 * server's ResourceID; and what a caller without rights and unknown IDs get back.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.PermissionData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** Permissions (hexadecimal bit masks on a resource), given to roles and through them to users. */
public class PermissionsTest {

	/**
	 * PermissionNo holds the mask as hex text, so "30" means 0x30; fields not set keep their
	 * defaults.
	 */
	static PermissionData permission(String resourceID, String bits) {
		PermissionData pd = new PermissionData();
		pd.PermissionName = "clerk work";
		pd.ResourceID = resourceID;
		pd.PermissionNo = bits;
		pd.ResourceType = 7;
		return pd;
	}

	/**
	 * Each element must be a PermissionData; its numeric PermissionID becomes a String so it can
	 * be compared with the IDs that addPermission returns.
	 */
	static ArrayList ids(ArrayList permissions) {
		ArrayList ids = new ArrayList();
		for (Object p : permissions)
			ids.add(String.valueOf(((PermissionData) p).PermissionID));
		return ids;
	}

	@Test
	public void addsFindsModifiesAndDeletesAPermission() throws Exception {
		ISWFClient admin = RunningServer.admin();
		PermissionData pd = permission("77", "10");
		String id = admin.addPermission(pd);
		// The same object is reused for the modification, and only the mask changes, from 0x10 to
		// 0x30.
		pd.PermissionNo = "30";
		assertEquals(0, admin.modifyPermission(id, pd).getErrorCode());
		assertEquals("30", admin.getPermission(id).PermissionNo);
		// The permission must be found both by its resource ID 77 and by its resource type 7.
		assertTrue(ids(admin.getAllPermissionsOfResource("77")).contains(id));
		assertTrue(ids(admin.getAllPermissionsOfResourceType((byte) 7)).contains(id));
		assertEquals(0, admin.delPermission(id).getErrorCode());
		assertNull(admin.getPermission(id));
		admin.close();
	}

	@Test
	public void givesPermissionsToRolesAndThroughThemToUsers() throws Exception {
		ISWFClient admin = RunningServer.admin();
		String roleID = admin.addRole(UsersAndRolesTest.role());
		String userID = admin.addUser(UsersAndRolesTest.user("clerk"));
		// The user is attached before any permission exists, so the user's rights follow whatever
		// the role holds at check time.
		admin.attachUserRole(userID, roleID);
		String id = admin.addPermission(permission("77", "30"));
		assertEquals(0, admin.assignPermission(roleID, id).getErrorCode());
		assertEquals(Arrays.asList(id), admin.getAllPermissionOfRole(roleID));
		assertEquals(Arrays.asList(id), ids(admin.getPermissionsByRoleResType(roleID, (byte) 7)));
		// 0x30 is binary 0011 0000: it holds bit 0x10 and bit 0x20 (checked for the user below)
		// but not 0x40.
		assertTrue(admin.roleHasPermission(Long.parseLong(roleID), "77", 0x10));
		assertFalse(admin.roleHasPermission(Long.parseLong(roleID), "77", 0x40));
		assertTrue(admin.hasPermission(userID, "77", 0x20));
		// The same bit on resource 1 is false, because none of the role's permissions covers that
		// resource.
		assertFalse(admin.hasPermission(userID, "1", 0x20));
		// The user's masks come back as a list of Long values, here only 0x30.
		assertEquals(Arrays.asList(0x30L), admin.getUserPermissionNos(userID));

		// a permission without ID is added and assigned, one with an ID is modified
		PermissionData changed = admin.getPermission(id);
		changed.PermissionNo = "70";
		// The list holds a new permission on resource 78 and the existing one with mask 0x70;
		// afterwards the role has two permissions and the user gains bit 1 on resource 78.
		ArrayList permissions = new ArrayList(Arrays.asList(permission("78", "1"), changed));
		assertEquals(0, admin.modifyRolePermissions(roleID, permissions).getErrorCode());
		assertEquals("70", admin.getPermission(id).PermissionNo);
		assertEquals(2, admin.getAllPermissionOfRole(roleID).size());
		assertTrue(admin.hasPermission(userID, "78", 1));

		// Once the permission is cancelled for the role, the user loses its bits on resource 77,
		// even though the permission itself stays until delPermission.
		assertEquals(0, admin.cancelPermission(roleID, id).getErrorCode());
		assertFalse(admin.hasPermission(userID, "77", 0x10));
		// Cleanup runs in this order: permission, then user, then role; return codes are not
		// checked.
		admin.delPermission(id);
		admin.delUser(userID);
		admin.delRole(roleID);
		admin.close();
	}

	@Test
	public void givesPermissionsOnAWorklistServer() throws Exception {
		ISWFClient admin = RunningServer.admin();
		WorklistServerData wd = ProcessServerTest.worklistServer("permissions");
		String serverID = admin.addWorklistServer(wd);
		// The permission targets the server's ResourceID, which is read back from the stored
		// record, not the server ID.
		String resourceID = String.valueOf(admin.getWorklistServerData(serverID).ResourceID);
		String roleID = admin.addRole(UsersAndRolesTest.role());
		// The mask "11" is 0x11, which includes the bit 0x10 checked below.
		String id = admin.addPermission(permission(resourceID, "11"));
		admin.assignPermission(roleID, id);
		// The role's permissions on the server come back as the same mask text.
		assertEquals("11", admin.getWorklistServerAllPermission(roleID, serverID));
		assertTrue(admin.worklistServerHasPermission(roleID, false, serverID, 0x10));
		assertFalse(admin.worklistServerHasPermission("1", true, serverID, 0x10));
		admin.delPermission(id);
		admin.delRole(roleID);
		admin.delWorklistServer(serverID);
		admin.close();
	}

	/** Handlers that turn a refusal into false answer -1; those that return data answer null. */
	@Test
	public void refusesAUserWithoutThePermissionAndUnknownIDs() throws Exception {
		ISWFClient worklistManager = RunningServer.login("worklistmanager", "worklistmanager");
		assertNull(worklistManager.addPermission(permission("77", "1")));
		assertEquals(-1, worklistManager.delPermission("999999").getErrorCode());
		assertEquals(-1, worklistManager.assignPermission("999999", "999999").getErrorCode());
		assertNull(worklistManager.getAllPermissionOfRole("1"));
		assertNull(worklistManager.getUserPermissionNos("1"));
		worklistManager.close();

		// Even with admin rights, unknown IDs give null from lookups and false from a permission
		// check.
		ISWFClient admin = RunningServer.admin();
		assertNull(admin.getPermission("999999"));
		assertNull(admin.getWorklistServerAllPermission("1", "999999"));
		assertFalse(admin.worklistServerHasPermission("1", false, "999999", 1));
		admin.close();
	}
}
