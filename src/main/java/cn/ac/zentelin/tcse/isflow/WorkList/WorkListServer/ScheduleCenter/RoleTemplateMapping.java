/*
 * Indexes flow templates by role in two directions: RoleList holds one entry per role with its
 * templates, TemplateList one entry per template with its roles. addTemplate writes both sides,
 * and the role-and-template delete removes from both, dropping entries left empty, so lookups from
 * either side agree. The template-only delete and deleteTemplateFromAllRoleTemplateList touch the
 * two sides differently, as noted on each. Delete outcomes come back as WLSRetCode values, and all
 * searches are linear scans matching by equals.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSConstants;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

public class RoleTemplateMapping implements Serializable {
	/**
	 * Items are RoleListItem, one per role name.
	 */
	private LinkedList RoleList;
	/**
	 * Items are TemplateListItem, one per template, matched by FlowTemplateInfo.equals.
	 */
	private LinkedList TemplateList;
	
	public RoleTemplateMapping()
	{
		  RoleList = new LinkedList();
    	  TemplateList = new LinkedList();
	}
	
	public void addTemplate(String roleName, FlowTemplateInfo tInfo)
	{
    	  boolean tempBool = false;
    	  RoleListItem tempRLItem = null;
    	  TemplateListItem tempTLItem = null;
    	  
    	  /**
    	   * 将模板按角色放入RoleList中
    	   */
    	  System.out.println("Adding workitem info to user list...");
    	  
    	  // The role scan has no break, so every entry with this role name receives the template;
    	  // a new entry is created only when none matched.
    	  Iterator iter = RoleList.listIterator();
    	  while(iter.hasNext())
    	  {
    		  tempRLItem = (RoleListItem)iter.next();
    		  if(roleName.equals(tempRLItem.getRoleName()))
    		  {
    			  tempRLItem.addTemplate(tInfo);
    			  tempBool = true;
    		  }
    	  }
    	  if(!tempBool)
    	  {
    		  RoleListItem rlItem = new RoleListItem(roleName);
    		  rlItem.addTemplate(tInfo);
    		  RoleList.add(rlItem);
    	  }
    	  
    	  /**
    	   * 将角色按模板放入TemplateList中
    	   */
    	  System.out.println("Adding user info to workitem list...");
    	  
    	  tempBool = false;
    	  
    	  // This scan stops at the first matching template; TemplateListItem.addRole skips a role
    	  // already listed, so repeating the call does not duplicate the role there.
    	  iter = TemplateList.listIterator();
    	  while(iter.hasNext())
    	  {
    		  tempTLItem = (TemplateListItem)iter.next();
    		  if(tInfo.equals(tempTLItem.getTemplateInfo()))
    		  {
    			  System.out.println("WorkItem exists.");
    			  tempTLItem.addRole(roleName);
    			  tempBool = true;
    			  break;
    		  }
    	  }
    	  
    	  if(!tempBool)
    	  {
    		  System.out.println("WorkItem does not exist.");
    		  TemplateListItem tlItem = new TemplateListItem(tInfo);
    		  tlItem.addRole(roleName);
    		  TemplateList.add(tlItem);
    	  }
    	  
    	  System.out.println("user-workitem info add successed.");    		
    	  return;
	}
	
	/**
	 * Removes one role-template link from both lists. The first entry matching the role decides:
	 * if it does not hold the template, the method returns at once with no change. The template
	 * side is visited only after the role side succeeded, so an error code from that side comes
	 * back with the role side already changed.
	 */
	public WLSRetCode deleteTemplate(String roleName, FlowTemplateInfo tInfo)
	{
  	  	WLSRetCode retCode = new WLSRetCode();
  	  	boolean tempBool = false;
  	  	RoleListItem tempRLItem = null;
  	  	TemplateListItem tempTLItem = null;
  	  
	  	Iterator iter = RoleList.listIterator();
	  	while(iter.hasNext())
	  	{
		  tempRLItem = (RoleListItem)iter.next();
		  if(roleName.equals(tempRLItem.getRoleName()))
		  {
			  if(tempRLItem.deleteTemplate(tInfo))
			  {
				  // A role with no templates left is removed from RoleList.
				  if(!tempRLItem.hasTemplate())
				  {
					  iter.remove();
				  }
				  tempBool = true;
				  break;
			  }
		  	  else
			  {
			  	retCode.setCode(WLSConstants.DEL_TEMPLATE_NO_SUCH_TEMPLATE_IN_ROLETEMPLATELIST);
			  	return retCode;
			  }
		  }
	  	}
	  	if(!tempBool)
	  	{
	  		retCode.setCode(WLSConstants.DEL_TEMPLATE_NO_SUCH_ROLE);
		  	return retCode;
	  	}
	  	
	  	tempBool = false;
	  
	  	iter = TemplateList.listIterator();
	  	while(iter.hasNext())
	  	{
		  tempTLItem = (TemplateListItem)iter.next();
		  if(tInfo.equals(tempTLItem.getTemplateInfo()))
		  {
			  if(tempTLItem.deleteRole(roleName))
			  {
				  // Likewise a template with no roles left is removed from TemplateList.
				  if(!tempTLItem.hasRole())
				  {
					  iter.remove();
				  }
				  tempBool = true;
			  }
			  else
			  {
			  	retCode.setCode(WLSConstants.DEL_TEMPLATE_NO_SUCH_ROLE_IN_TEMPLATEUSERLIST);
			  	return retCode;
			  }
		  }
	  	}
	  	if(!tempBool)
	  	{
	  		retCode.setCode(WLSConstants.DEL_TEMPLATE_NO_SUCH_TEMPLATE);
		  	return retCode;
	  	}
	  	retCode.setCode(WLSConstants.DEL_TEMPLATE_SUCCESS);
	  	return retCode;
	}
	
	/**
	 * Removes every TemplateList entry for the template, then strips the template from each role;
	 * role entries left without templates stay in RoleList. RoleList is untouched when the
	 * template is unknown.
	 */
	public WLSRetCode deleteTemplate(FlowTemplateInfo tInfo)
	{
		WLSRetCode retCode = new WLSRetCode();
		boolean tempBool = false;
		RoleListItem tempRLItem = null;
		TemplateListItem tempTLItem = null;
  	  
		Iterator iter = TemplateList.listIterator();
		while(iter.hasNext())
		{
			tempTLItem = (TemplateListItem)iter.next();
			if(tInfo.equals(tempTLItem.getTemplateInfo()))
			{
				iter.remove();
				tempBool = true;
			}
		}
		if(!tempBool)
		{
			retCode.setCode(WLSConstants.DEL_TEMPLATE_NO_SUCH_TEMPLATE);
			return retCode;
		}
		else
	  	{
			iter = RoleList.listIterator();
		  	while(iter.hasNext())
		  	{
			  tempRLItem = (RoleListItem)iter.next();
			  tempRLItem.deleteTemplate(tInfo);
		  	}
			retCode.setCode(WLSConstants.DEL_TEMPLATE_SUCCESS);
	  		return retCode;
	  	}
	}
	
	/**
	 * Returns the template list held by the first matching role entry, or null when the role is
	 * absent.
	 */
	public LinkedList getTemplateList(String roleName)
	{
		  RoleListItem tempRLItem = null;
		  LinkedList list = null;

		  Iterator iter = RoleList.listIterator();
		  while(iter.hasNext())
		  {
			  tempRLItem = (RoleListItem)iter.next();
			  if(roleName.equals(tempRLItem.getRoleName()))
			  {
				  list = tempRLItem.getTemplateList();
				  break;
			  }
		  }

		  return list;
	}
	
	/**
	 * Builds a new list of the FlowTemplateInfo of every TemplateList entry, in insertion order.
	 */
	public LinkedList getTemplateList()
	{
		LinkedList list = new LinkedList();
		TemplateListItem tempTLItem = null;
		
		Iterator iter = TemplateList.listIterator();
	  	while(iter.hasNext())
	  	{
	  		tempTLItem = (TemplateListItem)iter.next();
	  		list.add(tempTLItem.getTemplateInfo());
	  	}
		
		return list;
	}
	
	/**
	 * Returns the TemplateListItem's own role list, not a copy, so changes by the caller alter
	 * this mapping; null when the template is absent.
	 */
	public LinkedList getRoleList(FlowTemplateInfo ti)
	{
		TemplateListItem tempTLItem = null;
		LinkedList list = null;
		
		Iterator iter = TemplateList.listIterator();
	  	while(iter.hasNext())
	  	{
	  		tempTLItem = (TemplateListItem)iter.next();
	  		if(ti.equals(tempTLItem.getTemplateInfo()))
	  		{
	  			list = tempTLItem.getRoleList();
	  			break;
	  		}
	  	}
		return list;
	}
	
	public boolean IfRoleExisted(String roleName)
	{
		RoleListItem item = null;
		
		Iterator iter = RoleList.listIterator();
	  	while(iter.hasNext())
	  	{
	  		item = (RoleListItem)iter.next();
	  		if(roleName.equals(item.getRoleName()))
	  		{
	  			return true;
	  		}
	  	}
	  	return false;
	}
	
	public boolean IfTemplateExisted(FlowTemplateInfo tInfo)
	{
		TemplateListItem item = null;
		
		Iterator iter = TemplateList.listIterator();
	  	while(iter.hasNext())
	  	{
	  		item = (TemplateListItem)iter.next();
	  		if(tInfo.equals(item.getTemplateInfo()))
	  		{
	  			return true;
	  		}
	  	}
	  	return false;
	}
	
	/**
	 * Strips the template from every role entry only; TemplateList keeps its entry for the
	 * template.
	 */
	public void deleteTemplateFromAllRoleTemplateList(FlowTemplateInfo tInfo)
	{
		RoleListItem item = null;
		
		Iterator iter = RoleList.listIterator();
	  	while(iter.hasNext())
	  	{
	  		item = (RoleListItem)iter.next();
	  		item.deleteTemplate(tInfo);
	  	}
	}
	
	/**
	 * Concatenates each role entry's XML inside RoleList, then each template entry's XML inside
	 * TemplateList, all wrapped in RoleTemplates.
	 */
	public String toXML()
	{
		String retString = new String("");
		RoleListItem ri = null;
		TemplateListItem ti = null;
		
		retString += "<RoleTemplates>";
		retString += "<RoleList>";
		Iterator iter = RoleList.listIterator();
		while(iter.hasNext())
		{
			ri = (RoleListItem)iter.next();
			retString += ri.toXML();
		}
		retString += "</RoleList>";
		
		retString += "<TemplateList>";
		iter = TemplateList.listIterator();
		while(iter.hasNext())
		{
			ti = (TemplateListItem)iter.next();
			retString += ti.toXML();
		}
		retString += "</TemplateList>";
		retString += "</RoleTemplates>";
		return retString;
	}
}
