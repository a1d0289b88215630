/*
 * Stores serialized Java objects as binary rows in one database table per Pack and Proc pair,
 * keyed by a generated handle. put builds the handle, creates the table if a probe query fails,
 * and inserts the serialized bytes; get, update and remove split the handle on "___" to rebuild
 * the table name and then select, overwrite or delete the row. All methods share the single
 * connection in Conn, which InitConnection must open first; with a null connection they return
 * null, false or nothing. Table names are quoted by quoteName for queries and by bracketName for
 * DDL.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;
import java.util.Vector;

/**
 * 对数据库进行各种基本操作:存储工作项及其参数、修改数据库中工作项和删除工作项及其参数
 * @attribute Conn
 */
public class appdataOperation
{
	/**
	 *该对象实现了对数据库的连接功能，并返回连接实例
	 */
	setConnection Conn = new setConnection();		//连接数据库
 
	/**
	 * 该函数实现了将item存入数据库里面，存储成功返回工作项标识，失败返回null。
	 * item可以是工作项和工作项结束后在数据库中所存储的参数值，存储到数据库中的表的表名为Pack___Proc，工作项标识为Pack___Proc___Activity___Instance___时间标识，表的内容有两部分，第一部分是id值，第二部分是该工作项匹配的id（即tag）的二进制对象值（obj）。此操作可以将两个信息对应起来，以便日后作为工作项的参数。
	 * @param Pack 工作项所包含的包(项目)
	 * @param Proc 工作项所在的过程
	 * @param Activity 工作项在包的名字
	 * @param Instance 该工作项实例化后的编号
	 * @param obj 存储到数据库中的二进制对象值，可以是传输进来的参数，也可以是该工作项结束后所执行的结果参数
	 * @return java.lang.String
	 */
	public String put(String Pack, String Proc, String Activity, String Instance, Serializable obj)
	{	
//工作项的标示＝项目名称+流程名称+工作项名称+工作项实例号+系统时间
		String str=String.valueOf(System.currentTimeMillis());
		// Handle format is Pack___Proc___Activity___Instance___millis, e.g.
		// "P___Q___A___7___1700000000000"; get, update and remove split on "___" to find the table
		// again.
		str=Pack+"___"+Proc+"___"+Activity+"___"+Instance+"___"+str;
		File tmp=null;
		
		// Table name from the first two handle parts, e.g. Pack "P" and Proc "Q" give "P___Q";
		// get, update and remove rebuild the same name from the handle.
		String ProcTableRef=Pack+"___"+Proc;
		
		// A missing table is created in this branch. With no connection isTableMissing returns
		// false, and the insert below is skipped as well.
		if( isTableMissing(ProcTableRef) )
		{			
			try
			{
				Statement stmt_createProcessDataRef=Conn.con.createStatement();	//建立一个数据库的数据表					
   	        	System.out.println("Table "+ProcTableRef+" is created.");
   	        	// Same table layout as CreateTable: a fixed-width ID column of 200 characters and
   	        	// an image column for the serialized bytes.
   	        	stmt_createProcessDataRef.executeUpdate("CREATE TABLE ["+"dbo"+"]."+bracketName(ProcTableRef)+" ("+"[ID] [char] (200) COLLATE Chinese_PRC_CI_AS NOT NULL, "+"[Obj] [image] NOT NULL)");
				stmt_createProcessDataRef.close();//关闭操作
			}
			catch(SQLException e1)
			{
				System.out.println(e1.toString());
				// A failed CREATE abandons the put, so no handle is issued for a row that was
				// never written.
				return null;
			}		
		}
					
		// With a null obj or no connection nothing is written, and null is returned.
		if(obj == null || Conn.con == null)
		{
			return null;
		}
		else
		{
			try
			{
				// The object is serialized fully into memory, then re-read as a stream so its
				// exact length is known for setBinaryStream.
				ByteArrayOutputStream bOut = new ByteArrayOutputStream();				//得到一个新创建的内容为字节流的对象						
				ObjectOutputStream oos=new ObjectOutputStream(bOut);					//将对象中的内容转换成字节流
				oos.writeObject(obj);					//向输出流写入内容obj
				ByteArrayInputStream bIn = new ByteArrayInputStream(bOut.toByteArray());//得到一个字节输入流   		    	
		        PreparedStatement updateSales = Conn.con.prepareStatement("INSERT INTO "+quoteName(ProcTableRef)+" (ID,Obj) values (?,?)");
		        //通过表名、字段名和字段值的不同来向表中写入相应的内容、正好与DELETE FROM语句相反。
		        updateSales.setString(1, str);									//设置第一个字段为工作项的标识       					 
        		// available() on a ByteArrayInputStream is the full remaining byte count, which
        		// here is the serialized length.
        		updateSales.setBinaryStream(2, bIn, bIn.available());			//设置第二个字段为工作项的二进制对象值
	    		updateSales.executeUpdate();									//将该内容写入到数据库中
	    		updateSales.close();											//操作关闭
	    		
	    		oos.close();													//操作关闭
	    		bOut.close();													//操作关闭
	    		bIn.close();													//操作关闭
			}
			catch(SQLException e1)
			{
				System.out.println(e1.toString());
				return null;
			}
			catch(Exception e2)
			{
				System.out.println(e2.toString());
				return null;
			}
		}
		
		// The returned handle is the exact ID stored; two puts with the same four parts in the
		// same millisecond produce the same handle.
		return str;			//返回存储到该表中的标识
	}
	
