/*
 * Static operations on the service exception map, whose rows pair an ErrorID with an external
 * error name. Each public method checks its arguments, logs the call, and then asks Permission
 * whether the user holds the needed right on table code 09 before it touches storage. Add, delete
 * and modify go through DBConnection's table helpers under that same code, while listing runs a
 * direct SQL query and builds an ErrorMapData from each row. Bad arguments end in
 * ParameterException, refused rights in NoPermissionException and storage failures in DBException.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.utils.DBConnection;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title:服务异常映射表
 * </p>
 * 
 */

public class ServiceExceptionMap {
	
	static Logger logger=Logger.getLogger(ServiceExceptionMap.class.getName());
	/**
	 * 添加一个错误映射数据
	 * @param UserID 用户登录名称
	 * @param ed 错误映射数据
	 * @return ErrorMapID错误映射表ID
	 */
	public static String addErrorMap(String UserID, ErrorMapData ed) throws DBException, ParameterException, NoPermissionException{
		if (UserID == null || ed == null) {
			String err="UserID or ErrorMapData is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		// Validation happens before the permission check, so malformed data is rejected with
		// ParameterException even for users who lack the right.
		if(!ed.isValid()) {
			String err="ErrorMapData is not right!"+ed.toString();
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("addErrorMap(),UserID:"+UserID+",ErrorMapData:"+ed.toString());
		// The right bit differs per operation in this class: 1 to list, 2 to modify, 4 to add, 8
		// to delete.
		if (Permission.hasPermission(UserID, "09", 4L)) {
		// Values go in column order ErrorID, ExternalErr; the returned String is the new row's map
		// ID.
		return DBConnection.insertIntoTable("09", new Object[] {
				new Long(ed.ErrorID), ed.ExternalErr });
		}
		else {
			throw new NoPermissionException(UserID,"addErrorMap()");			
		}
	}

	/**
	 * 删除一个错误映射数据
	 * @param UserID 用户登录名称
	 * @param mapID 错误映射表ID
	 * @return boolean 成功或者失败
	 */
	public static boolean delErrorMap(String UserID, String mapID) throws DBException, ParameterException, NoPermissionException{
		if (UserID == null || mapID == null) {
			String err="UserID or mapID is null!";
			logger.error(err);
			throw new ParameterException(err);
		}		
		logger.info("delErrorMap(),UserID:"+UserID+",mapID:"+mapID);
		if (Permission.hasPermission(UserID, "09", 8L)) {
			try{
				// The ID is trimmed before parsing, so " 7 " deletes row 7; a non-numeric ID
				// becomes a ParameterException instead of a NumberFormatException.
				return DBConnection.delTable("09",
						Long.parseLong(mapID.trim()));
			}
			catch (NumberFormatException e){
				String err="delErrorMap() failed!"+e.getMessage();
				logger.error(err);
				throw new ParameterException(err);
			}
		}
		else {
			throw new NoPermissionException(UserID,"delErrorMap()");
		}
	}

	/**
	 * 修改错误映射数据
	 * @param UserID 登录用户名称
	 * @param mapID 错误映射表ID
	 * @param md 要修改的错误映射数据
	 * @return boolean 成功或者失败
	 */
	public static boolean modiErrorMap(String UserID, String mapID, ErrorMapData md) throws DBException, ParameterException, NoPermissionException{
		if (UserID == null || mapID == null || md == null) {
			String err="UserID or mapID or ErrorMapData is null!";
			logger.error(err);			
			throw new ParameterException(err);
		}
		if(!md.isValid()) {
			String err="ErrorMapData is not right!"+md.toString();
			logger.error(err);
			throw new ParameterException(err);
		}		
		// mapID is parsed before the permission check, so an unparsable ID fails with
		// ParameterException whatever the user's rights.
		long lmapID=0;
		try{
			lmapID=Long.parseLong(mapID.trim());
		}
		catch(Exception e){
			String err="mapID is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("modiErrorMap(),UserID:"+UserID+",mapID:"+mapID+",ErrorMapData:"+md.toString());
		if (Permission.hasPermission(UserID, "09", 2L)) {
		// table 09's update finds the row by mapID (the id) and sets ErrorID from the first value
		return DBConnection.modiTable("09",
				lmapID, new Object[] { new Long(md.ErrorID), md.ExternalErr });
		}
		else {
			throw new NoPermissionException(UserID,"modiErrorMap()");
		}
	}
	
	/**
	 * 返回所有错误映射数据
	 * @param UserID 登录用户名称
	 * @return ArrayList 包含整个数据库表中的数据
	 */
	public static ArrayList getAllErrorMap(String UserID)throws DBException, ParameterException, NoPermissionException {
		if (UserID == null) {
			String err="UserID is null!";
			logger.error(err);			
			throw new ParameterException(err);		
		}
		logger.info("getAllErrorMap(),UserID"+UserID);
		if(Permission.hasPermission(UserID, "09", 1L)){			
			String sql = new String("select * from [ServiceExceptionMap]");

			ArrayList mdlist = new ArrayList();
			try {
				ResultSet rs = DBConnection.executeSQLQuery(sql);

				while (rs.next()) {
					ErrorMapData md = new ErrorMapData();
					md.mapID = rs.getLong("mapID");
					md.ErrorID = rs.getLong("ErrorID");
					md.ExternalErr = rs.getString("ExternalErr").trim();

					mdlist.add(md);
				}
			} catch (Exception e) {
				// Any failure while querying or reading rows is rethrown as DBException, so the
				// caller never receives a partly filled list.
				String err= "getAllErrorMap() failed!"+e.getMessage();
				logger.error(err);
				throw new DBException(err);
			}
			return mdlist;
		}
		else{
			throw new NoPermissionException(UserID,"getAllErrorMap()");
		}
	}
	
}
