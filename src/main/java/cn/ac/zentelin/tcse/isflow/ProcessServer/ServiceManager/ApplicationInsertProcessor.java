/*
 * Fills the INSERT statement for a new Application. It takes parameters, type and description from
 * the caller's array, generates a fresh ApplicationID and ResourceID, binds all five values, and
 * returns the new ID.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.PreparedStatementFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 主要功能类，实现SQL，处理插入相关的操作
 */
public class ApplicationInsertProcessor implements InsertProcessor
{
	/**
	 * 拼装有关数据库操作时的插入语句
	 * 从接收到的数据数组来完成
	 * 然后传递到相关的类中，这里是PreparedStatement
	 * @param stmnt
	 * @param pStmntValues
	 * @return
	 * @throws SQLException
	 */
	public long buildStatement( PreparedStatement stmnt, Object pStmntValues[])
			throws SQLException
	{
		// Indexes 0 to 2 must match the array built in Application.addApplication; another order
		// fails with a ClassCastException.
		String ApplicationParameters = (String)pStmntValues[0];
		Byte TypeID = (Byte)pStmntValues[1];
		String Description = (String)pStmntValues[2];

		// Each call draws new IDs, so a retried insert gets different IDs.
		Long ApplicationID = cn.ac.zentelin.tcse.isflow.utils.Number.getApplicationIDLong();
		Long resourceid = cn.ac.zentelin.tcse.isflow.utils.Number.getResourceIDLong();
		// Values fill the five placeholders by position, so this order must match the Application
		// table's column order.
		PreparedStatementFactory.buildStatement( stmnt, new Object[] {
						ApplicationID,
						ApplicationParameters,
						resourceid,
						TypeID,
						Description});
		// The Long is unboxed to the long result.
		return ApplicationID;
	}
}
