/*
 * Static user operations on the Ouser table, in the same style as ISFlowRole. Each method checks
 * arguments, logs, checks Permission.hasPermission with code "01", then runs SQL through a new
 * SQLProcessor. The flag is 2L for add, delete and modify, and 1L for reads. addUser first calls
 * isUserExist and refuses a duplicate name. getUserID and the one-argument getUserData do no
 * permission check. getUserID also reports every error as null. Deleting a user also removes its
 * UserRole rows.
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
 * ProcessServer的User对外接口或者说方法，所有添加用户、修改用户、删除用户、查询用户的方法均由此提供
 * 
 * 
 */
public class SQLUser
{
	static Logger logger = Logger.getLogger(User.class.getName());
	
	/**
	 * 提供要增加用户的ID，以及 提供的用户数据，返回 新增用户的ID
	 * @exception 
	 *   NoPermissionException 当操作者不具有其操作的权限时
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 */
	public static String addUser(String UserID,UserData ud)
	    throws NoPermissionException, ParameterException,DBException, UserExistException
	{
		Utils.isValidParameter("UserID or ud is not right!",new Object[]{UserID,ud});
		logger.info("addUser(), UserID:"+UserID+",UserData:"+ud.toString());
		//判断当前客户端是否具有权限
		if(!Permission.hasPermission(UserID,"01",2L))
			throw new NoPermissionException(UserID,"addUser()");//有异常抛出
		//判断此用户是否已经存在，即相同的用户名不可重复
		if(isUserExist(ud.UserName))
		{
			String err = "User:"+ud.UserName+" is already exist!";
			logger.error(err);
			throw new UserExistException(ud);
		}
		SQLProcessor processor = new SQLProcessor();
		// Three values are passed for the five placeholders, in the order UserInsertProcessor
		// receives them. The returned long becomes the new user's ID string.
		long newid = processor.executeInsert("INSERT into Ouser values(?,?,?,?,?)",
		                                     new Object[]{ud.UserName,ud.Password,ud.Description},
		                                     new UserInsertProcessor());

		return Long.toString(newid);
	}

	/**
	 * 提供要删除的用户ID，以及此操作的用户的 ID：UserID。
	 * 只有具有权限的用户才能删除
	 * 以及 删除用户的UserID，返回 boolean
	 * @exception 
	 *   NoPermissionException 当操作者不具有其操作的权限时
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 */
	public static boolean delUser(String UserID,String delUserID)
	    throws NoPermissionException, ParameterException,DBException
	{
		Utils.isValidParameter("UserID or delUserID is NULL!",new Object[]{UserID,delUserID});
		logger.info("delUser(), UserID:"+UserID+",delUserID:"+delUserID);
		//判断当前客户端是否具有权限
		if(!Permission.hasPermission(UserID,"01",2L))
			throw new NoPermissionException(UserID,"delUser()"+delUserID);
		//删除
		try
		{
		    SQLProcessor processor = new SQLProcessor();
		    ArrayList sqllist = new ArrayList();
		    // Both deletes bind the same trimmed numeric delUserID, so the user row and its role
		    // links go together.
		    sqllist.add("DELETE from Ouser where UserID=?");
		    sqllist.add("DELETE from UserRole where UserID=?");
		    // Unlike delRole, the ID is trimmed here, so " 7" is accepted; "x" throws
		    // NumberFormatException, which becomes a ParameterException.
		    processor.executeDel(sqllist,new Object[]{Long.valueOf(delUserID.trim())},null);
		}
		catch(NumberFormatException nfe)
		{
			String err = "delUser() failed!"+nfe.getMessage();
			logger.error(err);
			throw new ParameterException(err);
		}
		return true;
	}

