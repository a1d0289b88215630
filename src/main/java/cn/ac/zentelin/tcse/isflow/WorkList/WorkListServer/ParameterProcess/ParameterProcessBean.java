/*
 * Session bean that stores serializable parameter objects through an appdataOperation, which owns
 * the database connection. ejbCreate must run before any business method, since it builds that
 * object and opens its connection; put, get, remove and update then delegate to it with the same
 * handle strings. Failures in put and get come back as null, while update failures are rethrown.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ParameterProcess;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ParameterProcessBean implements SessionBean 
{
	SessionContext sessionContext ;  
	appdataOperation example;					//定义一个数据库操作对象
					
	public ParameterProcessBean()
	{
	}
	
    	/**
    	 * Holds the object from the most recent put; no other method reads it.
    	 */
    	Serializable itm=null;					//用于存储写入到数据库中的内容

    public void ejbCreate() throws CreateException 
    {					
							//建立数据库连接
	    example  = new appdataOperation();
	    try 
	    {
			// InitConnection ignores its arguments and takes the connection from a JNDI data
			// source.
			if (!example.Conn.InitConnection("","","sa",""))//建立连接
			{
		    	throw new CreateException();
			}
	    } 
	    catch (Exception ex)
	    {
		    ex.printStackTrace();
	    }
    }

    public void ejbRemove() 
    {
    }

    public void ejbActivate() 
    {
    }

    public void ejbPassivate() 
    {
    }

    public void setSessionContext(SessionContext sessionContext) 
    {
	    this.sessionContext = sessionContext;
    }
	
    public String put(String Pack, String Proc, String Activity, String Instance, Serializable obj) 
	{
		itm = obj;
		String handler     = null;
		
		try 
		{
			handler                 = example.put(Pack, Proc, Activity, Instance, itm);
			
			return handler;
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		
		return null;
	}
	
    public Serializable get(String id)
	{
		try 
		{
			// Any exception here, including one caused by a missing row, is dropped without a
			// trace and null is returned.
			return example.get(id);  
		}
		catch (Exception e) 
		{
		}
		
		return null;
	}
	
	public boolean remove(String id) 
	{
		if(example.remove(id))
		return true;
		else 
		return false;
	}
	
	public boolean remove(Vector idVec) 
	{
		if(example.remove(idVec))
		return true;
		else 
		return false;
	}

	public void update(String id, Serializable obj)
	{
		try 
		{
			// Update errors are printed and passed on to the caller as EJBException.
			example.update(id, obj);
		} 
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw new EJBException(ex);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new EJBException(e);
		}
	}
}
