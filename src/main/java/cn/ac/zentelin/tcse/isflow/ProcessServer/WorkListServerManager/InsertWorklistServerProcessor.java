/*
 * Fills the prepared insert for a new worklist server from eight positional values: name, ip,
 * port, the four JNDI settings and the enabled flag. It draws a fresh worklist-server ID and a
 * fresh resource ID, places them ahead of the eight values and binds all ten in that order. The
 * generated worklist-server ID is the result.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.PreparedStatementFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class InsertWorklistServerProcessor implements InsertProcessor{
    public long buildStatement(PreparedStatement pStmnt,Object[] pStmntValues) throws SQLException{
        // Each value is cast by position, so a caller passing them in another order gets a
        // ClassCastException; name and ip are trimmed below and must be non-null.
        String name=(String)pStmntValues[0];
        String ip=(String)pStmntValues[1];
        Integer  Port=(Integer)pStmntValues[2];
        String  INITIAL_CONTEXT_FACTORY=(String)pStmntValues[3];
        String  PROVIDER_URL=(String)pStmntValues[4];
        String  SECURITY_PRINCIPAL=(String)pStmntValues[5];
        String  SECURITY_CREDENTIALS=(String)pStmntValues[6];
        Integer enabled=(Integer)pStmntValues[7];
       
        // Both IDs are obtained before binding and fill the first two placeholders,
        // worklist-server ID first.
        Long worklistSerID=cn.ac.zentelin.tcse.isflow.utils.Number.getWorklistServerIDLong();
        Long resourceID=cn.ac.zentelin.tcse.isflow.utils.Number.getResourceIDLong();
        PreparedStatementFactory.buildStatement(pStmnt,
                                                new Object[]{worklistSerID,
                                                             resourceID,
                                                             name.trim(),
                                                             ip.trim(),
                                                             Port,
                                                             INITIAL_CONTEXT_FACTORY,
                                                             PROVIDER_URL,
                                                             SECURITY_PRINCIPAL,
                                                             SECURITY_CREDENTIALS,
                                                             enabled});

        return   worklistSerID;
    }

}
