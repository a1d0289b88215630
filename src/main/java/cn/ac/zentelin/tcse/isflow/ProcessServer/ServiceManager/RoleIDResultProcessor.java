/*
 * Turns each result row into a RoleIDPermissionNo that pairs a role ID with permission bits,
 * keeping the rows in their original order.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class RoleIDResultProcessor
    implements ResultProcessor {
  public class RoleIDPermissionNo{
      public long roleid;
      public long permissions;
  }

    public ArrayList process(ResultSet rs) throws SQLException {
      ArrayList RoleIDs = new ArrayList();
      RoleIDPermissionNo idper;
      idper = null;
      while (rs.next()) {
          idper = new RoleIDPermissionNo();
          idper.roleid=rs.getLong("RoleID");
          // 权限以十六进制字符串存储
          String perstr=rs.getString("Permissions").trim();
          // The text is parsed in base 16, so "80000" gives 524288. Empty or non-hex text throws
          // NumberFormatException out of process.
          idper.permissions=Long.parseLong(perstr,16);
          RoleIDs.add(idper);
      }
      return RoleIDs;
  }
}