	/**
	 * 该函数实现了从数据库的表中根据id取得值的功能。
	 * 由于同一个id对象可以存储在不同的数据库的表中，所以应通过id号来得到它是存储在哪个表中的，通过将要取出的id号得到表名，从表中取出该工作项及其相关值。
	 * @param id 工作的标识，整个数据库中的标识都应该唯一所以可以唯一确定工作项
	 * @return java.io.Serializable
	 */
	public Serializable get(String id)
	{	
		InputStream obj = null;								//定义字节流对象
		Serializable result=null;
		
		String ProcTableRef=new String("");
		
		if(Conn.con ==null)
		{
			return null;
		}
		else
		if((id==null))
		{
			return null;
		}
		
		// Trimmed before splitting and before the WHERE match, so spaces around the handle are
		// ignored.
		id=id.trim();
		try 
		{
			// "___" is matched as one unit; only the first two parts are taken, as the Pack and
			// Proc parts.
			Scanner tokenizer = new Scanner(id).useDelimiter("___");	//以下划线为分隔符将id分解开来
			if(tokenizer.hasNext())
			{
				ProcTableRef=ProcTableRef+tokenizer.next();
			}//得到id中存储的表的信息
			// The separator is appended unconditionally, so an id without "___", e.g. "abc", looks
			// up table "abc___".
			ProcTableRef=ProcTableRef+"___";
			if(tokenizer.hasNext())
			{
				ProcTableRef=ProcTableRef+tokenizer.next();
			}


		    PreparedStatement updateSales = Conn.con.prepareStatement("SELECT Obj FROM "+quoteName(ProcTableRef)+" WHERE ID=?");
		    updateSales.setString(1, id);

		    ResultSet rs = updateSales.executeQuery();							//得到查询后的结果集合

		    // Only the first matching row is read; if none matches, obj stays null, the
		    // ObjectInputStream constructor throws, and the generic catch turns that into a null
		    // result.
		    if(rs.next())
		       obj = rs.getBinaryStream(1);										//得到结果集合中的二进制信息

			ObjectInputStream oin = new ObjectInputStream(obj);					//将得到的二进制信息使用对象输入流将其转换成对象
			// Deserialization needs the stored class on this side's classpath, otherwise
			// ClassNotFoundException also leads to null.
			result = (Serializable)oin.readObject();							//将该对象赋值给result

			rs.close();															//操作关闭
			updateSales.close();												//操作关闭

			return result;
		} 
		catch (SQLException e1) 
		{
			System.out.println(e1.toString());
		}
		catch(Exception e2)
		{
			System.out.println(e2.toString());
		}

		return null;
	}
	
	/**
	 * 删除数据库中的工作项。
	 * 在进行删除操作之前应该首先将删除的内容从他所在的数据库的表中分开，根据id号得到表名，在该表中再以id号为条件删除整个内容。
	 * @param id 工作项在数据库中的标识
	 * @return boolean
	 */
	public boolean remove(String id)
	{
		String ProcTableRef=new String("");

		if(Conn.con ==null)
		{
			return false;
		}
		else
		
		id=id.trim();
		try
		{
			// Same table derivation as get: the first two "___"-separated parts of the handle.
			Scanner tokenizer = new Scanner(id).useDelimiter("___");	//以下划线为分隔符将id分解开来,得到表名
			if(tokenizer.hasNext())
			{
				ProcTableRef=ProcTableRef+tokenizer.next();
			}
			ProcTableRef=ProcTableRef+"___";
			if(tokenizer.hasNext())
			{
				ProcTableRef=ProcTableRef+tokenizer.next();			
			}
			
			PreparedStatement stmt=Conn.con.prepareStatement("delete from "+quoteName(ProcTableRef)+" where ID = ?");
			stmt.setString(1, id);
			stmt.executeUpdate();
			//以id值为条件来删除数据库中的工作项内容
			System.out.println(id+" is deleted from "+" table "+ProcTableRef);
			//关闭操作
			stmt.close();
			
			// True means the DELETE ran, even when no row matched the id.
			return true;
		} 
		catch (SQLException e1)
		{
			System.out.println(e1.toString());
		}

		return false;
	}
	
