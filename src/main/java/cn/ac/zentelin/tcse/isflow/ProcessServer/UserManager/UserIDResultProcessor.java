/*
 * Turns a query result into a list of ID strings, reading column 1 of each row as a long and
 * writing it in decimal; an empty result gives an empty list.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class UserIDResultProcessor implements ResultProcessor {


    public ArrayList process(ResultSet rs)

            throws SQLException {

        String ID;
        ArrayList idlist = new ArrayList();
        while (rs.next()) {
            ID = String.valueOf(rs.getLong(1));
            idlist.add(new String(ID));
        }
        return idlist;
    }
}
