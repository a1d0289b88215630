/*
 * Pairs one flow template with the names of the roles attached to it, keeping each name at most
 * once, and renders both as XML. The one-argument constructor creates the role list, while the
 * no-argument one leaves it null, so the role methods need the former.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.ListIterator;

public class TemplateListItem implements Serializable {
	private FlowTemplateInfo tInfo; 
	private LinkedList rolelist;
	
	public TemplateListItem(){}
	
	public TemplateListItem(FlowTemplateInfo ti)
	{
		tInfo = ti;
		rolelist = new LinkedList();
	}
	
	/**
	 * Duplicate names are skipped through hasRole, so the single removal in deleteRole clears a
	 * role fully.
	 */
	public void addRole(String rolename)
	{
		if(!this.hasRole(rolename))
		rolelist.add(rolename);
	}
	
	/**
	 * Removes the first equal name and reports whether one was found.
	 */
	public boolean deleteRole(String rolename)
	{
		boolean deleted = false;
		ListIterator iter = rolelist.listIterator();
		while(iter.hasNext())
		{
			Object tmp = iter.next();
			if(rolename.equals(tmp))
			{
				iter.remove();
				deleted = true;
				break;
			}
		}
		return deleted;
	}
	
	public FlowTemplateInfo getTemplateInfo()
	{
		return tInfo;
	}
	
	public LinkedList getRoleList()
	{
		return rolelist;
	}
	
	public boolean hasRole(String rolename)
	{
		ListIterator iter = rolelist.listIterator();
		boolean existed = false;
		while(iter.hasNext())
		{
			Object tmp = iter.next();
			if(rolename.equals(tmp))
			{
				existed = true;
				break;
			}
		}
		return existed;
	}
	
	/**
	 * True while at least one role remains; RoleTemplateMapping drops the item once this turns
	 * false.
	 */
	public boolean hasRole()
	{
		ListIterator iter = rolelist.listIterator();
		return iter.hasNext();
	}
	
	/**
	 * Writes the template's package and process IDs, then one Role element per name in list order.
	 */
	public String toXML()
	{
		String retString = new String("");
		retString += "<TemplateListItem>";
		retString += "<TemplateInfo>";
		retString += "<PackageID>";
		retString += tInfo.getPkgID();
		retString += "</PackageID>";
		retString += "<ProcessID>";
		retString += tInfo.getWpID();
		retString += "</ProcessID>";
		retString += "</TemplateInfo>";
		retString += "<Roles>";
		ListIterator iter = rolelist.listIterator();
		while(iter.hasNext())
		{
			retString += "<Role>";
			retString += (String)iter.next();
			retString += "</Role>";
		}
		retString += "</Roles>";
		retString += "</TemplateListItem>";
		return retString;
	}
}
