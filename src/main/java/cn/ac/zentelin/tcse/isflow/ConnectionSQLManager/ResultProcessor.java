package cn.ac.zentelin.tcse.isflow.ConnectionSQLManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This interface define a object to process the SQL Select statement and return the object with a type of ArrayList
 * 
 * @see ConnectionPool
 */
public interface ResultProcessor {
    /**
     * This method define how to process the SQL select statement, when 
     * process the ResultSet object and load the resultant rows in an ArrayList object and return
     * 
     * @param rs java.sql.ResultSet
     * @return java.util.ArrayList
     */
    public abstract ArrayList process(ResultSet rs) throws SQLException ;
   }
