/*
 * Holds one Application row as public fields with non-null defaults, and provides the null repair,
 * validity check and text form used when storing and logging it.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import cn.ac.zentelin.tcse.isflow.utils.DataInterface;

import java.io.Serializable;

/**
 * 这个类对Application表的描述
 * 有ApplicationID,ApplicationParameters，TypeID,Description
 *
 */
public class ApplicationData  implements Serializable,DataInterface
{
    /**
	 *  作为Application的ID
	 */
	public long  ApplicationID=0;
	
	/**
	 * Filled from query results; ApplicationInsertProcessor generates its own ResourceID, so a
	 * value here is not used on insert.
	 */
	public long  ResourceID=0;
	
	/**
	 * 一些参数
	 */
	public String  ApplicationParameters="";
	
	/**
	 * TypeID表示是应用类型
	 */
	public byte TypeID=0;
	
	/**
	 *一些描述信息
	 */
	public String  Description="";
	/**
	 * 这个类初始化，主要针对它的一些字符串型数据
	 */
	public void initial()
	{
		// Turns null strings into empty ones so isValid can call equals on them.
		if(ApplicationParameters==null)
		{
			ApplicationParameters="";
		}
		if(Description==null)
		{
			Description="";
		}		
	}
	
	/**
	 * 验证数据
	 */
	 public boolean isValid()
	 {
	 	// Calling initial first means a null ApplicationParameters becomes empty and fails; the
	 	// fields are changed as a side effect. Only ApplicationParameters is required.
	 	initial();
		if(ApplicationParameters.equals(""))
		{
			return false;
		}
		
		return true;
	}
	/**
	 * 表示这个数据类的内容信息
	 */
	public String toString()
	{
		return new String(new StringBuffer()
		         .append("Application:").append(ApplicationID)
		         .append(",ResourceID:").append(ResourceID)
				 .append(",ApplicationParameters:").append(ApplicationParameters)
        		 .append(",TypeID:").append(TypeID)
        		 .append("Description:").append(Description));
	}
}
