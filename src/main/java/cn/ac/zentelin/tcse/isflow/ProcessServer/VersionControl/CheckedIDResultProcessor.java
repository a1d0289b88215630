/*
 * Collects the first column of every row as a Long, in query order; an empty result gives an empty
 * list.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CheckedIDResultProcessor implements ResultProcessor {
    public ArrayList process(ResultSet rs) throws SQLException {
        ArrayList idlist = new ArrayList();

        while (rs.next()) {
            idlist.add(new Long(rs.getLong(1)));
        }
        return idlist;

    }

}
