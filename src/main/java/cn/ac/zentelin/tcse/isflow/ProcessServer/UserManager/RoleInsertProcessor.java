/*
 * Binds the values for a Role INSERT. It takes four values from the caller, prepends a newly
 * obtained role ID, and returns that ID to the insert caller.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.PreparedStatementFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RoleInsertProcessor implements InsertProcessor{

    public long buildStatement(PreparedStatement stmnt, Object[] pStmntValues) throws SQLException {
        // With no values, nothing is bound and 0 is returned.
        if(pStmntValues == null )
            return 0;
        // The casts expect exactly the order addRole builds: String, String, Long, Long. Any other
        // type throws ClassCastException.
        String rolename = (String)pStmntValues[0];
        String roledesc = (String)pStmntValues[1];
        Long upRole = (Long)pStmntValues[2];
        Long worklistServerID = (Long)pStmntValues[3];
        // The new ID comes from utils Number.getRoleIDLong rather than from the database.
        Long roleID = cn.ac.zentelin.tcse.isflow.utils.Number.getRoleIDLong();
        // The ID goes first to fill the first of the five INSERT placeholders, ahead of the four
        // role values.
        PreparedStatementFactory.buildStatement(stmnt, new Object[]{roleID,rolename,roledesc,upRole,worklistServerID});
        return roleID.longValue();
    }

}
