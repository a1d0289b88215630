package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.utils.Utils;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * manage call openapi function (get,add,save,del)
 */
public class InstanceManage {
	static Logger logger=Logger.getLogger(InstanceManage.class);
	
	/**
	  * Retrieves the concrete InstanceTemplate object of an activity
	  * inside a package and process.
	  * @param UserID 
	  * @param PackageID
	  * @param ProcessID
	  * @param activityID
	  * @return the InstanceTemplate object.cannot find InstanceTemplate row,will return null.other exception will throw
	  *  
	*/
	public static WLInsTemplateRecord getWLInsTemplate(String UserID,String packageID,String processID,String activityID)
      throws ParameterException,DBException, NoPermissionException{
	    // Validation runs before logging and before the permission check.
	    Utils.isValidParameter("getWLInsTemplate parameter is not right!",new Object[]{UserID,packageID,processID});
	    logger.info(new StringBuffer().append("getWLInsTemplate(),UserID:").append(UserID).append(",packageID:").append(packageID).append(",processID:").append(processID).append(",activityID:").append(activityID));
	    // NoPermissionException is thrown outside the try, so it reaches the caller unwrapped;
	    // only failures inside the try become DBException.
	    if(!Permission.hasPermission(UserID,"01",1048576L)) throw new NoPermissionException(UserID,"getWLInsTemplate()");
	    try{
            String queryStmt="SELECT * from InstanceTemplateDB where (PackageID=?) and (ProcessID=?) and (ActivityID=?)";  
            SQLProcessor processor=new SQLProcessor();
            ArrayList reclist=processor.executeQuery(queryStmt,
											  new Object[]{packageID,processID,activityID},
								              new InstanceResultProcessor());
            // No row gives null. With several matching rows only the first is returned.
            if(reclist.size()<=0)return null;
            else{
			  return (WLInsTemplateRecord)reclist.get(0);
		    }
	    }catch(Exception e){
		  String err=new StringBuffer().append("getWLInsTemplate() failed! ").append(e.getMessage()).toString();
		  logger.error(err);
		  throw new DBException(err);
	    }
	}
	
	/**
	  * add a new row of WLInsTemplate
	  * @param UserID the DN of the user who will operate this function
	  * @param rec the record to add
	  */
	public static void addWLInsTemplate(String UserID,WLInsTemplateRecord rec) throws ParameterException,DBException, NoPermissionException{
	    Utils.isValidParameter("addWLInsTemplate parameter is not right!",new Object[]{UserID,rec});
	    logger.info(new StringBuffer().append("addWLInstTemplate(),UserID:").append(UserID).append(",WlMetaTemplateRecord:").append(rec));
	    if(!Permission.hasPermission(UserID,"01",2097152L)) throw new NoPermissionException(UserID,"addWLInsTemplate()");
	    SQLProcessor processor=new SQLProcessor();
	    // The statement names no columns, so the 14 values bound by
	    // InstanceTemplateInsertProcessor must follow the table's column order. The record travels
	    // as element 0 of the array.
	    processor.executeInsert("INSERT into InstanceTemplateDB values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				  new Object[]{rec},
				  new InstanceTemplateInsertProcessor());
	}
	
	/**
	  * Saves the concrete InstanceTemplate object of an activity
	  * inside a package and process.
	  * @param UserID  the DN of the user who will operate this function
	  * @param rec the record to save
	  * @throws DBException, NoPermissionException
	  * @throws ParameterException
	*/
	public static void saveWLInsTemplate(String UserID,WLInsTemplateRecord rec) throws ParameterException,DBException, NoPermissionException{
	  /*verify the permissions*/
	  Utils.isValidParameter("save WLInstantce parameter is not right!",new Object[]{UserID,rec});
	  logger.info(new StringBuffer().append("saveWLInsTemplate(),UserID:").append(UserID).append(",WLInsTemplateRecord:").append(rec));
	  // Add, save and delete all require the same permission bit under "01"; reading uses a
	  // different one.
	  if(!Permission.hasPermission(UserID,"01",2097152L)) throw new NoPermissionException(UserID,"saveWLInsTemplateInsTemplate()");
	  SQLProcessor processor=new SQLProcessor();
	  // executeInsert also runs this UPDATE. InstanceTemplateUpdateProcessor binds parameters 1-11
	  // to the SET list in this order and 12-14 to the key.
	  processor.executeInsert("UPDATE InstanceTemplateDB set InstanceTemplateNote=?,"
			    + "TaskPriority=?,"
			    + "TaskDueDay=?,"
			    + "TaskPermission=?,"
			    + "MetaTemplateID=?,"
			    + "InstanceTemplateInputXml=?,"
			    + "InstanceTemplateOutputXml=?,"
				+ "JspDocument=?,"
			    + "InputMapTable=?,"
			    + "OutputMapTable=?,"
				+ "InstanceTemplateXslt=?"
				+ "  where (PackageID=?) AND (ProcessID=?) AND (ActivityID=?) ",
				new Object[]{rec},
				new InstanceTemplateUpdateProcessor());	  
   }
	
	/**
	  * Deletes the concrete InstanceTemplate object of an activity
	  * inside a package and process.
	  *
	  * @param UserID  the DN of the user who will operate this function
	  * @param packageID
	  * @param processID
	  * @param activityID
	  * @return true.exception will throw out
	  * @throws ParameterException, DBException, NoPermissionException
	*/
	public static boolean delWLInsTemplate(String UserID,String packageID,String processID,String activityID)
	  throws ParameterException,DBException, NoPermissionException{
	  /*verify the permissions*/
	  Utils.isValidParameter("del WLInsTemplate parameter is not right!",new Object[]{UserID,packageID,processID,activityID});
	  logger.info(new StringBuffer().append("delWLInsTemplate(),UserID:").append(UserID).append(",PackageID:").append(packageID).append(",processID:").append(processID).append(",activityID:").append(activityID));
	  if(!Permission.hasPermission(UserID,"01",2097152L)) throw new NoPermissionException(UserID,"delWLInsTemplate()");
	  SQLProcessor processor=new SQLProcessor();
	  ArrayList sqllist=new ArrayList();
	  sqllist.add("DELETE from InstanceTemplateDB where (PackageID=?) AND (ProcessID=?) AND (ActivityID=?)");
	  // Failures arrive as exceptions, so the method returns true whenever it returns. The key
	  // values are passed directly and no statement builder is given.
	  processor.executeDel(sqllist,new Object[]{packageID,processID,activityID},null);
	  return true;
	}
}
