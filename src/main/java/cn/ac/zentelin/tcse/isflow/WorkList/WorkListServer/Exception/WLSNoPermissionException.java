package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception;

public class WLSNoPermissionException extends WLSException
{	
    private int ExceptionID ;
    
	//Constructor
	public WLSNoPermissionException(int id)
	{
		this.ExceptionID = id ;
	}

	//get the ExceptionMessage based on the ExceptionID
	//return null if there is no match ExceptionMessage	
	public String getExceptionMessage()
	{
		String retStr = null;
		// IDs 1022 and 1023 both mean a permission failure with different causes; other IDs return
		// null.
		switch(this.ExceptionID)
		{
		case 1022:
			retStr = "权限异常！原因：当前用户不属于该角色。" ;
			break;	
		case 1023:
			retStr = "权限异常！原因：当前用户没有执行该操作的权限。" ;
			break;
		}
		
		return retStr ;
	}
}
