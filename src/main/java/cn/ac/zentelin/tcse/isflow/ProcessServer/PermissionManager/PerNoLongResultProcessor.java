/*
 * Collects the Permissions column of every row as a Long parsed in base 16, keeping row order; for
 * example, "1F" gives 31.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PerNoLongResultProcessor
    implements ResultProcessor
{

    public PerNoLongResultProcessor()
    {
    }

    public ArrayList process(ResultSet rs)
        throws SQLException
    {
        ArrayList nolist = new ArrayList();
        while(rs.next())
        {
            String permissionNo = rs.getString("Permissions");
            try
            {
                // A null column also throws here and is skipped, as is any value outside the long
                // range, so the list can be shorter than the number of rows.
                nolist.add(Long.valueOf(permissionNo, 16));
            }
            // values that are not hexadecimal numbers are skipped
            catch(Exception e) { }
        }

        return nolist;
    }
}
