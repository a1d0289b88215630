package cn.ac.zentelin.tcse.isflow.utils;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;

import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 提供对全局的系统唯一标识符问题。
 */
public class Number
{
	/** debug. */
  static Logger logger = Logger.getLogger(Number.class.getName());

  /** Class Constant:ResourceID. */
  private static final int RESOURCEID = 1;

  /** Class Constant:UserID. */
  private static final int USERID = 2;

  /** Class Constant:RuleID. */
  private static final int RULEID = 3;

  /** Class Constant:ApplicationID. */
  private static final int APPLICATIONID = 4;

  /** Class Constant:ServiceInterfaceID. */
  private static final int SERVICEINTERFACEID = 5;

  /** Class Constant:WorklistServerID. */
  private static final int WORKLISTSERVERID = 6;

  /** Class Constant:PackageID. */
  private static final int PACKAGEID = 7;

  /** Class Constant:HisPkgID. */
  private static final int HISPKGID = 8;

  /** Class Constant:PermissionID. */
  private static final int PERMISSIONID = 9;

  /** Class Constant:RoleID. */
  private static final int ROLEID = 10;

  /** Class Constant:ErrorID. */
  private static final int ERRORID = 11;

  /** Class Constant:TaskErrorID. */
  private static final int TASKERRORID = 12;

  /** Class Constant:MapID. */
  private static final int MAPID = 13;

  /**
   * 根据全局数据表的字段名来获得此字段值，并更新其值，本函数只能处理非Long型数据字段。在
   * 事务运行模式下，此事务不能含有数据更新语句，否则会造成意想不到的错误。此函数被私有化，避免递归调用。不提供
   * 给外部类接口。
   * @param somecol 表示全局数据表字段。
   * @return String type the excuation result，null for not successful.
   */
  private static String getSomeID(String somecol)
  {
    // The column name goes straight into the SQL text, so it has to be a real ONumber column.
    String sql = new StringBuffer("select ").append(somecol)
                                            .append(" from ONumber").toString();
    String someID = null;
    long lsomeID = 0;

    // DBConnection's own lock: insertIntoTable holds it while it asks for an ID, so a lock of
    // this class would be taken in the other order there.
    synchronized (DBConnection.class)
    {
      try
      {
        ResultSet rs = DBConnection.executeSQLQuery(sql);
        // Only the first row is used. Read and update are two statements; calls in this JVM are
        // serialised by the lock above.
        if (rs.next())
        {
          lsomeID = rs.getLong(somecol);
          StringBuffer sb = new StringBuffer("Update ONumber set ").append(somecol)
                                                                     .append("=");
          // The stored value moves one step past the value returned; for example, a read of 41
          // stores 42 and returns "41".
          sb.append(String.valueOf(lsomeID + 1));
          DBConnection.executeUpdate(sb.toString());
          return String.valueOf(lsomeID);
        }
        else
        {
          logger.fatal("Table ONumber has not initialized!");
        }
      }
      catch (Exception e)
      {
        // Any failure, including a failed update after a successful read, ends in null.
        logger.warn(new StringBuffer("Can't get").append(somecol)
                                                .toString());
      }
    }
    return null;
  }

  /**
   * 获取数据查询字符串。
   * @param colname 数据查询字段。
   * @return SQL查询字符串。
   */
  private static String getQuery(int colname)
  {
    String sql = null;

    switch (colname)
    {
    case RESOURCEID:
      // Only this query orders its rows; the value is taken from the first row, which is the
      // highest ResourceID.
      sql = "SELECT resourceid from ONumber order by ResourceID  DESC";
      break;

    case USERID:
      sql = "SELECT UserID from ONumber";
      break;

    case RULEID:
      sql = "SELECT RuleID from ONumber";
      break;

    case APPLICATIONID:
      sql = "SELECT ApplicationID from ONumber";
      break;

    case SERVICEINTERFACEID:
      sql = "SELECT ServiceInterfaceID from ONumber";
      break;

    case WORKLISTSERVERID:
      sql = "SELECT WORKLISTSERVERID from ONumber";
      break;

    case PACKAGEID:
      sql = "SELECT PackageID from ONumber";
      break;

    case HISPKGID:
      sql = "SELECT HisPkgID from ONumber";
      break;

    case PERMISSIONID:
      sql = "SELECT PermissionID from ONumber";
      break;

    case ROLEID:
      sql = "SELECT RoleID from ONumber";
      break;

    case ERRORID:
      sql = "SELECT ErrorID from ONumber";
      break;

    case TASKERRORID:
      sql = "SELECT TaskErrorID from ONumber";
      break;

    case MAPID:
      sql = "SELECT mapID from ONumber";
      break;

    // An unknown code gives null, and the query with it then fails.
    default:
      break;
    }

    return sql;
  }

