/*
 * Turns a query result into a list of Long values taken from column 1 of each row, in result
 * order. A result with no rows gives an empty list.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 返回角色ID列表
 *
 */
public class RoleIDResultProcessor implements ResultProcessor
{

    /* (non-Javadoc)
     * @see cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor#process(java.sql.ResultSet)
     */
    public ArrayList process(ResultSet rs) throws SQLException {
        ArrayList idlist = new ArrayList();
        while(rs.next()){
            // JDBC getLong returns 0 for SQL NULL, so a NULL ID would appear as 0L in the list.
            long ID = rs.getLong(1);
            idlist.add(new Long(ID));
        }
        return idlist;
    }
}
