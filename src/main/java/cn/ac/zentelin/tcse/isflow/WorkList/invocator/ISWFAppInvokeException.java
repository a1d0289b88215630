/*
 * Checked exception carrying a failure message; the wrapping constructor keeps only the cause's
 * toString text, not the cause itself.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.invocator;

public class ISWFAppInvokeException extends Exception{

    public ISWFAppInvokeException(){
        super();
    }

    public ISWFAppInvokeException(Exception e){
        super(e.toString());
    }

    public ISWFAppInvokeException(String message){
        super(message);
    }
}
