package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.PermissionData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterface;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.ISFlowRole;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.RoleData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserRole;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ISWFActiveConnect extends Thread {
	private ObjectOutputStream myWriter;
	private ObjectInputStream myReader;
	private String user = "00000";

	/** 用户接口 **/
		
	private void modifyRole(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String RoleID = null;
		RoleData rd = null;
		boolean result = false ;	
		try{
			RoleID = (String)myReader.readObject();
			rd = (RoleData)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = ISFlowRole.modiRole(user, RoleID, rd);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4359);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Role.modiRole出错："+retcode.getErrorMessage());	
			}
		}
		try {
			if(result == false) retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
	private void getRoleData(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String RoleID = null;
		RoleData result = null;
		
		try{
			RoleID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = ISFlowRole.getRoleData(user,RoleID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4359);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Role.getRoleData出错："+retcode.getErrorMessage());	
			}
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果getRoleData成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
	private void getAllRoleData(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		ArrayList result = null;
		try{
			result = ISFlowRole.getAllRoleDatas(user);
		}catch(Exception e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4359);	
			ISWFLog.getLog(ISWFConstants.LogName).error("调用Role.getAllRoleDatas出错："+retcode.getErrorMessage());	
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果getAllRoleData成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}

	private void attachUserRole(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String attachUserID = null;
		String RoleID = null;
		String result = null ;
		try{
			attachUserID = (String)myReader.readObject();
			RoleID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = UserRole.attachUserRole(user, attachUserID, RoleID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4368);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用UserRole.attachUserRole出错："+retcode.getErrorMessage());	
			}
		}
		try {
			
			if(result == null) retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
	private void detachUserRole(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String detachUserID = null;
		String RoleID = null;
		boolean result = false ;
		try{
			detachUserID = (String)myReader.readObject();
			RoleID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = UserRole.detachUserRole(user, detachUserID, RoleID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4368);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用UserRole.detachUserRole出错："+retcode.getErrorMessage());	
			}
		}
		try {
			if(result == false) retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	
		}
	}

	private void getRolesIDByUserID(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String queryUserID = null;
		ArrayList result = null;
		
		try{
			queryUserID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = UserRole.getRolesIDByUserID(user, queryUserID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4368);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用UserRole.getRolesIDByUserID出错："+retcode.getErrorMessage());	
			}
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果getRolesIDByUserID成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	
		}
	}
	private void getUsersIDByRoleID(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String RoleID = null;
		ArrayList result = null;
		try{
			RoleID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	

		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = UserRole.getUsersIDByRoleID(user, RoleID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4368);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用UserRole.getUsersIDByRoleID出错："+retcode.getErrorMessage());	
			}
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果getUsersIDByRoleID成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	
		}
	}
	/** 服务接口 **/
	
	private void getService(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String ServiceInterfaceID = null;
		ServiceInterfaceData result = null;
		
		try{
			ServiceInterfaceID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = ServiceInterface.getServiceInterfaceData(user, ServiceInterfaceID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4360);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用ServiceInterface.."+
						"getServiceInterfaceData出错："+retcode.getErrorMessage());	
			}
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果getServiceInterfaceData成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
	/** 权限接口 **/
	
	private void addPermission(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		PermissionData pd = null;
		String result = null;
		
		try{
			pd = (PermissionData)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}
		
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = Permission.addPermission(user,pd);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Permission.addPermission出错："+retcode.getErrorMessage());	

			}
		}
		try{
			myWriter.writeObject(retcode);
			if(retcode.isSuccess() == true){	//如果addPermission成功
				myWriter.writeObject(result);			
			}
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
	private void delPermission(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String PermissionID = null;
		boolean result = false;
		
		try{
			PermissionID = (String)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	

		}
		
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = Permission.delPermission(user,PermissionID);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Permission.delPermission出错："+retcode.getErrorMessage());	

			}
		}
		try {
			if(result == false) retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	
		}
	}
	private void modifyPermission(){
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		String PermissionID = null;
		PermissionData pd = null;
		boolean result = false ;	
		try{
			PermissionID = (String)myReader.readObject();
			pd = (PermissionData)myReader.readObject();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4353);		
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket读数据出错："+retcode.getErrorMessage());	

		}
		if(retcode.isSuccess()){	//如果读数据成功
			try{
				result = Permission.modiPermission(user, PermissionID, pd);
			}catch(Exception e){
				e.printStackTrace();
				retcode = new ISWFRETCODE(4358);	
				ISWFLog.getLog(ISWFConstants.LogName).error("调用Permission.modiPermission出错："+retcode.getErrorMessage());	

			}
		}
		try {
			if(result == false) retcode = new ISWFRETCODE(-1);
			myWriter.writeObject(retcode);
			myWriter.flush();
		}catch(IOException e){
			e.printStackTrace();
			retcode = new ISWFRETCODE(4354);	
			ISWFLog.getLog(ISWFConstants.LogName).error("Socket写数据出错："+retcode.getErrorMessage());	

		}
	}
}
