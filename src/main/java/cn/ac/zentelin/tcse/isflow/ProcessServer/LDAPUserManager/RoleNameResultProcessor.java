/*
 * Turns the first column of each result row into a string, so that a RoleID lookup gives role
 * names.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * the format name list process
 */
public class RoleNameResultProcessor implements ResultProcessor {

	
	public ArrayList process(ResultSet rs) throws SQLException {
	    ArrayList namelist = new ArrayList();
	    
	     while(rs.next()){
	         // switchNameAndID keeps only element 0 of this list and raises DBException when the
	         // list is empty.
	         namelist.add(new String(rs.getString(1)));
	     }
	     return namelist;	
	}	
}
