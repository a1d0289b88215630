/*
 * A timer task that, when its timer fires, hands one stored TaskErrorData and its ErrorID to the
 * ErrorHandler given at construction.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title:TimerTask
 * </p>
 * 
 */

public class HandlerErrorTimerTask extends TimerTask
{

	static Logger                    logger=Logger.getLogger(HandlerErrorTimerTask.class.getName());
	private ErrorHandler handler;
	private TaskErrorData ed ;
	public HandlerErrorTimerTask(final ErrorHandler handler, final TaskErrorData ed)
	{    super();  this.handler = handler;  this.ed = ed;}
	/**
	 * Runs on the Timer's own thread.
	 */
	public void run() {
	    // 定时到达时交给错误处理器处理该错误
               handler.dealError(ed.ErrorID, ed);
		}

}
