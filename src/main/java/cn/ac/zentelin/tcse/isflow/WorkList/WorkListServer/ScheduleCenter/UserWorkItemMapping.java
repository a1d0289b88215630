/*
 * Serializable two-way index between user names and work items, kept as two linked lists that the
 * add and delete methods update together. Each UserList entry holds one user's work items, and
 * each WorkItemList entry holds one work item's users. Lookups scan the lists linearly by user
 * name or by WorkItemInfo.equals. When a work item loses its last user, or is deleted with
 * property 13, it is removed from every user, and users left with no items are dropped. The whole
 * object is what the bean serializes into its queue backup.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSConstants;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 该类是“用户-工作项”映射表
 */

public class UserWorkItemMapping implements Serializable {
	//存放用户名列表
	private LinkedList UserList = new LinkedList();
	//存放工作项列表
	private LinkedList WorkItemList = new LinkedList();
		
	/**
	 * Starts with both lists empty.
	 */
	public UserWorkItemMapping() { }

	//UserList:add,remove,search,increase用户工作项函数
		
	//得到所有的用户列表
	//@Param:void
	//@return UserList(UserListItem列表)
	public LinkedList getAllUserList()
	{
	    // Returns the field itself, not a copy, so callers see and can change the live list.
	    return UserList;
	}	

	//删除用户工作项列表
	//@Param:String[] userNames 用户名集合
	//@return:void
	public void deleteUsersWorkItem(String[] userNames)
	{
	    // A null array does nothing; each name is handled independently by deleteUserWorkItem.
	    if(userNames==null)
	    	return;
	    
	    for(int i=0;i<userNames.length;i++)
	    {
	    	deleteUserWorkItem(userNames[i]);
	    }
	}
	
	//删除一个特定用户的工作项列表
	//@Param:String userName 用户名称
	//@return:void
	public void deleteUserWorkItem(String userName)
	{
	    //得到该用户名对应的工作项列表
	    LinkedList wiList=getWorkItemList(userName);
	    if(wiList==null)
	    	return;
	    //保存所有工作项信息
	    int size=wiList.size();
	    // Takes a snapshot of the items into an array first, so the deletions below do not depend
	    // on the user's list while it changes.
	    WorkItemInfo[] wItems=new WorkItemInfo[size];
	    System.out.println("[UserWorkItemMapping]删除用户工作项："+wiList.size()+"个工作项如下：");
	    for(int i=0;i<wiList.size();i++)
	    {
	    	wItems[i]=(WorkItemInfo)wiList.get(i);
	    	System.out.println("workItemID:"+wItems[i].getWorkItemID());
	    }
	    //将该用户名下所有的工作项删除
	    for(int i=0;i<size;i++)
	    {
	    	System.out.println("[UserWorkItemMapping]为用户"+userName+"删除"+i+"个用户工作项");
	    	System.out.println("workItemID:"+wItems[i].getWorkItemID());
	    	//执行属性13: 无论是否还有其它用户引用，都删除该工作项
	    	deleteWorkItem(userName,wItems[i],13);
	    }
	    //判断该用户是否还存在工作项列表
	    wiList=getWorkItemList(userName);
	    // For example, a user with two items: each is deleted with property 13, the user entry is
	    // dropped once empty, and this lookup returns null.
	    if(wiList==null)
	    {
	    	System.out.println("[UserWorkItemMapping]为用户"+userName+"删除所有的工作项");
	    	return;
	    }
	    System.out.println("[UserWorkItemMapping]为用户"+userName+"删除工作项没有完成");
	    //测试信息：判断工作项是否删除
	    for(int i=0;i<wiList.size();i++)
	    {
	    	WorkItemInfo wiInfo=(WorkItemInfo)wiList.get(i);
	    	System.out.println("workItemID:"+wiInfo.getWorkItemID());
	    }
	}
	
