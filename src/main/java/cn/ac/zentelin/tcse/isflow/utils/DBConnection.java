/*
 * Static, class-synchronized helpers that read and write the workflow tables through pooled JDBC
 * connections. Inserts, updates and deletes are chosen by a two-digit table code string.
 * insertIntoTable and modiTable build SQL for that code, putting String values into ? placeholders
 * and numeric values straight into the text, then pass both to the private executeUpdate(String,
 * ArrayList). delTable maps a code to a list of delete statements that run in one transaction. New
 * record IDs come from Number's getter methods, trimmed and parsed as long. Because the methods
 * are static synchronized, calls from different threads run one at a time, and nested calls such
 * as insertIntoTable into insertIntoHistory re-enter the same class lock.
 */
package cn.ac.zentelin.tcse.isflow.utils;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ConnectionPool;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;

import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

import org.apache.log4j.Logger;

/**
 * DB Connection class.
 */

public class DBConnection {
		 
		
		 /**
		  * Class-wide log4j logger: SQL text is logged at debug level before it runs, and rejected
		  * input or failures are logged at error level.
		  */
		 static Logger logger = Logger.getLogger(DBConnection.class.getName());
		
		
		/**
		 * single instance
		 */
		private static ConnectionPool connectionPool=null;
			
		/**
		 * DataBase URL
		 */
		private static final String dbUrl = "jdbc:odbc:ISFLOWDB";

		/**
		 * DataBase User Name
		 */
		private static final String User = "sa";

		/**
		 * Password
		 */
		private static final String Psw = "";


		
		/**
		 * get system connection
		 * 
		 * @return connection object
		 * @throws DBException
		 */
		public static synchronized Connection getSysConnection() throws DBException {
			Connection conn = ConnectionPool.getConnection();
			
			// A null from the pool becomes a DBException, so every caller of this method can use
			// the returned connection without its own null check.
			if (conn == null) {
				String err = "Can't get Connection!";
				logger.error(err);
				throw new DBException(err);
			} else {
				// do nothing
			}
			return conn;
			
			
		}
		
		/**
		 * excute a sql statement to query
		 * @param sql
		 * 			the sql statement
		 * @return ResultSet
		 * 			when returns normally, the is a ResultSet;
		 * 			otherwise is null
		 * @throws DBException
		 */
		public static synchronized ResultSet executeSQLQuery(String sql)
	         throws DBException
		 {
		   try
		   {
		       // The guard is a case-insensitive substring test, so any text containing "select"
		       // anywhere passes. Text without it is not run, and the method returns null instead.
		       if(sql.toLowerCase().indexOf("select")==-1){//确定是select语句否？如果不是返回Null
		    	   logger.error("sql statement is not a query statement");
		    	   return null;
		       }          
		    }
		    catch(Exception e){
		       // A null sql makes toLowerCase throw a NullPointerException, which lands here. The
		       // method then logs and returns null rather than throwing.
		       logger.error(new StringBuffer().append("sql statement null").append(
		             e.getMessage()));
		       return null;
		    }      
		    Connection con=null;
		    ResultSet rs=null;

		    try{
		       // A DBException from getSysConnection is not an SQLException, so it propagates
		       // directly and the catch below never sees it.
		       con=DBConnection.getSysConnection();
		    
		       Statement SqlStm=con.createStatement();
		       logger.debug(sql);
		       rs=SqlStm.executeQuery(sql);       
		     }
		     catch(java.sql.SQLException e){
		       logger.error(e.getMessage());
		       // The connection goes back to the pool before the DBException is thrown, so a
		       // failing query does not keep it checked out.
		       ConnectionPool.freeConnection(con);
		       throw new DBException(e.getMessage());
		    } 
		    ConnectionPool.freeConnection(con);       
		    return rs;
		 }

		/**
		 * execute a sql statement to update,including delete and insert
		 * 
		 * @param sql
		 *            the sql statement
		 * 
		 * @return true when operate normally,otherwise is false
		 * 
		 * @throws DBException
		 */
		public static synchronized boolean executeUpdate(String sql) throws DBException {
			try{
				// This is the mirror of the query guard: any statement whose lower-cased text
				// contains "select" is refused with false, including an INSERT or UPDATE that has
				// a subquery.
				if(sql.toLowerCase().indexOf("select")!=-1){//确定是select语句？如果是返回False
					logger.error("sql statement is  a select statement");
					return false;			
				}else{//do nothing
				}
			}
			catch(Exception e){
				// A null sql reaches here through the NullPointerException from toLowerCase and
				// yields false rather than an exception.
				logger.error(new StringBuffer().append("sql statement null:").append(
				e.getMessage()));
				return false;//确定是sql语句null？如果是返回False
			}
			
			Connection con=null;
			boolean ret;
			try{
				con=DBConnection.getSysConnection();
				
				Statement SqlStm=con.createStatement();
				logger.debug(sql);
				
				// executeUpdate returns the affected row count, and only a count above zero yields
				// true. An UPDATE or DELETE that matches no row therefore returns false without
				// throwing.
				ret = SqlStm.executeUpdate(sql) > 0;
			}catch(Exception e){
				logger.error(e.getMessage());
				ConnectionPool.freeConnection(con);
				throw new DBException(e.getMessage());
			}
			ConnectionPool.freeConnection(con);
			return ret;
			
		}

