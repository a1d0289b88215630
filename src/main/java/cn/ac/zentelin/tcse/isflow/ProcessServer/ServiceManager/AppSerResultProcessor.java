/*
 * Maps each result set row to an AppSerData holding its ApplicationID and ServiceInterfaceID
 * columns read as longs, kept in row order.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 主要功能类，实现SQL，处理结果集功能
 * 完成对应AppSerData，完成Application和Service的关联数据的处理
 */
public class AppSerResultProcessor  implements ResultProcessor
{
	/**
	 * 主要看他的结果集是什么，然后就取什么。
	 * 他主要是根据ServiceID得到了 Application  与对应的Service
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public ArrayList process(ResultSet rs) throws SQLException
	{
		ArrayList aslist =new ArrayList();
		// No rows give an empty list rather than null.
		while(rs.next())
		{
			AppSerData as=new AppSerData();
			as.appid=rs.getLong("ApplicationID");
			as.serid=rs.getLong("ServiceInterfaceID");
			aslist.add(as);
		}
		return aslist;
	}
}
