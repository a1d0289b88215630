/*
 * Fills an insert statement for a workflow context. Parameter 1 gets the string in the first
 * value. When the statement's text contains mysql, parameter 2 gets the second value, written by
 * Java serialization and passed as a byte stream.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 工作流上下文的输入处理器
 */
public class ContextInsertProcessor implements InsertProcessor {

	/*
	 * （非 Javadoc）
	 * 
	 * @see cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor#buildStatement
	 * (java.sql.PreparedStatement, java.lang.Object[])
	 */
	public long buildStatement(PreparedStatement stmnt, Object[] pStmntValues)
			throws SQLException {
		stmnt.setString(1, (String) pStmntValues[0]);
		// The database is chosen by searching the statement's toString for mysql or oracle; in
		// every case but mysql, parameter 2 is left unset.
		if (stmnt.toString().indexOf("mysql") != -1) {
			try {
				// 将上下文序列化到内存中，再以流的方式插入到数据库中; nothing is left open after the
				// statement runs
				ByteArrayOutputStream bOut = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bOut);
				oos.writeObject(pStmntValues[1]);
				oos.close();
				byte[] content = bOut.toByteArray();
				stmnt.setBinaryStream(2, new ByteArrayInputStream(content), content.length);
			} catch (java.io.IOException ex) {
				ex.printStackTrace();
				// A serialization failure returns 0 instead of throwing; every other path returns
				// 1.
				return 0;
			}
		} else if (stmnt.toString().indexOf("oracle") != -1) {
		}
		return 1;
	}
}
