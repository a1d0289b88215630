/*
 * Session bean that stores user, role and process-instance associations in the UserPI table
 * through JDBC. ejbCreate gets a JNDI context and opens one connection from the data source; all
 * three operations share that connection and ejbRemove closes it. Each operation returns at once
 * when the connection is missing; addMapping turns SQL errors into EJBException, while the other
 * two swallow them. Logging goes through a WorkListServerLog bean that is created on first use.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Bean implementation class for Enterprise Bean: PIInfo
 */
public class PIInfoBean implements SessionBean 
{
    Context jndiContext				= null;
    /**
     * One connection held for the bean's life; it stays null if the lookup or connect fails, and
     * every operation then does nothing.
     */
    private Connection con = null;
    private String dbName = "java:comp/env/jdbc/UserPI";
    WorkListServerLogHome wlsLogHome = null;
    WorkListServerLog log = null;
      
    public void ejbCreate()throws CreateException
    {    
        try
		{
			jndiContext = new javax.naming.InitialContext();
		}
		catch(NamingException e)
		{
			System.out.println("Could not create JNDI context: " +
				e.toString());
		}
		System.out.println("1");
		getConnection(jndiContext);
    }

    /**
     * Failures are only printed, leaving con null.
     */
    private void getConnection(Context ctx) {
       try {
           DataSource ds = (DataSource)ctx.lookup(dbName);
           con = ds.getConnection();
           System.out.println("2");
       } catch(NamingException ne) {
           System.out.println("can't find datasource");
       } catch(SQLException se) {
           System.out.println("error when get data source connection");
       }
   }
    
    /**
     * Silently does nothing without a connection; a SQL failure is thrown as EJBException.
     */
    public void addMapping(ProcessInstanceInfo info)
    {
        if (con == null)
        {
            return;
        }
        try
        {
            // The log entry is written before the insert, so it appears even when the insert then
            // fails.
            writeLog(1, "流程实例信息", "添加流程实例信息, PIID = " + info.getPIID() 
                + ", User = " + info.getUserName() + ", RoleName = " + info.getRoleName());
            // Values go in by column position: user name, role name, then PIID, in the order of
            // the three bound parameters.
            String insertStatement = "insert into UserPI values (? , ? , ?)";
            PreparedStatement prepStmt = con.prepareStatement(insertStatement);
            System.out.println("3");
            prepStmt.setString(1, info.getUserName());
            prepStmt.setString(2, info.getRoleName());
            prepStmt.setString(3, info.getPIID());
            prepStmt.executeUpdate();        
            prepStmt.close();
        }
        catch (SQLException se) 
        {
            throw new EJBException(se);
        }
    
    }
    public void removeMapping(String piid)
    {
        if (con == null)
        {
            return;
        }
        if (piid == null)
        {
            return;
        }
        try
        {
            // Deletes every row with this PIID; SQL errors are ignored, so the caller cannot tell
            // whether any row was removed.
            String deleteStatement = "delete from UserPI where PIID = ?";
            PreparedStatement prepStmt = con.prepareStatement(deleteStatement);
            prepStmt.setString(1, piid); 
            prepStmt.executeUpdate();        
            prepStmt.close();
        }
        catch (SQLException se) 
        {
        }
    }
    
    public ProcessInstanceInfo searchForMap(String piid)
    {
        if (con == null)
        {
            return null;
        }
        if (piid == null)
        {
            return null;
        }
        ProcessInstanceInfo retPII = null;
        try
        {
            String searchStatement = "select UserName, RoleName from UserPI where PIID = ?";
            PreparedStatement prepStmt = con.prepareStatement(searchStatement);
            prepStmt.setString(1, piid); 
            ResultSet rs = prepStmt.executeQuery();        
            if (rs == null)
            {
                return null;
            }
            // Only the first row for the PIID is used; any further rows are ignored.
            if (rs.next())
            {
                String un = rs.getString(1);
                String rn = rs.getString(2);
                retPII = new ProcessInstanceInfo(un, rn, piid);
                rs.close();
                prepStmt.close();
            }
            else
            {
                prepStmt.close();
                return null;
            }
        }
        catch (SQLException se)
        {
        }
        // Null when no row matches or a SQLException occurred; otherwise a new record built from
        // the matched row and the given piid.
        return retPII;
    }
    
    private WorkListServerLogHome lookupWorkListServerLog() throws NamingException
    {
		Context initial = new InitialContext();
        Object objref = 
            initial.lookup("java:comp/env/ejb/WorkListServerLog");
        return (WorkListServerLogHome)objref;
	}
    
    /**
     * Looks up the log home and creates the log bean on first use, caching both; any failure is
     * printed and the event dropped, so logging never interrupts the caller.
     */
    private void writeLog(int level, String source, String event)
    {
        try
		{
			if (wlsLogHome == null)
				wlsLogHome = lookupWorkListServerLog();
			if (log == null)
				log = wlsLogHome.create();
			
			log.createLog(level, source, event);
		}
		catch (Exception t)
		{           
			System.out.println("Can't create Log object!" + t.toString());
		}
    }    
  
    
    /**
     * Errors on close are ignored.
     */
    public void ejbRemove() 
    {
        try
        {
            if( con != null )
                con.close();
        }
        catch (Exception e){}
 
    }

    public void ejbActivate() {}
    public void ejbPassivate() {}

    
    public void setSessionContext(SessionContext sc) {}

}
