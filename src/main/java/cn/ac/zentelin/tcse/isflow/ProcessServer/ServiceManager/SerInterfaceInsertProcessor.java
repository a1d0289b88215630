/*
 * Fills the prepared INSERT for a new service interface row. It draws fresh IDs from the Number
 * utility and places them ahead of the caller's parameter and description text.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.PreparedStatementFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SerInterfaceInsertProcessor implements InsertProcessor
{
   /**
    * 这个方法是要构造一个用于插入的statement，并返回该记录对应插入时的键值
    *
    * @param stmnt 需要构造的statement
    * @param pStmntValues 构造statement时的值,pStmntValues参数用后，外部不再使用，所以可以重复使用
    * @return 返回该记录的键值
    * @throws SQLException statement构造失败
    */
   public long buildStatement(PreparedStatement stmnt, Object[] pStmntValues)
           throws SQLException {
       // Parameters must be at index 0 and Description at index 1, the order addServiceInterface
       // uses; any other type makes these casts throw ClassCastException.
       String Parameters=(String)pStmntValues[0];
       String Description=(String)pStmntValues[1];

       Long ServiceInterfaceID= cn.ac.zentelin.tcse.isflow.utils.Number.getServiceInterfaceIDLong();
       Long resourceID= cn.ac.zentelin.tcse.isflow.utils.Number.getResourceIDLong();

        // The four values are bound in this order to the four placeholders of the INSERT:
        // ServiceInterfaceID, ResourceID, Parameters, Description.
        PreparedStatementFactory.buildStatement(stmnt,new Object[]{ServiceInterfaceID,
                          resourceID, Parameters, Description});
        // The newly drawn ServiceInterfaceID is returned as the key of the inserted record.
        return ServiceInterfaceID.longValue();
    }

}
