package cn.ac.zentelin.tcse.isflow.utils;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Collects every ResourceID in the rows, because one metadata entry can match several resources.
 */
public class ResourceIDResultProcessor implements ResultProcessor {
	/**
	 * to get the resource ID from the ResultSet and return a ArrayList,
	 * because usual one have more than one resource ID which accord with resource meta data.
	 * @see cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor#process(java.sql.ResultSet)
	 * @return the ArrayList that store the values
	 */

    public ArrayList process(ResultSet rs) throws SQLException {
        ArrayList idlist = new ArrayList();
        while (rs.next()) 
        {
            // Column name lookup; a missing "ResourceID" column throws SQLException.
            long id = rs.getLong("ResourceID");
        	  idlist.add(new Long(id));
        }
        // An empty result set returns an empty list, never null.
        return idlist;
    }

}
