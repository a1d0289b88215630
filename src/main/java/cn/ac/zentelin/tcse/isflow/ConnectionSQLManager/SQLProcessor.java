package cn.ac.zentelin.tcse.isflow.ConnectionSQLManager;

import cn.ac.zentelin.tcse.isflow.utils.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Thin helper over JDBC that takes care of statement and connection cleanup,
 * so client code needs no try-catch of its own.
 */
public class SQLProcessor {

    
    /**
     * Runs a query on a pooled connection and returns the processor's rows; on failure handleQuery
     * has already returned the connection to the pool.
     */
    public ArrayList executeQuery(String sql,
                                  Object[] pStmntValues,
                                  ResultProcessor processor)
                           throws DBException {
        // Get a Connection
    	Connection conn = ConnectionPool.getConnection();
        ArrayList results = handleQuery(sql, pStmntValues, processor, conn);
        ConnectionPool.freeConnection(conn);
        return results;
    }
    
    /**
     * The caller owns conn; on success it stays open, but on any exception it is freed here before
     * DBException is thrown.
     */
    protected ArrayList handleQuery(String sql,
                                    Object[] pStmntValues,
                                    ResultProcessor processor,
                                    Connection conn)
                             throws DBException {
        PreparedStatement stmnt = null;
        try {
        	
            stmnt = conn.prepareStatement(sql);
            
            // If we haven't been handed a prepared statement value array
            // there's no call to buildStatement. 
            if (pStmntValues != null) {
            	PreparedStatementFactory.buildStatement(stmnt, pStmntValues);
            }
            ResultSet rs = stmnt.executeQuery();
            ArrayList results = processor.process(rs);
            // The ResultSet is not closed separately; it is left for the statement close to
            // handle.
            ConnectionPool.closeStatement(stmnt);
            
            return results;
        } catch (Exception ex) {
        	ex.printStackTrace();
        	System.err.println(ex.getMessage());
            String err = "Could not perform the query for:" + sql;
            ConnectionPool.closeStatement(stmnt);
            ConnectionPool.freeConnection(conn);
            throw new DBException(err);
        }         
    }    
    
    /**
     * Returns the JDBC update count.
     */
    public long executeUpdate(String sql,
                              Object[] pStmntValues,
                              UpdateProcessor processor)
                       throws DBException {
        // Get a Connection
    	Connection conn = ConnectionPool.getConnection();
        long ret = handleUpdate(sql, pStmntValues, processor, conn);
        ConnectionPool.freeConnection(conn);
        return ret;
    }
    
    /**
     * Same ownership rule as handleQuery: on error the connection is freed here.
     */
    protected long handleUpdate(String sql,
                                Object[] pStmntValues,
                                UpdateProcessor processor,
                                Connection conn)
                         throws DBException {
    	long ret = 0;
        PreparedStatement stmnt = null;
        try {
            stmnt = conn.prepareStatement(sql);
            // If we haven't been handed a prepared statement value array
            // there's no call to buildStatement. 
            if (pStmntValues != null) {
            	PreparedStatementFactory.buildStatement(stmnt, pStmntValues);
            }
            ret = stmnt.executeUpdate();
    		// The processor is optional; a null processor just skips the callback.
    		if (processor != null)
    			processor.process(ret);
    		ConnectionPool.closeStatement(stmnt);
    		return ret;   
        } catch (Exception ex) {
            String err = "Could not perform the update for:" + sql;
            ConnectionPool.closeStatement(stmnt);
            ConnectionPool.freeConnection(conn);
            throw new DBException(err);
        }       
        
    }
    
    /**
     * Returns the id set by the processor, or the update count when the processor returns -1.
     */
    public long executeInsert(String sql,Object[] pStmntValues,InsertProcessor processor)
                       throws DBException {
        // Get a Connection
    	Connection conn = ConnectionPool.getConnection();
    	long ret = handleInsert(sql, pStmntValues, processor, conn);
        ConnectionPool.freeConnection(conn);
        return ret;
    }
    
    /**
     * Unlike the other handlers, placeholders are bound only through the processor, and a null
     * processor leaves ret at 0.
     */
    protected long handleInsert(String sql,
              Object[] pStmntValues,
              InsertProcessor processor,
              Connection conn)
       throws DBException {
    	
    		PreparedStatement stmnt = null;
    		long ret = 0;
    		try {
    			stmnt = conn.prepareStatement(sql);
    			// The processor sets the values for the insert placeholders.
    			if (processor!=null)
    				ret = processor.buildStatement(stmnt, pStmntValues);
    			long updatelines = stmnt.executeUpdate();
    			// No sense in setting ret if there's already a value set, 
    			// i.e. explicitly sequenced columns.
    			if (ret == -1)
    				ret = updatelines;   			
    			ConnectionPool.closeStatement(stmnt);
       		return ret;
    		} catch (Exception ex) {
    			ex.printStackTrace();
    			String err = "Could not perform the Insert for:" + sql;
    			ConnectionPool.closeStatement(stmnt);
    			ConnectionPool.freeConnection(conn);
    			throw new DBException(err);
    		}       
        
    }
    

    /**
     * Runs one update on a connection held by the caller, without freeing it.
     */
    private void updateInTransaction(String sql, Object[] pStmntValues,
                                     UpdateProcessor processor, Connection conn)
                              throws SQLException {
        PreparedStatement stmnt = null;
        try {
            try {
                stmnt = conn.prepareStatement(sql);
                if (pStmntValues != null) {
                    PreparedStatementFactory.buildStatement(stmnt, pStmntValues);
                }
                long ret = stmnt.executeUpdate();
                if (processor != null)
                    processor.process(ret);
            } finally {
                ConnectionPool.closeStatement(stmnt);
            }
        } catch (SQLException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new SQLException("Could not perform the update for:" + sql);
        }
    }

    /**
     * Runs every statement in the list with the same bound values inside one transaction, all or
     * nothing.
     */
    public void executeDel(ArrayList sqllist,Object[] pStmntValues,UpdateProcessor processor) throws DBException {

        String sql = null;
        Connection conn = ConnectionPool.getConnection();
        try {
             try {
                 //将Connection的自动提交置为false
                conn.setAutoCommit(false);
                ListIterator it=sqllist.listIterator();
                while(it.hasNext()){
                	sql=(String)it.next();
                	// A failure surfaces as SQLException and is rolled back below, with the
                	// connection still held here.
                	this.updateInTransaction(sql, pStmntValues, processor, conn);
                }
                conn.commit();
           }
            catch (SQLException ex) {
                //Roll back if statement carrying operation is not successful
             conn.rollback();
             throw ex;
            }
            finally {
             // Undoes what was not committed, and hands the connection back in auto-commit mode.
             conn.rollback();
             conn.setAutoCommit(true);
            }
            
             // Reached only after a commit; a rolled-back delete throws instead.
             ConnectionPool.freeConnection(conn);
            } 
        catch (SQLException ex) {
             ConnectionPool.freeConnection(conn);

            throw new DBException("Delete Table failed!");
        }    
    }
     
}
