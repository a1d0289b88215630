/*
 * Builds one UserData per result row, reading columns by name, and returns them in row order.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;


public class UserResultProcessor implements ResultProcessor {

    public UserResultProcessor() {

    }

    public ArrayList process(ResultSet rs)

            throws SQLException {

        ArrayList udlist = new ArrayList();
        UserData ud = null;

        while (rs.next()) {
            ud = new UserData();
            ud.UserID = String.valueOf(rs.getLong("UserID")).trim();
            ud.ResourceID = rs.getLong("ResourceID");
            // Name and password are trimmed, but the description is stored as read and department
            // stays null because no column fills it.
            ud.UserName = rs.getString("Username").trim();
            ud.Password = rs.getString("Password").trim();
            ud.Description = rs.getString("UserDes");
            udlist.add(ud);
        }
        return udlist;
    }
}
