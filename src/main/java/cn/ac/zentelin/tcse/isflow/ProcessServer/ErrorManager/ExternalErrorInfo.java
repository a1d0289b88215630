package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import cn.ac.zentelin.tcse.isflow.utils.ApplicationType;

import java.io.Serializable;

/**
 * <p>
 * Title:对外输出的错误信息结构
 * </p>
 * 
 */

public class ExternalErrorInfo implements Serializable
{

	/**
	 * 构造函数
	 * 
	 */
	public ExternalErrorInfo()
	{
	}
	
	/**
	 * 对外输出的错误信息
	 * 
	 */
	public ErrorInfo errorInfo = new ErrorInfo();
	
	/**
	 * 应用程序类型
	 * 
	 */
	public ApplicationType appType = null;
	
	
	/**
	 * 应用程序处理结果的名称
	 *
	 */
	public String ExternalErrorName = null;
}