	/**
	 * 提供\执行修改用户的ID，要修改的用户的ID，以及修改后的用户数据。
	 * @exception 
	 *   NoPermissionException 当操作者不具有其操作的权限时
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 */
	public static boolean modiUser(String UserID,String modiUserID, UserData ud)
	    throws NoPermissionException, ParameterException,DBException
	{
		Utils.isValidParameter("modi User data is not right!",new Object[]{UserID,modiUserID,ud});
		long lmodiUserID = -1;
		try
		{
			// The ID is parsed before the permission check, so a malformed modiUserID produces a
			// ParameterException even for a caller without the 2L flag.
			lmodiUserID = Long.parseLong(modiUserID.trim());
		}
		catch(Exception e)
		{
			String err = "modiUserID is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("modiUser(),UserID:"+UserID+"modiUserID:"+modiUserID+"ud:"+ud.toString());
		//看操作者是否具有权限，不是则抛出异常，无此权限
		if(!Permission.hasPermission(UserID,"01",2L))
			throw new NoPermissionException(UserID,"modiUser()");
		
		//执行修改的操作，条件满足
		SQLProcessor processor = new SQLProcessor();
		// Name, password and description are all overwritten from ud.
		processor.executeUpdate("UPDATE Ouser set Username=?,Password=?,UserDes=? where UserID=?",
							    new Object[]{ud.UserName,ud.Password,ud.Description,new Long(lmodiUserID)},
							    null);
		return true;
	}

	/**
	 * 此方法不需要权限认证，是所有用户都可以使用的方法，用来获取自身的用户ID
	 * 出错或找不到用户时返回null
	 * @param UserName
	 * @param Password
	 * @return
	 */
	public static String getUserID(String UserName, String Password)
	{
		// No permission check is done here, and every failure returns null. A caller cannot tell
		// an unknown user from a database error.
		logger.info("getUserID(),UserName:"+UserName);
		try
		{
			SQLProcessor processor = new SQLProcessor();
			String sql = "SELECT UserID from Ouser where ((Username=?) and (Password=?))";
			Object oblist[] = {UserName,Password};
			// With a null Password, the lookup matches on Username alone.
			if(Password == null)
			{
			    sql = "SELECT UserID from Ouser where Username=?";
			    oblist = new Object[] {UserName};
			}
			System.out.println(sql+UserName);
			ArrayList idlist = processor.executeQuery(sql,oblist,new UserIDResultProcessor());
			// If several rows match, only the first ID the query returns is used.
			if(idlist.size()<=0)
				return null;//可能是数据库中记录错乱导致无此用户信息，或者数据提供的有错误值
			return String.valueOf(idlist.get(0));
		}
		catch(Exception e)
		{
			logger.error("getUserID() failed!");
			return null;
		}
	}


	/**
	 * 根据此方法，用户客户端可以提取用户数据。
	 * @exception 
	 *   NoPermissionException 当操作者不具有其操作的权限时
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 */
	public static UserData getUserData(String UserID,String QueryUserID)
	    throws NoPermissionException, ParameterException,DBException
	{//参数合法性检查，是否为null或其它不合法值
		Utils.isValidParameter("get UserData parameter is not right!",new Object[]{UserID,QueryUserID});
		//所有输入参数合法
		long lQueryUserID = -1;
		try
		{
			// As in modiUser, parsing comes first, so a bad QueryUserID is reported before any
			// permission check.
			lQueryUserID = Long.parseLong(QueryUserID.trim());
		}
		catch(Exception e)
		{
			String err = "getUserData() failed! QueryUserID is not right !";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("getUserData(),UserID:"+UserID+",QueryUserID:"+QueryUserID);
		//是否有权限提取，当操作者的权限属性中有查询数据权限时
		if(!Permission.hasPermission(UserID,"01",1L))
			throw new NoPermissionException(UserID,"getUserData()");
		
		//满足条件，提取
		try
		{
			SQLProcessor processor = new SQLProcessor();
	        ArrayList udlist = processor.executeQuery("SELECT * from Ouser where UserID=?",
	                                                  new Object[]{new Long(lQueryUserID)},
	                                                  new UserResultProcessor());
			// An unknown user ID yields null rather than an exception.
			if(udlist.size()<=0)
				return null;//可能是数据库中记录错乱导致无此用户信息，或者数据提供的有错误值
			return (UserData)udlist.get(0);
		}
		catch(Exception e)
		{
			String err = "getUserData() failed! "+e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
	}
	
	/**
	 * 根据用户的id获取用户的数据，是供工作流内部使用的，没有权限检查
	 * @exception 
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 */
	public static UserData getUserData(String QueryUserID)
	throws NoPermissionException, ParameterException,DBException
	{
		// There is no argument check or permission check. A null QueryUserID makes trim() throw
		// NullPointerException, which is reported as a ParameterException. No path here throws the
		// declared NoPermissionException.
		long lQueryUserID = -1;
		try
		{
			lQueryUserID = Long.parseLong(QueryUserID.trim());
		}
		catch(Exception e)
		{
			String err = "getUserData() failed! QueryUserID is not right !";
			logger.error(err);
			throw new ParameterException(err);
		}
		//满足条件，提取
		try
		{
			SQLProcessor processor = new SQLProcessor();
	        ArrayList udlist = processor.executeQuery("SELECT * from Ouser where UserID=?",
	                                                  new Object[]{new Long(lQueryUserID)},
	                                                  new UserResultProcessor());
			if(udlist.size()<=0)
				return null;//可能是数据库中记录错乱导致无此用户信息，或者数据提供的有错误值
			return (UserData)udlist.get(0);
		}
		catch(Exception e)
		{
			String err = "getUserData() failed! "+e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
	}

	/**
	 * 提供参数：用户ID（UserID）,返回所有用户信息类列表。
	 * 返回用户ID按照降序排列
	 * @exception 
	 *   NoPermissionException 当操作者不具有其操作的权限时
	 *   ParameterException 当方法的参数不对之时
	 *   DBException 当数据库出错之时
	 */
	public static ArrayList getAllUserDatas(String UserID)
	    throws NoPermissionException, ParameterException, DBException
	{
		// Only null is rejected; the caller then needs flag 1L.
		if(UserID==null)
		{
			String err = "UserID is null";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("getAllUserDatas(),UserID:"+UserID);
		//检查操作用户是否有权限查看所有用户信息
		if(!Permission.hasPermission(UserID,"01",1L))
			throw new NoPermissionException(UserID,"getAllUserDatas()");
		ArrayList udlist = null;
		try
		{			
			SQLProcessor processor = new SQLProcessor();
			// Rows are returned in descending UserID order; an empty table gives an empty list.
			udlist = processor.executeQuery("SELECT * from Ouser order by UserID DESC",
			                                null,
			                                new UserResultProcessor());
		}
		catch(Exception e)
		{
			String err = "getAllUserDatas() failed!"+e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
		return udlist;
	}
	
	/**
	 * 判断一个用户是否已经存在。
	 * @param UserName
	 * @return true if this user exist other wise false
	 * @throws DBException
	 */
	static boolean isUserExist(String UserName) throws DBException
	{
		// Package-private; addUser uses it to keep Username values unique.
		logger.info("isUserExist(), UserName:"+UserName);
		try
		{
			SQLProcessor processor = new SQLProcessor();
			ArrayList namelist = processor.executeQuery("SELECT UserID from Ouser where Username=?",
			                                            new Object[]{UserName},
			                                            new UserIDResultProcessor());
			// One or more rows with this Username counts as existing. Any query error becomes a
			// DBException, which aborts addUser.
			if(namelist.size()>0)
				return true;
			return false;
		}
		catch(Exception e)
		{
			String err = "isUserExist failed!"+e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
	}
	
	public static void main(String args[])
	{
		try
        {
            // Prints true or false for the name "pi"; on a DBException nothing is printed.
            System.out.println(isUserExist("pi"));
        } catch (DBException e)
        {
        }
	}

}
