/*
 * Stores workflow context objects in five database tables, one for each kind of context: wait,
 * finished, stop, error and snap. Each table is keyed by an instanceID column and holds the
 * serialized object in a contextInstance column. Each public method only picks its table name and
 * then calls a private helper, which runs SQL on one connection taken from ConnectionPool when the
 * instance is created. Saving writes the object to a temporary file and streams that file into the
 * row, and reading deserializes the stored bytes back into ISWFWorkflowContext. Errors are printed
 * and become false, null or the 4354 code instead of being thrown.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ConnectionPool;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 实现用DB存储环境对象的方法
 */
public class ContextStorageImp implements ContextStorage {
	
	/**
	 * The one connection for this whole instance, fetched once when it is constructed. Every
	 * method checks it for null first, and with no connection it returns false, null or the 4354
	 * code without touching the database.
	 */
	private Connection con = ConnectionPool.getConnection();
	
	/**
	 * Runs when the object is garbage-collected: it closes the shared connection, ignoring any
	 * error, and then calls freeConnection with a null argument.
	 */
	protected void finalize()
	{
	    try
	    {
	        con.close();
	    }catch(Exception e)
	    {
	    }
		ConnectionPool.freeConnection(null);

	}

	/**
	 * Writes obj under ID in table TBName, as an UPDATE if a row with that ID exists and as an
	 * INSERT otherwise; returns true only when every step finishes without an exception.
	 */
	private boolean SaveItem(String TBName, String ID, Serializable obj)
	{
		File tmpFile=null;
		
		//每个线程创建一个不同的文件名
		String str = String.valueOf(System.currentTimeMillis());
		String threadID = new String("");
		
		try
		{
			if (con == null) return false;
		    
			// The prefix combines this object's toString with the current time in milliseconds,
			// and createTempFile adds its own unique part; the suffix "tmp" gets no dot.
			threadID = threadID + this;
			tmpFile = File.createTempFile("SerItem1" + threadID + str, "tmp");
	        // deleteOnExit covers any path that leaves the file behind; the normal path and both
	        // catch blocks also delete it directly.
	        tmpFile.deleteOnExit();
	        FileOutputStream fileOut = new FileOutputStream(tmpFile);
	        ObjectOutputStream oos = new ObjectOutputStream(fileOut);
	        // The object and everything it references must be Serializable, or writeObject throws
	        // NotSerializableException, which the generic catch turns into false.
	        oos.writeObject(obj);
		    
	        FileInputStream fileIn = new FileInputStream(tmpFile);
		  
			// isItemExisted also answers true when its own query fails, so a lookup error sends
			// the save down the UPDATE branch.
			if (isItemExisted(TBName,ID))
			{
				//进行数据的更新
				PreparedStatement insertInstance = con.prepareStatement(new StringBuffer("UPDATE ").append(TBName).append(" SET contextInstance=? WHERE instanceID = ?").toString());
				// The stream length given to JDBC is whatever available() reports for the temp
				// file at this moment.
				insertInstance.setBinaryStream(1, fileIn, fileIn.available());
			    insertInstance.setString(2, ID);
				// The affected-row count is not checked, so an UPDATE that matches no row still
				// leads to true.
				insertInstance.executeUpdate();
				insertInstance.close();
			}
			else
			{
				//插入数据
				PreparedStatement updateInstance = con.prepareStatement(new StringBuffer("INSERT INTO ").append(TBName).append(" (instanceID,contextInstance) values (?,?)").toString());
				updateInstance.setString(1, ID);
				updateInstance.setBinaryStream(2, fileIn, fileIn.available());
				updateInstance.executeUpdate();
				updateInstance.close();
			}

			//删除临时文件
			oos.close();
			fileOut.close();
			fileIn.close();
			tmpFile.delete(); 
			return true;
		}
		catch(SQLException e)
		{
			// SQL errors and all other exceptions get the same handling: print the error, delete
			// the temp file if it was created, and fall through to false.
			System.out.println(e.toString());
			//如果临时文件未清理,进行删除
			if (tmpFile != null) 
			{
				tmpFile.delete();
			}
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			//如果临时文件未清理,进行删除
			if (tmpFile != null) 
			{
				tmpFile.delete();
			}			
		}
		return false;
	}
	
