/*
 * Checked exception for input, mapping and conversion failures; its constructors are
 * package-private.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.DataProcess;

public class ParameterException extends Exception
{
    ParameterException(String message)
    {
        super(message);
    }

    ParameterException()
    {
    }
}
