/*
 * Local EJB interface for flow templates: listing available and deployed templates, deploying,
 * undeploying and deleting deployments, finding a template's roles and the templates a role list
 * may start, starting an instance with parameters, and reporting a template's web jar URL,
 * creation time and an XML form.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ProcessServerException;

import java.util.ArrayList;

import javax.ejb.EJBLocalObject;

public interface FlowTemplateProcess extends EJBLocalObject 
{
    public ArrayList getAllTemplates()throws ProcessServerException;    
    public void deploy(FlowTemplateInfo aInfo,String createUser); 
	public boolean undeploy(FlowTemplateInfo aInfo,String createUser);
	public boolean deleteDeploy(FlowTemplateInfo aInfo);
	public ArrayList getAllDeployedTemplates();   
    public ArrayList getRoleList(FlowTemplateInfo template);
    public ArrayList getStartAllowedTemplate(String roleList);  
    public boolean startResponse(FlowTemplateInfo template, String roleListID,String userName,ArrayList paras);
    public String getWebJarURL(FlowTemplateInfo fti);
	public String getCreateTime(FlowTemplateInfo fti);	
    public String toXML(); 
}
