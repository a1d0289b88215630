/*
 * Checked exception whose message joins the user ID and the refused operation name.
 */
package cn.ac.zentelin.tcse.isflow.utils;

/**
 * 安全性异常，当user没有相应的权限执行某个该做的动作时就产生此异常.
 */
public class NoPermissionException extends Exception
{
    public NoPermissionException(String UserID, String opName)
    {
        super(UserID + "have no permission to execute:" + opName);
    }
}
