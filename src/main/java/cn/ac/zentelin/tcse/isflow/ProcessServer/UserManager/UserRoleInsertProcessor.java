/*
 * Binds the given values to an insert statement unchanged and reports 1, where UserInsertProcessor
 * instead returns a generated ID.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.PreparedStatementFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class UserRoleInsertProcessor implements InsertProcessor
{
    

    public UserRoleInsertProcessor()
    {
    }

    public long buildStatement(PreparedStatement stmnt, Object[] pStmntValues)
      throws SQLException
    {

        PreparedStatementFactory.buildStatement(stmnt, pStmntValues);
        
        // The 1 is fixed rather than a count of rows written; SQLUserRole.attachUserRole does not
        // use the value.
        return 1L;
    }
    

}
