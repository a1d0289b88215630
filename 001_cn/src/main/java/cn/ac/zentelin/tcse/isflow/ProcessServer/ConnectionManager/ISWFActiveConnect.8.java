package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.MetatemplateManage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.WLMetaTemplateRecord;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.ISWFDeployPackage;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template.TemplateList;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class ISWFActiveConnect extends Thread 
{
	private ObjectOutputStream myWriter;
	private ObjectInputStream myReader;
	private String user = "00000";
	private void getAllTemplates() 
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		TemplateList result = null;
		
		if(retcode.isSuccess())
		{
			try
			{
				ISWFDeployPackage deploy = new ISWFDeployPackage("");
				result = deploy.getAllTemplate();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用processdeploy.ISWFDeployPackage出错："+retcode.getErrorMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}

	private void getPkgHisID() 
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		
		String result = null;
		String packageID = null;
		try
		{
			packageID = (String)myReader.readObject();
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());
		}
			
		if(retcode.isSuccess()) 
		{
			try
			{
				ISWFDeployPackage deploy = new ISWFDeployPackage("");
				result = deploy.getPackageHisID(packageID);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用processdeploy.ISWFDeployPackage出错："+retcode.getErrorMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
    }

	private void getTemplate() 
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		cn.ac.zentelin.tcse.isflow.xpdl.Package result = null;
		String packageID = null;
		try
		{
			packageID = (String)myReader.readObject();
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
	
		if(retcode.isSuccess()) 
		{
			try
			{
				ISWFDeployPackage deploy = new ISWFDeployPackage("");
				result = deploy.getProcessTemplate(packageID);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用processdeploy.ISWFDeployPackage出错："+retcode.getErrorMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}

	private void getWLMetaTemplateIDs()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		Vector result = null;
		if(retcode.isSuccess())
		{
			try
			{
				result = MetatemplateManage.getWLMetaTemplateIDs(user);
			}
			catch(DBException DBEx)
			{
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplateIDs出错："+DBEx.getMessage());
			}
			catch(ParameterException PARAEx)
			{
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplateIDs出错："+PARAEx.getMessage());
			}
			catch(NoPermissionException NOPEREx)
			{
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplateIDs出错："+NOPEREx.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplateIDs出错："+e.getMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}

	private void getWLMetaTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String templateID = null;
		WLMetaTemplateRecord result = null;
		if(retcode.isSuccess())
		{
			try
			{
				templateID = (String)myReader.readObject();
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
			}
			catch(IOException e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
			}
		}
			
		if(retcode.isSuccess())
		{
			try
			{
				result = MetatemplateManage.getWLMetaTemplate(user,templateID);
			}
			catch(DBException DBEx)
			{
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplate出错："+DBEx.getMessage());
			}
			catch(ParameterException PARAEx)
			{
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplate出错："+PARAEx.getMessage());
			}
			catch(NoPermissionException NOPEREx)
			{
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplate出错："+NOPEREx.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.getWlMetaTemplate出错："+retcode.getErrorMessage());
			}
		}
		try
		{
			myWriter.writeObject(retcode);
			myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}
	
	private void addWLMetaTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		
		WLMetaTemplateRecord record = null;
		
		try
		{
			record = (WLMetaTemplateRecord)myReader.readObject();
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}		

		if(retcode.isSuccess())
		{
			try
			{
				MetatemplateManage.addWLMetaTemplate(user,record);
			}
			catch(DBException DBEx)
			{
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.addWLMetaTemplate出错："+DBEx.getMessage());
			}
			catch(ParameterException PARAEx)
			{
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.addWLMetaTemplate出错："+PARAEx.getMessage());
			}
			catch(NoPermissionException NOPEREx)
			{
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.addWLMetaTemplate出错："+NOPEREx.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.addWLMetaTemplate出错："+retcode.getErrorMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}
	
	private void saveWLMetaTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		
		WLMetaTemplateRecord record = null;
		
		try
		{
			record = (WLMetaTemplateRecord)myReader.readObject();
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
	
		if(retcode.isSuccess())
		{
			try
			{
				 MetatemplateManage.saveWLMetaTemplate(user,record);
			}
			catch(DBException DBEx)
			{
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.saveWLMetaTemplate出错："+DBEx.getMessage());
			}
			catch(ParameterException PARAEx)
			{
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.saveWLMetaTemplate出错："+PARAEx.getMessage());
			}
			catch(NoPermissionException NOPEREx)
			{
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.saveWLMetaTemplate出错："+NOPEREx.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.saveWLMetaTemplate出错："+retcode.getErrorMessage());
			}
		}
		
		try
		{
			myWriter.writeObject(retcode);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}
	
	private void delWLMetaTemplate()
	{
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String templateID = null;
		
		Boolean result = null;
		
		if(retcode.isSuccess())
		{
			try
			{
				templateID = (String)myReader.readObject();
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
			}
			catch(IOException e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4353);
				ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
			}
		}	
			
		if(retcode.isSuccess()) 
		{
			try
			{
				boolean ret = MetatemplateManage.delWLMetaTemplate(user, templateID);
				result = new Boolean(ret);
			}
			catch(DBException DBEx)
			{
				DBEx.printStackTrace();
				retcode = new ISWFRETCODE(4385);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.delWlMetaTemplate出错："+DBEx.getMessage());
			}
			catch(ParameterException PARAEx)
			{
				PARAEx.printStackTrace();
				retcode = new ISWFRETCODE(4386);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.delWlMetaTemplate出错："+PARAEx.getMessage());
			}
			catch(NoPermissionException NOPEREx)
			{
				NOPEREx.printStackTrace();
				retcode = new ISWFRETCODE(4358);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.delWlMetaTemplate出错："+NOPEREx.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				retcode = new ISWFRETCODE(4384);
				ISWFLog.getLog(ISWFConstants.LogName).error("调用MetatemplateManage.delWlMetaTemplate出错："+retcode.getErrorMessage());
			}
		}
	
		try
		{
			myWriter.writeObject(retcode);
			myWriter.writeObject(result);
			myWriter.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());
		}
	}

}
