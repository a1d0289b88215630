package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ApprovalPackage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ISWFClient;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.RunningServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageDescription;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageHistory;
import cn.ac.zentelin.tcse.isflow.utils.DBConnection;

import java.io.StringReader;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * The process that ISWFWorkDataTool starts, src/test/resources/process/wp001.xml, put in the
 * repository as package 200304: the next PackageID is set to 200304, a rule is added for its
 * activity, and the package is created and deployed.
 */
public class OrderPackage {
	public static final String PACKAGE = "200304";
	public static final String PROCESS = "WP001";

	/** Deploys the package unless it is deployed already. */
	public static synchronized void deploy(ISWFClient client) throws Exception {
		// An existing history ID means the package is deployed. Synchronized so two tests cannot
		// deploy it at once.
		if (client.getPackageHisID(PACKAGE) != null)
			return;
		ServiceInterfaceData sd = new ServiceInterfaceData();
		sd.Parameters = "ordered, number";
		Rule rule = Rule.unmarshal(new StringReader("<Rule Name=\"order\" ID=\"0\" Type=\"NORMAL\"><Roles>"
				+ "<Role ID=\"adminRole\"><Participant ID=\"admin\"/></Role></Roles></Rule>"));
		String ruleID = client.addRule(rule, client.addServiceInterface(sd));
		// The rule reference in wp001 is pointed at the rule just added.
		String xml = ApprovalPackage.read("wp001").replace("<Rule ID=\"1000\"/>", "<Rule ID=\"" + ruleID + "\"/>");
		try (Connection c = DBConnection.getSysConnection();
				PreparedStatement next = c.prepareStatement("UPDATE ONumber SET PackageID=?")) {
			next.setLong(1, Long.parseLong(PACKAGE));
			next.executeUpdate();
		}
		ISWFPackageDescription description = new ISWFPackageDescription();
		description.name = "Order";
		description.creatorID = "1";
		ISWFPackageHistory history = new ISWFPackageHistory();
		history.PackageXML = ApprovalPackage.zip("wp001", xml);
		assertEquals(PACKAGE, client.createPackage(description, history));
		// The deploy uses the history ID of the package just created.
		assertTrue(client.deployTemplate(PACKAGE, client.getPackageHisID(PACKAGE)).isSuccess());
	}

	/** Deploys the package through the running process server, as admin (README, "The queue tools"). */
	public static void main(String[] args) throws Exception {
		// Unlike login, this connects without starting the server, so the server must already be
		// running.
		ISWFClient client = new ISWFClient(InetAddress.getLoopbackAddress(), RunningServer.PORT, "admin", "admin");
		deploy(client);
		client.close();
		System.out.println("package " + PACKAGE + " deployed");
	}
}