		/**
		 * execute a sql statement to update with the given string parameters
		 *
		 * @param sql
		 *            the sql statement with ? placeholders
		 * @param params
		 *            the string values bound to the placeholders in order
		 * @return true when operate normally,otherwise is false
		 * @throws DBException
		 */
		private static synchronized boolean executeUpdate(String sql, ArrayList params) throws DBException {
			// Unlike the public overload, null is checked explicitly here, and the same "select"
			// substring test rejects the statement.
			if (sql == null || sql.toLowerCase().indexOf("select") != -1) {
				logger.error("sql statement is null or a select statement");
				return false;
			}
			Connection con = null;
			boolean ret;
			try {
				con = DBConnection.getSysConnection();
				PreparedStatement ps = con.prepareStatement(sql);
				// Elements are bound in list order to placeholders 1..n with setString, so each
				// element must be a String. Any other type fails the cast and surfaces as a
				// DBException.
				for (int i = 0; i < params.size(); i++) {
					ps.setString(i + 1, (String) params.get(i));
				}
				logger.debug(sql);
				// The result is true only when at least one row was affected. The prepared
				// statement is closed before the connection is returned.
				ret = ps.executeUpdate() > 0;
				ps.close();
			} catch (Exception e) {
				logger.error(e.getMessage());
				ConnectionPool.freeConnection(con);
				throw new DBException(e.getMessage());
			}
			ConnectionPool.freeConnection(con);
			return ret;
		}

