/*
 * Exception of the work list server that keeps an integer code and turns it into a fixed message
 * on request; codes 1026 to 1032 each have their own message, and any other code yields null.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception;

public class ConnectionManagerException extends WLSException
{	
    private int ExceptionID ;
    
	//Constructor
	public ConnectionManagerException(int id)
	{
		this.ExceptionID = id ;
	}

	//get the ExceptionMessage based on the ExceptionID
	//return null if there is no match ExceptionMessage	
	public String getExceptionMessage()
	{
		String retStr = null;
		// Every matched case breaks, so exactly one message is chosen per code.
		switch(this.ExceptionID)
		{
		case 1026:
			retStr = "流程服务器异常！原因：流程服务器未启动或者出现run-time异常。" ;
			break;
		case 1027:
			retStr = "资源管理器异常！原因：流程服务器未启动或者出现run-time异常。" ;
			break;
		case 1028:
			retStr = "通过JNDI查找EJB失败！" ;
			break;	
		case 1029:
			retStr = "创建EJB实例失败！" ;
			break;
		case 1030:
			retStr = "无权调用该方法异常！原因：由无参数的create()创建的连接管理器实例，不能调用该方法 ！" ;
			break;
		case 1031:
			retStr = "数据库存取异常！" ;
			break;
		case 1032:
			retStr = "JMS队列操作异常！" ;
			break;						
		}		
		return retStr ;
	}
}
