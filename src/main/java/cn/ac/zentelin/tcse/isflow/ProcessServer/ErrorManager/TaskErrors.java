/*
 * Static storage operations on the task-to-error mapping table, whose rows record which error IDs
 * and expressions a task of a given type catches. The public methods taking a UserID check
 * arguments, log, and then ask Permission for a right on table code 14 before calling
 * DBConnection's insert, delete and modify helpers or a direct SQL select. The lookups without a
 * UserID run no permission check, and the checked per-task lookup delegates to one of them. Both
 * list lookups share getTaskErrorDatas, which turns each result row into a TaskErrorData the same
 * way getTaskError does.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.utils.DBConnection;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title:Task和错误的映射表
 * </p>
 * 
 */

public class TaskErrors {

	static Logger logger=Logger.getLogger(TaskErrors.class.getName());
	
	/**
	 * 添加一个Task和错误的映射数据
	 * @param UserID 用户登录名称
	 * @param td Task和错误的映射数据
	 * @return String Task和错误的映射表ID
	 */
	public static String addTaskError(String UserID, TaskErrorData td) throws DBException, ParameterException, NoPermissionException{
		if (UserID == null || td == null) {
			String err="UserID or TaskErrorData is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		if(!td.isValid()){
			String err="TaskErrorData is not right! "+td.toString();
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("addTaskError(),UserID:"+UserID+", TaskErrorData:"+td.toString());
		// Rights bits used on table 14: 1 to read, 2 to modify, 4 to add, 8 to delete.
		if (Permission.hasPermission(UserID, "14", 4L)) {
		// Values follow column order TaskID, TaskType byte, ErrorID, Expression, ErrorType byte;
		// TaskID is converted with new Long, so a non-numeric TaskID throws NumberFormatException,
		// which this method does not turn into a ParameterException.
		return DBConnection.insertIntoTable("14", new Object[] {
				new Long(td.TaskID), new Byte(td.taskType.getType()),new Long(td.ErrorID),td.Expression, new Byte(td.errorType.getType())});
		}
		else{
			throw new NoPermissionException(UserID,"addTaskError()");
		}
	}

	/**
	 * 删除一个Task和错误的映射数据
	 * @param UserID 用户登录名称
	 * @param TaskErrorID Task和错误的映射表ID
	 * @return boolean 成功或者失败
	 */
	public static boolean delTaskError(String UserID, String TaskErrorID) throws DBException, ParameterException, NoPermissionException{
		if (UserID == null || TaskErrorID == null) {
			String err="UserID or TaskErrorID is NULL!";
			logger.error(err);
			throw new ParameterException(err);
		}
		
		logger.info("delTaskError(), UserID:"+UserID+",TaskErrorID:"+TaskErrorID);
		if (Permission.hasPermission(UserID, "14", 8L)) {
			try{
			   // The ID is trimmed before parsing; non-numeric text is reported as
			   // ParameterException.
			   return DBConnection.delTable("14",
					Long.parseLong(TaskErrorID.trim()));
			}
			catch (NumberFormatException e){
				String err="delTaskError() failed!"+e.getMessage();
				logger.error(err);
				throw new ParameterException(err);
			}
		}
		else{
			throw new NoPermissionException(UserID,"delTaskError()");
		}
	}

	/**
	 * 修改Task和错误的映射数据
	 * @param UserID 登录用户名称
	 * @param TaskErrorID Task和错误的映射表ID
	 * @param td 要修改的Task和错误的映射数据
	 * @return boolean 成功或者失败
	 */
	public static boolean modiTaskError(String UserID, String TaskErrorID, TaskErrorData td) throws DBException, ParameterException, NoPermissionException{
		if (UserID == null || TaskErrorID == null || td == null) {
			String err="UserID or TaskErrorID or TaskErrorData is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		if(!td.isValid()){
			String err="TaskErrorData is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		
		// The row ID is parsed before the permission check, so an unparsable ID fails with
		// ParameterException whatever the user's rights.
		long lTaskErrorID=0;
		try{
		   lTaskErrorID=Long.parseLong(TaskErrorID.trim());
		}
		catch(Exception e){
			String err="TaskErrorID is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("modiTaskError(),UserID:"+UserID+"TaskErrorID:"+TaskErrorID+"TaskErrorData:"+td.toString());
		if (Permission.hasPermission(UserID, "14", 2L)) {
			// The value array matches addTaskError's column order, so both methods must change
			// together if the table's columns do.
			return DBConnection.modiTable("14", lTaskErrorID,
				new Object[] { new Long(td.TaskID),new Byte(td.taskType.getType()), new Long(td.ErrorID), td.Expression, new Byte(td.errorType.getType()) });
		}
		else{
			throw new NoPermissionException(UserID,"modiTaskError()");
		}
	}
	
	/**
	 * 根据Task和错误的映射表ID返回一个Task和错误的映射数据
	 * @param UserID 登录用户名称
	 * @param TaskErrorID Task和错误的映射表ID
	 * @return TaskErrorData Task和错误的映射数据
	 */
	public static TaskErrorData getTaskError(String UserID, String TaskErrorID) throws DBException, ParameterException, NoPermissionException{
		if (UserID == null || TaskErrorID == null) {
			String err="UserID or TaskErrorID is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		try{
		   // Parsing only validates the ID; because the trimmed text parses as a long, the
		   // untrimmed text spliced into the query below can only be a number with optional
		   // surrounding whitespace.
		   Long.parseLong(TaskErrorID.trim());
		}
		catch (Exception e){
			String err="getTaskError() failed! TaskErrorID is not right !";
			logger.error(err);
			throw new ParameterException(err);
		}
		
		logger.info("getTaskError(),UserID:"+UserID+",TaskErrorID:"+TaskErrorID);
		if (Permission.hasPermission(UserID, "14", 1L)) {
			String sql = new String(
				"select * from [TaskErrors] where ID=" + TaskErrorID);
			try {
				ResultSet rs = DBConnection.executeSQLQuery(sql);
				// Only the first matching row is used; with none, control leaves the try, and the
				// method logs an error and returns null rather than throwing.
				if(rs.next()) {
					TaskErrorData td = new TaskErrorData();
	
					td.ID = rs.getLong("ID");
					td.TaskID = rs.getString("TaskID").trim();
					// Stored type bytes are decoded with the byte lookups, and TaskType maps an
					// unknown code to Activity.
					td.taskType=TaskType.getTaskType(rs.getByte("TaskType"));
					td.ErrorID = rs.getLong("ErrorID");
					td.Expression = rs.getString("Expression");
					td.errorType=ErrorType.getErrorType(rs.getByte("ErrorType"));
	
					return td;
				}
			} catch (Exception e) {
				String err= "getTaskError() failed! "+e.getMessage();
				logger.error(err);
				throw new DBException(err);
			}
			logger.error("The Query TaskErrorID:"+TaskErrorID+" is not exist!");
			return null;
		}else{
			throw new NoPermissionException(UserID,"getTaskError()");
		}
	}

	/**
	 * 返回指定Task所能捕获到的所有类型错误
	 * @param UserID 登录用户名称
	 * @param TaskID 指定的TaskID
	 * @return ArrayList Task的所有错误
	 */
	public static ArrayList getAllTaskErrorsOfTask(String UserID, String TaskID)
		throws DBException, ParameterException, NoPermissionException
	{
		if (UserID == null || TaskID == null) {
			String err="UserID or TaskID is null!";
			logger.error(err);			
			throw new ParameterException(err);
		}
		
		logger.info("getAllTaskErrorsOfTask(),UserID:"+UserID+",TaskID:"+TaskID);
		if (Permission.hasPermission(UserID, "14", 1L)) {
			// Delegates to the unchecked overload once the read right is confirmed.
			return getAllTaskErrorsOfTask(TaskID);
		}else{
			throw new NoPermissionException(UserID,"getAllTaskErrorsOfTask()");
		}
	}

	/**
	 * 返回指定Task所能捕获到的所有类型错误
	 * @param TaskID 指定的TaskID
	 * @return ArrayList Task的所有错误
	 */
	public static ArrayList getAllTaskErrorsOfTask(String TaskID) throws DBException
	{
		// TaskID作为字符串常量拼入SQL，单引号需转义
		String sql =
			new String(
				"select * from [TaskErrors] where TaskID='"
					+ (TaskID == null ? null : TaskID.replace("'", "''"))
					+ "'");

		// A null TaskID reaches the concatenation above as null and is written as the text null,
		// so the query looks for TaskID 'null' rather than failing.
		ArrayList tdlist = new ArrayList();
		try {
			getTaskErrorDatas(sql, tdlist);
			return tdlist;
		} catch (Exception e) {
			String err=  "getAllTaskErrorsOfTask() failed!"+e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
	}

	/**
	 * 返回指定Task和类型，所能捕获到的所有错误
	 * @param TaskID Task的ID
	 * @param type Task的类型
	 * @return ArrayList Task的所有错误
	 */
	public static ArrayList getAllTaskErrorsOfIDType(String TaskID, TaskType type) throws DBException
	{
		// TaskID作为字符串常量拼入SQL，单引号需转义
		String sql =
			new String(
				"select * from [TaskErrors] where (TaskID='"
					+ (TaskID == null ? null : TaskID.replace("'", "''"))
					+ "')and(TaskType="
					+type.getType()+")");

		// type is dereferenced while the query above is built, before the try, so a null type
		// throws NullPointerException rather than DBException.
		ArrayList tdlist = new ArrayList();
		try {
			getTaskErrorDatas(sql, tdlist);
			return tdlist;
		} catch (Exception e) {
			String err= "getAllTaskErrorsOfIDType() failed!"+e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
	}

	/**
	 * Appends one TaskErrorData per result row to the caller's list; a null list returns without
	 * running the query, and SQL errors propagate for the caller to wrap as DBException.
	 */
	private static void getTaskErrorDatas(String sql, ArrayList tdlist)
		throws DBException, SQLException
	{
		if(tdlist==null)
		return;
		ResultSet rs = DBConnection.executeSQLQuery(sql);
		while (rs.next()) {
			TaskErrorData td=new TaskErrorData();
			td.ID = rs.getLong("ID");
			// TaskID is trimmed, Expression is not.
			td.TaskID = rs.getString("TaskID").trim();
			td.taskType=TaskType.getTaskType(rs.getByte("TaskType"));
			td.ErrorID = rs.getLong("ErrorID");
			td.Expression = rs.getString("Expression");
			td.errorType=ErrorType.getErrorType(rs.getByte("ErrorType"));
			tdlist.add(td);
		}
	}
}
