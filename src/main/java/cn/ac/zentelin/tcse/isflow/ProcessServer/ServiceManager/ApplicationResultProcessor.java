/*
 * Builds one ApplicationData per result set row, choosing how to read the ApplicationParameters
 * text column from the database in use.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;
import cn.ac.zentelin.tcse.isflow.utils.OraclTool;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 主要功能类，实现SQL，处理结果集功能
 */
public class ApplicationResultProcessor  implements ResultProcessor
{
	/**
	 * 主要看他的结果集是什么，然后就取什么。
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public ArrayList process(ResultSet rs) throws SQLException
	{
		ArrayList adlist=new ArrayList();
		ApplicationData ad=null;
		while(rs.next())
		{
			ad=new ApplicationData();
			ad.ApplicationID=rs.getLong("ApplicationID");
            // The database is detected by whether the result set's toString contains "mysql";
            // otherwise the column is read as a CLOB through OraclTool. Both branches trim the
            // text.
            if (rs.toString().indexOf("mysql")==-1)
            {
                ad.ApplicationParameters =(OraclTool.getCLOBContent(rs, "ApplicationParameters")).toString().trim();
            }
            else
            {
                ad.ApplicationParameters =rs.getString("ApplicationParameters").trim();
            }
			ad.ResourceID=rs.getLong("ResourceID");
			ad.TypeID=rs.getByte("TypeID");
			// Description is not trimmed and is null for an SQL NULL; ApplicationData.initial
			// turns that into an empty string.
			ad.Description=rs.getString("Description");
			adlist.add(ad);
		}
		return adlist;
	}
}
