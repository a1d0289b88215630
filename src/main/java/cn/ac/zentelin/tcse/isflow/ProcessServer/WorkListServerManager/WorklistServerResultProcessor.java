/*
 * Turns every row of a WorklistServer result set into a WorklistServerData, keeping row order, so
 * a query sorted by ID yields a list sorted by ID. Every query in WorkListServer reads its rows
 * through this class.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class WorklistServerResultProcessor implements ResultProcessor{
    public ArrayList process(ResultSet rs) throws SQLException {
        ArrayList wdlist=new ArrayList();
        WorklistServerData wd=null;
        while(rs.next()){
            wd=new WorklistServerData();
            wd.WorklistServerID=rs.getLong("WorklistServerID");
            wd.ResourceID=rs.getLong("ResourceID");
            // trim is called on each string column, so Name, ip and the four JNDI columns must
            // hold non-NULL values or mapping fails.
            wd.name=rs.getString("Name").trim();
            wd.ip=rs.getString("ip").trim();
            wd.Port=rs.getInt("Port");
            wd.INITIAL_CONTEXT_FACTORY=rs.getString("INITIAL_CONTEXT_FACTORY").trim();
            wd.PROVIDER_URL=rs.getString("PROVIDER_URL").trim();
            wd.SECURITY_PRINCIPAL=rs.getString("SECURITY_PRINCIPAL").trim();
            wd.SECURITY_CREDENTIALS=rs.getString("SECURITY_CREDENTIALS").trim();
            //如果为1，表示开启了
            if ( rs.getInt("WLSEnabled")==1)
               wd.enabled=true;
            else
            	wd.enabled=false;
            wdlist.add(wd);
        }
        return wdlist;
    }

}
