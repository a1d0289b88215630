/*
 * Serializable holder for one Role row, with public fields that RoleResultProcessor fills and
 * ISFlowRole reads. isValid first replaces null strings with "", so the check itself never
 * dereferences null. After that, only RoleName is required to be non-empty.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.utils.DataInterface;

import java.io.Serializable;

/**
 * 角色属性类
 * 
 *
 */
public class RoleData implements Serializable,DataInterface{
	//角色ID号
	public long RoleID=0;
	//角色名称
	public String RoleName=null;
	//角色描述
	public String RoleDes=null;
	//上级角色ID号，默认是0
	public long UpRole=0;
	//操作的WorkList服务器ID号，默认是0
	public long worklistServerID=0;
	//判断角色属性有效性的函数，提供DataInterface接口类的调用方法
	public boolean isValid(){
		// isValid changes the object. For example, a RoleName of null becomes "" and the method
		// returns false, while a null RoleDes becomes "" and is accepted.
		initial();
		if(RoleName.equals(""))
			return false;
		return true;
	}
	
	/**
	 * 将RoleData属性中为NULL的赋值为空字串
	 */
	public void initial()
	{
		if(RoleName==null)//角色名称为空
			RoleName="";
		if(RoleDes==null)//角色描述为空
			RoleDes="";
	}
	
	public String toString()
	{
		// This is the text ISFlowRole writes to the log for addRole and modiRole.
		return new String("RoleID:" +    RoleID        +
		                  ",RoleName:"+  RoleName      +
		                  ",RoleDes:" +  RoleDes      +
		                  ",UpRole:"  +  UpRole       +
		                  ",worklistServerID:"+worklistServerID);
	}
	
}
