/*
 * Parses a rule from XML text with a DOCTYPE, writes it with marshal into bytes and parses those
 * bytes again, checking that its attributes and child elements survive.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.junit.Test;

public class RuleTest {
	/** A rule as the rule manager stores it: written as XML (GBK) and read back from the bytes. */
	@Test
	public void ruleIsWrittenAndReadBack() throws Exception {
		// The DTD is never fetched: Rule.dtd exists nowhere.
		Rule rule = Rule.unmarshal(new StringReader("<!DOCTYPE Rule SYSTEM \"Rule.dtd\">"
				+ "<Rule Name=\"审批\" ID=\"7\" Type=\"NORMAL\"><Application ID=\"12\"/>"
				+ "<Roles><Role ID=\"adminRole\" RequiredNumber=\"1\"><Participant ID=\"admin\"/></Role></Roles>"
				+ "<Assign ParticipantID=\"admin\" RoleID=\"adminRole\"/></Rule>"));
		// isValid is checked on both the parsed and the reparsed rule.
		assertTrue(rule.isValid());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		rule.marshal(out);
		Rule back = Rule.unmarshal(new ByteArrayInputStream(out.toByteArray()));
		assertTrue(back.isValid());
		// The non-ASCII name must survive the write and the read from bytes.
		assertEquals("审批", back.getName());
		assertEquals("7", back.getID());
		assertEquals("NORMAL", back.getType());
		assertEquals("12", back.getApplication().getID());
		Role role = back.getRoles().getRole(0);
		assertEquals("adminRole", role.getID());
		// RequiredNumber is kept as a string; absent attributes and elements, such as Role Type
		// and StarterText, read as null.
		assertEquals("1", role.getRequiredNumber());
		assertNull(role.getType());
		assertEquals("admin", role.getParticipant(0).getID());
		assertEquals("adminRole", back.getAssign().getRoleID());
		assertNull(back.getStarterText());
	}
}
