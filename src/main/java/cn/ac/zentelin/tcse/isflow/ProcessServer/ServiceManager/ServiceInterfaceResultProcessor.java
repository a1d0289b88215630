/*
 * Maps every result row to a ServiceInterfaceData. The Parameters column is read in one of two
 * ways, chosen by inspecting the result set object.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;
import cn.ac.zentelin.tcse.isflow.utils.OraclTool;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ServiceInterfaceResultProcessor
    implements ResultProcessor {
    public ArrayList process(ResultSet rs)throws SQLException{
        ArrayList sdlist=new ArrayList();
        ServiceInterfaceData sd=null;
        while(rs.next()){
            sd=new ServiceInterfaceData();
            sd.ServiceInterfaceID=rs.getLong("ServiceInterfaceID");
            sd.ResourceID=rs.getLong("ResourceID");
            // MySQL直接读取字符串，其他数据库按CLOB读取
            if(rs.toString().indexOf("mysql")!=-1){
                   sd.Parameters=rs.getString("Parameters").trim();
                 }else{
                   sd.Parameters=OraclTool.getCLOBContent(rs,"parameters").toString().trim();
                 }

            // Description is stored untrimmed, and it is null when the column is SQL NULL, as JDBC
            // getString returns.
            sd.Description=rs.getString("Description");
            sdlist.add(sd);
        }
        return sdlist;
    }
}
