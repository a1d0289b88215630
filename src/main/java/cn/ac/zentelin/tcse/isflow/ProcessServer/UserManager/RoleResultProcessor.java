/*
 * Maps every row of a Role query into a RoleData and returns them in result order, or an empty
 * list when there are no rows. ISFlowRole uses it for both single-role and all-role reads.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class RoleResultProcessor implements ResultProcessor
{

    public ArrayList process(ResultSet rs) throws SQLException {
        ArrayList rdlist = new ArrayList();
        RoleData rd = null;
        while(rs.next())//建立RoleData列表
        {
            rd = new RoleData();
            // Columns are read by name, so this works with "SELECT *" whatever the column order
            // is.
            rd.RoleID = rs.getLong("RoleID");
            // Only RoleName is trimmed; RoleDes is kept as stored, null included.
            rd.RoleName = rs.getString("RoleName").trim();
            rd.RoleDes = rs.getString("RoleDes");
            rd.UpRole = rs.getLong("UpRole");
            rd.worklistServerID = rs.getLong("WorkListServerID");
            rdlist.add(rd);
        }
        return rdlist;
    }

}
