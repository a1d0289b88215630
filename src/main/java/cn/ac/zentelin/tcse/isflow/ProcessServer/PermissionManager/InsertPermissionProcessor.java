/*
 * Binds a permission insert: the first placeholder gets a newly generated ID from
 * Number.getPackageIDLong(), and the next four get the caller's first four values in order.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.PreparedStatementFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class InsertPermissionProcessor
    implements InsertProcessor
{

    public InsertPermissionProcessor()
    {
    }

    public long buildStatement(PreparedStatement stmnt, Object pStmntValues[])
        throws SQLException
    {
        Long permissionid = cn.ac.zentelin.tcse.isflow.utils.Number.getPackageIDLong();
        PreparedStatementFactory.buildStatement(stmnt, new Object[] {
            permissionid, pStmntValues[0], pStmntValues[1], pStmntValues[2], pStmntValues[3]
        });
        // Returning the generated ID gives the caller the new row's key; the values array must
        // hold at least four elements.
        return permissionid.longValue();
    }
}
