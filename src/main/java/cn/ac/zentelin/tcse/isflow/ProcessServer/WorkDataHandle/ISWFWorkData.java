/*
 * Serializable carrier for one unit of work passed between the process server's handlers. It holds
 * package, process and activity identifiers with their instance IDs, a type code, parameters, a
 * rule with its role list, error information, a user, description texts and a send-proxy index. It
 * has no logic: each setter stores the given value and each getter returns it as stored.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ErrorInfo;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;

import java.io.Serializable;
import java.util.List;

public class ISWFWorkData implements Serializable
{
	private String pkgID = null;
    private String wpID = null;
    private String activityID = null;
    private String processInstanceID = null;
    private String activityInstanceID = null;
    /**
     * Stays -1 until setType is called; the compensation path sets a fixed code.
     */
    private int type = -1;
    private List parameters = null;
    /**
     * This is the rule-manager Rule, not the XPDL Rule; compensation stores its looked-up rule
     * content here.
     */
    private Rule rule;
    private ErrorInfo errorInfo = null;
    /**
     * List of role IDs as filled by the compensation path, reached through setRoleList and
     * getRoleList.
     */
    private List role = null;
    private String user = null;
    private String processDiscription = null;
    private String activityDiscription = null;
    /**
     * Has no initializer, so it is 0 until setIndexSendProxy is called.
     */
    private int indexSendProxy;
    
    public String getpkgID()
    {
        return pkgID;
    }

    public void setpkgID(String pkgID)
    {
        this.pkgID=pkgID;
    }
    
    public String getwpID()
    {
        return wpID;
    }

    public void setwpID(String wpID)
    {
        this.wpID = wpID;
    }
        
    public String getActivityID()
    {
        return activityID;
    }

    public void setActivityID(String activityID)
    {
        this.activityID = activityID;
    }

    public String getProcessInstanceID()
    {
        return processInstanceID;
    }

    public void setProcessInstanceID(String processInstanceID)
    {
        this.processInstanceID = processInstanceID;
    }

    public String getActivityInstanceID()
    {
        return this.activityInstanceID;
    }
    
    public void setActivityInstanceID(String activityInstanceID){
    	this.activityInstanceID=activityInstanceID;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public Rule getRule()
    {
        return rule;
    }

    public void setRule(Rule rule)
    {
        this.rule = rule;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List getParameters()
    {
        return parameters;
    }

    public void setParameters(List parameters)
    {
        this.parameters = parameters;
    }
       
    public ErrorInfo getErrorInfo()
    {
    	return this.errorInfo;
    }
    
    public void setErrorInfo(ErrorInfo error)
    {
        this.errorInfo = error;
    }
    
    public void setRoleList( List role )
    {
        this.role=role;
    }
    
   
    public List getRoleList()
    {
       return this.role;
    }
    
    public void setUser(String user)
    {
        this.user=user;
    }
    
    public String getUser()
    {
        return user;
    }
    
    public void setProcessDiscription( String discription )
    {
        this.processDiscription=discription;
    }
    
    public String getProcessDiscription()
    {
        return this.processDiscription;
    }
    
    public void setActivityDiscription( String discription )
    {
        this.activityDiscription=discription;
    }
    
    public String getActivityDiscription()
    {
        return this.activityDiscription;
    }
    
    /**
     * Empty override, so nothing extra runs when the object is finalized.
     */
    protected void finalize()
    {
        
    }

	public int getIndexSendProxy() {
		return indexSendProxy;
	}

	public void setIndexSendProxy(int indexSendProxy) {
		this.indexSendProxy = indexSendProxy;
	}
    
}
