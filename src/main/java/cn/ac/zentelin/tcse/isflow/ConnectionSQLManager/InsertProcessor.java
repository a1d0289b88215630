package cn.ac.zentelin.tcse.isflow.ConnectionSQLManager;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This interface defines the process behavior of the object to be inserted
 * 
 * @see ConnectionPool
 */
public interface InsertProcessor {
   /**
    * @param ps java.sql.PreparedStatement
    * @param pStmntValues java.lang.Object[]
    * @return long
    */
    public abstract long buildStatement(PreparedStatement ps,
        Object[] pStmntValues) throws SQLException ;
   }
