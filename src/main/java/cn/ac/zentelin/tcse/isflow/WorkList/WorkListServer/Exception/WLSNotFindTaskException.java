package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception;

public class WLSNotFindTaskException extends WLSException
{	
    private int ExceptionID ;
    
	//Constructor
	public WLSNotFindTaskException(int id)
	{
		this.ExceptionID = id ;
	}

	//get the ExceptionMessage based on the ExceptionID
	//return null if there is no match ExceptionMessage	
	public String getExceptionMessage()
	{
		String retStr = null;
		// Only 1024 is mapped; it covers both a wrong task identifier and a task that has already
		// finished.
		switch(this.ExceptionID)
		{
		case 1024:
			retStr = "任务项处理异常！原因：在等待执行的任务项列表中找不到指定的任务项，任务项标示符错误或者该任务项已执行结束。" ;
			break;	
		}			
		return retStr ;
	}
}
