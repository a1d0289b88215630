package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception;

public class WLSCertifyException extends WLSException
{	
    private int ExceptionID ;
    
	//Constructor
	public WLSCertifyException(int id)
	{
		this.ExceptionID = id ;
	}

	//get the ExceptionMessage based on the ExceptionID
	//return null if there is no match ExceptionMessage	
	public String getExceptionMessage()
	{
		String retStr = null;
		// Only 1021 maps to a message; every other ID returns null.
		switch(this.ExceptionID)
		{
		case 1021:
			retStr = "连接管理器验证异常！原因：无效的用户名和密码。" ;
			break;	
		}
		
		return retStr ;
	}
}
