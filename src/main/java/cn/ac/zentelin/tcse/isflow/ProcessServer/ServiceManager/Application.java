/*
 * Offers static create, update, delete and lookup operations on Application rows through
 * SQLProcessor with positional parameters. Most public methods validate their arguments, log, then
 * pass "01" and a value to Permission.hasPermission: 32768 for writes and 16384 for reads. They
 * throw NoPermissionException before touching the database. Inserts hand their values to
 * ApplicationInsertProcessor, which creates the IDs, and queries turn rows into ApplicationData
 * through ApplicationResultProcessor. Query failures are logged and rethrown as DBException
 * carrying the original message.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.utils.Utils;

import java.util.ArrayList;
import java.util.ListIterator;

import org.apache.log4j.Logger;

/**
 *	本类对ApplicationData进行了相关的具体实现，主要是针对数据库数据 也有独立的一些
 *	例如Application的参数
 */
public class Application
{
	static Logger logger=Logger.getLogger(Application.class.getName());

    /**
     * 向Application表中添加一条数据，
     * 并将ApplicationID返回
     */
    public static String addApplication(String UserID,ApplicationData ad)
      throws DBException,NoPermissionException,ParameterException
    {
    	Utils.isValidParameter( "addApplication parameter is not right!",
			    new Object[]{ UserID, ad});
    	logger.info( new StringBuffer().append( "addApplication(), UserID:").
    			       			                     append(UserID).append( ",ApplicationData:").
    								           append( ad.toString()));
    	/** 判断该用户是否有相关权限　*/
    	if( ! Permission.hasPermission( UserID, "01", 32768L))
        	throw new NoPermissionException( UserID, "addApplication()");
        SQLProcessor processor=new SQLProcessor();
        //--add ApplicationID,ResourceID,ApplicationParameters,TypeID,Description
        long id = processor.executeInsert("INSERT into Application values(?,?,?,?,?)",
                                          new Object[]{ad.ApplicationParameters,
                                                               new Byte(ad.TypeID),
                                                               ad.Description},
                                          new ApplicationInsertProcessor());
     // Converts the ID returned by executeInsert to a decimal string.
     return String.valueOf( id);
   }

