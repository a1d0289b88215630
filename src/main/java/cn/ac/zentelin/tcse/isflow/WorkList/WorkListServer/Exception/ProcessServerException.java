package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception;

public class ProcessServerException extends WLSException
{	
    private int ExceptionID ;
    
	//Constructor
	public ProcessServerException(int id)
	{
		this.ExceptionID = id ;
	}
	
	//get the ExceptionID
	public int getExceptionID()
	{
	    // Unlike the sibling exceptions, this one exposes its raw ID to callers.
	    return this.ExceptionID ;
	}

	//get the ExceptionMessage based on the ExceptionID
	//return null if there is no match ExceptionMessage	
	public String getExceptionMessage()
	{
		String retStr = null;
		// Case 1003 has no break, which is harmless only while it stays the last case; add one
		// before adding cases below it.
		switch(this.ExceptionID)
		{
		case 1002:
			retStr = "No Registered Process Server." ;
			break;
		case 1003:
			retStr = "Connect to Process Server error." ; 
		}	
			
		return retStr ;
	}
}
