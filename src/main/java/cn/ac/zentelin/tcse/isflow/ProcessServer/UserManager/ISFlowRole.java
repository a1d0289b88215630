/*
 * Static role operations on the Role table. Each public method follows the same order: it checks
 * the arguments, logs the call, and asks Permission.hasPermission with operation code "01" and a
 * flag. The flag is 8L for add, delete and modify, and 4L for the user-facing reads. Only then
 * does it run SQL through a fresh SQLProcessor. Inserts hand value binding and ID generation to
 * RoleInsertProcessor, and queries turn rows into RoleData through RoleResultProcessor. The
 * two-argument getRoleData delegates to the one-argument version, which skips the permission
 * check. The only state shared across calls is the static logger.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.utils.Utils;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * ProcessServer的Role对外接口。
 * 所有添加、修改、删除、查询角色的方法均由此提供。
 *
 */
public class ISFlowRole
{
	static Logger logger = Logger.getLogger(ISFlowRole.class.getName());
	/**
	 * 创建一个角色的接口，并返回新角色的ID
	 * UserID不能为空并且具有创建角色的权限，RoleData不能为空且参数必须合法
	 * 返回 新角色的ID
	 * @exception 
	 *   NoPermissionException 当操作者不具有其操作的权限时
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 */
	public static String addRole(String UserID,RoleData rd) throws NoPermissionException,ParameterException, DBException
	{
		//检查参数是否合法
		Utils.isValidParameter("add Role parameter is not right!",new Object[] {UserID,rd});
		// Logging comes before the permission check, so refused calls are still recorded with
		// their full RoleData.
		logger.info("addRole(),UserID:"+UserID+",RoleData:"+rd.toString());
		//检查是否有添加角色的权限
		if(!Permission.hasPermission(UserID,"01",8L))
			throw new NoPermissionException(UserID,"addRole()");//有异常抛出
		SQLProcessor processor = new SQLProcessor();
		//插入新角色，角色ID由RoleInsertProcessor生成
		long roleid = processor.executeInsert("INSERT into Role values(?,?,?,?,?)",
			    new Object[]{rd.RoleName,rd.RoleDes,new Long(rd.UpRole),new Long(rd.worklistServerID)},
			    new RoleInsertProcessor());

		return String.valueOf(roleid);
	}

	/**
	 * 删除一个角色的接口或者说是方法
	 * 提供 要被删除的角色的ID，以及此操作者的ID。如果参数非法，则抛出ParameterException，
	 * 如果操作者不具有权限，则抛出NoPermissionException
	 * @exception 
	 *   NoPermissionException 当操作者不具有其操作的权限时
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 */
	public static boolean delRole(String UserID,String RoleID) throws NoPermissionException, ParameterException,DBException
	{
		//参数合法性检查
		Utils.isValidParameter("delRole parameter is not right!",new Object[] {UserID,RoleID});
		// Delete uses the same 8L flag as add and modify, so one grant covers all role changes.
		logger.info("delRole(),UserID:"+UserID+",RoleID:"+RoleID);
		//检查是否具有权限，否则抛出异常
		if(!Permission.hasPermission(UserID,"01",8L))
			throw new NoPermissionException(UserID,"delRole()");//有异常抛出
		//具有权限，继续进行其它操作
		try
		{
			//准备从UserRole和RolePermission表以及Role表中删除相关数据
			ArrayList sqllist = new ArrayList();
			// All three statements bind the same single parameter, the numeric RoleID, so the
			// role, its permissions and its user links are removed together.
			sqllist.add("DELETE from Role where Roleid=?");
			sqllist.add("DELETE from RolePermission where RoleID=?");
			sqllist.add("DELETE from UserRole where RoleID=?");
			SQLProcessor processor = new SQLProcessor();
			// Long.valueOf runs on the untrimmed RoleID. "12" parses, but " 12" or "abc" throws
			// NumberFormatException, which the catch below turns into a ParameterException.
			processor.executeDel(sqllist,
					             new Object[]{Long.valueOf(RoleID)},
					             null);
		}
		catch(NumberFormatException nfe)
		{
			String err = "delRole() failed!";
			logger.error(err);
			throw new ParameterException(err);
		}
		// True is returned whenever no exception was thrown; failures are reported only through
		// exceptions.
		return true;
	}

