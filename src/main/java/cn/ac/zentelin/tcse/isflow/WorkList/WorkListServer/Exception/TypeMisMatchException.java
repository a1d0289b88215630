package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception;

public class TypeMisMatchException extends WLSException
{	
    private int ExceptionID ;
    
	//Constructor
	public TypeMisMatchException(int id)
	{
		this.ExceptionID = id ;
	}

	//get the ExceptionMessage based on the ExceptionID
	//return null if there is no match ExceptionMessage	
	public String getExceptionMessage()
	{
		String retStr = null;
		// 1001 is the only ID with a message; any other ID returns null.
		switch(this.ExceptionID)
		{
		case 1001:
			retStr = "RoleQueueMapping Type Mismatch." ;
		}	
		return retStr ;
	}
}
