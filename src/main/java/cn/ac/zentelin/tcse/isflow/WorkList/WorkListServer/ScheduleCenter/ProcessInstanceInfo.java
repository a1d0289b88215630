/*
 * Serializable record tying a user name and a role name to a process instance ID; PIInfoBean
 * writes these three values to the UserPI table and builds them back from it. It is mutable
 * through setters and has no equals or hashCode, so instances compare by identity.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.io.Serializable;

public class ProcessInstanceInfo implements Serializable
{
    //用户名
    private String userName;
    //角色名
    private String roleName;   
    //流程实例ID
    private String piID;
    
    public ProcessInstanceInfo(String userName, String roleName, String piID)
    {
        this.userName = userName;
        this.roleName = roleName;
        this.piID = piID;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }
    
    public void setPIID(String piID)
    {
        this.piID = piID;
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public String getRoleName()
    {
        return roleName;
    }    
    
    public String getPIID()
    {
        return piID;
    }

}
