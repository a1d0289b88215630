/*
 * Checks worklist meta templates and instance templates through the running process server. Admin
 * adds, saves, reads and deletes them, while a second client logged in as worklistmanager gets the
 * error codes, null reads and false deletes asserted for it. The records use fixed keys, so each
 * test expects no record with those keys to exist when it starts, and it deletes its own record at
 * the end.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.WLInsTemplateRecord;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.WLMetaTemplateRecord;

import org.junit.Test;

/** Worklist templates through the running server: meta templates and instance templates. */
public class WorklistTemplateTest {

	@Test
	public void metaTemplatesAreAddedSavedReadListedAndDeleted() throws Exception {
		ISWFClient admin = RunningServer.admin();
		WLMetaTemplateRecord rec = new WLMetaTemplateRecord();
		rec.MetaTemplateID = "meta-order";
		rec.MetaTemplateNote = "order form";
		rec.MetaTemplateInputXML = "<order/>";
		assertEquals(0, admin.addWLMetaTemplate(rec).getErrorCode());
		// a second add of the same ID breaks the key: a database error
		assertEquals(4385, admin.addWLMetaTemplate(rec).getErrorCode());
		rec.MetaTemplateNote = "order form, v2";
		rec.MetaTemplateXslt = "<xsl:stylesheet/>";
		// Save updates the stored record with the changed note and with the Xslt, which the add
		// did not carry; the input XML stays as first added.
		assertEquals(0, admin.saveWLMetaTemplate(rec).getErrorCode());

		WLMetaTemplateRecord read = admin.getWLMetaTemplate("meta-order");
		assertEquals("order form, v2", read.MetaTemplateNote);
		assertEquals("<order/>", read.MetaTemplateInputXML);
		// MetaTemplateOutputXML was never set on the record, so it reads back as null.
		assertNull(read.MetaTemplateOutputXML);
		assertEquals("<xsl:stylesheet/>", read.MetaTemplateXslt);
		assertTrue(admin.getWLMetaTemplateIDs().contains("meta-order"));

		ISWFClient other = RunningServer.login("worklistmanager", "worklistmanager");
		assertEquals(4358, other.addWLMetaTemplate(rec).getErrorCode());
		assertEquals(4358, other.saveWLMetaTemplate(rec).getErrorCode());
		assertNull(other.getWLMetaTemplate("meta-order"));
		// Delete answers a boolean, so the refusal shows as false rather than as an error code.
		assertFalse(other.delWLMetaTemplate("meta-order"));
		other.close();

		assertTrue(admin.delWLMetaTemplate("meta-order"));
		assertNull(admin.getWLMetaTemplate("meta-order"));
		assertFalse(admin.getWLMetaTemplateIDs().contains("meta-order"));
		admin.close();
	}

	@Test
	public void instanceTemplatesAreAddedSavedReadAndDeleted() throws Exception {
		ISWFClient admin = RunningServer.admin();
		WLInsTemplateRecord rec = new WLInsTemplateRecord();
		rec.PackageID = "pkg-1";
		rec.ProcessID = "approval";
		rec.ActivityID = "review";
		rec.TaskPriority = 3;
		rec.MetaTemplateID = "meta-order";
		rec.JspDocument = "<%= order %>";
		assertEquals(0, admin.addWLInstanceTemplate(rec).getErrorCode());
		rec.InstanceTemplateNote = "review the order";
		rec.TaskDueDay = "2";
		rec.TaskPermission = 1;
		rec.OutputMapTable = "amount=total";
		// The read below uses package, process and activity ID as the key; save fills in the
		// fields that the add left empty.
		assertEquals(0, admin.saveWLInstanceTemplate(rec).getErrorCode());

		WLInsTemplateRecord read = admin.getWLInstanceTemplate("pkg-1", "approval", "review");
		assertEquals("review the order", read.InstanceTemplateNote);
		assertEquals(3, read.TaskPriority);
		assertEquals("2", read.TaskDueDay);
		assertEquals(1, read.TaskPermission);
		assertEquals("meta-order", read.MetaTemplateID);
		assertEquals("<%= order %>", read.JspDocument);
		assertEquals("amount=total", read.OutputMapTable);
		// InputMapTable was set neither at add nor at save, so it stays null; an unknown activity
		// ID also reads as null.
		assertNull(read.InputMapTable);
		assertNull(admin.getWLInstanceTemplate("pkg-1", "approval", "no-such-activity"));

		ISWFClient other = RunningServer.login("worklistmanager", "worklistmanager");
		// Only save is tried for the second client here; it gets the same 4358 code as for meta
		// templates.
		assertEquals(4358, other.saveWLInstanceTemplate(rec).getErrorCode());
		assertNull(other.getWLInstanceTemplate("pkg-1", "approval", "review"));
		assertFalse(other.delWLInstanceTemplate("pkg-1", "approval", "review"));
		other.close();

		assertTrue(admin.delWLInstanceTemplate("pkg-1", "approval", "review"));
		assertNull(admin.getWLInstanceTemplate("pkg-1", "approval", "review"));
		admin.close();
	}
}
