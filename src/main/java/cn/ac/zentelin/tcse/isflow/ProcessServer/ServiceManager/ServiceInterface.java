/*
 * Stores and reads service interface records in the ServiceInterface table, using static methods
 * to add, delete, update, fetch one and list all. Each method checks its arguments and logs the
 * request, then asks Permission.hasPermission for code "01" with a mask before any SQL: changes
 * need 131072L and reads need 65536L. A new SQLProcessor runs each statement.
 * SerInterfaceInsertProcessor supplies the IDs on insert, and ServiceInterfaceResultProcessor
 * turns rows into ServiceInterfaceData. Deleting an interface also removes its rows in the
 * ApplicationService link table.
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

public class ServiceInterface {
    static Logger logger=Logger.getLogger(ServiceInterface.class.getName());

    /**
     * 在ServiceInterface表中加入一条记录
     *
     * @param UserID 用户ID，用于校验权限
     * @param sd ServiceInterfaceData对象
     * @return 新记录的ServiceInterfaceID
     * @throws DBException 系统问题的异常
     * @throws ParameterException 参数非法的异常
     * @throws NoPermissionException 权限问题的异常
     */
    public static String addServiceInterface(String UserID,ServiceInterfaceData sd) throws
            DBException, ParameterException, NoPermissionException {

        Utils.isValidParameter("addServiceInterface() parameter is not right!", new Object[] {UserID, sd});
        logger.info("addServiceInterface(), UserID:"+UserID+",ServiceInterfaceData:"+sd.toString());
        if (!Permission.hasPermission(UserID, "01", 131072L)) {
            throw new NoPermissionException(UserID,"addServiceInterface()");
        }

        SQLProcessor sqlp=new SQLProcessor();
        // Only Parameters and Description are passed in. SerInterfaceInsertProcessor fills the
        // other two placeholders with fresh IDs, so any IDs already set in sd are ignored, and its
        // returned ID becomes the result string.
        long id=sqlp.executeInsert("INSERT into ServiceInterface values(?,?,?,?)",
                                    new Object[]{sd.Parameters,sd.Description},
                                    new SerInterfaceInsertProcessor());
        return String.valueOf(id);
    }

    /**
     * 删除ServiceInterface，以及相关的关联
     *
     * @param UserID 用户ID，用于校验权限
     * @param ServiceInterfaceID 要删除的ServiceInterfaceID
     * @return 成功为true，失败为false
     * @throws DBException 系统问题的异常
     * @throws ParameterException 参数非法问题的异常
     * @throws NoPermissionException 权限问题的异常
     */
    public static boolean delServiceInterface(String UserID,String ServiceInterfaceID) throws DBException,
            ParameterException, NoPermissionException {
        // This method tests for null itself, before logging, rather than calling the shared
        // validation helper.
        if(UserID==null || ServiceInterfaceID==null){
            String err="UserID or ServiceInterfaceID is NULL!";
            logger.error(err);
            throw new ParameterException(err);
        }
        logger.info("delServiceInterface(), UserID:"+UserID+",ServiceInterfaceID:"+ServiceInterfaceID);
        if (!Permission.hasPermission(UserID, "01", 131072L)) {
            throw new NoPermissionException(UserID,"delServiceInterface()");
        }
        try{
            ArrayList sqllist=new ArrayList();
            // The interface row is deleted first, then every ApplicationService link that points
            // to it, and both statements use the same single parameter.
            sqllist.add("DELETE from ServiceInterface where ServiceInterfaceID=?");
            sqllist.add("DELETE from ApplicationService where ServiceInterfaceID=?");
            SQLProcessor sqlp=new SQLProcessor();
            sqlp.executeDel(sqllist,new Object[]{ServiceInterfaceID},null);
            return true;
        }catch(Exception ex){
            String err="delServiceInterface() failed!" + ex.getMessage();
            logger.error(err);
            // Any failure in the deletion is reported as ParameterException, carrying the
            // underlying message.
            throw new ParameterException(err);
        }
    }

    /**********************************************************************
     修改接口

     */
    public static boolean modiServiceInterface(String UserID,String ServiceInterfaceID,ServiceInterfaceData sd) throws DBException,
            ParameterException, NoPermissionException {

        Utils.isValidParameter("modiServiceInterface() parameter is not right!",
                               new Object[] {UserID,ServiceInterfaceID,sd});

        try {
            // The ID is parsed only to prove it is numeric after trimming, so " 12 " passes and
            // "12a" throws ParameterException. The parsed value is discarded and the original
            // string is bound in the UPDATE.
            Long.parseLong(ServiceInterfaceID.trim());
          }
          catch (Exception e) {
              String err = "ServiceInterfaceID is not right!";
              logger.error(err);
              throw new ParameterException(err);
          }
        logger.info("modiServiceInterface()," + "UserID:" + UserID +
              "ServiceInterfaceID:" + ServiceInterfaceID +
              "sd:" + sd.toString());

        if (!Permission.hasPermission(UserID, "01", 131072L)) {
            throw new NoPermissionException(UserID, "modiServiceInterface()");
        }

        SQLProcessor sqlp=new SQLProcessor();
        // There is no catch here, so exceptions from the update propagate as thrown. A count above
        // 0 gives true, and 0, meaning no row has that ID, gives false.
        long ret=sqlp.executeUpdate("UPDATE ServiceInterface set Parameters= ?, Description=? where ServiceInterfaceID=?",
                                    new Object[]{sd.Parameters,sd.Description,ServiceInterfaceID},null);

        if(ret>0){
            return true;
        }
        return false;
    }

    /*****************************************************************
       根据ServiceInterfaceID获取ServiceInterfaceData对象
     *
     * @param UserID String
     * @param ServiceInterfaceID String
     * @return ServiceInterfaceData
     * @throws DBException
     * @throws ParameterException
     * @throws NoPermissionException
     */
    public static ServiceInterfaceData getServiceInterfaceData(String UserID,
        String ServiceInterfaceID) throws DBException, ParameterException,
        NoPermissionException {
        if(UserID==null || ServiceInterfaceID==null){
            String err="UserID or ServiceInterfaceID is null!";
            logger.error(err);
            throw new ParameterException(err);
        }
        try{
            // This numeric check runs before logging and before the permission check, so a
            // malformed ID costs no database work.
            Long.parseLong(ServiceInterfaceID.trim());
        }catch(Exception ex){
            String err = "getServiceInterfaceData() failed! ServiceInterfaceID is not right !";
            logger.error(err);
            throw new ParameterException(err);
        }

        logger.info("getServiceInterfaceData(),UserID:"+UserID+",ServiceInterfaceID:"+ServiceInterfaceID);
        // Reading a single record needs only the read mask 65536L, not the 131072L needed for
        // changes.
        if(!Permission.hasPermission(UserID, "01", 65536L))
        {
                throw new NoPermissionException(UserID,"getServiceInterfaceData()");
        }
        try {
            SQLProcessor sqlp = new SQLProcessor();
            ArrayList sdlist = sqlp.executeQuery(
                    "SELECT * from ServiceInterface where ServiceInterfaceID=?",
                    new Object[] {ServiceInterfaceID}, new ServiceInterfaceResultProcessor());
            // Only the first row is returned. A missing ID is logged as an error but answered with
            // null, not an exception.
            if (sdlist.size() > 0) {
                return (ServiceInterfaceData) sdlist.get(0);
            }else{
                logger.error("The Query ServiceInterfaceID:"+ServiceInterfaceID+" is not exist!");
                return null;
            }
        }
        catch (Exception e) {
            String err = "getServiceInterfaceData() failed! " + e.getMessage();
            logger.error(err);
            throw new DBException(err);
        }
    }


    /*************************************************************************
       获得服务接口表中的所有记录
     *
     * @param UserID String
     * @return ArrayList
     */
    public static ArrayList getAllServiceInterfaceData(String UserID) throws DBException, ParameterException,
            NoPermissionException {
        if (UserID == null) {
            String err = "UserID is null";
            logger.error(err);
            throw new ParameterException(err);
        }
        logger.info("getAllServiceInterfaceData(),UserID:" + UserID);
        if (!Permission.hasPermission(UserID, "01", 65536L)) {
            throw new NoPermissionException(UserID, "getAllServiceInterfaceData()");
        }
        ArrayList sdlist = null;
        try {
            SQLProcessor sqlp = new SQLProcessor();
            // No parameters are bound, and rows come back with the highest ServiceInterfaceID
            // first because of the descending order.
            sdlist = sqlp.executeQuery(
                "SELECT * from ServiceInterface order by ServiceInterfaceID DESC",
                null, new ServiceInterfaceResultProcessor());
        }
        catch (Exception e) {
            String err = "getAllServiceInterfaceData() failed!" + e.getMessage();
            logger.error(err);
            throw new DBException(err);
        }
        return sdlist;
    }

}
