/*
 * Collects the first column of every result row as a Long, in row order.
 */
package cn.ac.zentelin.tcse.isflow.utils;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p>本类读取取得全局唯一标识的执行结果集。</p>
 */
public class NumberResultProcessor implements ResultProcessor
{
  public NumberResultProcessor()
  {
  }

  /**
   * 根据ResultSet来解析得到唯一标识.
   */
  public ArrayList process(ResultSet rs) throws SQLException
  {
    ArrayList numList = new ArrayList();

    while (rs.next() == true)
    {
      // getLong returns 0 for SQL NULL, and an empty result set yields an empty list.
      numList.add(new Long(rs.getLong(1)));
    }
    return numList;
  }
}
