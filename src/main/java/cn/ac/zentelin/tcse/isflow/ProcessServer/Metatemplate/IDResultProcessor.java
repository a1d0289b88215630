/*
 * Collects the first column of each result row, in row order, into a list of strings; a query with
 * no rows gives an empty list.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * the format id list process
 */
public class IDResultProcessor implements ResultProcessor {

	public ArrayList process(ResultSet rs) throws SQLException {
	    ArrayList idlist = new ArrayList();
	    String ID=null;
	     while(rs.next()){
	    	// getString returns null for SQL NULL, and that null is added as it is.
	    	ID=rs.getString(1);
	        idlist.add(ID);
	     }
	     return idlist;	
	}	
}
