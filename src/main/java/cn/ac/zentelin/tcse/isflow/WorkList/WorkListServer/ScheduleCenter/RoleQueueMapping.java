/*
 * Keeps a list of role-to-logical-queue pairs and, beside it, a logical-to-physical queue name
 * table, so a role is resolved to a physical queue in two lookups. Adding a pair also registers
 * its logical queue with the physical name "queue/WorkList" when that queue has none yet. Deleting
 * a role's pair drops the logical queue's physical entry once no role uses it. The modify methods
 * check the current mappings first and report the outcome through WLSRetCode instead of throwing.
 * Every lookup is a linear scan matching roles and queues by equals.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSConstants;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class RoleQueueMapping extends LinkedList implements Serializable{
	/**
	 * Logical-to-physical queue name table; it is private, so the add, delete and modify methods
	 * here are what keep it in step with the role list.
	 */
	private LogicalRealQueueNameMapping lrQueueMap;
	
	/**
	 * LinkedList of <code>RoleQueueMapItem</code>.
	 */
	public RoleQueueMapping()
	{
		super();
		lrQueueMap = new LogicalRealQueueNameMapping();
	}
	
	/**
	 * Returns the logical queue of the first item whose role name equals roleName, or null when
	 * the role is unmapped; a null roleName throws NullPointerException.
	 */
	public String searchForQueue(String roleName)
	{
		RoleQueueMapItem tmpItem = null;
		
		Iterator iter = this.iterator();
		while( iter.hasNext() )
		{
			tmpItem = (RoleQueueMapItem) iter.next();
			if( roleName.equals(tmpItem.getRoleName()) )
				return tmpItem.getQueueName();
		}
		return null;
	}
	
	/**
	 * Resolves role to logical queue, then logical queue to physical name; null from either step
	 * yields null.
	 */
	public String searchForRealQueue(String roleName)
	{
		String lnForRole = this.searchForQueue(roleName);
		if( lnForRole == null )
			return null;
		else
		{
			return lrQueueMap.searchForRealName(lnForRole);
		}
	}
	
	public String searchForRealByL(String ln)
	{
		return lrQueueMap.searchForRealName(ln);
	}
	
	/**
	 * Collects every role mapped to queueName, in list order; returns an empty list, never null,
	 * when none match.
	 */
	public ArrayList searchForRole(String queueName)
	{
		ArrayList retAL = new ArrayList();
		RoleQueueMapItem tmpItem = null;
		Iterator iter = this.iterator();
		while( iter.hasNext() )
		{
			tmpItem = (RoleQueueMapItem) iter.next();
			if( queueName.equals(tmpItem.getQueueName()) )
			{
				retAL.add(tmpItem.getRoleName());
			}
		}
		return retAL;
	}
	
	/**
	 * A role already mapped to any queue is ignored, so a role keeps its first queue; modfyRLMap
	 * is the way to move it. The physical entry is added only when missing, so an existing
	 * physical name for the logical queue is kept.
	 */
	public void addMap(RoleQueueMapItem rqMapItem)
	{
		if( this.searchForQueue(rqMapItem.getRoleName()) != null )
			return ;
		if( !IfMapExisted(rqMapItem) )
		{
			this.add(rqMapItem);
		}
		if( lrQueueMap.searchForRealName(rqMapItem.getQueueName()) == null )
		{
			lrQueueMap.addMap(rqMapItem.getQueueName(),"queue/WorkList");
		}
	}
	
	/**
	 * Only registers a logical queue that has no physical name yet; an existing name is left as
	 * is, and modifyLPMap is the way to change it.
	 */
	public void addLPMap(String ln, String pn)
	{
		String currentpn = lrQueueMap.searchForRealName(ln);
		if( currentpn == null )
		{
			lrQueueMap.addMap(ln,pn);
		}
	}
	
	public boolean deleteLPMap(String ln)
	{
		return lrQueueMap.deleteMap(ln);
	}
	
	/**
	 * Removes every item for roleName, then checks whether the role's former logical queue still
	 * has roles; if none, that queue's physical entry is dropped too. Example: with items (A,q1)
	 * and (B,q1), deleting A keeps q1's physical name, and deleting B afterwards removes it.
	 * Returns false without changes when the role is unmapped.
	 */
	public boolean deleteMap(String roleName)
	{
		boolean retBool = false;
		String ln = this.searchForQueue(roleName);
		if( ln == null )
			return false;
		
		RoleQueueMapItem tmpItem = null;
		Iterator iter = this.iterator();
		while( iter.hasNext() )
		{
			tmpItem = (RoleQueueMapItem) iter.next();
			if( roleName.equals(tmpItem.getRoleName()) )
			{
				iter.remove();
				retBool = true;
			}
		}
		
		ArrayList al = this.searchForRole(ln);
		
		if( al.size() > 0 )
		{
			return retBool;
		}
		else
			lrQueueMap.deleteMap(ln);
		
		return retBool;
	}
	
	public boolean IfQueueExisted(String queueName)
	{
		RoleQueueMapItem tmpItem = null;
		Iterator iter = this.iterator();
		while( iter.hasNext() )
		{
			tmpItem = (RoleQueueMapItem) iter.next();
			if(queueName.equals(tmpItem.getQueueName()))
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean IfMapExisted(RoleQueueMapItem map)
	{
		RoleQueueMapItem tmpItem = null;
		Iterator iter = this.iterator();
		while( iter.hasNext() )
		{
			tmpItem = (RoleQueueMapItem) iter.next();
			if(tmpItem.equals(map))
			{
				return true;
			}
		}
		return false;
	}
	
	public ArrayList getMappedRole()
	{
		ArrayList retAL = new ArrayList();
		RoleQueueMapItem tmpItem = null;
		
		Iterator iter = this.iterator();
		while( iter.hasNext() )
		{
			tmpItem = (RoleQueueMapItem) iter.next();
			retAL.add(tmpItem.getRoleName());
		}
		return retAL;
	}
	
	public WLSRetCode modifyLPMap(String ln, String newpn)
	{
		return lrQueueMap.modifyMap(ln, newpn);
	}
	
	/**
	 * Moves a role to another logical queue, which must already have a physical name or nothing
	 * changes. deleteMap runs before the new item is added, so if the role was the old queue's
	 * last user, the old queue's physical entry goes too. The new item is appended with add, so
	 * addMap's checks are not applied.
	 */
	public WLSRetCode modfyRLMap(String roleName, String newln)
	{
		String ln = this.searchForQueue(roleName);
		if( ln == null )
		{
			return new WLSRetCode(WLSConstants.NO_MAP_EXIST_FOR_ROLE);
		}
		else if( ln.equals(newln))
		{
			return new WLSRetCode(WLSConstants.RLMAP_ALREADY_EXIST);
		}
		else
		{
			if( this.searchForRealByL(newln) == null )
			{
				return new WLSRetCode(WLSConstants.LOGICAL_QUEUE_DOESNOT_EXIST);
			}
			else
			{
				this.deleteMap(roleName);
				this.add(new RoleQueueMapItem(roleName,newln));
				return new WLSRetCode(WLSConstants.MODIFY_ROLE_LOGICAL_MAP_SUCCESS);
			}
		}
	}
	
	/**
	 * Changes the physical queue behind a role by renaming its logical queue's physical entry;
	 * this is refused when more than one role shares that logical queue, because the rename would
	 * move those roles as well.
	 */
	public WLSRetCode modifyRPMap(String roleName, String phyName)
	{
		String ln = this.searchForQueue(roleName);
		if( ln == null )
		{
			return new WLSRetCode(WLSConstants.NO_MAP_EXIST_FOR_ROLE);
		}
		else
		{
			ArrayList al = this.searchForRole(ln);
			if( al.size() > 1 )
			{
				return new WLSRetCode(WLSConstants.ANOTHER_ROLE_ALSO_ATTACHEDTO_THIS_LOGICAL_QUEUE);
			}
			else
			{
				return this.modifyLPMap(ln, phyName);
			}
		}
	}
	
	/**
	 * Returns each distinct logical queue name once, in order of first appearance. Example: items
	 * (A,q1), (B,q2), (C,q1) give [q1, q2].
	 */
	public ArrayList getExistedQueue()
	{
		ArrayList retAL = new ArrayList();
		RoleQueueMapItem tmpItem = null;
		boolean bool = false;
		int i = 0;
		
		Iterator iter = this.iterator();
		while( iter.hasNext() )
		{
			tmpItem = (RoleQueueMapItem) iter.next();
			for( i = 0; i < retAL.size(); i++ )
			{
				if( tmpItem.getQueueName().equals((String)retAL.get(i)))
				{
					bool = true;
					break;
				}
			}
			// bool is reset after each duplicate so the next item starts unmatched.
			if( !bool )
			{
				retAL.add(tmpItem.getQueueName());
			}
			else
				bool = false;
		}
		return retAL;
	}
	
	public ArrayList getRealQueueList()
	{
		return lrQueueMap.getRealQueueList();
	}
	
	/**
	 * Builds the XML by string concatenation, one RoleQueueMap element per item; the physical name
	 * is looked up by role, so a role whose logical queue has no physical entry is written with
	 * the text null.
	 */
	public String toXML()
	{
		String retString = new String("");
		RoleQueueMapItem tmpItem = null;
		
		Iterator iter = this.iterator();
		
		retString += "<RoleQueueMaps>";
		while( iter.hasNext() )
		{
			tmpItem = (RoleQueueMapItem) iter.next();
			retString += "<RoleQueueMap>";
			retString += "<RoleName>"+tmpItem.getRoleName()+"</RoleName>";
			retString += "<LogicalQueueName>"+tmpItem.getQueueName()+"</LogicalQueueName>";
			retString += "<PhysicalQueueName>"+this.searchForRealQueue(tmpItem.getRoleName())+"</PhysicalQueueName>";
			retString += "</RoleQueueMap>";
		}
		retString += "</RoleQueueMaps>";
		
		return retString;
	}
}