	//增加一个用户和工作项信息
	//@param UserName 用户名
	//@param workitemInfo 工作项
	//@return void
	public void addWorkItem(String UserName,WorkItemInfo workitemInfo)
	  {
	      // Adds the pair to both lists, creating a UserListItem or WorkItemListItem when none
	      // matches.
	      Iterator iter = null;
		UserListItem tempULItem = null;
		WorkItemListItem tempWILItem = null;
		boolean tempBool = false;

		//遍历UserList
		iter = UserList.listIterator();
		// No break here, so every entry with this user name gets the item.
		while(iter.hasNext())
		{
			tempULItem = (UserListItem)iter.next();
			if(UserName.equals(tempULItem.getUserName()))
			{
				tempULItem.addWorkItem(workitemInfo);
				tempBool = true;
			}
		}	 
		 if(tempBool==false)
		{
			UserListItem ulItem=new UserListItem(UserName);
			ulItem.addWorkItem(workitemInfo);
			UserList.add(ulItem);
		}
		//遍历WorkItemList
		tempBool = false;
		iter = WorkItemList.listIterator();
		while(iter.hasNext())
		{
			tempWILItem = (WorkItemListItem)iter.next();
			// Work items are matched with equals, and only the first match gets the user.
			if(workitemInfo.equals(tempWILItem.getWorkItemInfo()))
			{
				tempWILItem.addUser(UserName);
				tempBool = true;
				break;
			}
		}	 
		if(tempBool==false)
		{
			WorkItemListItem wilItem=new WorkItemListItem(workitemInfo);
			wilItem.addUser(UserName);
			WorkItemList.add(wilItem);
		}
	  }

	//删除一个用户和工作项
	//@param UserName 用户名
	//@param workitemInfo 工作项
	//@return WLSRetCode 返回值
	public WLSRetCode deleteWorkItem(String UserName,WorkItemInfo workitemInfo,int executeProperty)
	{
		// Removes the pair from the user's side first, then from the work item's side, and reports
		// the outcome through the code it sets.
		WLSRetCode retCode = new WLSRetCode();

		Iterator iter = null;
		UserListItem tempULItem = null;
		WorkItemListItem tempWILItem = null;
		boolean tempBool = false;

		//遍历UserList
		iter = UserList.listIterator();
		while(iter.hasNext())
		{
			tempULItem = (UserListItem)iter.next();
			if(UserName.equals(tempULItem.getUserName()))
			{
				// Only the first entry with this name is changed; if it lacks the item, the method
				// stops before touching WorkItemList.
				if(tempULItem.deleteWorkItem(workitemInfo)==false)
				{	
					retCode.setCode(WLSConstants.DEL_WORKITEM_NO_SUCH_WORKITEM_IN_USERWORKITEMLIST);
					return retCode;
				}
				// A user left with no work items is removed from UserList.
				if(tempULItem.hasWorkItem() == false) {
					iter.remove();
				}
				tempBool = true;
				break;
			}
		}	 
		 if(tempBool==false)
		{
		 	retCode.setCode(WLSConstants.DEL_WORKITEM_NO_SUCH_USER);
			return retCode;
		}
		
		//遍历WorkItemList
		tempBool = false;
		iter = WorkItemList.listIterator();
		while(iter.hasNext())
		{
			tempWILItem = (WorkItemListItem)iter.next();
			if(workitemInfo.equals(tempWILItem.getWorkItemInfo()))
			{
				if(tempWILItem.deleteUser(UserName)==false)
				{	
					retCode.setCode(WLSConstants.DEL_WORKITEM_NO_SUCH_USER_IN_WORKITEMUSERLIST);
					return retCode;
				}

				// If other users still reference the item, it stays with only this user removed,
				// unless executeProperty is 13. Otherwise the item is removed everywhere and the
				// EMPTY code is set.
				if(tempWILItem.hasUser() == true&&executeProperty!=13) {
					retCode.setCode(WLSConstants.DEL_WORKITEM_WORKITEMLIST_NOTEMPTY);
				}
				else {
					iter.remove();
					//若该工作项没有被其它用户引用，应该清除所有该工作项相关的用户Queue
					deleteWorkItemFromAllUserWorkList(workitemInfo);
					retCode.setCode(WLSConstants.DEL_WORKITEM_WORKITEMLIST_EMPTY);
				}
				tempBool = true;
				break;
			}
		}
		// Reached when no WorkItemList entry equals the given item.
		if(tempBool==false)
		{
			retCode.setCode(WLSConstants.DEL_WORKITEM_NO_SUCH_WORKITEM);
			return retCode;
		}
		
		return retCode;	
	}

