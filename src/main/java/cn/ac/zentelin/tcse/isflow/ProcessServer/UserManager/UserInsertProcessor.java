/*
 * Supplies the parameter values for inserting a new user and reports the user ID it allocated for
 * that row.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.PreparedStatementFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class UserInsertProcessor implements InsertProcessor {

    public UserInsertProcessor() {

    }

    public long buildStatement(PreparedStatement stmnt, Object[] pStmntValues)
            throws SQLException {
        // With no values, nothing is bound and 0 is returned.
        if (pStmntValues == null) {
            return 0L;
        }
        String userName = (String) pStmntValues[0];
        String psw = (String) pStmntValues[1];
        String desc = (String) pStmntValues[2];
        // New user and resource IDs come from Number on each call and are bound ahead of the
        // caller's name, password and description, five values in that order.
        Long userID = cn.ac.zentelin.tcse.isflow.utils.Number.getUserIDLong();
        Long resourceID = cn.ac.zentelin.tcse.isflow.utils.Number.getResourceIDLong();
        PreparedStatementFactory.buildStatement(stmnt, new Object[]{userID, resourceID, userName, psw, desc});
        return userID;
    }
}
