/*
 * Holds a task template's flow id, client jar location, creation time and parameter list, with
 * identity taken from the TaskIdentifier alone.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>Title: 任务模板对象</p>
 * <p>Description: 模板对象的所有属性，其中identifier标识一个模板，属于某个工作流定义，参数parameters标识该模板使用到的变量</p>
 */
public class TaskTemplateInfo implements Serializable
{
	private TaskIdentifier identifier=null;
	private String flowId=null;
	private String clientJarURL=null;
	private String createTime=null;
	private ArrayList parameters=null;
	
	/**
	 * Leaves identifier null, so any two templates built this way are equal and share hash code 0,
	 * however their flow ids differ.
	 */
	public TaskTemplateInfo(String flowId,String clientJarURL,String createTime)
	{
	    this.flowId = flowId;
		this.clientJarURL=clientJarURL;
		this.createTime=createTime;
	}
	/**
	 * Leaves flowId null; parameters stay null until setParameters is called.
	 */
	public TaskTemplateInfo(TaskIdentifier identifier,String clientJarURL,String createTime)
	{
		this.identifier = identifier;
		this.clientJarURL = clientJarURL;
		this.createTime = createTime;
	}
	
	public String getClientJarURL()
	{
		return clientJarURL;
	}
	
	public String getCreateTime()
	{
		return createTime;
	}
	
	public ArrayList getParameters()
	{
		return parameters;
	}
	
	/**
	 * Stores the given list itself, without copying it.
	 */
	public void setParameters(ArrayList parameters)
	{
		this.parameters=parameters;
	}
	
	public TaskTemplateInfo(){
	}

	public TaskIdentifier getIdentifier()
	{
		return identifier;
	}
	
	public String getFlowId()
	{
		return flowId;
	}
	
	/**
	 * Only the identifier is compared; flow id, jar location, creation time and parameters play no
	 * part.
	 */
	public boolean equals(Object other)
	{
		if(other instanceof TaskTemplateInfo)
		{
			TaskIdentifier otherIdentifier = ((TaskTemplateInfo)other).identifier;
			return 	identifier == null ? otherIdentifier == null : identifier.equals(otherIdentifier);
		}
		else
			return false;
	}

	public int hashCode()
	{
		return identifier==null?0:identifier.hashCode();
	}
}
