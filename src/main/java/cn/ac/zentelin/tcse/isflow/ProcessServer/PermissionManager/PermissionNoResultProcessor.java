/*
 * Collects column 1 of each result row as a String, in row order; it serves for hex permission
 * masks and also for PermissionID values in RolePermission.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * SQL Executed result processor.
 *
 */
public class PermissionNoResultProcessor implements ResultProcessor {

    /**
     * PermissionNoResultProcessor() construct function of PermissionNoResultProcessor class
     */
    public PermissionNoResultProcessor() {
        super();
    }

    public ArrayList process(ResultSet rs) throws SQLException {
        ArrayList nolist = new ArrayList();
        String no;

        while (rs.next()) {
            // A SQL NULL is added to the list as null.
            no = rs.getString(1);
            nolist.add(no);
        }

        return nolist;
    }
}
