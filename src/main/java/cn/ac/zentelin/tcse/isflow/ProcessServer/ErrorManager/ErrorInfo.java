/*
 * Serializable record of one error occurrence, with fields for the responsible admin, time,
 * process and activity instance IDs, error type, condition expression and external error details.
 * It holds data only and has no methods.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>Title: Isflow</p>
 * <p>Description: 错误信息，定义NFM错误进程中产生的异常错误信息。</p>
 */

public class ErrorInfo implements Serializable {
	/**表示当前错误件属于哪个管理员*/
	public String Admin= null;
	/**表示当前的时间*/
	public Date currentTime = null;
	public String ProcessInstanceID = null;
	public String ActivitOInstanceID= null;
	/**错误的类型*/
	public ErrorType errType = null;
	/**表达式*/
	public String Condition = null;
	public ExternalErrorInfo exInfo = null;



}
