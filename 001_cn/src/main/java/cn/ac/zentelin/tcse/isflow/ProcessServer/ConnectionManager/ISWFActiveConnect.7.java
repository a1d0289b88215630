package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.PermissionData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.User;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.ISWFDeployPackage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Connection handler thread. The methods here read a request from the socket
 * streams, call the permission or deployment operation, and write the return
 * code (and, on success, the result) back, logging any failures.
 */
public class ISWFActiveConnect extends Thread
{   
	private ObjectOutputStream myWriter;
	//Socket客户端的输出流
	
	private ObjectInputStream myReader;
	//Socket客户端的输入流
	
	private String user = "00000"; 
	//当前用户
	
	
	private void getPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String PermissionID = null;
		PermissionData result = null;
		
		try
		{
		    PermissionID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
			    result = Permission.getPermission(user, PermissionID);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.getPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//先发retcode

		    //再发result
		    if (retcode.isSuccess())
			{
		    	myWriter.writeObject(result);
			}
		    myWriter.flush();
		    
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void getAllPermissionsOfResource()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String ResourceID = null;
		ArrayList result = null;
		
		try
		{
		    ResourceID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				result = Permission.getAllPermissionsOfResource(user, ResourceID);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.getAllPermissionsOfResource出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//先发retcode

		    //再发result
		    if (retcode.isSuccess())
			{
		    	myWriter.writeObject(result);
			}
		    myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void getAllPermissionsOfResourceType()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		byte ResourceType = 0;
		ArrayList result = null;
		
		try
		{
			ResourceType = myReader.readByte();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				result = Permission.getAllPermissionsOfResourceType(user, ResourceType);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.getAllPermissionsOfResourceType出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//先发retcode

		    //再发result
		    if (retcode.isSuccess())
			{
		    	myWriter.writeObject(result);
			}
		    myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void assignPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String RoleID = null;
		String PermissionID = null;
		boolean result = false;
		
		try
		{
		    RoleID = (String)myReader.readObject();
            PermissionID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				result = Permission.assignPermission(user, RoleID, PermissionID);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.assignPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
			//发retcode
			if (!result)
				retcode = new ISWFRETCODE(-1);
		    myWriter.writeObject(retcode);
            myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void cancelPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String RoleID = null;
		String PermissionID = null;
		boolean result = false;
		
		try
		{
		    RoleID = (String)myReader.readObject();
		    PermissionID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				result = Permission.cancelPermission(user, RoleID, PermissionID);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.cancelPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
			//发retcode
			if (!result)
				retcode = new ISWFRETCODE(-1);
		    myWriter.writeObject(retcode);
            myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void roleHasPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		long roleID = 0;
		String ResourceID = null;
		long PermissionNo = 0;
		boolean result = false;
		
		try
		{
		    roleID = myReader.readLong();
		    ResourceID = (String)myReader.readObject();
		    PermissionNo = myReader.readLong();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				result = Permission.roleHasPermission(roleID, ResourceID, PermissionNo);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.roleHasPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
			//发retcode
			if (!result)
				retcode = new ISWFRETCODE(-1);
		    myWriter.writeObject(retcode);
            myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void hasPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String BeCheckedUserID = null;
		String ResourceID = null;
		long PermissionNo = 0;
		boolean result = false;
		
		try
		{
		    BeCheckedUserID = (String)myReader.readObject();
			ResourceID = (String)myReader.readObject();
			PermissionNo = myReader.readLong();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				result = Permission.hasPermission(BeCheckedUserID, ResourceID, PermissionNo);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.hasPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
			//发retcode
			if (!result)
				retcode = new ISWFRETCODE(-1);
		    myWriter.writeObject(retcode);
            myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
		
	}
	
	private void worklistServerHasPermission()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String BeCheckedID = null;
		boolean isUser = false;
		String WorklistServerID = null;
		long PermissionNo = 0;
		boolean result = false;
		
		try
		{
			BeCheckedID = (String)myReader.readObject();
		    isUser = myReader.readBoolean();
		    WorklistServerID = (String)myReader.readObject();
			PermissionNo = myReader.readLong();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				result = Permission.worklistServerHasPermission(BeCheckedID, isUser, WorklistServerID, PermissionNo);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.worklistServerHasPermission出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
			//先发retcode，再发result
			if (!result)
				retcode = new ISWFRETCODE(-1);
		    myWriter.writeObject(retcode);
			if (retcode.isSuccess())
			{
				myWriter.writeBoolean(result);
			}
            myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void getUserPermissionNos()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String User = null;
		ArrayList result = null;
		
		try
		{
		    User = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				result = Permission.getUserPermissionNos(user, User);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用Permission.getUserPermissionNos出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//先发retcode

		    //再发result
		    if (retcode.isSuccess())
			{
		    	myWriter.writeObject(result);
			}
		    myWriter.flush();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void delTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String packageID = null;
		boolean result = false;
		
		try
		{
		    packageID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				ISWFDeployPackage deploy = new ISWFDeployPackage("");
				result = deploy.delProcessTemplate(packageID);
				if (!result)
					retcode = new ISWFRETCODE(4358);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用processdeploy.ISWFDeployPackage出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//只发retcode
		    myWriter.flush();
		    
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
	
	private void deployTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String packageID = null;
		String hisID = null;
		boolean result = false;
		
		try
		{
		    packageID = (String)myReader.readObject();
		    hisID = (String)myReader.readObject();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket读数据出错：").append(retcode.getErrorMessage()).toString());
		}
		if (retcode.isSuccess())
		{
			try 
			{
				ISWFDeployPackage deploy = new ISWFDeployPackage("");
				result = deploy.deployProcessTemplate(packageID, hisID);
				if (!result)
					retcode = new ISWFRETCODE(4358);
		    } 
			catch (Exception e) 
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("调用processdeploy.ISWFDeployPackage出错：").append(retcode.getErrorMessage()).toString());
			}
			
		}
		try 
		{
		    myWriter.writeObject(retcode);//只发retcode
		    myWriter.flush();
		    
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error(new StringBuffer("Socket写数据出错：").append(retcode.getErrorMessage()).toString());
		}
	}
}
