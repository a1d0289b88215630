/*
 * Checked exception carrying only a message string for parameter errors.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception;

/**
 * 控制模块中设置和返回调用程序参数的异常类
 */
public class ParameterException extends Exception{
	public ParameterException(String str){
		super(str);
	}

}
