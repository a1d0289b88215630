/*
 * Common base whose subclasses map their stored code to message text.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception;

public abstract class WLSException  extends Exception
{
    public abstract String getExceptionMessage() ;
}
