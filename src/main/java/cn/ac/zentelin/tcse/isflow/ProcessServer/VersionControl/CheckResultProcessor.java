/*
 * Turns the rows of a package check query into a flat list holding two entries per row: the
 * PackageXML bytes, then CheckOutUserID as a Long. The XML column is read directly when the result
 * set identifies as MySQL, and through OraclTool's blob reader otherwise.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;
import cn.ac.zentelin.tcse.isflow.utils.OraclTool;

import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CheckResultProcessor implements ResultProcessor {
    public ArrayList process(ResultSet rs) throws SQLException {
        ArrayList retlist = new ArrayList();

        while (rs.next()) {
            // The driver is recognised from the result set's string form, and this is checked
            // again on each row.
            if (rs.toString().indexOf("mysql") != -1) {
                retlist.add(rs.getBytes("PackageXML"));
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                // getBlobContent fills out and reports success as a boolean.
                if (OraclTool.getBlobContent(out, rs, "PackageXML")) {
                    try {
                        out.close();
                        retlist.add(out.toByteArray());


                    } catch (Exception ex) {
                    }
                } else {
                    retlist.add(null);
                }
            }


            // If the blob read fails, null stands in for the XML of this row, so the pairs in the list
            // stay in step.
            retlist.add(new Long(rs.getLong("CheckOutUserID")));
        }
        return retlist;

    }

}
