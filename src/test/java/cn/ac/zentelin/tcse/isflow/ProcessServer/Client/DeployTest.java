/*
 * Drives template deployment through a running server as admin. Each test puts a fresh package in
 * place through ApprovalPackage, then checks what getAllTemplates lists with the deployed helper.
 * A refused or unknown deploy or delete answers error code 4358.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageHistory;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template.TemplateList;
import cn.ac.zentelin.tcse.isflow.xpdl.Package;

import org.junit.Test;

public class DeployTest {

	/** The deployed HisPkgID of a package in getAllTemplates; null when it isn't deployed. */
	static String deployed(ISWFClient client, String pkgID) throws Exception {
		TemplateList all = client.getAllTemplates();
		// A null list skips the loop. The first template whose PackageID matches gives the answer.
		for (int i = 0; all != null && i < all.getTemplateCount(); i++)
			if (all.getTemplate(i).getPackageID().equals(pkgID))
				return all.getTemplate(i).getHisPkgID();
		return null;
	}

	/** getPackageHisID and deployTemplate (ApprovalPackage.deploy), then a newer version over it. */
	@Test
	public void deployedPackageIsListedReadBackAndRedeployed() throws Exception {
		ISWFClient client = RunningServer.admin();
		String[] ids = ApprovalPackage.deploy(client);
		// ids[0] is the PackageID and ids[1] the HisPkgID that was deployed.
		assertEquals(ids[1], deployed(client, ids[0]));
		Package pkg = client.getTemplate(ids[0]);
		// The Id that fit produced: with PackageID 12, the source's Approval_1 becomes
		// Approval_12.
		assertEquals("Approval_" + ids[0], pkg.getId());
		assertEquals(5, pkg.getWorkflowProcesses().getWorkflowProcess(0).getActivities().getActivity().length);

		// The package must be checked out before it can be checked in again, the same order create
		// follows.
		client.checkOutPackage(ids[0]);
		assertTrue(client.checkInPackage(ids[0], ApprovalPackage.zip(ids[0])).isSuccess());
		String newer = client.getPackageHisID(ids[0]);
		// The new check-in makes a new history version, so its HisPkgID differs from the first
		// one.
		assertNotEquals(ids[1], newer);
		assertTrue(client.deployTemplate(ids[0], newer).isSuccess());
		assertEquals(newer, deployed(client, ids[0]));
		client.close();
	}

	/** Only a version whose Package/@Id ends with the PackageID deploys; a missing one answers 4358. */
	@Test
	public void deployChecksTheVersion() throws Exception {
		ISWFClient client = RunningServer.admin();
		String pkgID = ApprovalPackage.create(client);
		// The entry at index 1 is the version createPackage stored, whose Id still ends with _1
		// and not the PackageID, so deploy refuses it.
		ISWFPackageHistory created = (ISWFPackageHistory) client.listPackageHistory(pkgID).get(1);
		assertEquals(4358, client.deployTemplate(pkgID, String.valueOf(created.HisPkgID)).getErrorCode());
		assertNull(deployed(client, pkgID));
		// A package that does not exist gets the same code, 4358.
		assertEquals(4358, client.deployTemplate("999", "999").getErrorCode());
		assertNull(client.getTemplate("999"));
		client.close();
	}

	@Test
	public void deletedTemplateIsGone() throws Exception {
		ISWFClient client = RunningServer.admin();
		String pkgID = ApprovalPackage.deploy(client)[0];
		assertTrue(client.delTemplate(pkgID).isSuccess());
		assertNull(client.getTemplate(pkgID));
		assertNull(deployed(client, pkgID));
		// Deleting again answers 4358, because the template is already gone.
		assertEquals(4358, client.delTemplate(pkgID).getErrorCode());
		client.close();
	}
}
