/*
 * Session bean that parses an application description in ejbCreate, checks that its type is a web
 * module, and keeps both the parsed resource and its IsflowWebModule for the getters. Each getter
 * reads one field and catches any exception, returning 0 or null instead. If parsing fails, both
 * fields stay null. If only the type check fails, webModule stays null, so the getters that read
 * it return their defaults while getDescription can still answer.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WebModuleResource;

import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ISWFAppInvokeException;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.ApplicationResource;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.IsflowWebModule;

import java.io.ByteArrayInputStream;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class webModuleResourceBean implements SessionBean {
	private ApplicationResource applicationResource;
	private IsflowWebModule webModule;
	
	private static final int STATICWEBSERVICE = 1;
    private static final int UDDIWEBSERVICE = 2;
    private static final int COMMAND = 3;
    private static final int JAVACLASS = 4;
    private static final int STATELESSSESSIONBEAN = 5;
    private static final int WEBMODULE = 6;
    
    private static final String tempFile = "appResConverterTemp.xml";
    /**
     * Trims and lower-cases the name, then maps it to one of the constants above. For example, "
     * WebModule " gives 6, and an unknown name gives 0.
     */
    private int toInt(String typeName){
    typeName = typeName.trim().toLowerCase();
        if(typeName.equals("staticwebservice")){
            return STATICWEBSERVICE;
        }else if(typeName.equals("uddiwebservice")){
            return UDDIWEBSERVICE;
        }else if(typeName.equals("command")){
            return COMMAND;
        }else if(typeName.equals("javaclass")){
            return JAVACLASS;
        }else if(typeName.equals("statelesssessionbean")){
            return STATELESSSESSIONBEAN;
        }else if(typeName.equals("webmodule")){
            return WEBMODULE;
        }else{
            return 0;
        }
    }
    public int getPriority() throws ISWFAppInvokeException {
		try {
			// A non-numeric or null priority text lands in the catch and yields 0.
			return Integer.valueOf(webModule.getTaskPriorty());
		}catch(Exception ex){
			return 0;
		}
	}

	public short getPermission() throws ISWFAppInvokeException {
		try {
			// Text outside the short range, such as "40000", also fails to parse and yields 0.
			return Short.valueOf(webModule.getTaskPermission());
		}catch(Exception ex){
			return 0;
		}
		
	}

	public String getDueDay() throws ISWFAppInvokeException {
		try {
			return webModule.getTaskDueDay();
		}catch(Exception ex){
			return null;
		}
		
	}

	public String getCreateTime() throws ISWFAppInvokeException {
		try {
			return webModule.getCreateTime();
		}catch(Exception ex){
			return null;
		}
	}

	public String getClientJarURL() throws ISWFAppInvokeException {
		try {
			// Reads the module again through applicationResource rather than the cached field; a
			// null anywhere along the chain yields null.
			return applicationResource.getIsflowWebModule().getClientJarURLText();
		}catch(Exception ex){
			return null;
		}
		
	}

	public String getDescription() throws ISWFAppInvokeException {
		try {
			return applicationResource.getDescription();
		}catch(Exception ex){
			return null;
		}
	}

	public void ejbCreate(String appDescription) {
		try {
			// getBytes uses the platform default charset, so how non-ASCII text in the description
			// is decoded depends on the server's encoding.
			applicationResource = ApplicationResource.unmarshal(new ByteArrayInputStream(appDescription.getBytes()));
			// The type comparison ignores case but not surrounding spaces. A mismatch throws, is
			// caught below, and leaves webModule null while applicationResource stays set.
			if (!applicationResource.getType().toLowerCase().equals("webmodule")) throw new Exception("资源类型出错："+WEBMODULE);
			webModule = applicationResource.getIsflowWebModule();
		}catch(Exception e){
			// Failures are only printed, so the bean is still created, with whatever fields were
			// set before the error.
			e.printStackTrace();
		}
	}

	public void ejbRemove() throws EJBException {
		
	}

	public void ejbActivate() throws EJBException {
		
	}

	public void ejbPassivate() throws EJBException {
	
	}

	public void setSessionContext(SessionContext sc) throws EJBException {
	
	}

}
