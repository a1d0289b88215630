/*
 * Exercises the package repository through ISWFClient. Packages made by ApprovalPackage.create are
 * found in listPackage, their zipped process XML is read back with packageId, and their version
 * history is checked newest first. The second test follows the lock that checkOutPackage sets:
 * delPackage is refused while the package is out, history deletion works only then, and
 * checkInPackage releases the lock so that delPackage then succeeds.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageDescription;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageHistory;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Test;

public class PackageRepositoryTest {

	/** The Package/@Id in the process file of a repository zip. */
	static String packageId(byte[] zip) throws Exception {
		// Only the first zip entry is read, and it is taken as the process file.
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		in.getNextEntry();
		String xml = new String(in.readAllBytes(), "UTF-8");
		// (?s) lets .* run across line breaks, so the whole text is replaced by the Id attribute
		// of the first Package start tag; if nothing matches, the XML comes back unchanged.
		return xml.replaceFirst("(?s).*<Package [^>]*Id=\"([^\"]*)\".*", "$1");
	}

	/** createPackage, then checkOutPackage and checkInPackage of the fitted Id (ApprovalPackage). */
	@Test
	public void createdPackageIsListedWithItsVersions() throws Exception {
		ISWFClient client = RunningServer.admin();
		ApprovalPackage.create(client); // another package, whose versions listPackageHistory leaves out
		String pkgID = ApprovalPackage.create(client);

		ISWFPackageDescription listed = null;
		// listPackage gives an untyped list, hence the raw Iterator and cast; the last entry whose
		// pkgID matches wins, and no match leaves listed null, so the next line throws
		// NullPointerException.
		for (Iterator it = client.listPackage().iterator(); it.hasNext();) {
			ISWFPackageDescription pkg = (ISWFPackageDescription) it.next();
			if (String.valueOf(pkg.pkgID).equals(pkgID))
				listed = pkg;
		}
		assertEquals("Approval", listed.name);
		assertEquals("0", listed.CheckOutUserID);
		// The current package carries the Id Approval_ followed by its pkgID, while the first
		// version, checked below, still carries Approval_1.
		assertEquals("Approval_" + pkgID, packageId(client.getPackage(pkgID)));

		List versions = client.listPackageHistory(pkgID); // newest first, of this package only
		// Two versions, with index 0 the newest, whose HisPkgID must equal the current one that
		// listPackage reports.
		assertEquals(2, versions.size());
		ISWFPackageHistory checkedIn = (ISWFPackageHistory) versions.get(0);
		ISWFPackageHistory created = (ISWFPackageHistory) versions.get(1);
		assertEquals(listed.HisPkgID, checkedIn.HisPkgID);
		assertEquals("Approval_1", packageId(client.getHistoryPackage(pkgID, String.valueOf(created.HisPkgID))));
		client.close();
	}

	/** A checked-out package can't be deleted; its versions are deleted only while it is checked out. */
	@Test
	public void checkOutLocksThePackageUntilCheckIn() throws Exception {
		ISWFClient client = RunningServer.admin();
		String pkgID = ApprovalPackage.create(client);
		// Index 1 of the newest-first history is the version from creation; deleting it is refused
		// while the package is not checked out.
		String created = String.valueOf(((ISWFPackageHistory) client.listPackageHistory(pkgID).get(1)).HisPkgID);
		assertFalse(client.delHistoryPackage(pkgID, created).isSuccess());

		ISWFPackageHistory out = client.checkOutPackage(pkgID);
		assertEquals("Approval_" + pkgID, packageId(out.PackageXML));
		assertEquals(4357, client.delPackage(pkgID).getErrorCode());
		assertTrue(client.delHistoryPackage(pkgID, created).isSuccess());
		assertEquals(1, client.listPackageHistory(pkgID).size());
		// a version of another package is not deleted through this one
		String other = ApprovalPackage.create(client);
		// The result is ignored; what is checked is that other still has both of its versions
		// afterwards.
		client.delHistoryPackage(pkgID, String.valueOf(((ISWFPackageHistory) client.listPackageHistory(other).get(1)).HisPkgID));
		assertEquals(2, client.listPackageHistory(other).size());
		assertTrue(client.delPackage(other).isSuccess());

		assertTrue(client.checkInPackage(pkgID, out.PackageXML).isSuccess());
		assertEquals(4357, client.checkInPackage("999", out.PackageXML).getErrorCode()); // no such package
		assertTrue(client.delPackage(pkgID).isSuccess());
		// After delPackage, both the package and all of its history are gone.
		assertNull(client.getPackage(pkgID));
		assertEquals(0, client.listPackageHistory(pkgID).size());
		client.close();
	}
}
