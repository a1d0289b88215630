/*
 * Collects the first column of every row of a query result as a Long, in row order; an empty
 * result gives an empty list.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class IDResultProcessor implements ResultProcessor {
	public ArrayList process(ResultSet rs) throws SQLException{
		ArrayList idlist = new ArrayList();
		while (rs.next()){
			Long id = new Long(rs.getLong(1));
			idlist.add(id);
		}
		return idlist;
	}
}
