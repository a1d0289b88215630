/*
 * Turns an update count of zero into a DBException, so an update that changed no rows counts as a
 * failure.
 */
package cn.ac.zentelin.tcse.isflow.utils;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.UpdateProcessor;

/**
 * <p>检查ONumber中唯一标识的更新结果</p>
 */

public class NumberUpdateProcessor implements UpdateProcessor
{

  public NumberUpdateProcessor()
  {
  }

  /**
   * 更新行数为0时抛出异常
   */
  public void process(long rows) throws DBException
  {
    if (rows == 0)
    {
      throw new DBException("No data Updates!");
    }
  }

}
