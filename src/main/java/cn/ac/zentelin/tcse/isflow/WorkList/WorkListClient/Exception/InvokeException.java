package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception;

/**
 * 控制模块中设置和返回调用程序参数的异常类
 */
public class InvokeException extends Exception{
	/**
	 * 构造函数调用父类的构造函数
	 * @param str 异常信息串
	 */
	public InvokeException(String str){
		// The message is kept as the exception detail text.
		super(str);
	}
}
