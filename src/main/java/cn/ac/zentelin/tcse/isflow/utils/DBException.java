package cn.ac.zentelin.tcse.isflow.utils;

/** 
 * 数据库异常，当有SQL操作异常时，就会产生此异常，与SQLException 不 
 * 同，此异常的报错信息更加易懂，而不是“getInt: 1 out of range” 
 *的错误信息。
 */
public class DBException extends Exception
{
    public DBException(String reason)
    {
        // Every message carries the "Database Error:" prefix.
        super("Database Error:" + reason);
    }
}
