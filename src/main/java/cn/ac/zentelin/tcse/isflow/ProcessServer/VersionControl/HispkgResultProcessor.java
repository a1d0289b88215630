/*
 * Maps each row to an ISWFPackageHistory holding the history id, user id, modify time and package
 * id, kept in query order. PackageXML is not read here, so every object built here keeps it null
 * and reports isValid() as false.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class HispkgResultProcessor implements ResultProcessor {
    public ArrayList process(ResultSet rs) throws SQLException {
        ArrayList pkglist = new ArrayList();
        ISWFPackageHistory hisData = null;

        while (rs.next()) {
            hisData = new ISWFPackageHistory();

            hisData.HisPkgID = rs.getLong("HisPkgID");
            hisData.UserID = rs.getLong("UserID");
            hisData.ModifyTime = rs.getString("ModifyTime");
            hisData.PackageID =   rs.getLong("PackageID");

            pkglist.add(hisData);
        }
        return pkglist;

    }

}