    /**
     * 从Application中删除一条数据
     * 并且将ApplicationService中的对应列进行删除
     */
    public static boolean delApplication(String UserID,String ApplicationID)
            throws DBException, NoPermissionException, ParameterException
    {
        Utils.isValidParameter( "delApplication() parameter is not right!",
                                new Object[]{ UserID, ApplicationID });
        logger.info( new StringBuffer().append( "delApplication(), UserID:").
                      append( UserID).append( ",ApplicationID:").
                      append( ApplicationID).toString());
        if( !Permission.hasPermission(UserID, "01", 32768L))
            throw new NoPermissionException( UserID, "delApplication()");
        try
        {
            SQLProcessor processor=new SQLProcessor();
            //--del delApplication and Application_Service
            ArrayList sqllist=new ArrayList();
            sqllist.add( "DELETE from Application where ApplicationID=?");
            sqllist.add( "DELETE from ApplicationService where ApplicationID=? ");
            // Both DELETE statements go to executeDel with one shared parameter array holding
            // ApplicationID; the Application row is listed before its ApplicationService links.
            processor.executeDel( sqllist, new Object[]{ApplicationID}, null);
        }
        catch( NumberFormatException e)
        {
            String err = new StringBuffer().append( "delApplication() failed!").append( e.getMessage()).toString();
            logger.error( err);
            throw new ParameterException( err);
        }
            // Returns true whenever no exception was thrown; the number of deleted rows is not
            // checked.
            return true;
    }
    /**
     * 修改 ApplicationID 所对应的记录的字段值。
     */
 public static boolean modiApplication( String UserID, String ApplicationID, ApplicationData ad)
          throws DBException, ParameterException, NoPermissionException
  {
        Utils.isValidParameter( "modiApplication() parameter is not right!",
			                    new Object[]{ UserID, ApplicationID, ad});
	  	long lApplicationID;
        // The ID is trimmed and parsed before logging or the permission check. A bad ID such as
        // "12a" therefore fails with ParameterException even for a user without rights.
        try
        {
          lApplicationID = Long.parseLong( ApplicationID.trim());
        }
        catch( Exception e)
        {
            String err = "ApplicationID is not right!";
            logger.error( err);
            throw new ParameterException( err);
        }

        logger.info( new StringBuffer().append( "modiApplication(),UserID:").
                      append( UserID).append( "ApplicationID:").append( ApplicationID).
                      append( "ad:").append( ad.toString()));
        if( !Permission.hasPermission( UserID, "01", 32768L))
        	throw new NoPermissionException( UserID, "modiApplication()");
        SQLProcessor processor=new SQLProcessor();
        // ResourceID is not in the SET list, so the row keeps the value assigned at insert.
        long ret = processor.executeUpdate("UPDATE Application set ApplicationParameters= ?, TypeID=?, Description=?"+
                                           "  where ApplicationID=?", new Object[]{
                                           ad.ApplicationParameters,
                                            new Byte( ad.TypeID),
                                            ad.Description,new Long( lApplicationID)}, null);
        // An update count of 0, for example an ID with no row, gives false rather than an
        // exception.
        if( ret > 0)
	        return true;
        else
        	return false;
  }
/**
 * 根据ApplicationID，从数据库中读出一条记录
 */
    public static ApplicationData getApplicationData( String UserID,String ApplicationID)
            throws DBException, ParameterException, NoPermissionException
    {
        Utils.isValidParameter( "getApplicationData() parameter is not right!",
                                new Object[]{ UserID, ApplicationID });
        try
        {
          // The parse only validates the ID; its value is discarded and the original string is
          // bound as the query parameter.
          Long.parseLong( ApplicationID.trim());
        }
        catch( Exception e)
        {
            String err = "getApplicationData() failed! ApplicationID is not right !";
            logger.error( err);
            throw new ParameterException( err);
        }

        logger.info( new StringBuffer().append( "getApplicationData(),UserID:").
                      append( UserID).append( ",ApplicationID:").append( ApplicationID).toString());
        if( !Permission.hasPermission( UserID, "01", 16384L))
            throw new NoPermissionException(UserID, "getApplicationData()");

        String sql=new String( new StringBuffer("select * from [Application] where ApplicationID=").append( ApplicationID));
       try
       {
           SQLProcessor processor=new SQLProcessor();
           ArrayList adlist=processor.executeQuery("SELECT * from Application where ApplicationID=?",
                                  new Object[]{ApplicationID},
                                  new ApplicationResultProcessor());
          // Only the first row is returned. A missing ID is logged and gives null, not an
          // exception.
          if( adlist.size() > 0)
             return (ApplicationData)adlist.get(0);
          else
          {
             logger.error( new StringBuffer("The Query ApplicationID:").append( ApplicationID).append( " is not exist!"));
             return null;
          }
       }
       catch( Exception e)
       {
           String err = new StringBuffer().append( "getApplicationData() failed! ").append( e.getMessage()).toString();
           logger.error( err);
           throw new DBException( err);
       }
    }
/**
 * 根据ApplicationID从数据库中读数据
 * 内部使用,对权限没有要求
 */
    public static ApplicationData getApplicationData( String ApplicationID)
            throws DBException, ParameterException, NoPermissionException
    {
        // Unlike the overload taking a UserID, this neither parses the ID nor checks permissions.
        // A missing row still gives null.
        String sql=new String( new StringBuffer("select * from [Application] where ApplicationID=").
                               			append( ApplicationID));
       try
       {
           SQLProcessor processor=new SQLProcessor();
           ArrayList adlist = processor.executeQuery("SELECT * from Application where ApplicationID=?",
                                  new Object[]{ApplicationID},
                                  new ApplicationResultProcessor());
          if( adlist.size() > 0)
             return (ApplicationData)adlist.get(0);
          else
          {
             logger.error( new StringBuffer("The Query ApplicationID:").append( ApplicationID).append( " is not exist!"));
             return null;
          }
       }
       catch( Exception e)
       {
           String err = new StringBuffer().append( "getApplicationData() failed! ").append( e.getMessage()).toString();
           logger.error( err);
           throw new DBException( err);
       }
    }
/**
 * 查询出所有的Application，如果没有数据则返回size为0 的ArrayList
 */
    public static ArrayList getAllApplications( String UserID)
            throws DBException,ParameterException,NoPermissionException
    {
        // Only UserID is checked here, by a plain null test instead of Utils.isValidParameter.
        if( UserID==null)
        {
            String err = "UserID is null";
            logger.error( err);
            throw new ParameterException(err);
        }
        logger.info( new StringBuffer().append( "getAllApplications(),UserID:").append( UserID).toString());

        if( ! Permission.hasPermission( UserID, "01", 16384L))
	        throw new NoPermissionException( UserID, "getAllApplications()");
	    ArrayList adlist=null;
        try
        {
            SQLProcessor processor=new SQLProcessor();
            // No parameters are bound. Rows come back ordered by ApplicationID, and
            // ApplicationResultProcessor builds an empty list when there are none.
            adlist=processor.executeQuery("SELECT * from Application order by ApplicationID", null, new ApplicationResultProcessor());
        }
        catch(Exception e)
        {
           String err = new StringBuffer().append( "getAllApplications() failed!").append( e.getMessage()).toString();
           logger.error( err);
           throw new DBException( err);
        }
       return adlist;
    }
/**
 * 通过ApplictionID 进行查找，在RolePermission中得到
 * @param ApplicationID
 * @param PermissionNo
 * @return
 */
    public static ArrayList getAllRolesIDByApplication( String ApplicationID, long PermissionNo)
            throws ParameterException,DBException
    {
        // No permission check is made in this method; only a null ApplicationID is rejected.
        if( ApplicationID == null)
        {
            String err="ApplicationID is null!";
            logger.error( err);
            throw new ParameterException( err);
        }
        logger.info( new StringBuffer().append( "getAllRolesIDByApplication(),ApplicationID:").
                      append( ApplicationID).append( ",PermissionNo:").append( PermissionNo).toString());
        //add 返回的数据是RoleIDPermissionNo
        ArrayList RoleIDs = new ArrayList();
        try
        {
          SQLProcessor processor=new SQLProcessor();
          // The joins link each role permission to the Application through the shared ResourceID,
          // giving one RoleID and permission value per matching row.
          ArrayList roleIDPermissionList = processor.executeQuery( 
                                                        "SELECT RolePermission.RoleID, Permissions.Permissions "+
                                                        " FROM RolePermission INNER JOIN "+
	   			                                        " Permissions ON "+
	   			                                        "  RolePermission.PermissionID = Permissions.PermissionID "+
	   			                                        " INNER JOIN "+
	   			                                        " Application ON Permissions.ResourceID = Application.ResourceID "+
		                                                " WHERE (Application.ApplicationID =?)"
		                                                , new Object[]{ ApplicationID}, new RoleIDResultProcessor());

        ListIterator it = roleIDPermissionList.listIterator(); //使迭代
	    while( it.hasNext())
	    {
          RoleIDResultProcessor.RoleIDPermissionNo rd = ( RoleIDResultProcessor.RoleIDPermissionNo)it.next();
          long roleid = rd.roleid;
	      long permissions = rd.permissions;
	      // Keeps a role only if every bit of PermissionNo is set in its permissions. With
	      // permissions 49152 and PermissionNo 16384, 49152 & 16384 is 16384, so the role is kept.
	      // With permissions 16384 and PermissionNo 49152, the result 16384 differs, so it is
	      // dropped. A PermissionNo of 0 keeps every row.
	      if(( permissions & PermissionNo)==PermissionNo)
	        RoleIDs.add( new Long( roleid));
	    }
	  return RoleIDs;
        }
        catch( Exception ex)
        {
	       // Failures here, including a ClassCastException from an unexpected row type, become
	       // DBException.
	       String err = new StringBuffer().append("getAllRolesIDByApplication() failed! ").append( ex.getMessage()).toString();
           logger.error( err);
           throw new DBException( err);
        }
    }
/**
 * 根据nType给出相关的ApplicationData
 * @param ntype
 * @return
 * @throws DBException
 * @throws ParameterException
 * @throws NoPermissionException
 */
    public static ArrayList getAppDataByType( String UserID, Byte ntype)
            throws DBException, ParameterException, NoPermissionException
    {
        if( UserID==null)
        {
            String err="UserID is null!";
            logger.error( err);
            throw new ParameterException( err);
        }
        logger.info( new StringBuffer().append( "getAppDataByType(),UserID:").append( UserID).toString());

        if( ! Permission.hasPermission( UserID, "01", 16384L))
            throw new NoPermissionException( UserID, "getAppDataByType()");
        ArrayList adlist=null;
        try
        {
            SQLProcessor processor=new SQLProcessor();
            // ntype is bound as given; only UserID is checked for null before the permission
            // check.
            adlist=processor.executeQuery("SELECT * from Application WHERE TypeID = ?",
                                            new Object[]{ ntype}, new ApplicationResultProcessor());
        }
        catch( Exception e)
        {
            String err = new StringBuffer().append( "getAppDataByType() failed!").append( e.getMessage()).toString();
            logger.error( err);
            throw new DBException( err);
        }
        return adlist;
    }
}
