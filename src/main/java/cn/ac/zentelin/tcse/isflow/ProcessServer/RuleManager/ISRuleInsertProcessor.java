/*
 * Fills a prepared insert for one rule. It takes a rule ID and a resource ID from the Number
 * utility and binds them with the rule's marshalled XML bytes and the service interface ID. It
 * returns the rule ID it bound.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ISRuleInsertProcessor implements InsertProcessor {
	public long buildStatement(PreparedStatement ps, Object pStmntValues[])
			throws SQLException {
		Long resourceID = cn.ac.zentelin.tcse.isflow.utils.Number
				.getResourceIDLong();
		Long ruleID = cn.ac.zentelin.tcse.isflow.utils.Number.getRuleIDLong();
		// The values array must hold the Rule at index 0 and the service interface ID string at
		// index 1.
		Rule rulecontent = (Rule) pStmntValues[0];
		String serID = (String) pStmntValues[1];
		try {
			ps.setLong(1, ruleID.longValue());
			ps.setLong(2, resourceID.longValue());
			// Call marshal method by the Rule object
			ByteArrayOutputStream pout = new ByteArrayOutputStream();
			rulecontent.marshal(pout);
			ByteArrayInputStream pin = new ByteArrayInputStream(pout.toByteArray());
			// On a byte-array stream, available() is the full length of the marshalled bytes,
			// which setBinaryStream takes as the length to read.
			ps.setBinaryStream(3, pin, pin.available());
			ps.setObject(4, serID);
		} catch (Exception ex) {
			// Any failure, marshalling included, surfaces as an SQLException that keeps only the
			// message.
			throw new SQLException(ex.getMessage());
		}
		return ruleID.longValue();
	}
}
