/*
 * Serializable value object describing a flow template: package, workflow-process and activity
 * identifiers, display names, an application ID and an untyped parameter list. Identity is the
 * pkgID and wpID pair, because equals and hashCode both use only those two fields, so templates
 * that differ only in activity, names or parameters count as equal in sets and maps.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.io.Serializable;
import java.util.ArrayList;

public class FlowTemplateInfo implements Serializable
{
     String pkgID, wpID, activityID, pkgName;
     String processName, processDesc;
     /**
      * Only the three-argument constructor creates this list, so an instance built with the
      * no-argument constructor has null paras until setParas is called.
      */
     ArrayList paras;  
     String appID;
     /**
      * Leaves every field null, including paras; equals called on such an instance throws until
      * pkgID and wpID are set.
      */
     public FlowTemplateInfo(){}
     public FlowTemplateInfo(String pkgID, String wpID, String activityID)
     {
         this.pkgID = pkgID;
         this.wpID = wpID;
         this.activityID = activityID;
         this.paras = new ArrayList();
     }
     public void setPkgID(String pkgID)
     {
         this.pkgID = pkgID;     
     }
     public void setWpID(String wpID)
     {
         this.wpID = wpID;     
     }
     public void setActivityID(String activityID)
     {
         this.activityID = activityID;    
     }
     public void setPkgName(String pkgName)
     {
         this.pkgName = pkgName;    
     }
     public void setParas(ArrayList paras)
     {
         // Stores the caller's list reference, so later changes the caller makes to that list show
         // through getParas.
         this.paras = paras;    
     }
     public void setProcessName(String pn)
     {
         processName = pn;
     }
     public void setProcessDesc(String desc)
     {
         processDesc = desc;
     }
     public String getPkgID()
     {
         return pkgID;     
     }
     public String getWpID()
     {
         return wpID;     
     }
     public String getActivityID()
     {
         return activityID;     
     }
     public String getPkgName()
     {
         return pkgName;   
     }
     public ArrayList getParas()
     {
         // Returns the stored list itself; changes made through it alter this object's state.
         return paras;    
     }
     public String getProcessName()
     {
         return processName;
     }
     public String getProcessDesc()
     {
         return processDesc;
     }
	 
	public String getAppID(){
		return appID;
	}
	public void setAppID(String appID){
		this.appID=appID;
	}

    public boolean equals(Object other)
    {
       if(other instanceof FlowTemplateInfo)
       {
           // Two instances are equal when pkgID and wpID match; activityID, names and paras are
           // not compared. Throws NullPointerException if this pkgID or wpID is null; hashCode
           // uses the same two fields.
           if( ((this.pkgID.equals(((FlowTemplateInfo)other).pkgID)) && 
                (this.wpID.equals(((FlowTemplateInfo)other).wpID)))
               && (this.wpID.equals(((FlowTemplateInfo)other).wpID)))	
                return true;
            else
                return false;       
        }
        else
            return false;
    }  

    public int hashCode()
    {
        // A null field counts as 0, so pkgID null and wpID "a" give 31*0 + 97 = 97; it stays
        // consistent with equals because both use only pkgID and wpID.
        return 31*(pkgID==null?0:pkgID.hashCode())+(wpID==null?0:wpID.hashCode());
    }
}