  /**
   * 获取数据更新字符串。
   * @param colname 数据更新字段。
   * @return SQL更新字符串。
   */
  private static String getUpdate(int colname)
  {
    String sql = null;

    switch (colname)
    {
    case RESOURCEID:
      sql = "UPDATE ONumber set resourceid=?";
      break;

    case USERID:
      sql = "UPDATE ONumber set UserID=?";
      break;

    case RULEID:
      sql = "UPDATE ONumber set RuleID=?";
      break;

    case APPLICATIONID:
      sql = "UPDATE ONumber set ApplicationID=?";
      break;

    case SERVICEINTERFACEID:
      sql = "UPDATE ONumber set ServiceInterfaceID=?";
      break;

    case WORKLISTSERVERID:
      sql = "UPDATE ONumber set WORKLISTSERVERID=?";
      break;

    case PACKAGEID:
      sql = "UPDATE ONumber set PackageID=?";
      break;

    case HISPKGID:
      sql = "UPDATE ONumber set HisPkgID=?";
      break;

    case PERMISSIONID:
      sql = "UPDATE ONumber set PermissionID=?";
      break;

    case ROLEID:
      sql = "UPDATE ONumber set RoleID=?";
      break;

    case ERRORID:
      sql = "UPDATE ONumber set ErrorID=?";
      break;

    case TASKERRORID:
      sql = "UPDATE ONumber set TaskErrorID=?";
      break;

    case MAPID:
      sql = "UPDATE ONumber set mapID=?";
      break;

    default:
      break;
    }

    return sql;
  }

  /**
   * 根据全局数据表的字段名来获得此字段ID，只能处理Long型数据字段。
   * @param somecol 表示全局数据表字段。
   * @return Long type the excuation result，null for not successful.
   */
  private static synchronized Long getSomeIDLong(int somecol) //用每一个属性的id
  {
    Long returnid = null;
    ArrayList idList = null;
    SQLProcessor processor = new SQLProcessor();

    try
    {
      //select返回的是一个结果集，执行的方式也不同，被放到了另外一个类中
      idList = processor.executeQuery(getQuery(somecol), null,
                                                   new NumberResultProcessor()); //执行select的方法
      // Takes the first row. If there are no rows, get throws; the exception is logged and null is
      // returned.
      returnid = (Long) idList.get(0); //得到当前的id
      // The update's result processor is null, so a row count of zero is not checked here.
      processor.executeUpdate(getUpdate(somecol),
                               new Object[] { new Long(returnid.longValue() + 1) }, //更新为下一个id
                               null);
    }
    catch (Exception ex)
    {
      logger.error(new StringBuffer().append("getSomeIDLong error!")
                                       .append(ex.getMessage()));
    }

    // Null when the query or the update failed; the counter may already have moved on if only the
    // get succeeded.
    return returnid;
  }

  /**
   * 获得workflow系统中数据一致性组标示符。
   * @return 组标示符。
   */
  public static String getResourceID()
  {
    String pid = null;

    // Calls longValue on the result with no null check, so a failed read throws
    // NullPointerException here rather than returning null.
    pid = String.valueOf(getSomeIDLong(RESOURCEID).longValue());
    return pid;
  }

