/*
 * Fills the HistoryPackage insert statement for check-in and package creation. It binds a newly
 * drawn history id, the user id, the modify time and the package id, and returns that history id
 * so the caller can write the blob and point the Package row at it.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class InsertHisProcessor implements InsertProcessor{
    public long buildStatement(PreparedStatement ps,Object[] pStmntValues) throws SQLException {

      Long UserID=(Long)pStmntValues[0];
      String ModifyTime=(String)pStmntValues[1];
      Long PackageID=(Long)pStmntValues[2];
       // The history id is generated here rather than passed in, so the return value is the only
       // way the caller learns it.
       long HisPkgID=cn.ac.zentelin.tcse.isflow.utils.Number.getHisPkgIDLong();
      ps.setLong(1,HisPkgID);
      ps.setLong(2,UserID);
      ps.setString(3,ModifyTime);
      ps.setLong(4,PackageID);
      // mysql: bind the XML stream directly
      if(ps.toString().indexOf("mysql")!=-1){
       try{ InputStream PackageXML=(InputStream)pStmntValues[3];
      ps.setBinaryStream(5, PackageXML,PackageXML.available());
      } catch (IOException ex) {
        throw new SQLException(ex.getMessage(), ex);
      } catch (SQLException ex) {
        throw ex;
      }
      }
      return HisPkgID;
    }
}
