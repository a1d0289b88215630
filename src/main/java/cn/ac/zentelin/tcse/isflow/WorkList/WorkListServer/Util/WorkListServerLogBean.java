/*
 * Session bean that filters log entries against a configured threshold, prints them to standard
 * output and inserts them into a database table. ejbCreate must run first: it builds the JNDI
 * context, turns the configured level name into a numeric threshold, and opens one JDBC
 * connection. That connection is kept for the bean's life and closed in ejbRemove. createLog
 * checks the call's level against the threshold, formats the current local date and time, prints
 * the entry, and then writes a row if a connection exists.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class WorkListServerLogBean implements SessionBean {
	//日志记录级别定义
	String loglevel = null;
	/**
	 * Threshold: 0 Debug, 1 Normal, 2 Warn, 3 Error. Entries below it are dropped.
	 */
	int level; 			
	Context jndiContext = null;		
	/**
	 * Opened once in ejbCreate and shared by every createLog call. It stays null if the lookup or
	 * the connection fails, and that turns off database writes.
	 */
	private Connection con = null;
	private String dbName = "java:comp/env/jdbc/WorkListServerLog";

	public void ejbCreate() {
		try {
			jndiContext = new InitialContext();
		} catch (NamingException e) {
			System.out.println("Could not create JNDI context: "
					+ e.toString());
		}
		getLevel(jndiContext);
		getConnection(jndiContext);
	}
	
	//获得配置文件中设置的日志记录级别，获取失败则默认为Normal
	private void getLevel(Context ctx) {
		try {
			loglevel = (String) ctx.lookup("OncePIWLSLogLevel");
		} catch (NamingException ne) {
			// A missing entry falls back to Normal (1), as do null and unrecognised names. Names
			// are matched case-sensitively, so "debug" also gives 1.
			level = 1;
			return;
		}
		if (loglevel == null) {
			level = 1;
		} else if (loglevel.equals("Debug")) {
			level = 0;
		} else if (loglevel.equals("Normal")) {
			level = 1;
		} else if (loglevel.equals("Warn")) {
			level = 2;
		} else if (loglevel.equals("Error")) {
			level = 3;
		} else {
			level = 1;
		}
	}
	
	//访问数据库，建立连接
	private void getConnection(Context ctx) {
		DataSource ds;
		try {
			ds = (DataSource) ctx.lookup(dbName);
			con = ds.getConnection();
		} catch (NamingException ne) {
			System.out.println("can't find datasource");
		} catch (SQLException se) {
			System.out.println("error when get data source connection");
		}
	}
	
	public void createLog(int logLevel,String name, String message) {
		//如果输出Log的级别小于配置文件中规定的Log记录级别，则不记录此项Log
		if(logLevel<level) return;
		
		GregorianCalendar calendar = new GregorianCalendar();
		String date = new String("");
		int i = 0;
		
		//记录日志的日期，格式为[YYYY/MM/DD]
		date += calendar.get(Calendar.YEAR);
		// Calendar months start at zero, hence the +1. For example, March 7 gives "/03/07".
		i = calendar.get(Calendar.MONTH) + 1;
		if (i < 10) {
			date += "/0" + i;
		} else {
			date += "/" + i;
		}
		
		i = calendar.get(Calendar.DAY_OF_MONTH);
		if (i < 10) {
			date += "/0" + i;
		} else {
			date += "/" + i;
		}

		//记录日志的时间，格式为[HH:MM:SS:SSS]
		String time = new String("");
		
		i = calendar.get(Calendar.HOUR_OF_DAY);
		if (i < 10) {
			time += "0" + i;
		} else {
			time += i;
		}
		
		i = calendar.get(Calendar.MINUTE);
		if (i < 10) {
			time += ":0" + i;
		} else {
			time = time + ":" + i;
		}
		
		i = calendar.get(Calendar.SECOND);
		if (i < 10) {
			time += ":0" + i;
		} else {
			time += ":" + i;
		}
		
		// Milliseconds are padded to three digits: 7 gives ":007", 45 gives ":045" and 123 gives
		// ":123".
		i = calendar.get(Calendar.MILLISECOND);
		if (i > 99) {
			time += ":" + i;
		} else if (i > 9) {
			time += ":0" + i;
		} else {
			time += ":00" + i;
		}
				
		// The console line is printed before the database write and does not depend on whether
		// that write succeeds.
		printLogToScreen(logLevel,name,message,time,date);
		if(con==null) return;
		try {
			//将要记录的Log存入数据库
			String insertStatement = "insert into OncePILog values (? , ? , ? , ? , ? )";
			// Values are bound by position, so the table's columns must be in the order date,
			// time, name, level, message.
			PreparedStatement prepStmt = con.prepareStatement(insertStatement);
			prepStmt.setString(1, date);
			prepStmt.setString(2, time);
			prepStmt.setString(3,name);
			prepStmt.setInt(4,logLevel);
			prepStmt.setString(5,message);
			prepStmt.executeUpdate();
			prepStmt.close();
		} catch (SQLException e) {
		}
	}

	/**
	 * 把日志输出到屏幕上，日志格式为：
	 * [OncePI][任务服务器][date time][Normal][name][description]
	 */
	private void printLogToScreen(int logLevel,String name,String message,String time,String date){
		String pl;
		if(logLevel==0){
			pl = new String("Debug");
		}else if(logLevel==1){
			pl = new String("Normal");
		}else if(logLevel==2){
			pl = new String("Warn");
		}else if(logLevel==3){
			pl = new String("Error");
		}else{
			return;
		}
		// An empty name or message, or a level outside 0 to 3, suppresses only the console line;
		// createLog still writes the database row.
		if(name.equals("")) return;
		if(message.equals("")) return;
		System.out.println("[OncePI][任务服务器]["+date+" "+time+"]["+pl+"]["+name+"]["+message+"]");			
	}
	
	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
		// Releases the connection that ejbCreate opened.
		try {
			if (con != null)
				con.close();
		} catch (Exception e) {
		}
	}

	public void setSessionContext(SessionContext sessionContext) {
	}
}
