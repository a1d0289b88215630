/*
 * Stores ProcessInstanceInfo records in a list keyed by process instance ID: addMapping refuses an
 * ID already present, searchForMap returns the first match or null, and removeMapping drops
 * matching records.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

public class UserPIMapping extends LinkedList implements Serializable {
	public UserPIMapping()
	{
		super();
	}
	
	public ProcessInstanceInfo searchForMap(String piID)
	{
		ProcessInstanceInfo retinfo = null;
		Iterator iter = this.listIterator();
		while( iter.hasNext() )
		{
			retinfo = (ProcessInstanceInfo) iter.next();
			if( piID.equals(retinfo.getPIID()))
				return retinfo;
		}
		return null;
	}
	
	public boolean addMapping(ProcessInstanceInfo info)
	{
		if( this.searchForMap(info.getPIID()) != null )
			return false;
		this.add(info);
		return true;
	}
	
	/**
	 * Scans the whole list without stopping, so every record with this ID is removed, including
	 * any added directly through the inherited add.
	 */
	public boolean removeMapping(String id)
	{
		boolean retBool = false;
		ProcessInstanceInfo tempInfo = null;
		Iterator iter = this.listIterator();
		while( iter.hasNext() )
		{
			tempInfo = (ProcessInstanceInfo) iter.next();
			if( id.equals(tempInfo.getPIID()))
			{
				iter.remove();
				retBool = true;
			}
		}
		return retBool;
	}
}
