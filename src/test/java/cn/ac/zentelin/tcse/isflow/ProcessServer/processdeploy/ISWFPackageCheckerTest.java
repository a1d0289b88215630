/*
 * Tests deployment's handling of the process file /process/approval.xml. It is parsed into a
 * Package, passed through ISWFPackageChecker, written and read back by ISWFPackageSerializer, then
 * marshalled to XML and parsed again. describe() flattens the first process's activities and
 * transitions into a string, so the package before and after this round trip can be compared with
 * one equality check. The second test shows the checker refusing a package without a PackageHeader
 * and a package checked against another ID.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.xpdl.Activity;
import cn.ac.zentelin.tcse.isflow.xpdl.ActualParameter;
import cn.ac.zentelin.tcse.isflow.xpdl.Package;
import cn.ac.zentelin.tcse.isflow.xpdl.Split;
import cn.ac.zentelin.tcse.isflow.xpdl.Transition;
import cn.ac.zentelin.tcse.isflow.xpdl.TransitionRef;
import cn.ac.zentelin.tcse.isflow.xpdl.WorkflowProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ISWFPackageCheckerTest {
	static final String PACKAGE = "/process/approval.xml";

	/** Deploy's path: read the process file, check it, store it serialized; then write it as XML. */
	@Test
	public void packageIsReadCheckedStoredAndWrittenBack() throws Exception {
		Package pkg = Package.unmarshal(getClass().getResource(PACKAGE));
		// The second argument is the ID the package is checked against; the same file checked with
		// "2" fails in the next test.
		assertTrue(ISWFPackageChecker.checker(pkg, "1"));
		WorkflowProcess wp = pkg.getWorkflowProcesses().getWorkflowProcess(0);
		// The second activity and the third transition are the ones whose attributes are asserted.
		Activity check = wp.getActivities().getActivity()[1];
		assertEquals("NORMAL", check.getType());
		assertNull(check.getServiceID());
		assertEquals("skip", check.getErrorHandler().getType());
		Transition otherwise = wp.getTransitions().getTransition(2);
		assertEquals("OTHERWISE", otherwise.getCondition().getType());
		assertEquals("false", otherwise.getIsCompensation());
		assertNull(otherwise.getIsLoop());

		ISWFPackageSerializer writer = new ISWFPackageSerializer();
		InputStream in = writer.getInputStream(pkg);
		Package stored = new ISWFPackageSerializer().getPackageObject(in, writer.getInputStreamLength());
		// The stream is closed before delTempFile is called on the writer that produced it.
		in.close();
		writer.delTempFile();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		stored.marshal(out);
		assertTrue(out.toString("UTF-8").contains("no ServiceID"));
		Package back = Package.unmarshal(new ByteArrayInputStream(out.toByteArray()));
		assertTrue(ISWFPackageChecker.checker(back, "1"));
		assertEquals(describe(pkg), describe(back));
	}

	@Test
	public void packageWithoutHeaderOrOfAnotherIdIsRejected() throws Exception {
		// Reads the resource through a file path, so it must lie on the file system rather than
		// inside a jar.
		String xml = new String(Files.readAllBytes(Paths.get(getClass().getResource(PACKAGE).toURI())),
				StandardCharsets.UTF_8);
		Package noHeader = Package.unmarshal(new StringReader(
				xml.replaceAll("(?s)<PackageHeader>.*</PackageHeader>", "")));
		assertFalse(ISWFPackageChecker.checker(noHeader, "1"));
		assertFalse(ISWFPackageChecker.checker(Package.unmarshal(new StringReader(xml)), "2"));
	}

	/** The activities and transitions with the attributes that the engine reads. */
	private static String describe(Package pkg) {
		WorkflowProcess wp = pkg.getWorkflowProcesses().getWorkflowProcess(0);
		StringBuilder s = new StringBuilder(pkg.getId() + " " + wp.getId());
		Activity[] activities = wp.getActivities().getActivity();
		for (int i = 0; i < activities.length; i++) {
			Activity a = activities[i];
			// A missing rule or error handler is appended as the text null, so its absence still
			// shows up in the comparison.
			s.append("\nA ").append(a.getId()).append(' ').append(a.getName()).append(' ').append(a.getType())
					.append(' ').append(a.getRule() == null ? null : a.getRule().getID())
					.append(' ').append(a.getErrorHandler() == null ? null : a.getErrorHandler().getType());
			if (a.getActualParameters() != null) {
				ActualParameter[] params = a.getActualParameters().getActualParameter();
				for (int j = 0; j < params.length; j++)
					s.append(' ').append(params[j].getFormalPara()).append('=').append(params[j].getIDRef());
			}
			if (a.getTransitionRestrictions() != null) {
				// Only the split of the first transition restriction is described, with its type
				// and the IDs of the transitions it references.
				Split split = a.getTransitionRestrictions().getTransitionRestriction(0).getSplit();
				s.append(" split ").append(split.getType());
				TransitionRef[] refs = split.getTransitionRefs().getTransitionRef();
				for (int j = 0; j < refs.length; j++)
					s.append(' ').append(refs[j].getId());
			}
		}
		Transition[] transitions = wp.getTransitions().getTransition();
		for (int i = 0; i < transitions.length; i++) {
			Transition t = transitions[i];
			// Each transition becomes a line "T id from>to isCompensation", followed by type:text
			// of its condition when it has one.
			s.append("\nT ").append(t.getId()).append(' ').append(t.getFrom()).append('>').append(t.getTo())
					.append(' ').append(t.getIsCompensation());
			if (t.getCondition() != null)
				s.append(' ').append(t.getCondition().getType()).append(':').append(t.getConditionText());
		}
		return s.toString();
	}
}
