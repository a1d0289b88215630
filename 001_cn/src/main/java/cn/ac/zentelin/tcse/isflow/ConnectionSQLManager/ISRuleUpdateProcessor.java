package cn.ac.zentelin.tcse.isflow.ConnectionSQLManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ISRuleUpdateProcessor implements InsertProcessor {
   public long buildStatement(PreparedStatement ps, Object[] pStmntValues)
      throws SQLException {
		Rule rule = (Rule) pStmntValues[0];
		long serID = ((Long) pStmntValues[1]).longValue();
		// ruleid passes through intValue, so values outside int range wrap before being widened
		// back.
		long ruleid = ((Long) pStmntValues[2]).intValue();
		try {
			// marshal writes into the pipe in this same thread. available() then gives the byte
			// length for parameter 1.
			PipedOutputStream pout = new PipedOutputStream();
			PipedInputStream pin = new PipedInputStream(pout);
			rule.marshal(pout);
			// Parameter order is 1 the marshalled rule, 2 serID, 3 ruleid.
			ps.setBinaryStream(1, pin, pin.available());
			ps.setLong(2, serID);
			ps.setLong(3, ruleid);
		} catch (Exception ex) {
			throw new java.sql.SQLException(ex.getMessage());
		}
		// Always returns -1.
		return -1;
	}
}