  /**
   * 获得workflow系统中数据一致性组标示符，Long 型。
   * @return 组标示符，null for not successful.
   */
  public static Long getResourceIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(RESOURCEID);
    return pid;
  }

  /**
   * 获得workflow系统中UserID字段值。
   * @return UserID，null for not successful.
   */
  public static String getUserID()
  {
    return getSomeID("UserID");
  }

  /**
   * 获得workflow系统中UserID字段值，Long 型。
   * @return UserID，null for not successful.
   */
  public static Long getUserIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(USERID);
    return pid;
  }

  /**
   * 获得workflow系统中RuleID字段值。
   * @return RuleID，null for not successful.
   */
  public static String getRuleID()
  {
    return getSomeID("RuleID");
  }

  /**
   * 获得workflow系统中RuleID字段值，Long 型。
   * @return RuleID，null for not successful.
   */
  public static Long getRuleIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(RULEID);

    return pid;
  }

  /**
   * 获得workflow系统中ApplicationID字段值。
   * @return ApplicationID，null for not successful.
   */
  public static String getApplicationID()
  {
    return getSomeID("ApplicationID");
  }

  /**
   * 获得workflow系统中ApplicationID字段值，Long 型。
   * @return ApplicationID，null for not successful.
   */
  public static Long getApplicationIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(APPLICATIONID);

    return pid;
  }

  /**
   * 获得workflow系统中ServiceInterfaceID字段值。
   * @return ServiceInterfaceID，null for not successful.
   */
  public static String getServiceInterfaceID()
  {
    return getSomeID("ServiceInterfaceID");
  }

  /**
   * 获得workflow系统中ServiceInterfaceID字段值，Long 型。
   * @return ServiceInterfaceID，null for not successful.
   */
  public static Long getServiceInterfaceIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(SERVICEINTERFACEID);
    return pid;
  }

  /**
   * 获得workflow系统中WorklistServerID字段值。
   * @return WorklistServerID，null for not successful.
   */
  public static String getWorklistServerID()
  {
    // The SQL is built with this exact column name, so its spelling matters.
    return getSomeID("WorklistServerID");
  }

  /**
   * 获得workflow系统中WorklistServerID字段值， Long 型。
   * @return WorklistServerID，null for not successful.
   */
  public static Long getWorklistServerIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(WORKLISTSERVERID);
    return pid;
  }

  /**
   * 获得workflow系统中PackageID字段值。
   * @return PackageID，null for not successful.
   */
  public static String getPackageID()
  {
    return getSomeID("PackageID");
  }

  /**
   * 获得workflow系统中PackageID字段值， Long 型。
   * @return PackageID，null for not successful.
   */
  public static Long getPackageIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(PACKAGEID);

    return pid;
  }

  /**
   * 获得workflow系统中HisPkgID字段值。
   * @return HisPkgID，null for not successful.
   */
  public static String getHisPkgID()
  {
    return getSomeID("HisPkgID");
  }

  /**
   * 获得workflow系统中HisPkgID字段值, Long 型。
   * @return HisPkgID，null for not successful.
   */
  public static Long getHisPkgIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(HISPKGID);

    return pid;
  }

  /**
   * 获得workflow系统中PermissionID字段值。
   * @return PermissionID，null for not successful.
   */
  public static String getPermissionID()
  {
    return getSomeID("PermissionID");
  }

  /**
   * 获得workflow系统中PermissionID字段值， Long 型。
   * @return PermissionID，null for not successful.
   */
  public static Long getPermissionIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(PERMISSIONID);

    return pid;
  }

  /**
   * 获得workflow系统中RoleID字段值。
   * @return RoleID，null for not successful.
   */
  public static String getRoleID()
  {
    return getSomeID("RoleID");
  }

  /**
   * 获得workflow系统中RoleID字段值， Long 型。
   * @return RoleID，null for not successful.
   */
  public static Long getRoleIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(ROLEID);

    return pid;
  }

  /**
   * 获得workflow系统中ErrorID字段值。
   * @return ErrorID，null for not successful.
   */
  public static String getErrorID()
  {
    return getSomeID("ErrorID");
  }

  /**
   * 获得workflow系统中ErrorID字段值， Long 型。
   * @return ErrorID，null for not successful.
   */
  public static Long getErrorIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(ERRORID);

    return pid;
  }

  /**
   * 获得workflow系统中TaskErrorID字段值。
   * @return TaskErrorID，null for not successful.
   */
  public static String getTaskErrorID()
  {
    return getSomeID("TaskErrorID");
  }

  /**
   * 获得workflow系统中TaskErrorID字段值， Long 型。
   * @return TaskErrorID，null for not successful.
   */
  public static Long getTaskErrorIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(TASKERRORID);

    return pid;
  }

  /**
   * 获得workflow系统中MapID字段值。
   * @return MapID，null for not successful.
   */
  public static String getMapID()
  {
    // This column name is lowercase mapID, the same as in the switch SQL.
    return getSomeID("mapID");
  }

  /**
   * 获得workflow系统中MapID字段值， Long 型。
   * @return MapID，null for not successful.
   */
  public static Long getMapIDLong()
  {
    Long pid = null;

    pid = getSomeIDLong(MAPID);

    return pid;
  }
}
