package cn.ac.zentelin.tcse.isflow.ConnectionSQLManager;

import cn.ac.zentelin.tcse.isflow.utils.DBException;

 /**
 * The interface for the callback that processes the row count of an update.
 * 
 */

public interface UpdateProcessor {
    
     /**
      * Receives the row count from executeUpdate.
      */
     public void process(long updateCount) throws DBException;
}
