/*
 * Hands out JDBC connections from one process-wide stack, creating a vendor data source lazily on
 * the first request from settings read through OncePIProperties. getConnection pops live
 * connections and opens a new one when the stack is empty. freeConnection pushes returned
 * connections back. poolSize is adjusted on each of these steps. freeConnection synchronizes on
 * the stack, so it needs a successful initial() to have created it first.
 */
package cn.ac.zentelin.tcse.isflow.ConnectionSQLManager;

import cn.ac.zentelin.tcse.isflow.utils.OncePIProperties;

import com.microsoft.sqlserver.jdbc.SQLServerDataSource;
import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Stack;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import oracle.jdbc.pool.OracleConnectionPoolDataSource;

import org.apache.log4j.Logger;

public class ConnectionPool {
	private static class ConfigRec {
		// engine
		public String database = null;
		public String hostname = null;
		public int portno = 0;
		public String sid = null;
		public String username = null;
		public String password = null;
	}

	private static Stack connectionPool = null;

	private static int poolSize = 0;

	private static int maxPoolSize = 10000;

	public static ConfigRec config = null;

	static Logger logger = Logger.getLogger(ConnectionPool.class.getName());

	private ConnectionPool() {
	}

	/**
	 * Chooses the getConnection branch: 0 and 1 use the stack and the vendor sources, 2 takes
	 * connections from wlds; initial sets 1 once a first connection is pooled.
	 */
	private static int runflag = 0;

	private static void initial() throws SQLException {
		config = ConnectionPool.readConfig();
		System.out.println((new StringBuffer()).append("config = ").append(config).toString());
		if (config != null) {
			if (config.database.equals("SQLSERVER")) {
				ds = new com.microsoft.sqlserver.jdbc.SQLServerDataSource();
				ds.setDatabaseName(config.sid);
				ds.setUser(config.username);
				ds.setPassword(config.password);
				ds.setPortNumber(config.portno);
				ds.setServerName(config.hostname);
				connectionPool = new Stack();
				connectionPool.push(ds.getConnection());
				poolSize = 1;
				runflag = 1;
			}
			// MySQL or Oracle failures are only printed, leaving the stack null, so that
			// getConnection returns null and the next call retries initial.
			try {

				if (config.database.equals("MYSQL")) {
					dds = new com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource();
					dds.setDatabaseName(config.sid);
					dds.setUser(config.username);
					dds.setPassword(config.password);
					dds.setPortNumber(config.portno);
					dds.setServerName(config.hostname);
					connectionPool = new Stack();
					java.sql.Connection con = dds.getConnection();
					connectionPool.push(con);
					poolSize = 1;
					runflag = 1;
				} else if (config.database.equals("ORACLE")) {
					ods = new oracle.jdbc.pool.OracleConnectionPoolDataSource();
					ods.setDatabaseName(config.sid);
					ods.setUser(config.username);
					ods.setPassword(config.password);
					ods.setPortNumber(config.portno);
					ods.setServerName(config.hostname);
					ods.setDriverType("thin");
					connectionPool = new Stack();
					java.sql.Connection con = ods.getConnection();
					connectionPool.push(con);
					poolSize = 1;
					runflag = 1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * @return java.sql.Connection
	 */
	public static synchronized Connection getConnection() {
		Connection conn = null;
		try {
			// Initialization runs only while neither the stack nor wlds exists; settings are not
			// re-read after that.
			if ((connectionPool == null) && (wlds == null)) {
				initial();
			}
			switch (runflag) {
				case 0:
				case 1:
					synchronized (connectionPool) {
						// Discards null, closed or unreadable entries, lowering poolSize for each,
						// and returns the first open one. For example, with closed B on top of
						// open A, B is popped (poolSize 2 to 1) and A is returned.
						while (!connectionPool.isEmpty()) {
							conn = (Connection) connectionPool.pop();
							try {
								if (conn == null) {
									poolSize--;
								} else if (conn.isClosed()) {
									poolSize--;
								} else {
									return conn;
								}
							} catch (Exception ex) {
								poolSize--;
							}
						}
						// On an empty stack, both runflag branches open a fresh connection from
						// the Oracle source if it was set, otherwise from the MySQL source, and
						// count it in poolSize.
						if (runflag == 1) {
							if (ods != null)
								conn = ods.getConnection();
							else
								conn = dds.getConnection();
						} else {
							if (ods != null) {
								conn = ods.getConnection();
							} else {
								conn = dds.getConnection();
							}
						}
						poolSize++;
						return conn;
					}
				// Case 2 falls through to default and the final return, so a failure here yields
				// null.
				case 2:
					try {
						conn = wlds.getConnection();
					} catch (Exception ex) {
						System.out.println(ex.getMessage());
						ex.printStackTrace();
					}

				default:
			}
		} catch (Exception ex) {
			logger.fatal((new StringBuffer()).append("Error in get the pooled connection").append(ex.getMessage()));
		}
		return conn;
	}

	/**
	 * @param conn java.sql.Connection
	 */
	public static synchronized void freeConnection(Connection conn) {
		synchronized (connectionPool) {
			if (conn != null) {
				try {
					// A connection already on the stack is ignored, so freeing it twice does not
					// push it twice.
					if (connectionPool.contains(conn)) {
						return;
					}
					if (conn.isClosed()) {
						poolSize--;
					} else {
						connectionPool.push(conn);
					}
				} catch (Exception ex) {
					poolSize--;
				}
			} else if (poolSize > 0) {
				poolSize--;
			}
		}
	}

	/**
	 * @param stmnt java.sql.PreparedStatement
	 */
	public static void closeStatement(PreparedStatement stmnt) {
		try {
			stmnt.close();
		} catch (SQLException ex) {
			logger.error(new StringBuffer().append("Close Statement " + "Filed!").append(ex.getMessage()));
		}
	}

	/**
	 * Copies the six database settings; any exception from getConfig is logged and yields null,
	 * which makes initial do nothing.
	 */
	private static ConfigRec readConfig() {
		ConfigRec conRec = new ConfigRec();
		try {
			OncePIProperties PIProperties = OncePIProperties.getConfig();
			conRec.database = PIProperties.db_database;
			conRec.hostname = PIProperties.db_hostname;
			conRec.portno = PIProperties.db_portno;
			conRec.sid = PIProperties.db_sid;
			conRec.username = PIProperties.db_username;
			conRec.password = PIProperties.db_password;
			return conRec;
		} catch (Exception e) {
			logger.error("config File is something  wrong!");
			return null;
		}
	}

	private static String dbName = "java:/WLSClient";

	private static SQLServerDataSource ds = null;

	private static MysqlConnectionPoolDataSource dds = null;

	private static OracleConnectionPoolDataSource ods = null;

	private static DataSource wlds = null;

	private static InitialContext initCtx = null;
}
