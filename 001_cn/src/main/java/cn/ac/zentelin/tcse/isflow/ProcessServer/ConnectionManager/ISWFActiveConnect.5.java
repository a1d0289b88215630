package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.ISFlowRole;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.RoleData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.User;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageDescription;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageHistory;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFVersionControl;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ISWFActiveConnect extends Thread{

    private ObjectOutputStream myWriter;
    private ObjectInputStream myReader;
    private String user = "00000";
	
	
    private void delPackage(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
    	String packageID = null;
    	boolean result = false;	
		
		try{
			packageID = (String) myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	
		
		if(retcode.isSuccess()){
			try{ 
				result = ISWFVersionControl.delPackage(user, packageID);
				if(!result) retcode = new ISWFRETCODE(4357);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528VersionControl.ISWFVersionControl\u51fa\u9519\uff1a"+retcode.getErrorMessage());
			}
		}
		
		try{
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
    }
	
	
    private void delHistoryPackage(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String packageID = null, hisID = null;
    	boolean result = false;	
		
		try{
			packageID = (String)myReader.readObject();
			hisID = (String)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
		
		if(retcode.isSuccess()){
		if(retcode.isSuccess()){
				try{
					result = ISWFVersionControl.delHisPackage(user, packageID, hisID);
					if(!result) retcode = new ISWFRETCODE(4357);
				}catch(Exception e){
					e.printStackTrace();
					retcode = new ISWFRETCODE(4357);
					ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528VersionControl.ISWFVersionControl\u51fa\u9519\uff1a"+retcode.getErrorMessage());
				}
			}
		}
		
		try{
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	    	
    }
	
	
    private void createPackage(){
    	ISWFRETCODE retcode = new ISWFRETCODE(0);
    	ISWFPackageDescription pkgDes = null;
    	ISWFPackageHistory hisDes = null;
	    String packageID = null;
    
	    try{
	    	pkgDes= (ISWFPackageDescription)myReader.readObject();
		    hisDes= (ISWFPackageHistory)myReader.readObject();
		}catch(ClassNotFoundException e){  
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    }catch(java.io.IOException e){  
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    }				
	
    	if(retcode.isSuccess())
    		try{ 
				packageID = ISWFVersionControl.createPackage(user,pkgDes,hisDes);
	    	}catch(Exception e){
		   		e.printStackTrace();
				retcode = new ISWFRETCODE(4357);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528VersionControl.ISWFVersionControl\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
		    
			try{
				myWriter.writeObject(retcode);
				if(retcode.isSuccess())
					myWriter.writeObject(packageID);
				myWriter.flush();
				
			}catch(java.io.IOException e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4354);
				ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
			}		
    }
	
	private void addUser(){
	
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		UserData ud = null;
		String result = null;
		
		try{
			ud = (UserData)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	

		if(retcode.isSuccess())
			try{ 
				result = User.addUser(user, ud);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4361);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.addUser\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
			
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
	}

	private void delUser(){
	
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String delUserID = null;
		boolean result = false;
	
		try{
			delUserID = (String)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	

		if(retcode.isSuccess())
			try{ 
				result = User.delUser(user, delUserID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4361);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.delUser\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
			
		try{
			if(!result)
				retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
	}
	
	
	private void modifyUser(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String modiUserID = null;
		UserData ud = null;
		boolean result = false;
	
		try{
			modiUserID = (String)myReader.readObject();
			ud = (UserData) myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	

		if(retcode.isSuccess())
			try{ 
				result = User.modiUser(user, modiUserID, ud);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4361);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.modiUser\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
			
		try{
			if(!result)
				retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
	}
	
	
	private void getUserID(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String UserName = null;
		String Password = null;
		String result = null;

		try{
			UserName = (String)myReader.readObject();
			Password = (String)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	
	
		if(retcode.isSuccess())
			try{
				result = User.getUserID(UserName,Password);   
				System.out.println("Current userID is "+result);
	    	}catch(Exception e){
		   		e.printStackTrace();
				retcode = new ISWFRETCODE(4361);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.getUserID\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
		
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess())
				myWriter.writeObject(result);
			System.out.println("User "+result+" is on work");
			myWriter.flush();		
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
		
	}
	
	
	private void getUserData(){
	
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String QueryUserID = null;	
		UserData result = null;
	
		try{
			QueryUserID = (String)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}	

		if(retcode.isSuccess())
			try{ 
				result = User.getUserData(user, QueryUserID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4361);
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.getUserData\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    	}
			
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
	}
		
	private void getAllUserData(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		ArrayList result = null;
	
		try{ 
			result = User.getAllUserDatas(user);
		}catch(Exception e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4361);
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528User.getAllUserDatas\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	   	}
			
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess())
				myWriter.writeObject(result);
			myWriter.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}		
	}

	
	private void addRole(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		RoleData rd = null;
		String result = null;

		try{
			rd = (RoleData)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    }catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		} 

    	if(retcode.isSuccess())
        	try{ 
				result = ISFlowRole.addRole(user,rd);
	   	}catch(Exception e){
	   		e.printStackTrace();
			retcode = new ISWFRETCODE(4359);
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528Role.addRole\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	   	}

		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess())
 			  	myWriter.writeObject(result);
			myWriter.flush();
	  	}catch(java.io.IOException e){
 			e.printStackTrace();
    		retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}
	}
	
	private void delRole(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String RoleID = null;
		boolean result = false;

		try{
			RoleID = (String)myReader.readObject();
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	    }catch(java.io.IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u8bfb\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());		
		} 

    	if(retcode.isSuccess())
        	try{ 
				result = ISFlowRole.delRole(user,RoleID);
	   	}catch(Exception e){
	   		e.printStackTrace();
			retcode = new ISWFRETCODE(4359);
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u7528Role.delRole\u51fa\u9519\uff1a"+retcode.getErrorMessage());
	   	}

		try{
			if(!result)
				retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
	  	}catch(java.io.IOException e){
 			e.printStackTrace();
    		retcode = new ISWFRETCODE(4354);
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket\u5199\u6570\u636e\u51fa\u9519\uff1a"+retcode.getErrorMessage());
		}
	}

}
