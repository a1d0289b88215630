/*
 * Turns each row of the Package and HistoryPackage join into one ISWFPackageDescription for
 * listPackage. The list is empty when no rows match. The last modify time comes from the joined
 * history row's ModifyTime.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * get result from result set
 *
 * 
 */
public class PackageListResultProcessor implements ResultProcessor {

    public PackageListResultProcessor() {
    }

    public ArrayList process(ResultSet rs) throws SQLException {
      ArrayList pkglist = new ArrayList();
      ISWFPackageDescription pkg=null;
      while (rs.next()) {
        pkg = new ISWFPackageDescription();
        pkg.pkgID = rs.getLong("PackageID");
        pkg.ResourceID = rs.getLong("ResourceID");
        pkg.name = rs.getString("name");
        pkg.creatorID = String.valueOf(rs.getLong("CreatorID"));
        pkg.createTime = rs.getString("CreateTime");
        pkg.Description = rs.getString("Description");
        // getLong returns 0 for SQL NULL, so an unlocked package shows as "0", the same value
        // check-out reads as free.
        pkg.CheckOutUserID = String.valueOf(rs.getLong("CheckOutUserID"));
        pkg.HisPkgID=rs.getLong("HisPkgID");
        pkg.lastModifyTime = rs.getString("ModifyTime");
        pkglist.add(pkg);
      }
      return pkglist;
    }

}
