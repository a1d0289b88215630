/*
 * Static access to the Errors table, where each row gives an error's name, action and strategy.
 * Public methods validate their arguments, throwing ParameterException, and check the caller
 * through Permission.hasPermission before touching the database; writes need one permission value
 * and reads another. getError(long) and errorDatas map rows to ErrorData the same way, so unknown
 * action names become Ignore. The package-private getError(long) skips the permission check and is
 * the one ErrorHandler calls.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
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
 * <p>Title: NMF</p>
 * <p>Description:
 * Errors发生器
 * </p>
 */

public class Errors {
    public Errors() {

    }
	/**
	 * 添加ISFlow的错误类型
	 * @param UserID String
	 * @param ed ErrorData
	 * @return String 错误编号
	 * @throws ParameterException
	 * @throws NoPermissionException
	 * @throws DBException
	 * @roseuid 43133D6400B0
	 */
	public static String addErrors(String UserID,ErrorData ed) throws ParameterException,NoPermissionException,DBException 
	{
		// Argument checks come before the permission check, so bad input gives ParameterException
		// even to a user without permission.
		if (UserID == null  || ed == null){
			String err = "UserID or ErrorData is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		if(!ed.isValid()){
			String err="ErrorData is not right! ";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info(new StringBuffer().append("addErrors(),UserID:").append(UserID).append(",ErrorData:").append(ed.toString()));
		if(!Permission.hasPermission(UserID,"01",33554432L)) {
		 throw new NoPermissionException(UserID,"addErrors()"); 
		}
		
		// Only name, action name and strategy name are sent; ed.ErrorID is ignored. The returned
		// String is the new error number.
		return DBConnection.insertIntoTable("13",new Object[]{ed.ErrorName,ed.Action.getValue(),ed.Strategy.getValue()});
	}
	/**
	 * 删除ISFlow的错误类型
	 * @param UserID String
	 * @param ErrorID String
	 * @return boolean
	 * @throws NoPermissionException
	 * @throws DBException
	 * @throws ParameterException
	 * @roseuid 43133D6400D2
	 */
	public static boolean delErrors(String UserID,String ErrorID) throws NoPermissionException,DBException,ParameterException
	{
		if (UserID == null || ErrorID == null) {
			String err = "UserID or ErrorID is NULL!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info(new StringBuffer().append("delErrors(), UserID:").append(UserID).append(",ErrorID:").append(ErrorID));
		// Here permission is checked before the ID is parsed, so a user without permission gets
		// NoPermissionException even for a malformed ID.
		if (!Permission.hasPermission(UserID, "01", 33554432L)) {
			throw new NoPermissionException(UserID, "delErrors()");
		}
		long id; 
		try{
			// Surrounding spaces are trimmed, so " 42 " deletes row 42. "4x" gives
			// ParameterException carrying the parser's message.
			id=Long.parseLong(ErrorID.trim());
		}catch(NumberFormatException e){
			String err = new StringBuffer().
					append("delErrors() failed!").append(e.getMessage()).
					toString();
			logger.error(err);
			throw new ParameterException(err);
		}
		return DBConnection.delTable("13",id);
	}
	/**
	 * 修改ISFlow的错误类型
	 * @param UserID String
	 * @param ErrorID String
	 * @param ed ErrorData
	 * @return boolean
	 * @throws NoPermissionException
	 * @throws ParameterException
	 * @throws DBException
	 * @roseuid 43133D6400DE
	 */
	public static boolean modiError(String UserID,String ErrorID,ErrorData ed) throws NoPermissionException,ParameterException,DBException 
	{
		if (UserID == null || ErrorID == null || ed == null) {
			String err = "UserID or ErrorID or ErrorData is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		if (!ed.isValid()) {
			String err = "ErrorData is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lErrorID;
		try{
			// Any parse failure becomes a ParameterException without the original message.
			lErrorID=Long.parseLong(ErrorID.trim());
		}catch(Exception e){
		    String err="ErrorID is not right!";
	   	    logger.error(err);
		    throw new ParameterException(err);
		}
		logger.info(new StringBuffer().append("modiError(),UserID:").append(UserID).append("ErrorID:").append(ErrorID).append("ed:").append(ed.toString()));
		if(!Permission.hasPermission(UserID,"01",33554432L)) { 
			throw new NoPermissionException(UserID,"modiError()");
		}
		
		// All three columns are replaced. The row is chosen by the ErrorID argument, not by
		// ed.ErrorID.
		return DBConnection.modiTable("13", lErrorID, new Object[]
													{ed.ErrorName,
													ed.Action.getValue(),
													ed.Strategy.getValue()});
	}
	
	/**
	 * 获取某个ErrorID的ErrorDate
	 * @param UserID String
	 * @param ErrorID String
	 * @return ErrorData
	 * @throws NoPermissionException
	 * @throws ParameterException
	 * @throws DBException
	 * @roseuid 43133D6400EC
	 */
	public  static ErrorData getError(String UserID,String ErrorID) throws NoPermissionException,ParameterException,DBException 
	{
		if (UserID == null || ErrorID == null) {
			String err = "UserID or ErrorID is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lErrorID;
		try {
			lErrorID=Long.parseLong(ErrorID.trim());
		}catch(Exception e){
			String err="getError() failed! ErrorID is not right !";
		    logger.error(err);
			throw new ParameterException(err);
		}
		logger.info(new StringBuffer().append("getError(),UserID:").append(UserID).append(",ErrorID:").append(ErrorID));
		// Reads check a different permission value from the one that add, delete and modify use.
		if(!Permission.hasPermission(UserID,"01",16777216L)) { 
		   throw new NoPermissionException(UserID,"getError()"); 
		 }
		// A missing row gives null here, not an exception.
		return Errors.getError(lErrorID);		
	}
    /**
     * 内部使用
     * @param lErrorID long
     * @return ErrorData
     * @throws DBException
     * @roseuid 4316D8BF0234
     */
    static ErrorData getError(long lErrorID)  throws DBException
    {
	  String sql=new String(new StringBuffer().append("select * from [Errors] where ErrorID=").append(lErrorID)); 
      ErrorData ed=null;
      try{
        ResultSet rs=DBConnection.executeSQLQuery(sql);
        // At most one row is read; if none matches, ed stays null and only an error is logged.
        if(rs.next()){
            ed=new ErrorData();
            ed.ErrorID=rs.getLong("ErrorID");
            ed.ErrorName =rs.getString("ErrorName");
            // A NULL Action column makes trim throw, and the catch below turns that into
            // DBException.
            ed.Action=ActionType.getActionType(rs.getString("Action").trim());
            ed.Strategy=StrategyType.getStrategyType(rs.getString("Strategy")); 
        }
        if(ed==null){
            logger.error(new StringBuffer().append("The Query ErrorID:").append(lErrorID).append(" is not exist!"));
        } 	 
      }catch(Exception e){
        // Every failure, including SQLException, is logged and rethrown as DBException with its
        // message.
        String err=new StringBuffer().append("getError() failed! ").append(e.getMessage()).toString();
    		logger.error(err);
    		throw new DBException(err);
      }
      return ed;
     		
    }
	/**
	 * 获取所有Errors
	 * @param UserID String
	 * @return ArrayList
	 * @throws NoPermissionException
	 * @throws ParameterException
	 * @throws DBException
	 * @roseuid 43133D6400FC
	 */
	public static ArrayList getAllErrors(String UserID) throws NoPermissionException,ParameterException,DBException 
	{
		if (UserID == null) {
		 String err = "UserID is null";
		 logger.error(err);
		 throw new ParameterException(err);
		}
		logger.info(new StringBuffer().append("getAllErrors(),UserID:").append(UserID));
		if(!Permission.hasPermission(UserID,"01",16777216L)) { 
		 throw new NoPermissionException(UserID,"getAllErrors()");
		}
		String sql=new String("select * from [Errors]"); 
		try{
			// An empty table gives an empty list, not null.
			return errorDatas.process(DBConnection.executeSQLQuery(sql));
		}catch(Exception e){
			String err=new StringBuffer().append("getAllErrors() failed!").append(e.getMessage()).toString();
			logger.error(err);
		throw new DBException(err);
		}	
	}
	/** Rows of table Errors as ErrorData. */
	private static final ResultProcessor errorDatas = new ResultProcessor() {
		// Rows become new ErrorData objects in result-set order, with the same column mapping as
		// getError(long).
		public ArrayList process(ResultSet rs) throws SQLException {
			ArrayList edlist=new ArrayList();
			while(rs.next()){
				ErrorData ed=new ErrorData();
				ed.ErrorID=rs.getLong("ErrorID");
				ed.ErrorName =rs.getString("ErrorName");
				ed.Action=ActionType.getActionType(rs.getString("Action").trim());
				ed.Strategy=StrategyType.getStrategyType(rs.getString("Strategy"));
				edlist.add(ed); 
			}
			return edlist;
		}
	};
	/**
	 * 获取某类型的所有Errors：任务错误（TaskErrors）以该ErrorType捕获的Errors
	 * @param UserID String
	 * @param errorType String TimeError, EnvError, preEnvError, postEnvError or ServiceError
	 * @return ArrayList
	 * @throws NoPermissionException
	 * @throws ParameterException
	 * @throws DBException
	 */
	public static ArrayList getAllErrorsOfType(String UserID,String errorType) throws NoPermissionException,ParameterException,DBException 
	{
		// ErrorType.getErrorType answers EnvError for a name it doesn't know: refused here
		if (UserID == null || errorType == null || !ErrorType.getErrorType(errorType).getValue().equals(errorType.trim())) {
		 // Example: "ServiceError" passes, and " EnvError " passes after trimming. "Service" maps
		 // to EnvError, whose name differs, so it is refused.
		 String err = "UserID is null or errorType is not right: " + errorType;
		 logger.error(err);
		 throw new ParameterException(err);
		}
		logger.info(new StringBuffer().append("getAllErrorsOfType(),UserID:").append(UserID).append(",errorType:").append(errorType));
		if(!Permission.hasPermission(UserID,"01",16777216L)) { 
		 throw new NoPermissionException(UserID,"getAllErrorsOfType()");
		}
		// The type's byte code is bound to the placeholder rather than joined into the SQL.
		// Because of the IN subquery, each Errors row appears once even when many TaskErrors rows
		// point to it.
		return new SQLProcessor().executeQuery("select * from [Errors] where ErrorID in (select ErrorID from [TaskErrors] where ErrorType=?)",
				new Object[]{Byte.valueOf(ErrorType.getErrorType(errorType).getType())}, errorDatas);
	}
	static Logger logger = Logger.getLogger( Errors.class.getName() );
}
