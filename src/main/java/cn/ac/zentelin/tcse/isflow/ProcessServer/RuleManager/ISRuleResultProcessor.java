/*
 * Turns each row of a rule query into a Rule by reading its RuleContent column as a byte stream
 * and unmarshalling it; the rules are returned in row order.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.sql.BLOB;

public class ISRuleResultProcessor implements ResultProcessor {
	public ArrayList process(ResultSet rs) throws SQLException{
		ArrayList rulelist = new ArrayList();
		while (rs.next()){
			//return  Rule object
			InputStream in = null;
			// The driver is told apart by the result set's toString text: if it lacks "mysql", the
			// column is read as an Oracle BLOB.
			if(rs.toString().indexOf("mysql")== -1){
				// oracle 
				BLOB blo = (BLOB)rs.getBlob("RuleContent");
				in = blo.getBinaryStream();
			}
			else{
				// mysql
				in = rs.getBinaryStream("RuleContent");
			}
			Rule rule = Rule.unmarshal(in);
			rulelist.add(rule);
		}
		return rulelist;
	}
}
