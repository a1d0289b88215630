/*
 * Holds one worklist server row: name, address, both IDs, the JNDI settings used to build JMS
 * proxies, and the enabled flag. String fields default to empty rather than null.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager;

import java.io.Serializable;

public class WorklistServerData implements Serializable{
  public String  name="";
  public String  ip="";
  public long    WorklistServerID=0;
  public long    ResourceID=0;
  public int     Port=0;

  public String  INITIAL_CONTEXT_FACTORY="";
  public String  PROVIDER_URL="";
  public String  SECURITY_PRINCIPAL="";
  public String  SECURITY_CREDENTIALS="";
  public boolean enabled=true;


  /**
   * 构造函数
   */
  public WorklistServerData() {

  }

  /**
   * Rejects a null name or ip and negative IDs; the default IDs of 0 pass, so an unsaved object
   * counts as valid.
   */
  public boolean isValid(){
    if(name==null || ip==null   ||
       WorklistServerID<0 || ResourceID<0)
      return false;
    else
      return true;
  }

  public String toString(){
    return name;
  }



}
