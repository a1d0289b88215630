/*
 * Binds the eight Package columns for a new package and returns the package id. The caller passes
 * the id, history id, name, creator and description; the resource id, create time and initial
 * check-out user are produced here.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.PreparedStatementFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class InsertPkgProcessor  implements InsertProcessor{

   public InsertPkgProcessor() {
   }

  public long buildStatement(PreparedStatement stmnt, Object[] pStmntValues)
                                    throws SQLException {
    Long PkgID=(Long)pStmntValues[0];
    Long hisID=(Long)pStmntValues[1];
    String Name=(String)pStmntValues[2];
    Long Creator= (Long)pStmntValues[3];
    // The create time is taken here from the current date, so the caller cannot set it.
    String CreateTime=new Date().toString();
    String Description=(String)pStmntValues[4];
    // A null description is stored as an empty string.
    if(Description==null) Description="";
    //get resource id
    Long ResourceID=cn.ac.zentelin.tcse.isflow.utils.Number.getResourceIDLong();
    // CheckOutUserID starts as 0 (not checked out)
    PreparedStatementFactory.buildStatement(stmnt, new Object[] {PkgID,ResourceID,Name,Creator,CreateTime,Description,new Long(0),hisID});
    return PkgID;
  }
}
