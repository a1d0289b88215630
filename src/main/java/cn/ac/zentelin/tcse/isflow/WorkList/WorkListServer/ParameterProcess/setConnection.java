/*
 * Opens the single JDBC connection used by appdataOperation by looking up the data source
 * jdbc/WLSParaSource through a JNDI context built from an application-server properties file. The
 * connection is kept in the public field con and left open, while the JNDI context is closed right
 * after the lookup.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * 该对象实现了对数据库的连接功能，并返回连接实例。
 */
class setConnection
{
	public Connection con=null;
	
	/** 
	 * 初始化连接，连接通过JNDI数据源jdbc/WLSParaSource获取，参数未被使用
	 * 
	 * @param driverID 数据库的驱动程序
	 * @param connectionID 数据库的名字
	 * @param user 操作数据库的用户
	 * @param psw 操作数据库的用户的密码
	 * @return boolean
	 */
	boolean InitConnection(String driverID,String connectionID,String user,String psw)
	{
		Context initCtx = null;

		try 
		{			
			initCtx = getInitialContext();
			DataSource ds = (DataSource)initCtx.lookup("jdbc/WLSParaSource");
			con = ds.getConnection() ;
			
			if(initCtx != null)
			{
				initCtx.close() ;
			}
		// True only when the lookup and getConnection both succeeded; on any failure con keeps its
		// previous value and false is returned.
		return true;
		} 
		catch (ClassNotFoundException e1) 
		{
		    e1.printStackTrace();
		} 
		catch (SQLException e2) 
		{
		    e2.printStackTrace();
		} 
		catch (Exception e3) 
		{
		    e3.printStackTrace();
		}
		
		return false;
	}

	private Context getInitialContext()throws Exception
	{
		Properties properties = null;
		try
		{
			// The path is relative, so it resolves against the working directory of the process.
			properties = AppServerProperties.getAppServerConfig("../conf/ApplicationServer.properties") ;
			return new InitialContext(properties);
		}
		catch(Exception e)
		{
			System.out.println("Unable to connect to  server at " 
					+ properties.getProperty("PROVIDER_URL"));
			System.out.println("Please make sure that the server is running.");
			throw e;		

		}
	}

}
