/*
 * Provides database-backed administration of worklist servers: add, delete, modify, enable or
 * disable, look up by ID, list all or only enabled ones, and register by ip and port. Most calls
 * validate their arguments, log, and check permission through Permission.hasPermission with code
 * "01", using mask 8192 for writes and 4096 for reads. They then run SQL through SQLProcessor,
 * with WorklistServerResultProcessor turning rows into WorklistServerData. Every write then brings
 * the static cache in WorkListServerManager back in line: an add appends to it, and the other
 * writes reload the enabled list, which also rebuilds the JMS proxies.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.WorkListServerManager;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.utils.Utils;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class WorkListServer{
    /**
     * Log4j logger shared by all the static methods here.
     */
    static Logger logger=Logger.getLogger(WorkListServer.class.getName());

    public WorkListServer(){

    }

    /**
     * The server is always stored with enabled set to 1, whatever wd.enabled holds, so it belongs
     * in the enabled cache it is appended to below.
     */
    public static String addWorklistServer(String  UserID,WorklistServerData wd)
        throws NoPermissionException,DBException,ParameterException{
         Utils.isValidParameter("addWorkListServer() parameter is not right!",
                                     new Object[]{UserID,wd});
         logger.info("addWorklistServer(),UserID:"+UserID+",wd:"+wd.toString());
         if(!Permission.hasPermission(UserID,  "01",8192L)){
            throw new NoPermissionException(UserID,"addWorklistServer()");
         }
         SQLProcessor processor=new SQLProcessor();
         // These eight values go to InsertWorklistServerProcessor, which casts them by position
         // and prepends two generated IDs to fill the ten placeholders, so their order must not
         // change.
         long retid=processor.executeInsert("INSERT into WorklistServer values(?,?,?,?,?,?,?,?,?,?)",
                                                    new Object[]{wd.name,
                                                                 wd.ip,
                                                                 new Integer(wd.Port),
                                                                 wd.INITIAL_CONTEXT_FACTORY,
                                                                 wd.PROVIDER_URL,
                                                                 wd.SECURITY_PRINCIPAL,
                                                                 wd.SECURITY_CREDENTIALS,
                                                                 new Integer(1) },
                                                                 	new InsertWorklistServerProcessor());
         // The cached copy keeps WorklistServerID and ResourceID as 0, because the generated IDs
         // are not written back into wd. The proxy lists are built again.
         WorkListServerManager.addWLServer(wd);
         // retid is the long returned by executeInsert, handed back as a string.
         return String.valueOf(retid);
    }

    /**
     * delWorkListServer
     *
     * @param UserID String
     * @param WorklistServerID String
     * @return boolean
     */
    public static boolean delWorklistServer(String UserID,String WorklistServerID)
        throws NoPermissionException,DBException,ParameterException{
         // Checks nulls by hand rather than through isValidParameter; the ID is bound as the given
         // string, not parsed to a long.
         if (UserID==null ||WorklistServerID==null ) {
                String err="UserID or WorklistServerID is null!" ;
                logger.error(err);
                throw new ParameterException(err);
         }
        logger.info("delWorklistServer(),UserID:"+UserID+"WorklistServerID:"+WorklistServerID);
        if(!Permission.hasPermission(UserID,  "01",8192L)){
            throw new NoPermissionException(UserID,"delWorklistServer()");
        }
        // Any failure in this block, whether in the delete or the reload, is rethrown as
        // ParameterException carrying the original message.
        try{
               SQLProcessor processor=new SQLProcessor();
               ArrayList sqllist=new ArrayList();
               sqllist.add("DELETE from WorklistServer where WorklistServerID=?");
               // executeDel takes a list of statements; here it holds one DELETE bound to the
               // single ID.
               processor.executeDel(sqllist,new Object[]{WorklistServerID},null);

               // Reloads the enabled list so the deleted server drops out of it, and out of the
               // proxy lists.
               WorkListServerManager.getEnabledWLServerList(true);
               return true;
           }catch(Exception e){
               String err="delWorklistServer() failed!"+e.getMessage() ;
               logger.error(err);
               throw new ParameterException(err);
            }
    }




    /**
     * Overwrites the seven descriptive columns of one row; the enabled flag and both IDs are left
     * as they are, and wd.enabled is ignored.
     */
    public static boolean modiWorklistServer(String  UserID,
                                                 String  WorklistServerID,
                                                 WorklistServerData wd)
                throws NoPermissionException,ParameterException,DBException{
            Utils.isValidParameter("modiWorklistServer() parameter is not right!",
                                     new Object[]{UserID,WorklistServerID,wd});

             logger.info("modiWorklistServer(),UserID:"+UserID+","+"WorklistServerID:"+WorklistServerID+",wd:"+wd.toString());
             if(!Permission.hasPermission(UserID,  "01",8192L)){
                throw new NoPermissionException(UserID,"modiWorklistServer()");
             }
             long lmodiID;
             try{
             	// The ID is trimmed before parsing, so " 12 " gives 12; a non-numeric value
             	// becomes a ParameterException.
             	lmodiID=Long.parseLong(WorklistServerID.trim());
             }catch(Exception e ){
             	String err="WorklistServerID is not right!";
             	logger.error(err);
             	throw new ParameterException(err);
             }
        SQLProcessor processor=new SQLProcessor();
        // Placeholder order is the seven fields followed by the parsed ID as a Long.
        long num=processor.executeUpdate("UPDATE Worklistserver set "+
                                         "Name=? , ip=?,Port=? ,INITIAL_CONTEXT_FACTORY=?,PROVIDER_URL=?,"+
                                         "SECURITY_PRINCIPAL=?,SECURITY_CREDENTIALS=? where WorklistServerID=?",
                                          new Object[]{wd.name,
                                                       wd.ip,
                                                       new Integer(wd.Port),
                                                       wd.INITIAL_CONTEXT_FACTORY,
                                                       wd.PROVIDER_URL,
                                                       wd.SECURITY_PRINCIPAL,
                                                       wd.SECURITY_CREDENTIALS,
                                                       new Long(lmodiID) },
                                           null);
        WorkListServerManager.getEnabledWLServerList(true);// 数据变更的时候,必须重新设置 


        // num is the count of rows updated, so false means no row had that ID; the cache is
        // reloaded either way.
        if(num>0)
            return true;
        else{
           return false;
        }

    }

    /**
     * Sets WLSEnabled to 1 or 0 for one server, then reloads the enabled cache, so an enabled
     * server joins it and a disabled one leaves it, shifting positions in both cases.
     */
    public static boolean enableWorklistServer(String  UserID,
                                               String  WorklistServerID,
                                               boolean enabled)
        throws NoPermissionException,ParameterException,DBException{
        Utils.isValidParameter("modiWorklistServer() parameter is not right!",
                new Object[]{UserID,WorklistServerID});
        logger.info("modiWorklistServer(),UserID:"+UserID+","+"WorklistServerID:"+
                    WorklistServerID+",wd:");
        if(!Permission.hasPermission(UserID, "01",
                                     8192L)){
            throw new NoPermissionException(UserID, "enableWorklistServer()");
        }
        long lmodiID;
        try{
            lmodiID = Long.parseLong(WorklistServerID.trim());
        }
        catch (Exception e){
            String err = "WorklistServerID is not right!";
            logger.error(err);
            throw new ParameterException(err);
        }
        SQLProcessor processor = new SQLProcessor();
        // The two branches differ only in the value written; 1 is the value
        // getAllEabledWorklistServers filters on.
        if (enabled) {
               long num = processor.executeUpdate("UPDATE WorklistServer set WLSEnabled=? where WorklistServerID=?",
                                                                                  new Object[] {
                                                                                  new Integer(1), new Long(lmodiID)
                                          },
                                          null);
               WorkListServerManager.getEnabledWLServerList(true); // 数据变更的时候,必须重新设置Enabled WorkListServer;
               if (num > 0) {
                   return true;
               }
               else {
                   return false;
               }
        }
        else {
           long num = processor.executeUpdate("UPDATE WorklistServer set WLSEnabled=? where WorklistServerID=?",
                                                  new Object[] {
                                                  new Integer(0), new Long(lmodiID)
                          },
                          null);
               WorkListServerManager.getEnabledWLServerList(true); // 数据变更的时候,必须重新设置 Enabled WorkListServer
               if (num > 0) {
                   return true;
               }
               else {
                   return false;
               }
        }
    }

    /**
     * Checks the read mask 4096, then delegates to the overload below, which does no permission
     * check of its own.
     */
    public static WorklistServerData getWorklistServerData(String  UserID,String  WorklistServerID)
        throws NoPermissionException,ParameterException,DBException{
         if (UserID==null ||WorklistServerID==null ) {
                String err="UserID or WorklistServerID is null!" ;
                logger.error(err);
                throw new ParameterException(err);
        }

           logger.info("getWorklistServerData(),UserID:"+UserID+",WorklistServerID:"+WorklistServerID);
        if(!Permission.hasPermission(UserID, "01", 4096L)){
            throw new NoPermissionException(UserID,"getWorklistServerData()");
         }

         return getWorklistServerData(WorklistServerID);
    }


    public static WorklistServerData getWorklistServerData(String  WorklistServerID)
        throws ParameterException,DBException{
            ArrayList wdlist;
            WorklistServerData wd=null;
            long lWorklistServerID;
            try{
                // A missing or non-numeric ID fails here with ParameterException before any query
                // is made.
                lWorklistServerID=Long.parseLong(WorklistServerID.trim());
            }catch(Exception e){
                String err="getWorklistServerData() failed! WorklistServerID is not right !";
                logger.error(err);
                throw new ParameterException(err);
            }
        try{
                SQLProcessor processor=new SQLProcessor();
                wdlist=processor.executeQuery("SELECT * from WorklistServer "+
                                                            "where WorklistServerID=?",
                                                            new Object[]{new Long(lWorklistServerID)},
                                                            new WorklistServerResultProcessor());
                // Only the first row is used; when there is none a warning is logged and null is
                // returned.
                if(wdlist.size()>0)
                      wd=(WorklistServerData)wdlist.get(0);
                else
                      logger.warn("The Query WorklistServerData:"+WorklistServerID+" is not exist!");
                return wd;
            }catch(Exception e){
               String err="getWorklistServerData() failed! "+e.getMessage() ;
               logger.error(err);
               throw new DBException(err);
            }
    }


        /**
     * getAllWorklistServers()
     *
     * @param UserID String
     * @return ArrayList
     * @exception NoPermissionException
     * @exception DBException
     */
    public static ArrayList getAllWorklistServers(String  UserID)
                    throws NoPermissionException,DBException,ParameterException{

        if (UserID!=null  )
             logger.info("getAllWorklistServers(),UserID:"+UserID);
        else{
            String err="UserID is null!";
            logger.error(err);
            throw new ParameterException(err);
        }
        if(!Permission.hasPermission(UserID,  "01",4096L)){
            throw new NoPermissionException(UserID,"getAllWorklistServers()");
        }
        // The empty list is replaced by the query result; disabled servers are included, in
        // ascending ID order.
        ArrayList wdlist=new ArrayList();
            try{
                    SQLProcessor processor=new SQLProcessor();
                    wdlist=processor.executeQuery("SELECT * from WorklistServer "+
                                                               "order by WorklistserverID",
                                                               null,new WorklistServerResultProcessor());
                    return  wdlist;
            }catch(Exception e){
                    String  err="getAllWorklistServers() failed! "+e.getMessage() ;
                    logger.error(err);
                    throw new DBException(err);
               }
      }


    /**
     * Same checks as getAllWorklistServers, but only rows with WLSEnabled equal to 1 are returned;
     * this is the query behind the WorkListServerManager cache.
     */
    public static ArrayList getAllEabledWorklistServers(String UserID)
                        throws NoPermissionException, DBException, ParameterException {
        if (UserID != null) {
            logger.info("getAllWorklistServers(),UserID:"+UserID);
        }
        else {
            String err = "UserID is null!";
            logger.error(err);
            throw new ParameterException(err);
        }
        if (!Permission.hasPermission(UserID, "01", 4096L)) {
            throw new NoPermissionException(UserID, "getAllWorklistServers()");
        }
        ArrayList wdlist = new ArrayList();
        try {
            SQLProcessor processor = new SQLProcessor();
            // The ordering sets cache positions: enabled IDs 3, 7 and 9 sit at positions 0, 1 and
            // 2, and once 7 is disabled, 9 moves to position 1.
            wdlist = processor.executeQuery("SELECT * from WorklistServer " +
                    "where WLSEnabled=? " +
                    "order by WorklistserverID ",
                    new Object[] {new Integer(1)},
                    new WorklistServerResultProcessor());
            return wdlist;
        }
        catch (Exception e) {
            String err = "getAllWorklistServers() failed! " + e.getMessage();
            logger.error(err);
            throw new DBException(err);
        }
    }

    /**
     * Performs no permission check of its own: a server whose ip and port are already stored gets
     * back the existing ID, and otherwise addWorklistServer runs, with its write-permission check.
     */
    public static String registerWorklistServer(String  UserID,WorklistServerData wd)
        throws NoPermissionException,DBException,ParameterException{
        Utils.isValidParameter("registerWorklistServer() parameter is not right!",
                    new Object[]{UserID,wd});
        logger.info("registerWorklistServer(),UserID:"+UserID+",wd:"+wd.toString());

            SQLProcessor processor;
            ArrayList  wdlist;
        try{
            processor=new SQLProcessor();
            // The match ignores WLSEnabled, so a disabled server with the same ip and port returns
            // its ID without being enabled again.
            wdlist=processor.executeQuery("SELECT * from WorklistServer "+
                    "where ip=? and Port=?",
                    new Object[]{wd.ip,new Integer(wd.Port)},new WorklistServerResultProcessor());
        if(wdlist.size()>0){
                return String.valueOf(((WorklistServerData)wdlist.get(0)).WorklistServerID);
        }
        }catch(Exception  ex){
            String err="registerWorklistServer() failed!"+ex.getMessage() ;
            logger.error(err);
        }
        return addWorklistServer(UserID,wd);
    }

}
