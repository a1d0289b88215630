/*
 * Fills a three-parameter prepared statement from pStmntValues. Index 0 holds the Rule, whose
 * marshalled bytes go to parameter 1; the Longs at indexes 1 and 2 go to parameters 2 and 3.
 */
package cn.ac.zentelin.tcse.isflow.ConnectionSQLManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ISRuleUpdateProcessor implements InsertProcessor {
   public long buildStatement(PreparedStatement ps, Object[] pStmntValues)
      throws SQLException {
		Rule rule = (Rule) pStmntValues[0];
		long serID = ((Long) pStmntValues[1]).longValue();
		long ruleid = ((Long) pStmntValues[2]).intValue();
		try {
			// marshal writes the whole rule into memory; available() then gives the byte length
			// for parameter 1.
			ByteArrayOutputStream pout = new ByteArrayOutputStream();
			rule.marshal(pout);
			ByteArrayInputStream pin = new ByteArrayInputStream(pout.toByteArray());
			ps.setBinaryStream(1, pin, pin.available());
			ps.setLong(2, serID);
			ps.setLong(3, ruleid);
		} catch (Exception ex) {
			// Any marshalling or binding failure reaches the caller as SQLException carrying only
			// the original message.
			throw new java.sql.SQLException(ex.getMessage());
		}
		// Returns -1 on every successful call.
		return -1;
	}
}