	/**
	 * Removes the row whose instanceID equals ID; returns true whenever the DELETE runs, even if
	 * no row matched, and false on a null connection or a SQLException.
	 */
	private boolean DeleteItem(String TBName,String ID)
	{
		try 
		{
			if (con == null) return false;
			
			PreparedStatement delInstance = con.prepareStatement(new StringBuffer("DELETE FROM ").append(TBName).append(" WHERE instanceID = ?").toString());
			// This message is printed before the statement executes, so it appears even when the
			// delete then fails.
			System.out.println(new StringBuffer("Item deleted from ").append(TBName).append(" : ").append(ID).toString());
			
			delInstance.setString(1, ID);
			delInstance.executeUpdate();
			delInstance.close();
			return true;
		} 
		catch (SQLException e) 
		{
			System.out.println(e.toString());
			return false;
		}		
	}
	
	/**
	 * Empties TBName with an unconditional DELETE; a SQLException prints a hint to check that the
	 * table exists and gives false.
	 */
	private boolean DeleteAllItems(String TBName)
	{
		if (con!=null)
		{
			try 
			{
				PreparedStatement stmt = con.prepareStatement(new StringBuffer("DELETE FROM ").append(TBName).toString());
				System.out.println(new StringBuffer("Delete all items from ").append(TBName).toString());
				stmt.executeUpdate();
				stmt.close();
				return true;
			}
			catch (SQLException e1)
			{				
				System.out.println(e1.toString());
				System.out.println(new StringBuffer("Check to make sure table '").append(TBName).append("' does exist.").toString());
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Loads and deserializes the contextInstance of the row with this ID. It returns null in
	 * several cases that the caller cannot tell apart: no connection, no matching row, or an SQL,
	 * I/O or class-loading error.
	 */
	private ISWFWorkflowContext GetItem(String TBName,String ID)
	{
		InputStream instream = null;
	    ObjectInputStream oin = null;
	
		if (con!=null)
		{
			try 
			{
				// 查询要取出的数据是否存在
				PreparedStatement stmt = con.prepareStatement(new StringBuffer("SELECT contextInstance FROM ").append(TBName).append(" WHERE instanceID=?").toString());
				stmt.setString(1, ID);
				ResultSet rs = stmt.executeQuery();
	
		        if (rs.next())
		        {
		        	instream = rs.getBinaryStream(1);
					oin = new ObjectInputStream(instream);
					// The cast expects an ISWFWorkflowContext; any other stored type throws
					// ClassCastException, which none of the catches below handle, so it reaches
					// the caller.
					ISWFWorkflowContext item = (ISWFWorkflowContext)oin.readObject();
					oin.close();
					// Closing the statement also closes its ResultSet under JDBC rules.
					stmt.close();
					return item;
				}
				else
				{
					stmt.close();
					return null;
				}
			}
			catch (SQLException e1) 
			{
				System.out.println(e1.toString());
			}
			catch (IOException e2) 
			{
				System.out.println(e2.toString());
			}
			catch (ClassNotFoundException e3) 
			{
				System.out.println(e3.toString());
			}
			return null;		
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Deserializes every row of TBName into a list, in whatever order the database returns them.
	 * An empty table gives an empty list, while an error or a missing connection gives null.
	 */
	private ArrayList GetAllItems(String TBName)
	{
		if (con!=null) 
		{
			ArrayList arraylist = new ArrayList();
				
			InputStream instream = null;
		    ObjectInputStream oin = null;
			try 
			{
				PreparedStatement stmt = con.prepareStatement(new StringBuffer("SELECT contextInstance FROM ").append(TBName).toString());
				ResultSet rs = stmt.executeQuery();
				while(rs.next())
				{
		        	instream = rs.getBinaryStream(1);
					oin = new ObjectInputStream(instream);
					// One unreadable row stops the whole read: the exception jumps to a catch and
					// the partly filled list is dropped.
					arraylist.add((ISWFWorkflowContext)oin.readObject());
		        }
		        arraylist.trimToSize(); 

				stmt.close();
				return arraylist;
			}
			catch (SQLException e1) 
			{
				System.out.println(e1.toString());
				System.out.println(new StringBuffer("Check to make sure table '").append(TBName).append("' does exist.").toString());
				return null;
			}
			catch (IOException e2)
			{
				System.out.println(e2.toString());
				return null;
			}
			catch (ClassNotFoundException e3) 
			{
				System.out.println(e3.toString());
				return null;
			}
		}
		else
		{
			return null;
		}		
	}

	/**
	 * Reports whether a row with this instanceID exists in TBName. It does not check con itself;
	 * its only caller, SaveItem, has already done that.
	 */
	private boolean isItemExisted(String TBName,String ID)
	{
		try
		{
			PreparedStatement stmt=con.prepareStatement(new StringBuffer("select * from ").append(TBName).append(" where instanceID = ?").toString());
			stmt.setString(1, ID);
			ResultSet rs=stmt.executeQuery();

			// 关闭语句前先读取结果
			boolean existed = rs.next();
			stmt.close();
			return existed;
		}
		catch(SQLException e)
		{
			// A failed query is reported as true, so SaveItem then tries an UPDATE instead of an
			// INSERT.
			return true;
		}
	}

	/**
	 * The row key is context.getInstanceID(), so saving a context whose ID is already stored
	 * replaces the earlier object. Returns code 0 when SaveItem returns true and 4354 otherwise or
	 * when there is no connection.
	 */
	public ISWFRETCODE saveWaitContext(ISWFWorkflowContext context)
	{
		if (con!=null)
		{
			String TBName = new String("waitContextTB");
			String ID = context.getInstanceID();
			if (this.SaveItem(TBName,ID,context)) 
			{
				return new ISWFRETCODE(0);
			}
		}
		return new ISWFRETCODE(4354);
	}

	public ISWFWorkflowContext getWaitContext(String instanceID)
	{
		if (con!=null) 
		{
			String TBName = new String("waitContextTB");
	
			return GetItem(TBName,instanceID);
		}
		else
		{
			return null;
		}
	}

	public ISWFRETCODE deleteWaitContext(String instanceID)
	{
		if (con!=null) 
		{
			String TBName = new String("waitContextTB");

		 	if (this.DeleteItem(TBName,instanceID))
		 	{
		 		return new ISWFRETCODE(0);
		 	}
		}
		return new ISWFRETCODE(4354);
	}

	/**
	 * Saves the elements in list order through saveWaitContext and stops at the first one that is
	 * not successful, returning 4354; elements saved before it stay in place. A null or empty list
	 * returns 0 without any SQL, and each element must be an ISWFWorkflowContext or the cast
	 * throws.
	 */
	public ISWFRETCODE saveWaitContextList(ArrayList contextList)
	{
		if (con!=null) 
		{
			String TBName = new String("waitContextTB");

			if (contextList!=null&&!contextList.isEmpty())
			{
				for (int i=0;i<contextList.size();++i)
				{
					ISWFWorkflowContext obj=(ISWFWorkflowContext) contextList.get(i);
					ISWFRETCODE retcd=saveWaitContext(obj);
					if (!retcd.isSuccess())
					{
						return new ISWFRETCODE(4354);
					}
				}
			}
			return new ISWFRETCODE(0);

		}
		else
		{
			return new ISWFRETCODE(4354);
		}
	}

	public ArrayList getWaitContextList()
	{
		if (con!=null)
		{
			String TBName = new String("waitContextTB");
			// Passes the GetAllItems result through unchanged: an empty list for an empty table,
			// and null for a failure.
			ArrayList al = GetAllItems(TBName);

			if (al != null)
			{
				return al;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns code 0 whenever a connection exists, whatever DeleteAllItems reports, so a failed
	 * DELETE shows only in the printed output.
	 */
	public ISWFRETCODE deleteWaitContextList()
	{
		if (con!=null) 
		{
			String TBName = new String("waitContextTB");

			// 先清空表中的数据
			DeleteAllItems(TBName);
			return new ISWFRETCODE(0);
		}
		else
		{
			return new ISWFRETCODE(4354);
		}	
	}

	/**
	 * The finished, stop, error and snap groups below repeat the wait group's logic and return
	 * codes exactly; only the table name changes.
	 */
	public ISWFRETCODE saveFinishedContext(ISWFWorkflowContext context)
	{
		if (con!=null) 
		{
			String TBName = new String("finishedContextTB");
			String ID = context.getInstanceID();
			if (this.SaveItem(TBName,ID,context)) 
			{
				return new ISWFRETCODE(0);
			}
		}
		return new ISWFRETCODE(4354);
	}

	public ISWFWorkflowContext getFinishedContext(String instanceID)
	{
		if (con!=null) 
		{
			String TBName = new String("finishedContextTB");

			return this.GetItem(TBName,instanceID);
		}
		else
		{
			return null;
		}
	}

	public ISWFRETCODE deleteFinishedContext(String instanceID)
	{
		if (con!=null) 
		{
			String TBName = new String("finishedContextTB");

		 	if (this.DeleteItem(TBName,instanceID))
		 	{
		 		return new ISWFRETCODE(0);
		 	}
		}
		return new ISWFRETCODE(4354);
	}

	/**
	 * Like saveWaitContextList, this stops at the first failing element, and elements already
	 * saved stay saved.
	 */
	public ISWFRETCODE saveFinishedContextList(ArrayList contextList)
	{
		if (con!=null)
		{
			String TBName = new String("finishedContextTB");

			if (contextList!=null&&!contextList.isEmpty())
			{
				for (int i=0;i<contextList.size();++i)
				{
					ISWFWorkflowContext obj=(ISWFWorkflowContext) contextList.get(i);
					ISWFRETCODE retcd=saveFinishedContext(obj);
					if (!retcd.isSuccess())
					{
						return new ISWFRETCODE(4354);
					}
				}
			}
			return new ISWFRETCODE(0);

		}
		else
		{
			return new ISWFRETCODE(4354);
		}
	}

	public ArrayList getFinishedContextList()
	{
		if (con!=null) 
		{
			String TBName = new String("finishedContextTB");
			ArrayList al = GetAllItems(TBName);

			if (al != null) 
			{
				return al;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * As with the wait list, the DeleteAllItems result is not checked here.
	 */
	public ISWFRETCODE deleteFinishedContextList()
	{
		if (con!=null) 
		{
			String TBName = new String("finishedContextTB");

			// 先清空表中的数据
			DeleteAllItems(TBName);
  			return new ISWFRETCODE(0);
		}
		else
		{
			return new ISWFRETCODE(4354);
		}
	}

	/**
	 * Rows go to stopContextTB, keyed by the context's instance ID; an existing row with that ID
	 * is overwritten.
	 */
	public ISWFRETCODE saveStopContext(ISWFWorkflowContext context)
	{
		if (con!=null) 
		{
			String TBName = new String("stopContextTB");
			String ID = context.getInstanceID();
			if (this.SaveItem(TBName,ID,context)) 
			{
				return new ISWFRETCODE(0);
			}
		}
		return new ISWFRETCODE(4354);
	}

	public ISWFWorkflowContext getStopContext(String instanceID)
	{
		if (con!=null) 
		{
			String TBName = new String("stopContextTB");

			return this.GetItem(TBName,instanceID);
		}
		else
		{
			return null;
		}
	}

	public ISWFRETCODE deleteStopContext(String instanceID)
	{
		if (con!=null) 
		{
			String TBName = new String("stopContextTB");

		 	if (this.DeleteItem(TBName,instanceID))
		 	{
		 		return new ISWFRETCODE(0);
		 	}
		}
		return new ISWFRETCODE(4354);
	}

	public ISWFRETCODE saveStopContextList(ArrayList contextList)
	{
		if (con!=null)
		{
			String TBName = new String("stopContextTB");

			if (contextList!=null&&!contextList.isEmpty())
			{
				for (int i=0;i<contextList.size();++i)
				{
					ISWFWorkflowContext obj=(ISWFWorkflowContext) contextList.get(i);
					ISWFRETCODE retcd=saveStopContext(obj);
					if (!retcd.isSuccess())
					{
						return new ISWFRETCODE(4354);
					}
				}
			}
			return new ISWFRETCODE(0);
		}
		else
		{
			return new ISWFRETCODE(4354);
		}
	}

	public ArrayList getStopContextList()
	{
		if (con!=null) 
		{
			String TBName = new String("stopContextTB");
			ArrayList al = GetAllItems(TBName);
	
			if (al!= null)
			{
				return al;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	public ISWFRETCODE deleteStopContextList()
	{
		if (con!=null) 
		{
			String TBName = new String("stopContextTB");

			// 先清空表中的数据
			DeleteAllItems(TBName);
  			return new ISWFRETCODE(0);
		}
		else
		{
			return new ISWFRETCODE(4354);
		}
	}

	/**
	 * Rows go to errorContextTB; an existing row with the same instance ID is replaced, not
	 * duplicated.
	 */
	public ISWFRETCODE saveErrorContext(ISWFWorkflowContext context)
	{
		if (con!=null) 
		{
			String TBName = new String("errorContextTB");
			String ID = context.getInstanceID();
		 	if (this.SaveItem(TBName,ID,context))
		 	{
		 		return new ISWFRETCODE(0);
		 	}
		}
		return new ISWFRETCODE(4354);
	}

	public ISWFWorkflowContext getErrorContext(String instanceID)
	{
		if (con!=null) 
		{
			String TBName = new String("errorContextTB");
			return GetItem(TBName,instanceID);
		}
		else
		{
			return null;
		}
	}

	public ISWFRETCODE deleteErrorContext(String instanceID)
	{
		if (con!=null) 
		{
			String TBName = new String("errorContextTB");

		 	if (this.DeleteItem(TBName,instanceID))
		 	{
		 		return new ISWFRETCODE(0);
		 	}
		}
		return new ISWFRETCODE(4354);
	}

	public ISWFRETCODE saveErrorContextList(ArrayList contextList)
	{
		if (con!=null)
		{
			String TBName = new String("errorContextTB");

			if (contextList!=null&&!contextList.isEmpty())
			{
				for (int i=0;i<contextList.size();++i)
				{
					ISWFWorkflowContext obj=(ISWFWorkflowContext) contextList.get(i);
					ISWFRETCODE retcd=saveErrorContext(obj);
					if (!retcd.isSuccess())
					{
						return new ISWFRETCODE(4354);
					}
				}
			}
			return new ISWFRETCODE(0);
		}
		else
		{
			return new ISWFRETCODE(4354);
		}
	}

	public ArrayList getErrorContextList()
	{
		if (con!=null) 
		{
			String TBName = new String("errorContextTB");
			ArrayList al = GetAllItems(TBName);
			if (al != null) 
			{
				return al;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	public ISWFRETCODE deleteErrorContextList()
	{
		if (con!=null) 
		{
			String TBName = new String("errorContextTB");

			// 先清空表中的数据
			DeleteAllItems(TBName);
  			return new ISWFRETCODE(0);
		}
		else
		{
			return new ISWFRETCODE(4354);
		}
	}

	/**
	 * Rows go to snapContextTB, using the same update-or-insert choice made in SaveItem.
	 */
	public ISWFRETCODE saveSnapContext(ISWFWorkflowContext context)
	{
		if (con!=null) 
		{
			String TBName = new String("snapContextTB");
			String ID = context.getInstanceID();
		 	if (this.SaveItem(TBName,ID,context))
		 	{
		 		return new ISWFRETCODE(0);
		 	}
		}
		return new ISWFRETCODE(4354);
	}

	public ISWFWorkflowContext getSnapContext(String instanceID)
	{
		if (con!=null) 
		{
			String TBName = new String("snapContextTB");
			return this.GetItem(TBName,instanceID);
		}
		else
		{
			return null;
		}
	}

	public ISWFRETCODE deleteSnapContext(String instanceID)
	{
		if (con!=null) 
		{
			String TBName = new String("snapContextTB");

		 	if (this.DeleteItem(TBName,instanceID))
		 	{
		 		return new ISWFRETCODE(0);
		 	}
		}
		return new ISWFRETCODE(4354);
	}

	public ISWFRETCODE saveSnapContextList(ArrayList contextList)
	{
		if (con!=null)
		{
			String TBName = new String("snapContextTB");

			if (contextList!=null&&!contextList.isEmpty())
			{
				for (int i=0;i<contextList.size();++i)
				{
					ISWFWorkflowContext obj=(ISWFWorkflowContext) contextList.get(i);
					ISWFRETCODE retcd=saveSnapContext(obj);
					if (!retcd.isSuccess())
					{
						return new ISWFRETCODE(4354);
					}
				}
			}
			return new ISWFRETCODE(0);
		}
		else
		{
			return new ISWFRETCODE(4354);
		}
	}

	public ArrayList getSnapContextList()
	{
		if (con!=null) 
		{
			String TBName = new String("snapContextTB");
			ArrayList al = GetAllItems(TBName);
			if (al != null) 
			{
				return al;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	public ISWFRETCODE deleteSnapContextList()
	{
		if (con!=null)
		{
			String TBName = new String("snapContextTB");

			// 先清空表中的数据
			DeleteAllItems(TBName);
  			return new ISWFRETCODE(0);
		}
		else
		{
			return new ISWFRETCODE(4354);
		}
	}

	//主方法测试函数
	public static void main(String[] args)
	{
		// Only constructs an instance, which fetches a connection from the pool, then prints a
		// banner; nothing is read or written.
		new ContextStorageImp();

	 System.out.println("\n\n******Thread Test******");
	}

}
