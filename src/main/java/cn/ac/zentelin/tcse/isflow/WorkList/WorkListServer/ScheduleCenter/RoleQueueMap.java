/*
 * Local EJB interface over the links between role names, logical queue names and physical queue
 * names. Callers can look up a queue by role, list the roles for a queue, and create or delete
 * queues and their links.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;

import java.util.ArrayList;

import javax.ejb.EJBLocalObject;

public interface RoleQueueMap extends EJBLocalObject {

  public String searchForQueue(String roleName) ;

  /**
   * Takes a queue name and returns an ArrayList, whereas searchForQueue gives one String per role.
   */
  public ArrayList searchForRole(String queueName) ;

  public void addMap(String roleName, String queueName);

  public void deleteMap(String roleName) ;

  public void createQueue(String name) ;

  public void deleteQueue(String name) ;

  public boolean IfQueueExisted(String name) ;

  public ArrayList getExistedQueue() ;

  public ArrayList getRealQueueList() ;

  public String toXML() ;

  public void rebindAllQueueName() ;

  /**
   * The R and L suffixes mark whether the physical queue is looked up by role name or by logical
   * queue name.
   */
  public String searchForPhysicalQueueByR(String roleName);

  public String searchForPhysicalQueueByL(String logicalName);

  public ArrayList getMappedRole() ;

  public void  addLPMap(String logicalName,String physicalName);

  /**
   * Unlike addMap and addLPMap, the modify methods report their outcome as a WLSRetCode.
   */
  public WLSRetCode modifyLPMap(String oldLogicalName,String newPhysicalName) ;

  public WLSRetCode modifyRLMap(String roleName,String newLogicalName) ;

  public WLSRetCode modifyRPMap(String roleName,String newPhysicalName) ;

}
