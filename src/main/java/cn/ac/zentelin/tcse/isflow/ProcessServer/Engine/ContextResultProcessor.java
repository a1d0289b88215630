/*
 * Turns each row's first column back into an ISWFWorkflowContext by Java deserialization and
 * collects the results in row order; the list is empty when no rows come back.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 用于工作流上下文查询结果的处理
 */
public class ContextResultProcessor implements ResultProcessor {

	/* （非 Javadoc）
	 * @see cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor#process(java.sql.ResultSet)
	 */
	public ArrayList process(ResultSet rs) throws SQLException {
		ISWFWorkflowContext context=null;
		InputStream in=null;
		ArrayList olist=new ArrayList();
		
		while(rs.next()){
			in=rs.getBinaryStream(1);
			// A row whose stream fails to deserialize or cast is skipped without notice, so the
			// list can be shorter than the number of rows.
			try {
				ObjectInputStream oin=new ObjectInputStream(in);
				context=(ISWFWorkflowContext) oin.readObject();
				olist.add(context);
            } catch (Exception e) {
            }
		}
		return olist;
	}

}
