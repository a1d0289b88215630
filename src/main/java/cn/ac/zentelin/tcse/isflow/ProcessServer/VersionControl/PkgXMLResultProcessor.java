/*
 * Collects the PackageXML bytes of each row in order; callers take the first element and return
 * null when the list is empty.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PkgXMLResultProcessor implements ResultProcessor{

  public PkgXMLResultProcessor() {
  }
  public ArrayList process(ResultSet rs) throws SQLException{
    ArrayList xmllist = new ArrayList();
    byte[] resultBytes = null;
    while (rs.next()) {
     resultBytes = rs.getBytes("PackageXML");
      xmllist.add(resultBytes);
    }
    return xmllist;
  }

}
