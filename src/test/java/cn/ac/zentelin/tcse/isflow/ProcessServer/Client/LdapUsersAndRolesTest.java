/*
 * Runs the process server's user and role calls against an LDAP directory. A class-level setup
 * starts an in-memory directory, then starts a server from a folder whose config is rewritten to
 * use that directory, and each test logs in over loopback to that one server. The tests share the
 * directory and the server, so the users and roles they add are deleted again before they end.
 * Teardown stops the server before it shuts the directory down and deletes the folder.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserData;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Users and user roles kept in an LDAP directory (dataservertype=ldap): a process server started
 * from a folder whose config/ points ldap_* at an in-memory directory loaded with
 * src/test/resources/ldap/users.ldif.
 */
public class LdapUsersAndRolesTest {
	/**
	 * A port of its own, two above RunningServer.PORT, which the rewritten folder and every login
	 * here use.
	 */
	static final int PORT = RunningServer.PORT + 2;
	static InMemoryDirectoryServer directory;
	static File dir;
	static Process server;

	@BeforeClass
	public static void startDirectoryAndServer() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=my-domain,dc=com");
		config.addAdditionalBindCredentials("cn=Manager,dc=my-domain,dc=com", "secret");
		// Port 0 lets the system pick a free port; the chosen one is read back with getListenPort
		// when the config is rewritten, so the directory must be listening before folder is
		// called.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		directory = new InMemoryDirectoryServer(config);
		// The true flag clears the directory before the LDIF entries are imported.
		directory.importFromLDIF(true, "src/test/resources/ldap/users.ldif");
		directory.startListening();

		// The (?m) flag makes ^ and $ match at each line, so only the whole dataservertype and
		// ldap_port lines are replaced and the server reads its users from the directory started
		// above.
		dir = RunningServer.folder(PORT, oncePI -> oncePI
				.replaceAll("(?m)^dataservertype=.*$", "dataservertype=ldap")
				.replaceAll("(?m)^ldap_port=.*$", "ldap_port=" + directory.getListenPort()));
		server = RunningServer.start(dir, PORT);
	}

	@AfterClass
	public static void stop() throws Exception {
		// server stays null when the start threw, and then there is nothing to stop.
		if (server != null)
			RunningServer.stop(dir, server);
		directory.shutDown(true);
		RunningServer.delete(dir);
	}

	static ISWFClient login(String user, String password) {
		return new ISWFClient(InetAddress.getLoopbackAddress(), PORT, user, password);
	}

	@Test
	public void addsFindsModifiesAndDeletesAUserEntry() throws Exception {
		ISWFClient admin = login("admin", "admin");
		UserData ud = UsersAndRolesTest.user("clerk");
		String dn = admin.addUser(ud);
		// addUser answers the new entry's DN, built from the user name under ou=Default; that DN
		// is the user ID the other calls take.
		assertEquals("cn=" + ud.UserName + ",ou=Default,dc=my-domain,dc=com", dn);
		assertEquals(dn, admin.getUserID(ud.UserName, "pw"));
		// getUserID checks the password: the right one gives the DN, a wrong one gives null.
		assertNull(admin.getUserID(ud.UserName, "wrong"));
		ud.Description = "changed";
		assertEquals(0, admin.modifyUser(ud.UserName, ud).getErrorCode());
		UserData read = admin.getUserData(dn);
		assertEquals("changed", read.Description);
		// After modifyUser the entry still holds the password it was added with.
		assertEquals("pw", read.Password);
		// getAllUserDatas is checked through its text form, which must hold this DN after UserID:.
		assertTrue(admin.getAllUserDatas().toString().contains("UserID:" + dn));
		assertEquals(0, admin.delUser(dn).getErrorCode());
		assertNull(admin.getUserID(ud.UserName, null));
		// the department is the entry's ou, also for a name that holds the letters "ou"
		String louis = admin.addUser(UsersAndRolesTest.user("louis"));
		assertEquals("Default", admin.getUserData(louis).department);
		assertEquals(0, admin.delUser(louis).getErrorCode());
		admin.close();
	}

	@Test
	public void linksUserEntriesToRolesOfTheDatabase() throws Exception {
		ISWFClient admin = login("admin", "admin");
		String roleID = admin.addRole(UsersAndRolesTest.role());
		String dn = admin.addUser(UsersAndRolesTest.user("clerk"));
		assertTrue(admin.getRolesIDByUserID(dn).isEmpty()); // no Manager: no role
		assertEquals(0, admin.attachUserRole(dn, roleID).getErrorCode());
		// Role IDs come back as Long values, while the users of a role are listed by DN.
		assertEquals(Arrays.asList(Long.valueOf(roleID)), admin.getRolesIDByUserID(dn));
		assertEquals(Arrays.asList(dn), admin.getUsersIDByRoleID(roleID));
		assertEquals(0, admin.detachUserRole(dn, roleID).getErrorCode());
		// With no user left in the role the answer is null, not an empty list.
		assertNull(admin.getUsersIDByRoleID(roleID));
		admin.delUser(dn);
		assertEquals(0, admin.delRole(roleID).getErrorCode());
		admin.close();
	}

	@Test
	public void refusesAUserWithoutThePermissionAndUnknownEntries() throws Exception {
		ISWFClient worklistManager = login("worklistmanager", "worklistmanager");
		assertNull(worklistManager.addUser(UsersAndRolesTest.user("clerk")));
		// Without the permission, changes are refused with error code -1 and lists answer null.
		assertEquals(-1, worklistManager.delUser("admin").getErrorCode());
		assertNull(worklistManager.getAllUserDatas());
		assertEquals(-1, worklistManager.attachUserRole("496", "1").getErrorCode());
		assertNull(worklistManager.getUsersIDByRoleID("1"));
		worklistManager.close();

		ISWFClient admin = login("admin", "admin");
		assertNull(admin.getUserData("nobody"));
		// An unknown role ID is refused with -1 even for admin.
		assertEquals(-1, admin.attachUserRole("admin", "999999").getErrorCode());
		admin.close();
	}
}