	//得到特定用户的所有工作项列表
	//@Param:String UserName 用户名
	//@return:LinkedList(该用户名)的工作项列表(list的元素是WorkItemInfo)
	public LinkedList getWorkItemList(String UserName)
	{
		// Returns null for an unknown user, which callers use to tell "no entry" from an empty
		// list.
		Iterator iter = UserList.listIterator();
		UserListItem tempULItem = null;
		while(iter.hasNext())
		{
			tempULItem = (UserListItem)iter.next();
			if(UserName.equals(tempULItem.getUserName()))
			{
				return tempULItem.getWorkList();
			}
		}
		return null;
	}

	//得到工作项的用户列表
	//@Param:WorkItemInfo wiInfo,工作项
	//@return:LinkedList(用户名列表)
	public LinkedList getUserList(WorkItemInfo wiInfo)
	{
		//遍历WorkiemList
		Iterator iter = WorkItemList.listIterator();
		WorkItemListItem tempWLItem = null;
		while(iter.hasNext())
		{
			tempWLItem = (WorkItemListItem)iter.next();
			if(wiInfo.equals(tempWLItem.getWorkItemInfo()))
			{
				return tempWLItem.getUserList();
			}
		}
		return null;
	}

	//判断UserList中是否存在用户userName
	public boolean IfUserExisted(String userName)
	{
		// Compares names with equals, so a null userName throws.
		UserListItem item=null;
		Iterator iter=UserList.listIterator();
		//遍历对象中的User list,若存在该用户返回true否则返回false
		while(iter.hasNext())
		{
			item=(UserListItem)iter.next();
			if(userName.equals(item.getUserName()))
			{
				return true;
			}
		}
		return false;
	}
	
	//判断WorkItemList中是否存在工作项wiInfo
	public boolean IfWorkItemExisted(WorkItemInfo wiInfo)
	{
		WorkItemListItem item=null;
		Iterator iter=WorkItemList.listIterator();
		//遍历对象中的workitem list,若存在该工作项返回true否则返回false
		while(iter.hasNext())
		{
			item=(WorkItemListItem)iter.next();
			if(wiInfo.equals(item.getWorkItemInfo()))
			{
				return true;
			}
		}
		return false;		
	}
	
	//从所有用户列表中删除指定的工作项
	public void deleteWorkItemFromAllUserWorkList(WorkItemInfo workitemInfo)
	{
		//遍历userlist
		UserListItem item = null;
		// Uses the iterator's remove so users can be dropped while scanning.
		Iterator iter = UserList.listIterator();
		//删除该工作项后，若用户已没有工作项，则从列表中移除该用户
		while(iter.hasNext())
		{
			item = (UserListItem)iter.next();
			item.deleteWorkItem(workitemInfo);
			if(item.hasWorkItem() == false) {
				iter.remove();
			}
		}
	}

	public String toXML()
	{
		// An empty mapping yields
		// "<UserWorkItems><UserList></UserList><WorkItemList></WorkItemList></UserWorkItems>".
		// Each entry adds its own toXML text in list order.
		String retString = new String("");
		UserListItem ui = null;
		WorkItemListItem wi = null;

		retString += "<UserWorkItems><UserList>";
		Iterator iter = UserList.listIterator();
		while(iter.hasNext()) {
			ui = (UserListItem)iter.next();
			retString += ui.toXML();
		}
		retString += "</UserList><WorkItemList>";
		iter = WorkItemList.listIterator();
		while(iter.hasNext()) {
			wi = (WorkItemListItem)iter.next();
			retString += wi.toXML();
		}
		retString += "</WorkItemList></UserWorkItems>";

		return retString;
	}
}