	/**
	 * 提供的参数中
	 * 【UserID】是 执行修改角色操作的用户ID，如果无权限则抛出异常【NoPermissionException】
	 * 【RoleID】是 要被修改的角色的ID
	 * 【RoleData】是 代表修改后的角色信息
	 * 如果参数非法，则抛出异常【ParamenterException】
	 * 如果数据库出现错误，则抛出异常【DBException】
	 * @exception 
	 *   NoPermissionException 当操作者不具有其操作的权限时
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 */
	public static boolean modiRole(String UserID,String RoleID,RoleData rd) throws NoPermissionException,ParameterException, DBException
	{
		//检查所提供的参数都不能为空
		Utils.isValidParameter("modi Role parameter is not right!",new Object[] {UserID,RoleID,rd});
		// Role changes need the same 8L flag as addRole and delRole.
		logger.info("modiRole(),UserID:"+UserID+",RoleID:"+RoleID+"RoleData:"+rd.toString());
		//是否具有权限
		if(!Permission.hasPermission(UserID,"01",8L))
			throw new NoPermissionException(UserID,"modiRole()");//有异常抛出
		//由用户提供的RoleID是字符串类型，必须转化为长整型
		long lmodiRoleID = -1;
		// The -1 default is never used, because a failed parse always throws.
		try
		{
			lmodiRoleID = Long.parseLong(RoleID.trim()); 
		}
		catch(Exception e)//如果由于数据格式不合法转化失败，则抛出相关异常
		{
			String err = "RoleID is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		//RoleID合法，执行修改角色的具体动作
		SQLProcessor processor = new SQLProcessor();
		//更新Role表
		processor.executeUpdate("UPDATE Role set RoleName=?,RoleDes=?,UpRole=?,WorkListServerID=? where RoleID=?",
				                new Object[]{rd.RoleName,rd.RoleDes,new Long(rd.UpRole),new Long(rd.worklistServerID),new Long(lmodiRoleID)},
				                null);
		return true;
	}

	/**
	 * 此方法主要是给用户接口提供，根据RoleID提取角色数据。
	 * 输入参数有两个
	 * UserID:操作者的ID
	 * RoleID:要被提取数据的角色的ID
	 * 返回 RoleData
	 * @exception 
	 *   NoPermissionException 当操作者不具有其操作的权限时
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 */
	public static RoleData getRoleData(String UserID,String RoleID) throws NoPermissionException,ParameterException,DBException
	{//参数合法性检查
		Utils.isValidParameter("get Role Data parameter is not Right!",new Object[] {UserID,RoleID});
		logger.info("getRoleData(),UserID:"+UserID+",RoleID:"+RoleID);
		//检查操作合法性，即操作者有无提取数据的权限
		if(!Permission.hasPermission(UserID,"01",4L))
			throw new NoPermissionException(UserID,"getRoleData()");//有异常抛出
		// The permission check happens here with flag 4L; parsing and querying are left to the
		// one-argument overload.
		return getRoleData(RoleID);
	}
	
	/**
	 * 根据ID提取对象。
	 * 角色ID作为参数
	 * 返回角色对象
	 * @exception 
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 * @param RoleID
	 * @return RoleData
	 */
	public static RoleData getRoleData(String RoleID) throws ParameterException, DBException{
		// No permission check is done in this overload, so it is meant for callers that have
		// already authorized the request.
		long lQueryRoleID = -1;
		try
		{
			// A null RoleID makes trim() throw NullPointerException, which this catch also turns
			// into a ParameterException, as it does for "abc".
			lQueryRoleID = Long.parseLong(RoleID.trim()); //将RoleID字符串转化为长整型
		}
		catch(Exception e)
		{
			String err = "getRoleData() failed! RoleID is not right !";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("getRoleData(),RoleID:"+RoleID);
		//合法，提取数据
		try
		{
			SQLProcessor processor = new SQLProcessor();
	        ArrayList rdlist = processor.executeQuery("SELECT * from Role where RoleID=?",
	    	                                          new Object[]{new Long(lQueryRoleID)},
	    	                                          new RoleResultProcessor());
			// A missing role yields null rather than an exception, so callers must check for null.
			if(rdlist.size()<=0)
				return null;//可能是数据库中记录错乱导致无此角色信息，或者数据提供的有错误值
			return (RoleData)rdlist.get(0);
		}
		catch(Exception e)
		{
			// Any failure during the query or the RoleData cast, not just SQL errors, is reported
			// as a DBException carrying the original message.
			String err = "getRoleData() failed! "+e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
	}
	
	/**
	 * 此方法应该是给系统用户接口，因为普通用户无权查看所有角色的信息
	 * 输入参数提供一个操作者的UserID
	 * 返回值 RoleData数组列表
	 *    NoPermissionException 当操作者不具有其操作的权限时
	 *    ParameterException 当方法的参数不对之时
	 *    DBException 当数据库出错之时
	 */
	public static ArrayList getAllRoleDatas(String UserID) throws NoPermissionException, ParameterException,DBException
	{
		// Only null is rejected here; unlike the other methods, Utils.isValidParameter is not
		// used.
		if(UserID==null)
		{
			String err = "UserID is null";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("getAllRoleData(),UserID:"+UserID);
		//检查操作者是否有提取数据权限
		if(!Permission.hasPermission(UserID,"01",4L))
			throw new NoPermissionException(UserID,"getAllRoleData()");//有异常抛出
		//具有权限，执行数据提取动作
		ArrayList rdlist = null;
		try
		{			
			SQLProcessor processor = new SQLProcessor();
			// There is no WHERE clause, so the parameter array is null. Rows come back newest
			// RoleID first, and an empty table gives an empty list rather than null.
			rdlist = processor.executeQuery("SELECT * from Role order by RoleID DESC",
			                                null,
			                                new RoleResultProcessor());
		}
		catch(Exception e)
		{
			String err = "getAllRoleDatas() failed! "+e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
		return rdlist;
	}

	
	    
}
