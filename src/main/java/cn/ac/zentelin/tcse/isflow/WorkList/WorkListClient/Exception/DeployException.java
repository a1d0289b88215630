package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception;

/**
 * 控制模块中部署和得到资源文件时的异常类
 */
public class DeployException extends Exception{
	/**
	 * 构造函数，调用super方法
	 * @param str 异常串
	 */
	public DeployException(String str){
		// The message is kept as the exception detail text.
		super(str);
	}
}
