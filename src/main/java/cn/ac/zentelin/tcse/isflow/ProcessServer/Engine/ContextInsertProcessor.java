package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
		// Parameter 1 is the key string and parameter 2 is the serialized object stored in
		// pStmntValues[1].
		stmnt.setString(1, (String) pStmntValues[0]);
		FileOutputStream fileOut = null;
		// The driver is identified from the statement's toString text. If it contains neither
		// "mysql" nor "oracle", parameter 2 is never bound and the method still returns 1.
		if (stmnt.toString().indexOf("mysql") != -1) {
			try {
				// 将上下文写入到临时文件中，再以流的方式插入到数据库中
				String threadID = "";
				threadID = new StringBuffer(String.valueOf(threadID)).append(
						this).toString();
				String timeString = String.valueOf(System.currentTimeMillis());
				// The temp file name joins this processor's toString and the current time in
				// milliseconds, so concurrent calls get distinct names.
				File tmpFile = File.createTempFile(new StringBuffer("SerItem1")
						.append(threadID).append(timeString).toString(), "tmp");

				tmpFile.deleteOnExit();

				fileOut = new java.io.FileOutputStream(tmpFile);
				ObjectOutputStream oos = new java.io.ObjectOutputStream(fileOut);
				oos.writeObject(pStmntValues[1]);
				oos.close();
				FileInputStream fileIn = new java.io.FileInputStream(tmpFile);
				// The file is read whole and closed here, since nothing closes the stream after the
				// statement runs.
				byte[] content = fileIn.readAllBytes();
				fileIn.close();
				tmpFile.delete();
				stmnt.setBinaryStream(2, new ByteArrayInputStream(content), content.length);
			} catch (java.io.IOException ex) {
				ex.printStackTrace();
				// A return of 0 means the context could not be serialized; 1 means the statement
				// was built.
				return 0;
			}
		} else if (stmnt.toString().indexOf("oracle") != -1) {
		}
		return 1;
	}
}
