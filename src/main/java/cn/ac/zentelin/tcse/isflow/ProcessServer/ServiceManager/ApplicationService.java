/*
 * Keeps the links between applications and service interfaces in the ApplicationService table,
 * using static methods that add, remove and look up those links. Each method checks its arguments
 * and logs the call. It then asks Permission.hasPermission for code "01" and a mask before any SQL
 * runs: changing links needs 524288L and looking them up needs 262144L. Each call builds its own
 * SQLProcessor, so the methods share no connection state. AppSerResultProcessor maps link rows and
 * ApplicationResultProcessor maps joined Application rows, and most methods turn database failures
 * into DBException.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.utils.Utils;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ApplicationService {
  static Logger logger = Logger.getLogger(ServiceInterface.class.getName());//日志对象


  /**
   * 添加Application和ServiceInterface的关联
   *
   * @param UserID 请求的UserID
   * @param ApplicationID Application的ID
   * @param ServiceInterfaceID ServiceInterface的ID
   * @return String 成功返回ApplicationID，关联已存在时返回null
   * @throws DBException DB问题的异常
   * @throws NoPermissionException 用户权限的异常
   * @throws ParameterException 参数非法的异常
   */
  public static String attachApplicationService(String UserID, String ApplicationID,
                                              String ServiceInterfaceID) throws
      NoPermissionException, ParameterException, DBException {
      // Argument validation runs before logging and before the permission check, so rejected input
      // never reaches the database.
      Utils.isValidParameter("attachApplicationService() parameter is not right!",new Object[]{UserID,ApplicationID,ServiceInterfaceID});
      logger.info("attachApplicationService(),UserID:" + UserID +
                  ",ApplicationID:" + ApplicationID +
                  ",ServiceInterfaceID:" + ServiceInterfaceID);
  // Attaching and detaching ask for the same code and mask, so a user who can add a link can also
  // remove it.
  if (!Permission.hasPermission(UserID, "01", 524288L)) {
      throw new NoPermissionException(UserID, "attachApplicationService()");
    }

    try {
      SQLProcessor sqlp=new SQLProcessor();
      // The existence check looks up the exact pair of IDs; any row found means the link is
      // already stored.
      ArrayList aslist=sqlp.executeQuery("SELECT * from ApplicationService where (ApplicationID=?) and (ServiceInterfaceID=?)",
                                         new Object[]{ApplicationID,ServiceInterfaceID},
                                         new AppSerResultProcessor());
      // A pair that already exists is not treated as an error: a warning is logged and null is
      // returned instead of inserting a second row, so callers must test for null.
      if(aslist.size()>0){
          logger.warn("ApplicationService relation is already exist!");
          return null;
      }
      // The IDs are converted to Long only here, so non-numeric text such as "abc" throws
      // NumberFormatException after the existence query has already run, and the catch below
      // rewraps it.
      sqlp.executeUpdate("INSERT into ApplicationService values(?,?)",
                         new Object[]{new Long(ApplicationID), new Long(ServiceInterfaceID)},
                         null);
      // On success the caller's own ApplicationID string is returned unchanged, as confirmation.
      return ApplicationID;
    }
    catch (Exception e) {
      String err = "attachApplicationService() failed!" + e.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
  }

  /**
   * 根据ApplicationID和ServiceInterfaceID洗掉Application和ServiceInterface的联系
   *
   * @param UserID 用户的ID，用于检查权限
   * @param ApplicationID ApplicationID
   * @param ServiceInterfaceID ServiceInterfaceID
   * @return 成功为true，失败返回false
   * @throws DBException DB问题的异常
   * @throws NoPermissionException 权限问题的异常
   * @throws ParameterException 参数非法问题的异常
   */
  public static boolean detachApplicationService(String UserID,
                                              String ApplicationID,
                                              String ServiceInterfaceID) throws
      NoPermissionException, ParameterException,
      DBException {
      Utils.isValidParameter("detachApplicationService() parameter is not right!",new Object[]{UserID,ApplicationID,ServiceInterfaceID});
      logger.info("detachApplicationService(),UserID:" + UserID +
                  ",ApplicationID:" + ApplicationID +
                  ",ServiceInterfaceID:" + ServiceInterfaceID);
      if (!Permission.hasPermission(UserID, "01", 524288L)) {
      throw new NoPermissionException(UserID, "detachApplicationService()");
    }

      // executeDel takes a list of statements that share one parameter array, so here a single
      // DELETE receives both IDs.
      SQLProcessor sqlp=new SQLProcessor();
    ArrayList sqllist=new ArrayList();
    sqllist.add("DELETE from ApplicationService where (ApplicationID=?) and (ServiceInterfaceID=?)");
    sqlp.executeDel(sqllist,new Object[]{ApplicationID,ServiceInterfaceID},null);
    // true is returned whenever executeDel returns without throwing, including when no row matched
    // the pair.
    return true;
  }


  /**
   * 根据ApplicationID获取ServiceInterfaceID，每个ApplicationID只对应一个ServiceInterfaceID
   *
   * @param UserID 用户ID，用于校验权限
   * @param ApplicationID ApplicationID
   * @return ServiceInterfaceID
   * @throws NoPermissionException 权限问题的异常
   * @throws ParameterException 参数非法问题的异常
   * @throws DBException DB问题的异常
   */
  public static String getServiceInterfaceIDByApplicationID(String UserID,String ApplicationID) throws
      NoPermissionException, ParameterException, DBException {
      // Unlike attach and detach, this method tests for null itself and throws ParameterException
      // before anything is logged.
      if(UserID==null || ApplicationID==null){
          String err = "UserID or ApplicationID is null";
          logger.error(err);
          throw new ParameterException(err);
      }
      logger.info("getServiceInterfaceIDByapplicationID(),UserID:" + UserID +
                          ",ApplicationID:" + ApplicationID);
      // Read access uses mask 262144L, which differs from the 524288L needed to change links.
      if (!Permission.hasPermission(UserID, "01", 262144L)) {
      throw new NoPermissionException(UserID, "detachApplicationService()");
    }
      try {
          SQLProcessor sqlp = new SQLProcessor();
          ArrayList aslist = sqlp.executeQuery(
                  "SELECT * from ApplicationService where ApplicationID=?",
                  new Object[] {ApplicationID},
                  new AppSerResultProcessor());
          // An application with no link gives null, not an exception.
          if (aslist.size() <= 0) {
              return null;
          }
          else {
              // Only the first row counts; its serid is turned into decimal text, so 42 becomes
              // "42".
              return String.valueOf( ( (AppSerData) aslist.get(0)).serid);
          }
        }catch(Exception ex){
          String err = "getServiceInterfaceIDByApplicationID() failed! " +
              ex.getMessage();
          logger.error(err);
          throw new DBException(err);
        }


  }


  /**
   * 根据ServiceInterfaceID获取ApplicationData的动态数组ArrayList
   *
   * @param UserID 用户的ID，用于检查权限
   * @param ServiceInterfaceID ServiceInterfaceID
   * @return ApplicationData的ArrayList list
   * @throws NoPermissionException 权限问题的异常
   * @throws ParameterException 参数非法问题的异常
   * @throws DBException DB问题的异常
   */
  public static ArrayList getAllApplicationDataByServiceInterfaceID(String UserID,
      String ServiceInterfaceID) throws
      NoPermissionException, ParameterException, DBException{
      //联表操作
      if(UserID==null || ServiceInterfaceID==null){
          String err="UserID or ServiceInterfaceID is null!";
          logger.error(err);
          throw new ParameterException(err);
      }
      logger.info("getAllApplicationDataByServiceInterfaceID(),UserID:"+UserID+",ServiceInterfaceID:"+ServiceInterfaceID);
      if (!Permission.hasPermission(UserID, "01", 262144L)) {
      throw new NoPermissionException(UserID, "detachApplicationService()");
    }
      ArrayList adlist=null;
      try{
          SQLProcessor sqlp=new SQLProcessor();
          // The inner join keeps only Application rows that have a link row for this
          // ServiceInterfaceID, so an interface with no links returns no applications.
          adlist=sqlp.executeQuery(
              "SELECT Application.*  FROM ApplicationService INNER JOIN Application ON ApplicationService.ApplicationID = Application.ApplicationID WHERE (ApplicationService.ServiceInterfaceID = ?)",
              new Object[]{ServiceInterfaceID},
              new ApplicationResultProcessor());

          return adlist;
      }catch(Exception ex){
          String err="getAllApplicationDataByServiceInterfaceID() failed! "+ex.getMessage();
          logger.error(err);
          throw new DBException(err);
      }
  }

}