	public boolean remove(Vector idVec)
	{
		if(Conn.con ==null)
		{
			return false;
		}
		else
		{
			// Ids are removed in order and the loop stops at the first failure; rows already
			// deleted stay deleted and the remaining ids are not tried.
			for(int i=0;i<idVec.size();i++)
			{
				// Each element must be a String, or the cast throws.
				String str =(String)(idVec.elementAt(i));
				if(!remove(str))
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 建立一个新表
	 * 由于工作项及其相关变量也就是其相关内容是通过其所处的项目名称、流程名称、工作项位置名称、工作项所处位置年号、工作项在该实例化后的编号来确定的，同一流程中的工作项及其相关内容存储在同一个数据表中（一个流程对应一个表），所以在进行存储内容之前需要建立一个新表。
	 * @param name 表名
	 * @return boolean
	 */
	private boolean CreateTable(String name)
	{
		//建立一个新表的表名
		//建立成功返回true，否则返回false
		String tablename=name;
		try
		{
			PreparedStatement stmt=Conn.con.prepareStatement("CREATE TABLE ["+"dbo"+"]."+bracketName(tablename)+" ("+"[ID] [char] (200) COLLATE Chinese_PRC_CI_AS NOT NULL,"+"[Obj] [image] NOT NULL)");
			stmt.executeUpdate();
			stmt.close();
			
			return true;
		}
		catch(SQLException e)
		{
			System.out.println(e.toString());
		}
		
		return false;
	}

	/**
	 * 删除数据表
	 * 出现异常时打印异常信息并返回false。
	 * @param name 数据表的名字
	 * @return boolean
	 */
	private boolean DropTable(String name)
	{
		//删除数据表
		//删除成功返回true，否则返回false
		String tablename=name;
		try
		{
			PreparedStatement stmt=Conn.con.prepareStatement("drop table ["+"dbo"+"]."+bracketName(tablename));
			stmt.executeUpdate();
			stmt.close();
			
			return true;
		}
		catch(SQLException e)
		{
			System.out.println(e.toString());
		}
		
		return false;
	}

	/**
	 * 对指定的表执行查询操作
	 * 
	 * @param name 数据库表的名字
	 * @return boolean 表不存在时返回true，表存在或没有连接时返回false
	 */
	private boolean isTableMissing(String name) 
	{
		// With no connection the table is reported as present, so put skips creation and then
		// returns null at its own connection check.
		if(Conn.con ==null)
		{
			return false;
		}
		
		try 
		{
			Statement stmt=Conn.con.createStatement();
			// Any SQLException from the probe, not only a missing table, is taken to mean the
			// table must be created.
			stmt.executeQuery("select * from "+quoteName(name));
			stmt.close();

			return false;
		} catch (SQLException e1) 
		{
			System.out.println("Table "+name+" doesn't exist!");
		}

		return true;
	}

	public void update(String id,Serializable obj) throws SQLException ,Exception
	{
		String ProcTableRef=new String("");

		// A null connection or id returns silently, so the caller cannot tell that nothing was
		// written.
		if(Conn.con ==null)
		{
			return ;
		}
		else
		if((id==null))
		{
			return ;
		}
		
		id=id.trim();
		try 
		{
			Scanner tokenizer = new Scanner(id).useDelimiter("___");	//以下划线为分隔符将id分解开来
			if(tokenizer.hasNext())
			{
				ProcTableRef=ProcTableRef+tokenizer.next();
			}
			ProcTableRef=ProcTableRef+"___";
			if(tokenizer.hasNext())
			{
				ProcTableRef=ProcTableRef+tokenizer.next();
			}
		    //得到要写入内容的表名
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();				//得到一个新创建的内容为字节流的对象						
			ObjectOutputStream oos=new ObjectOutputStream(bOut);					//将对象中的内容转换成字节流
			// obj may be null; a serialized null is written and get would later return null for
			// it.
			oos.writeObject(obj);	           				
			ByteArrayInputStream bIn = new ByteArrayInputStream(bOut.toByteArray());//得到一个字节输入流   		    	
			PreparedStatement updateSales=
		    Conn.con.prepareStatement("UPDATE "+quoteName(ProcTableRef)+
			" SET Obj=?"+" WHERE Id=?");
			// Parameter indexes follow the SQL text, 1 for Obj and 2 for Id, so setting them in
			// this order is harmless.
			updateSales.setString(2,id);
       	updateSales.setBinaryStream(1, bIn, bIn.available());
       	// Updating a handle that has no row changes nothing and raises no error.
       	updateSales.executeUpdate(); 
       	updateSales.close();
		}		
		catch(SQLException e1)
		{
			throw e1;
		}
		catch(Exception ex)
		{
			throw ex;		
		}
		
	}

	private static String quoteName(String name)
	{
		// Wraps a name in double quotes and doubles any inner quote, e.g. a"b becomes "a""b", so
		// the name reaches SQL as one quoted identifier.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static String bracketName(String name)
	{
		// Bracket form for SQL Server DDL: only the closing bracket is doubled, e.g. x]y becomes
		// [x]]y].
		return "[" + name.replace("]", "]]") + "]";
	}

}