			/**
			 * 
			 * @param tbName String
			 * @param colValues Object[]
			 * 
			 * when excuted,
			 * return The ID of the new record.
			 * exception return null and log the err message.
			 */
			public static synchronized String insertIntoTable(String tbName, Object[] colValues)
					throws DBException {
				// sql stays null and returnID stays 0 unless one of the code blocks below builds a
				// statement. The check near the end uses both to detect an unknown code.
				String sql = null;
				long returnID = 0;
				// This collects the String column values in the same order as the ? placeholders
				// in sql.
				ArrayList params = new ArrayList();
				logger.info(new StringBuffer("insertIntoTable(): table is:").append(
						tbName).toString());

				// Code "04" expects String, Long, Byte and String in colValues. A wrong type or a
				// short array throws inside the outer try, which logs and returns null.
				if ("04".equals(tbName)) {
					try {
						String permissionName = (String) colValues[0];
						long presourceID = ((Long) colValues[1]).longValue();
						Byte resourceType = (Byte) colValues[2];
						String permissionNo = (String) colValues[3];

						// A non-numeric value from Number.getPermissionID also throws
						// NumberFormatException into the outer catch, giving null.
						long permissionID = Long.parseLong(Number.getPermissionID()
								.trim());
						try {

							sql = new String(new StringBuffer().append(
									"insert into Permissions values(").append(permissionID)
									.append(",?,").append(presourceID).append(",?,")
									.append(resourceType).append(')'));
							params.add(permissionName);
							params.add(permissionNo);
							returnID = permissionID;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("PermissionData is not right!");
						return null;
					}
				}

				if ("13".equals(tbName)) {
					// Unlike most branches, this one has no outer try. Cast, index and parse
					// failures here propagate out of the method as unchecked exceptions instead of
					// producing null.
					String ErrorName = (String) colValues[0];
					String Action = (String) colValues[1];
					String Strategy = (String) colValues[2];

					long ErrorID = Long.parseLong(Number.getErrorID().trim());

					try {
						// For example, ErrorID 12 gives "insert into Errors values(12,?,?,?)",
						// with name, action and strategy bound in that order.
						sql = new String(new StringBuffer().append(
								"insert into Errors values(").append(ErrorID).append(",?,?,?)"));
						params.add(ErrorName);
						params.add(Action);
						params.add(Strategy);
						returnID = ErrorID;
					} catch (Exception ex) {
						return null;
					}
				}

				if ("14".equals(tbName)) {

					// As in "13", failures in these casts or in parsing the ID are not caught and
					// escape the method.
					Long TaskID = (Long) colValues[0];
					Byte TaskType = (Byte) colValues[1];
					Long ErrorID = (Long) colValues[2];
					String Expression = (String) colValues[3];
					Byte ErrorType = (Byte) colValues[4];

					// The row ID comes from Number.getErrorID, the same source used by the "13"
					// branch.
					long ID = Long.parseLong(Number.getErrorID().trim());

					try {
						// Long and Byte objects are appended with append(Object), so a null
						// becomes the text "null". For example, ID 100, TaskID 5, TaskType 1,
						// ErrorID 7 and ErrorType 2 give "insert into TaskErrors
						// values(100,5,1,7,?,2)".
						sql = new String(new StringBuffer().append(
								"insert into TaskErrors values(").append(ID).append(",")
								.append(TaskID).append(",").append(TaskType).append(",")
								.append(ErrorID).append(",?,").append(ErrorType).append(")"));
						params.add(Expression);
						returnID = ID;
					} catch (Exception ex) {
						return null;
					}

				}

				if ("09".equals(tbName)) {

					try {
						// Code "09" expects a Long error ID followed by a String. The String is
						// the only bound parameter, and the Long goes into the SQL text.
						Long ErrorID = (Long) colValues[0];
						String ExternalError = (String) colValues[1];

						long mapID = Long.parseLong(Number.getMapID().trim());

						try {
							sql = new String(new StringBuffer().append(
									"insert into [ServiceExceptionMap] values(")
									.append(mapID).append(",").append(ErrorID).append(",?)"));
							params.add(ExternalError);
							returnID = mapID;
						} catch (Exception ex) {
							return null;
						}
					} catch (Exception ex) {
						return null;
					}
				}

				// A resource ID is fetched for every call that reaches this point, whether or not
				// the chosen code uses it, and even when sql was already built above. A
				// non-numeric value returns null for all codes.
				long resourceID = 0;
				try {
					resourceID = Long.parseLong(Number.getResourceID().trim());
				} catch (NumberFormatException e) {
					logger.error("the ResourceID is not right!");
					return null;
				}

				if ("02".equals(tbName)) {
					try {
						// Code "02" builds a row of user ID, resource ID and three bound Strings,
						// in that order.
						String userName = (String) colValues[0];
						String psw = (String) colValues[1];
						String desc = (String) colValues[2];

						long userID = Long.parseLong(Number.getUserID().trim());
						try {
							sql = new String(new StringBuffer().append(
									"insert into [User] values(").append(userID).append(
									',').append(resourceID).append(",?,?,?)"));
							params.add(userName);
							params.add(psw);
							params.add(desc);
							returnID = userID;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("UserData is not right!");
						return null;
					}
				}

				if ("03".equals(tbName)) {
					try {
						// Code "03" binds the name and description. UpRole and WorkListServerID
						// are Long objects appended into the text, so a null appears as "null".
						String RoleName = (String) colValues[0];
						String RoleDes = (String) colValues[1];
						Long UpRole = (Long) colValues[2];
						Long WorkListServerID = (Long) colValues[3];

						long roleID = Long.parseLong(Number.getRoleID().trim());

						try {

							sql = new String(new StringBuffer().append(
									"insert into [Role] values(").append(roleID).append(",?,?,")
									.append(UpRole).append(",").append(
											WorkListServerID).append(")"));
							params.add(RoleName);
							params.add(RoleDes);
							returnID = roleID;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("RoleData is not right!");
						return null;
					}
				}

				if ("10".equals(tbName)) {
					try {
						// Code "10" builds a link row with no placeholders. It sets returnID to 1
						// so the final nonzero check passes, and the caller gets "1" instead of a
						// generated ID.
						Long UserID = (Long) colValues[0];
						Long RoleID = (Long) colValues[1];

						try {

							sql = new String(new StringBuffer().append(
									"insert into [UserRole] values(").append(UserID).append(
									",").append(RoleID).append(")"));
							returnID = 1;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("UserRole is not right!");
						return null;
					}
				}

				if ("11".equals(tbName)) {
					try {
						// Unlike "10", code "11" takes both IDs as Strings and parses them. A
						// non-numeric value lands in the outer catch, which logs and returns null.
						long RoleID = Long.parseLong((String) colValues[0]);
						long PermissionID = Long.parseLong((String) colValues[1]);

						try {

							sql = new String(new StringBuffer().append(
									"insert into [RolePermission] values(").append(RoleID)
									.append(",").append(PermissionID).append(")"));
							returnID = 1;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("UserRole is not right!");
						return null;
					}
				}

				if ("08".equals(tbName)) {
					try {
						// Code "08" trims name and ip. A null in either one throws inside the
						// inner try and returns null without logging.
						String name = (String) colValues[0];
						String ip = (String) colValues[1];
						Integer Port = (Integer) colValues[2];

						long worklistServerID = Long.parseLong(Number.getWorklistServerID()
								.trim());

						try {

							// For example, worklistServerID 3, resourceID 9 and Port 8080 give
							// "insert into [WorklistServer] values(3,9,?,?,8080)", with the
							// trimmed name and ip bound in that order.
							sql = new String(new StringBuffer().append(
									"insert into [WorklistServer] values(").append(
									worklistServerID).append(',').append(resourceID).append(
									",?,?,").append(Port).append(")"));
							params.add(name.trim());
							params.add(ip.trim());
							returnID = worklistServerID;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("WorklistServerData is not right!");
						return null;
					}
				}

				if ("07".equals(tbName)) {
					try {
						String Parameters = (String) colValues[0];
						String Description = (String) colValues[1];

						long ServiceInterfaceID = Long.parseLong(Number.getServiceInterfaceID()
								.trim());

						try {

							// Code "07" trims both Strings before binding them, and the resource
							// ID sits in the second column.
							sql = new String(new StringBuffer().append(
									"insert into [ServiceInterface] values(").append(
									ServiceInterfaceID).append(',').append(resourceID)
									.append(",?,?)"));
							params.add(Parameters.trim());
							params.add(Description.trim());
							returnID = ServiceInterfaceID;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("ServiceInterfaceData is not right!");
						return null;
					}
				}

				if ("06".equals(tbName)) {
					try {
						String ApplicationParameters = (String) colValues[0];
						Byte TypeID = (Byte) colValues[1];
						String Description = (String) colValues[2];

						long ApplicationID = Long.parseLong(Number.getApplicationID()
								.trim());

						try {

							// The placeholder order interleaves with the literals: parameters,
							// then resource ID and type, then description. Only the description is
							// trimmed.
							sql = new String(new StringBuffer().append(
									"insert into [Application] values(").append(ApplicationID)
									.append(",?,").append(resourceID).append(",").append(TypeID)
									.append(",?)"));
							params.add(ApplicationParameters);
							params.add(Description.trim());
							returnID = ApplicationID;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("ApplicationData is not right!");
						return null;
					}
				}

				if ("12".equals(tbName)) {
					try {
						// Code "12" is a link row with no placeholders, so, as with "10" and "11",
						// it returns "1".
						Long ApplicationID = (Long) colValues[0];
						Long ServiceInterfaceID = (Long) colValues[1];

						try {

							sql = new String(new StringBuffer().append(
									"insert into [ApplicationService] values(").append(
									ApplicationID).append(",").append(ServiceInterfaceID)
									.append(")"));
							returnID = 1;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("ApplicationService is not right!");
						return null;
					}
				}

				if ("05".equals(tbName)) {
					try {
						// Code "05" stores the rule's toString() text as a bound String.
						// insertIntoRule instead marshals the rule into a binary stream.
						Rule RuleContent = (Rule) colValues[0];
						String ServiceInterfaceID = (String) colValues[1];

						long RuleID = Long.parseLong(Number.getRuleID().trim());
						String rule = RuleContent.toString();

						try {

							sql = new String(new StringBuffer().append(
									"insert into Rule values(").append(RuleID).append(",")
									.append(resourceID).append(",?,?)"));
							params.add(rule);
							params.add(ServiceInterfaceID);
							returnID = RuleID;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("RuleContent is not right!");
						return null;
					}
				}

				if ("15".equals(tbName)) {
					try {
						String Name = (String) colValues[0];
						Long Creator = (Long) colValues[1];
						// The current time as text is used both for the history row and for the
						// Package row.
						String CreateTime = new Date().toString();
						String Description = (String) colValues[2];
						InputStream PackageXML = (InputStream) colValues[3];

						long PackageID = Long.parseLong(Number.getPackageID().trim());

						try {

							// The HistoryPackage row is written first, through its own connection
							// and statement, so its ID can go into the Package row. This method
							// does not undo that row if the Package insert later fails. A
							// DBException from it is caught below and turns into null.
							String hisID = DBConnection.insertIntoHistory(new Object[] {
									Creator, CreateTime, new Long(PackageID), PackageXML });

							// For example, PackageID 20, resourceID 9, Creator 4 and hisID 31 give
							// "insert into [Package] values(20,9,?,4,?,?,0,31)", with name, time
							// and description bound in that order.
							sql = new String(new StringBuffer().append(
									"insert into [Package] values(").append(PackageID)
									.append(",").append(resourceID).append(",?,")
									.append(Creator).append(",?,?,").append(0).append(",")
									.append(hisID).append(")"));
							params.add(Name);
							params.add(CreateTime);
							params.add(Description);
							returnID = PackageID;
						} catch (Exception e) {
							return null;
						}
					} catch (Exception e) {
						logger.error("Package is not right!");
						return null;
					}
				}

				// An unrecognised code leaves sql null and returns null without touching the
				// database.
				if ((returnID == 0) || (sql == null)) {
					return null;
				}
				// A false result, meaning zero rows affected, gives null. A DBException from
				// executeUpdate propagates to the caller.
				if (!executeUpdate(sql, params)) {
					logger.error("Insert table error! ");
					return null;
				} 
					return String.valueOf(returnID);
				
			}

			/**
			 * @param colValues
			 *            user ID, modify time, package ID and package XML stream
			 * @return the ID of the new history package
			 * @throws DBException
			 */
			public static synchronized String insertIntoHistory(Object[] colValues)
					throws DBException {
				try {
					// The four values must be a Long, a String, a Long and an InputStream, in that
					// order. Any mismatch is caught by the outer handler and rethrown as a
					// DBException.
					Long UserID = (Long) colValues[0];
					String ModifyTime = (String) colValues[1];
					Long PackageID = (Long) colValues[2];
					InputStream PackageXML = (InputStream) colValues[3];

					long HisPkgID = Long.parseLong(Number.getHisPkgID().trim());

					java.sql.Connection con = null;
					try {
						// This takes a connection from the pool directly, without
						// getSysConnection, so a null connection shows up as a
						// NullPointerException at prepareStatement. That exception is caught and
						// wrapped.
						con = ConnectionPool.getConnection();
						PreparedStatement ps = con
								.prepareStatement("insert into HistoryPackage values(?,?,?,?,?)");
						ps.setLong(1, HisPkgID);
						ps.setLong(2, UserID.longValue());
						ps.setString(3, ModifyTime);
						ps.setLong(4, PackageID.longValue());
						// The length passed is whatever available() reports at this moment. For a
						// ByteArrayInputStream that is the number of unread bytes.
						ps.setBinaryStream(5, PackageXML, PackageXML.available());

						ps.executeUpdate();
						ps.close();
						// The connection is freed on both the success path and the failure path
						// below.
						ConnectionPool.freeConnection(con);
						return String.valueOf(HisPkgID);
					} catch (Exception ex) {
						ConnectionPool.freeConnection(con);
						throw new DBException(ex.getMessage());
					}
				} catch (Exception ex) {
					logger.error("HistoryPackage is not right!");
					throw new DBException(ex.getMessage());
				}
			}

			/**
			 * @param rulecontent
			 *            the rule to store
			 * @param ServiceInterfaceID
			 *            the service interface the rule belongs to
			 * @return the ID of the new rule, or null if nothing was inserted
			 */
			public static synchronized String insertIntoRule(Rule rulecontent,
					String ServiceInterfaceID) throws DBException {
				long resourceID = 0;
				long RuleID = 0;
				long serID = 0;
				// All three IDs are parsed before a connection is taken, so a non-numeric value
				// returns null with no database work.
				try {
					resourceID = Long.parseLong(Number.getResourceID().trim());
					RuleID = Long.parseLong(Number.getRuleID().trim());
					serID = Long.parseLong(ServiceInterfaceID.trim());
				} catch (NumberFormatException e) {
					logger
							.error("the ResourceID or RuleID or ServiceInterfaceID is not right!");
					return null;
				}

				java.sql.Connection con = null;
				int ret = 0;
				try {
					con = DBConnection.getSysConnection();
					ByteArrayOutputStream pout = new ByteArrayOutputStream();
					// The rule is marshalled into memory, and those bytes become a stream that can
					// be bound as a binary value.
					rulecontent.marshal(pout);
					ByteArrayInputStream pin = new ByteArrayInputStream(pout.toByteArray());

					PreparedStatement ps = null;
					// The branch is chosen by whether the connection's toString contains "mysql".
					// That branch binds the bytes directly as column 3. The other branch inserts
					// EMPTY_BLOB() with no placeholder, so its parameter index 3 is the fourth
					// column.
					if (con.toString().indexOf("mysql") != -1) {
						ps = con.prepareStatement("INSERT into Rule values(?,?,?,?)");
						ps.setBinaryStream(3, pin, pin.available());
						ps.setLong(4, serID);
					} else {
						ps = con.prepareStatement("INSERT into Rule values(?,?,EMPTY_BLOB(),?)");
						ps.setLong(3, serID);
					}
					ps.setLong(1, RuleID);
					ps.setLong(2, resourceID);
					ret = ps.executeUpdate();

					// For connections that are not "mysql", the row must exist before
					// OraclTool.updateBlob is called. It receives the byte stream, the table and
					// column names, and the key column with RuleID as text.
					if (con.toString().indexOf("mysql") == -1) {
						OraclTool.updateBlob(pin, "Rule", "RuleContent", "RuleID",
								(new StringBuffer(String.valueOf(RuleID))).toString());
					}
					ConnectionPool.freeConnection(con);
					// The connection is already back in the pool, and an insert that affected no
					// row returns null.
					if (ret <= 0) {
						return null;
					}
					 return String.valueOf(RuleID);
				} catch (Exception ex) {
					ConnectionPool.freeConnection(con);
					throw new DBException(ex.getMessage());
				}
			}

			/**
			 * @param ruleID
			 *            the rule to update
			 * @param rule
			 *            the new rule content
			 * @param serID
			 *            the new service interface ID
			 * @return true when a record was updated
			 */
			public static synchronized boolean modiRule(long ruleID, Rule rule,
					long serID) throws DBException {
				// A null rule returns false without taking a connection or throwing.
				if (rule == null) {
					String err = "Rule is null!";
					logger.error(err);
					return false;
				}
				logger.info(new StringBuffer("modiRule(),RuleID:").append(ruleID));
				// ruleID is appended to the text, while the content and service interface ID are
				// bound. For example, ruleID 8 gives "update Rule set
				// RuleContent=?,ServiceInterfaceID=? where RuleID=8".
				String sql = new StringBuffer().append("update Rule set RuleContent=?,").append(
						"ServiceInterfaceID=?").append(" where RuleID=").append(ruleID)
						.toString();
				Connection conn = null;
				try {
					conn = DBConnection.getSysConnection();
					java.sql.PreparedStatement ps = conn.prepareStatement(sql);
					ByteArrayOutputStream pout = new ByteArrayOutputStream();
					rule.marshal(pout);
					ByteArrayInputStream pin = new ByteArrayInputStream(pout.toByteArray());

					// Unlike insertIntoRule, there is no connection-type branch here: the
					// marshalled bytes are always bound directly.
					ps.setBinaryStream(1, pin, pin.available());
					ps.setLong(2, serID);
					boolean ret = ps.executeUpdate() > 0;
					ConnectionPool.freeConnection(conn);
					return ret;
				} catch (Exception ex) {
					ConnectionPool.freeConnection(conn);
					throw new DBException(ex.getMessage());
				}
			}

			/**
			 * delete a record from the table which table name is a paremeter
			 *
			 * @param tblName
			 *            the table which is operated
			 *
			 * @param id,
			 *            The recond ID.
			 *
			 * @return true when operates successfully,otherwise return false which
			 *         contents the writed log message.
			 */
			public static synchronized boolean delTable(String tblName, long id)
					throws DBException {
				String tb = null;
				String sql = null;
				// Each code lists the delete for its main table first and then deletes from the
				// link tables that reference it. The whole list runs in one transaction through
				// delTable(ArrayList). For example, code "03" with id 5 removes the Role row and
				// its UserRole and RolePermission rows together.
				ArrayList sqlList = new ArrayList();
				if ("04".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from Permissions where PermissionID=").append(id)));
					sqlList.add(new String(new StringBuffer().append(
							"delete from [RolePermission] where PermissionID=").append(id)));
					return delTable(sqlList);
				}
				if ("02".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from [User] where UserID=").append(id)));
					sqlList.add(new String(new StringBuffer().append(
							"delete from [UserRole] where UserID=").append(id)));
					return delTable(sqlList);
				}

				if ("03".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from [Role] where RoleID=").append(id)));
					sqlList.add(new String(new StringBuffer().append(
							"delete from [UserRole] where RoleID=").append(id)));
					sqlList.add(new String(new StringBuffer().append(
							"delete from [RolePermission] where RoleID=").append(id)));
					return delTable(sqlList);
				}

				if ("08".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from [WorklistServer] where WorklistServerID=").append(
							id)));
					return delTable(sqlList);
				}

				if ("07".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from [ServiceInterface] where ServiceInterfaceID=")
							.append(id)));
					sqlList.add(new String(new StringBuffer().append(
							"delete from [ApplicationService] where ServiceInterfaceID=")
							.append(id)));
					
					return delTable(sqlList);
				}

				if ("06".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from [Application] where ApplicationID=").append(id)));
					sqlList.add(new String(new StringBuffer().append(
							"delete from [ApplicationService] where ApplicationID=")
							.append(id)));
					return delTable(sqlList);
				}

				if ("05".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from Rule where RuleID=").append(id)));
					return delTable(sqlList);
				}
				if ("13".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from [Errors] where ErrorID=").append(id)));
					sqlList.add(new String(new StringBuffer().append(
							"delete from [TaskErrors] where ErrorID=").append(id)));
					sqlList.add(new String(new StringBuffer().append(
							"delete from [ServiceExceptionMap] where InternalErrorID=")
							.append(id)));
					return delTable(sqlList);
				}
				if ("14".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from [TaskErrors] where ID=").append(id)));
					return delTable(sqlList);
				}
				if ("09".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from [ServiceExceptionMap] where mapID=").append(id)));
					return delTable(sqlList);
				}
				if ("15".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from [Package] where PackageID=").append(id)));
					sqlList.add(new String(new StringBuffer().append(
							"delete from [HistoryPackage] where PackageID=").append(id)));
					return delTable(sqlList);
				}
				// Code "16" appears only here and removes a single history entry by its own ID.
				// Code "15" instead removes a package and all of its history rows.
				if ("16".equals(tblName)) {
					sqlList.add(new String(new StringBuffer().append(
							"delete from [HistoryPackage] where HisPkgID=").append(id)));
					return delTable(sqlList);
				}

				// Codes without a branch here, such as "10", "11" and "12", are refused. Their
				// link rows are removed through delUserRole, delRolePermission and
				// delApplicationService instead.
				logger
						.error("Can't delete a record from table which name is not right!");
				return false;
			}

			/**
			 * Executes the statements in one transaction.
			 *
			 * @param sqlList Arraylist
			 * @return boolean
			 */
			public static synchronized boolean delTable(ArrayList sqlList)
					throws DBException {
				// A null list returns false. An empty list commits nothing and returns true.
				if (sqlList == null) {
					return false;
				}
				// This call is outside the try, so a DBException from it propagates without any
				// freeConnection call.
				Connection conn = DBConnection.getSysConnection();

				try {

					// Auto-commit is switched off so that every statement in the list commits or
					// rolls back together.
					conn.setAutoCommit(false);
					Statement st = conn.createStatement();
					boolean commited = false;
					ListIterator it = sqlList.listIterator();
					try {
						while (it.hasNext()) {
							String sql = (String) it.next();
							logger.debug(sql);
							// Row counts are ignored, so deleting an ID that does not exist still
							// counts as success.
							st.executeUpdate(sql);
						}
						conn.commit();
						commited = true;
					} catch (SQLException e) {
						conn.rollback();
						commited = false;
					}
					// Auto-commit is restored before the connection returns to the pool, so the
					// next borrower gets it in its default mode.
					conn.setAutoCommit(true);
					ConnectionPool.freeConnection(conn);
					return commited;
				} catch (Exception e) {
					logger.error(e.getMessage());
					ConnectionPool.freeConnection(conn);
					throw new DBException(e.getMessage());
				}
			}

			/**
			 * @param tbName
			 *            String
			 * @param id
			 *            the record ID
			 * @param colValues
			 *            Object[]
			 *
			 *            when excuted, return true if a record was updated.
			 *            exception return false and log the err message.
			 */
			public static synchronized boolean modiTable(String tbName, long id, Object[] colValues) throws DBException {

				// Only codes "04", "02", "03", "08", "07", "06", "13", "14" and "09" build an
				// update. Any other code leaves sql null.
				String sql = null;
				ArrayList params = new ArrayList();

				if ("04".equals(tbName)) {
					try {
						String permissionName = (String) colValues[0];
						long presourceID = ((Long) colValues[1]).longValue();
						Byte resourceType = (Byte) colValues[2];
						String permissionNo = (String) colValues[3];

						try {
							// For example, presourceID 9, resourceType 2 and id 4 give "update
							// Permissions set PermissionName=? , ResourceID= 9, Permissions= ?,
							// ResoueceType=2 where PermissionID=4".
							sql = new String(new StringBuffer().append(
									"update Permissions set ").append("PermissionName=?").append(
									" , ResourceID= ").append(
									presourceID).append(", Permissions= ?")
									.append(", ResoueceType=").append(resourceType).append(
											" where PermissionID=").append(id));
							params.add(permissionName);
							params.add(permissionNo);

						} catch (Exception e) {
							return false;
						}
					} catch (Exception e) {
						logger.error("PermissionData is not right!");
						return false;
					}
				}
				if ("02".equals(tbName)) {
					try {
						String userName = (String) colValues[0];
						String psw = (String) colValues[1];
						String desc = (String) colValues[2];
						try {
							// The three Strings are bound in order, and the row is chosen by id.
							sql = new String(new StringBuffer().append("update [User] set ")
									.append("Username= ?, Password=?,UserDes=?")
									.append(" where UserID=").append(id));
							params.add(userName);
							params.add(psw);
							params.add(desc);
						} catch (Exception e) {
							return false;
						}
					} catch (Exception e) {
						logger.error("UserData is not right!");
						return false;
					}
				}

				if ("03".equals(tbName)) {
					try {
						String RoleName = (String) colValues[0];
						String RoleDes = (String) colValues[1];
						Long UpRole = (Long) colValues[2];
						Long WorkListServerID = (Long) colValues[3];

						try {

							sql = new String(new StringBuffer().append("update [Role] set ")
									.append("RoleName= ?, RoleDes=?,UpRole=")
									.append(UpRole).append(",WorkListServerID=").append(
											WorkListServerID).append(" where RoleID=").append(id));
							params.add(RoleName);
							params.add(RoleDes);
						} catch (Exception e) {
							return false;
						}
					} catch (Exception e) {
						logger.error("RoleData is not right!");
						return false;
					}
				}

				if ("08".equals(tbName)) {
					try {
						String name = (String) colValues[0];
						String ip = (String) colValues[1];
						Integer Port = (Integer) colValues[2];

						try {

							// The name and ip are trimmed, so a null in either one throws inside
							// the inner try and returns false without logging.
							sql = new String(new StringBuffer().append(
									"update [Worklistserver] set ").append("Name= ?, ip=?").append(
									",Port=").append(Port).append(" where WorklistServerID=")
									.append(id));
							params.add(name.trim());
							params.add(ip.trim());
						} catch (Exception e) {
							return false;
						}
					} catch (Exception e) {
						logger.error("WorklistServerData is not right!");
						return false;
					}
				}

				if ("07".equals(tbName)) {
					try {
						String Parameters = (String) colValues[0];
						String Description = (String) colValues[1];

						try {

							sql = new String(new StringBuffer().append(
									"update [ServiceInterface] set ").append("Parameters= ?")
									.append(", Description=?").append(
											" where ServiceInterfaceID=").append(id));
							params.add(Parameters.trim());
							params.add(Description.trim());
						} catch (Exception e) {
							return false;
						}
					} catch (Exception e) {
						logger.error("ServiceInterfaceData is not right!");
						return false;
					}
				}

				if ("06".equals(tbName)) {
					try {
						String ApplicationParameters = (String) colValues[0];
						Byte TypeID = (Byte) colValues[1];
						String Description = (String) colValues[2];

						try {

							// As in the insert, the placeholders and literals interleave. Here
							// both Strings are trimmed before binding.
							sql = new String(new StringBuffer().append(
									"update [Application] set ").append(
									"ApplicationParameters= ?").append(", TypeID=").append(
									TypeID).append(", Description=?")
									.append(" where ApplicationID=").append(id));
							params.add(ApplicationParameters.trim());
							params.add(Description.trim());
						} catch (Exception e) {
							return false;
						}
					} catch (Exception e) {
						logger.error("ApplicationData is not right!");
						return false;
					}
				}

				if ("13".equals(tbName)) {
					try {
						String ErrorName = (String) colValues[0];
						String Action = (String) colValues[1];
						String Strategy = (String) colValues[2];

						try {

							sql = new String(new StringBuffer().append("update [Errors] set ")
									.append("ErrorName= ?, Action=?, Strategy=?").append(
											" where ErrorID=").append(id));
							// ErrorName and Strategy are trimmed, but Action is bound as given.
							params.add(ErrorName.trim());
							params.add(Action);
							params.add(Strategy.trim());
						} catch (Exception e) {
							return false;
						}
					} catch (Exception e) {
						logger.error("ErrorData is not right!");
						return false;
					}
				}

				if ("14".equals(tbName)) {
					try {
						Long TaskID = (Long) colValues[0];
						Byte TaskType = (Byte) colValues[1];
						Long ErrorID = (Long) colValues[2];
						String Expression = (String) colValues[3];
						Byte ErrorType = (Byte) colValues[4];

						try {

							// For example, TaskID 5, TaskType 1, ErrorID 7, ErrorType 2 and id 30
							// give "update [TaskErrors] set TaskID= 5, TaskType=1,
							// ErrorID=7,Expression=?,ErrorType=2 where ID=30".
							sql = new String(new StringBuffer().append(
									"update [TaskErrors] set ").append("TaskID= ").append(TaskID)
									.append(", TaskType=").append(TaskType).append(", ErrorID=")
									.append(ErrorID).append(",Expression=?")
									.append(",ErrorType=").append(ErrorType).append(
											" where ID=").append(id));
							// The WHERE clause of this block matches on the TaskErrors row ID.
							params.add(Expression);
						} catch (Exception e) {
							return false;
						}
					} catch (Exception e) {
						logger.error("TaskErrorData is not right!");
						return false;
					}
				}

				if ("09".equals(tbName)) {
					try {
						Long ErrorID = (Long) colValues[0];
						String ExternalErr = (String) colValues[1];

						try {
							// Only the external error text is bound. The Long ErrorID goes into
							// the text, so a null appears as "null".
							sql = new String(new StringBuffer().append(
									"update [ServiceExceptionMap] set ").append("ErrorID= ").append(
									ErrorID).append(", ExternalErr=?").append(
									" where mapID=").append(id));
							params.add(ExternalErr);
						} catch (Exception e) {
							return false;
						}
					} catch (Exception e) {
						logger.error("ErrorMapData is not right!");
						return false;
					}
				}

				// An id of 0 is refused in the same way as an unknown code: a warning is logged
				// and the method returns false.
				if ((id == 0) || (sql == null)) {
					logger.warn(new StringBuffer().append("The table:").append(id).append(
							"is not Exist!"));
					return false;
				}
				// The result is true only if the update affected at least one row.
				return executeUpdate(sql, params);

			}

			/**
			 * get the resourceID value
			 *
			 * when excuted, return resourceID long, if not exist, return 0.
			 *
			 */
			public static synchronized long getResourceID(String tblName, long id)
			throws DBException {
				// Only codes "08", "06" and "05" are supported, and any other code returns 0.
				String sql = null;
				if ("08".equals(tblName))
					sql = "SELECT ResourceID from WorklistServer where WorklistServerID=?";
				if ("06".equals(tblName))
					sql = "SELECT ResourceID from Application where ApplicationID=?";
				if ("05".equals(tblName))
					sql = "SELECT ResourceID from Rule where RuleID=?";
				if (sql == null) {
					logger.error("the table name is not right!");
					return 0;
				}
				try {
					// The ID is bound as a Long, and ResourceIDResultProcessor shapes the rows.
					// The first element of the list is cast to Long and returned.
					SQLProcessor processor = new SQLProcessor();
					ArrayList idlist = processor.executeQuery(sql,
							new Object[] { new Long(id) },
							new ResourceIDResultProcessor());
				// No matching row also returns 0, so a caller cannot tell a missing row from an
				// unsupported code by the result alone.
				if (idlist.size() <= 0) {
						return 0;
					}
					else
					{
						return ((Long) idlist.get(0)).longValue();
					}

				} catch (Exception e) {
					logger.error(new StringBuffer("getResourceID failed!").append(
							e.getMessage()).toString());
					throw new DBException(e.getMessage());
				}
			}

			/**
			 * delete an entry from the UserRole table
			 *
			 * @param UserID
			 * @param RoleID
			 * @return true when a record was deleted
			 * @throws DBException
			 */
			public static synchronized boolean delUserRole(String UserID, String RoleID)
					throws DBException {
				logger.info(new StringBuffer().append("delUserRole(),UserID:").append(
						UserID).append(",RoleID:").append(RoleID).toString());
				// Both IDs are bound as Strings through the private executeUpdate. The result is
				// true only when at least one link row was deleted.
				String sql = "delete from [UserRole] where (UserID=?) and (RoleID=?)";
				ArrayList params = new ArrayList();
				params.add(UserID);
				params.add(RoleID);
				return executeUpdate(sql, params);
			}

			/**
			 * delete an entry from the RolePermission table
			 *
			 * @param RoleID
			 * @param PermissionID
			 * @return true when a record was deleted
			 * @throws DBException
			 */
			public static synchronized boolean delRolePermission(String RoleID,
					String PermissionID) throws DBException {
				logger.info(new StringBuffer().append("delRolePermission(),RoleID:")
						.append(RoleID).append(",PermissionID:").append(PermissionID)
						.toString());
				// As with delUserRole, both IDs are bound as Strings, and false means no matching
				// link row was found.
				String sql = "delete from [RolePermission] where (RoleID=?) and (PermissionID=?)";
				ArrayList params = new ArrayList();
				params.add(RoleID);
				params.add(PermissionID);
				return executeUpdate(sql, params);
			}

			/**
			 * delete an entry from the ApplicationService table
			 *
			 * @param ApplicationID
			 * @param ServiceInterfaceID
			 * @return true when a record was deleted
			 * @throws DBException
			 */
			public static synchronized boolean delApplicationService(
					String ApplicationID, String ServiceInterfaceID)
					throws DBException {
				logger.info(new StringBuffer().append(
						"delApplicationService(),ApplicationID:")
						.append(ApplicationID).append(",ServiceInterfaceID:").append(
								ServiceInterfaceID).toString());
				// The pair is matched on both columns, so only that one link is removed. Other
				// links for either ID stay.
				String sql = "delete from [ApplicationService] where (ApplicationID=?) and (ServiceInterfaceID=?)";
				ArrayList params = new ArrayList();
				params.add(ApplicationID);
				params.add(ServiceInterfaceID);
				return executeUpdate(sql, params);
			}
			/**
			 * getCheckUserID
			 *
			 * @param PkgID
			 *            the package ID
			 * @return UserID
			 */
			public static synchronized long getCheckUserID(long PkgID) throws DBException {

				// PkgID is appended into the text, and the statement contains "select", so it
				// passes the query guard in executeSQLQuery.
				String sql = new StringBuffer().append(
						"select CheckOutUserID from Package where PackageID=")
						.append(PkgID).toString();
				ResultSet rs = DBConnection.executeSQLQuery(sql);
				try {
					long CheckOutUserID = 0;
					// Only the first row's value is kept. With no rows the method returns 0.
					while (rs.next()) {
						CheckOutUserID = rs.getLong("CheckOutUserID");
						// Any remaining rows are read through to the end before the loop exits.
						while (rs.next())
							;
						break;
					}
					return CheckOutUserID;
				} catch (SQLException ex) {
					throw new DBException(ex.getMessage());
				}
			}
		}
