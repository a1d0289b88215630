/*
 * Turns each row of a Permissions query into a PermissionData, reading columns by name, so every
 * query that uses it must return PermissionID, PermissionName, ResourceID, Permissions and
 * ResourceType.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * SQL executed result processor.
 * 
 *  
 */
public class PermissionResultProcessor implements ResultProcessor {

    public PermissionResultProcessor() {
        super();
    }

    public ArrayList process(ResultSet rs) throws SQLException {
        ArrayList pdlist = new ArrayList();
        
        while (rs.next()) {
            PermissionData pd = new PermissionData();
            pd.PermissionID = rs.getLong("PermissionID");
            // A NULL PermissionName or Permissions column makes trim() throw NullPointerException,
            // which stops the mapping.
            pd.PermissionName = rs.getString("PermissionName").trim();
            // ResourceID becomes a decimal string; a SQL NULL reads as 0 through getLong and is
            // stored as "0".
            pd.ResourceID = String.valueOf(rs.getLong("ResourceID"));
            pd.PermissionNo = rs.getString("Permissions").trim();
            pd.ResourceType = rs.getByte("ResourceType");
            pdlist.add(pd);
        }

        return pdlist;
    }
}
