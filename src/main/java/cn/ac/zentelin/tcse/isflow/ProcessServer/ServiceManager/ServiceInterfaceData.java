/*
 * Carries one ServiceInterface row between the database code and its callers, with both IDs
 * defaulting to 0 and both texts to empty strings.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import cn.ac.zentelin.tcse.isflow.utils.DataInterface;

import java.io.Serializable;

public class ServiceInterfaceData
    implements Serializable, DataInterface {
    public ServiceInterfaceData() {
    }

    public long ResourceID = 0;

    public long ServiceInterfaceID = 0;

    public String Parameters = "";

    public String Description = "";


   /**
    * initial runs first, so a null Parameters becomes "" and counts as invalid instead of
    * throwing. Only Parameters must be non-empty; Description may stay empty.
    */
   public boolean isValid(){
    this.initial();
    if(Parameters.equals("")){
        return false;
    }
    return true;
   }

    /**
     * Only null fields are replaced; texts that are already set, even blank ones, are left as they
     * are.
     */
    public void initial(){
        if(this.Parameters==null){
            this.Parameters="";
        }
        if(this.Description==null){
            this.Description="";
        }
    }

    public String toString()
    {
        return new String("ResourceID:"+ ResourceID + " ServiceInterfaceID:"+ ServiceInterfaceID + " Parameters:" +
                Parameters +" Description:"+Description);
    }
}
