/*
 * Records finished work items in table FinishedWorkItemDB as an EJB entity bean that runs its own
 * SQL, keyed by activity instance ID plus executor. Three ejbCreate variants build the 18 column
 * values from a WorkItem, from a FlowTemplateInfo or from bare IDs, write them through insertRow,
 * then copy them into fields and return the key. The finders look rows up by key, by executor, or
 * by executor and a completion-date range, and return FinishedWorkItemKey objects; ejbLoad later
 * fills the fields through loadRow. Every helper that runs SQL takes a new connection from the
 * data source named by dbName, keeps it in con and closes it when done. Progress and errors go to
 * a separate log bean through writeLog, whose own failures are only printed.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItem;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.NoSuchEntityException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class FinishedWorkItemBean implements EntityBean {
	/**
	 * Primary key of this instance; set by each ejbCreate and by ejbActivate from the context,
	 * cleared by ejbPassivate, and read by ejbRemove and loadRow, so those two need it set first.
	 */
	private FinishedWorkItemKey id;
	private String activityInstanceID;
	private String executor;
	private int status;

	private String activityID;
  	private String activityName;

	private String processInstanceID;
  	private String processID;
  	private String processName;

	private String packageID;
	
	private String startedDate;      // 时间格式为"年/月/日 时:分"
  	private String dueDate;
	private String completedDate;

  	private int priority;
  	private String description;

  	private int executeProperty;  // 工作项的执行性质
  	private short permissions;     // 权限
  	private String roleOfActivity;    // 活动所属的角色
		/**
		 * Filled from the serialized binary column 18 by loadRow; null when that column is NULL,
		 * and always null after the FlowTemplateInfo or bare-ID creators.
		 */
		private ArrayList roleListOfActivity;

	private EntityContext context;
	/**
	 * Shared by all SQL helpers: each one overwrites it with a new connection from getConnection
	 * and closes that connection before returning normally.
	 */
	private Connection con;
  	/**
  	 * JNDI name used by both makeConnection and getConnection to find the DataSource.
  	 */
  	private String dbName = "java:comp/env/jdbc/FinishedWorkItemDB";
	/**
	 * Log home and log bean, cached lazily by writeLog; ejbPassivate drops only the home, so an
	 * existing log bean is reused after activation.
	 */
	private WorkListServerLogHome wlsLogHome = null;
	private WorkListServerLog log = null;


	public FinishedWorkItemBean() {	}
	
	/**
	 * The string getters here, all but getRoleOfActivity, pass their field through toChinese,
	 * which hands the value back unchanged.
	 */
	public String getActivityInstanceID() {
    	return toChinese(activityInstanceID);
  	}

  	public String getWorkItemExecutor() {
    	return toChinese(executor);
  	}

	public int getStatus() {
    	return status;
  	}
	
	public String getActivityID() {
    	return toChinese(activityID);
  	}

  	public String getActivityName() {
    	return toChinese(activityName);
  	}

	public String getProcessInstanceID() {
    	return toChinese(processInstanceID);
  	}

	public String getProcessID() {
    	return toChinese(processID);
  	}

	public String getProcessName() {
    	return  toChinese(processName);
  	}

	public String getPackageID() {
    	return toChinese(packageID);
  	}
	
	public String getWorkItemStartedDate() {
    	return toChinese(startedDate);
  	}
  	
  	public String getWorkItemDueDate() {
    	return toChinese(dueDate);
  	}

	public String getWorkItemCompletedDate() {
		return toChinese(completedDate);
  	}
  	
  	public int getWorkItemPriority() {
    	return priority;
 	}
 
  	public String getWorkItemDescription() {
    	return toChinese(description);
  	}

  	public int getExecuteProperty() {
    	return executeProperty;
  	}   

   	public short getWorkItemPermission() {
  		return permissions;
  	}

  	public String getRoleOfActivity() {
  	  	return roleOfActivity;
  	}   

  	/**
  	 * Returns the list held in the field, which is null unless a serialized role list was stored
  	 * or given at creation.
  	 */
  	public List getRolesOfActivity() {
  	  	return roleListOfActivity;
  	}   

	/**
	 * Records a finished WorkItem for the given executor: most values are copied from the work
	 * item, status starts at 23 and the completed date is stamped with the current time. The
	 * required-field checks run inside the try, so a failed check is logged at level 3 and
	 * rethrown as a new CreateException carrying the first one's text.
	 */
	public FinishedWorkItemKey ejbCreate (WorkItem wi, String executor) throws CreateException{
		writeLog(0, 
			"已完成的工作项处理",
			new StringBuffer("创建一个新的工作项纪录：活动实例ID=").append(wi.getActivityInstanceID()).append(",执行者=").append(executor).append("。").toString());
	
		String aiID = wi.getActivityInstanceID();
		String exec = executor;
		// Every creator starts the row at status 23, and nothing in this bean changes the stored
		// status afterwards.
		int stat = 23; // Be the default status

		String aID = wi.getActivityID();
		String aName = wi.getActivityName();
		String tiID = wi.getProcessInstanceID();
		String tID = wi.getWpID();
		String tName = wi.getProcessName();

		String pID = wi.getPkgID();
		String sDate = wi.getWorkItemStartedDate();
		String dDate = wi.getWorkItemDueDate();
		Date now = new Date();
		// Same yyyy/MM/dd HH:mm layout the date-range finder appends to its day bounds; for
		// example, five past nine in the morning is written as 09:05.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String cDate = df.format(now);

		int prio = wi.getWorkItemPriority();
		String desc = wi.getWorkItemDescription();
		int ep = wi.getExecuteProperty();

	    	short perm = wi.getWorkItemPermission();	    		
  		String role = wi.getRole();
  		ArrayList roles = wi.getRoles();
	
		ByteArrayInputStream roleList = null;

		try {
      			if ((aiID == null) || (exec == null)) {
        			throw new CreateException("The field for the primary key can't be null.");
      			}
			else if (aID == null) {
				throw new CreateException("The ActivatyID is needed.");
			}
			else if (tiID == null) {
				throw new CreateException(" The ProcessInstanceID is needed.");     			
			}
			else if (role == null) {
	      			throw new CreateException(" The role of the activity belongs to is needed.");
			}  			
		
		    	// The role list is turned into bytes with Java object serialization; a null list
		    	// becomes SQL NULL in insertRow, so loadRow gives back null.
		    	if (roles != null) {
			       	ByteArrayOutputStream buf = new ByteArrayOutputStream();
				ObjectOutputStream ous = new ObjectOutputStream(buf);
				ous.writeObject(roles);
				roleList = new ByteArrayInputStream(buf.toByteArray());
		    	} else {
		     		roleList = null;
		    	}
      			
      			// The row is written before any field is set, so a failed insert leaves the bean's
      			// fields untouched.
      			insertRow(aiID, exec, stat, 
      					aID, aName,
      					tiID, tID, tName, 
      					pID, 
      					sDate, dDate, cDate, 
      					prio, desc, ep, perm, role, roleList);
  
			activityInstanceID = aiID;
			this.executor = exec;
			status = stat;
	
			activityID = aID;
			activityName = aName;
	
			processInstanceID = tiID;
		  	processID = tID;
		  	processName = tName;

			packageID = pID;
			startedDate = sDate;
		  	dueDate = dDate;
			completedDate = cDate;
		  	priority = prio;
		  	description = desc;
		  	executeProperty = ep;

		  	permissions = perm;
		  	roleOfActivity = role;
		  	roleListOfActivity = roles;
      			
      			// The key pairs the activity instance ID with the executor, the same two columns
      			// every lookup in this bean filters on.
      			return id = new FinishedWorkItemKey(aiID, exec); 	
		}
		catch (Exception e) {		
			writeLog(3, 
				"已完成的工作项处理",
				new StringBuffer("创建一个新的工作项纪录出错：活动实例ID=").append(aiID).append(",执行者=").append(exec).append("。").toString());
			throw new CreateException(e.toString());
		}
	}
	
	/**
	 * Records a finished item from a flow template instead of a running work item: fields the
	 * template lacks get fixed placeholder strings, started and completed dates are both now,
	 * priority is 1, execute property 100 and permission 101, and no role list is stored. The
	 * checks run before the try, so they throw their own CreateException with no error log; only
	 * insertRow failures are logged and wrapped.
	 */
	public FinishedWorkItemKey ejbCreate (FlowTemplateInfo fti, String executor, 
			String activityInstanceId, String activityRole) throws CreateException{
		writeLog(0, 
			"已完成的工作项处理",
			new StringBuffer("创建一个新的工作项纪录：活动实例ID=").append(activityInstanceId).append(",执行者=").append(executor).append("。").toString());

		String aiID = activityInstanceId;
		String exec = executor;
		int stat = 23; // Be the default status

		String aID = fti.getActivityID();
		String aName = "FLOW_TEMPLATE_INFO_HAS_NO_ACTIVITY_NAME";
		String tiID = "FLOW_TEMPLATE_INFO_HAS_NO_PROCESS_INSTANCE_ID";
		String tID = fti.getWpID();
		String tName = fti.getProcessName();

		String pID = fti.getPkgID();
		Date now = new Date();
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String sDate = df.format(now);
		String dDate = "FLOW_TEMPLATE_INFO_HAS_NO_DUE_TIME";
		
		// Start and completion share one timestamp, so the date-range finder sees this item as
		// completed at creation time.
		String cDate = sDate;
	
		int prio = 1;
		String desc = fti.getProcessDesc();
		int ep = 100;
		short perm = 101;
		String role = activityRole;
		
		ByteArrayInputStream roleList = null;

		if ((aiID == null) || (exec == null)) {
			throw new CreateException("The field for the primary key can't be null.");
		}
		else if (aID == null) {
			throw new CreateException("The ActivatyID is needed.");
		}
		else if (tID == null) {
			throw new CreateException(" The ProcessID is needed.");     			
		}
		else if (role == null) {
	      		throw new CreateException(" The role of the activity belongs to is needed.");
		} 
		
		try {
			insertRow(aiID, exec, stat, 
					aID, aName,
					tiID, tID, tName, 
					pID, 
					sDate, dDate, cDate, 
					prio, desc, ep, perm, role, roleList);

			activityInstanceID = aiID;
			this.executor = exec;
			status = stat;
			
			activityID = aID;
			activityName = aName;
			
			processInstanceID = tiID;
			processID = tID;
			processName = tName;
	
			packageID = pID;
			startedDate = sDate;
			dueDate = dDate;
			completedDate = cDate;
			priority = prio;
			description = desc;
			executeProperty = ep;
	
			permissions = perm;
			roleOfActivity = role;
			roleListOfActivity = null;
				
			return id = new FinishedWorkItemKey(aiID, exec); 	
		}
		catch (Exception e) {		
			writeLog(3, 
			"已完成的工作项处理",
			new StringBuffer("创建一个新的工作项纪录出错：活动实例ID=").append(aiID).append(",执行者=").append(exec).append("。").toString());
				throw new CreateException(e.toString());
		}
	}
	
	/**
	 * Records a finished item from bare identifiers: activity name, process name, due date,
	 * description and role are placeholder strings, priority is 1, execute property 102 and
	 * permission 103. The role is fixed here, so unlike the other two creators there is no role
	 * check.
	 */
	public FinishedWorkItemKey ejbCreate (String pkgId, String wpId, String activityId,
			String processInstanceId, String activityInstanceId, String executor) throws CreateException{
		writeLog(0, 
			"已完成的工作项处理",
			new StringBuffer("创建一个新的工作项纪录：活动实例ID=").append(activityInstanceId).append(",执行者=").append(executor).append("。").toString());

		String aiID = activityInstanceId;
		String exec = executor;
		int stat = 23; // Be the default status

		String aID = activityId;
		String aName = "APPLICATION_HAS_NO_ACTIVITY_NAME";
		String tiID = processInstanceId;
		String tID = wpId;
		String tName = "APPLICATION_HAS_NO_PROCESS_NAME";

		String pID = pkgId;
		Date now = new Date();
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String sDate = df.format(now);
		String dDate = "APPLICATION_HAS_NO_DUE_TIME";
		
		String cDate = sDate;
	
		int prio = 1;
		String desc = "APPLICATION_HAS_NO_ACTIVITY_DESCRIPTION";
		int ep = 102;
		short perm = 103;
		String role = "APPLICATION_HAS_NO_ROLE";
		
		ByteArrayInputStream roleList = null;

		if ((aiID == null) || (exec == null)) {
			throw new CreateException("The field for the primary key can't be null.");
		}
		else if (aID == null) {
			throw new CreateException("The ActivatyID is needed.");
		}
		else if (tID == null) {
			throw new CreateException(" The ProcessID is needed.");     			
		}
		
		try {
			insertRow(aiID, exec, stat, 
					aID, aName,
					tiID, tID, tName, 
					pID, 
					sDate, dDate, cDate, 
					prio, desc, ep, perm, role, roleList);

			activityInstanceID = aiID;
			this.executor = exec;
			status = stat;
			
			activityID = aID;
			activityName = aName;
			
			processInstanceID = tiID;
			processID = tID;
			processName = tName;
	
			packageID = pID;
			startedDate = sDate;
			dueDate = dDate;
			completedDate = cDate;
			priority = prio;
			description = desc;
			executeProperty = ep;
	
			permissions = perm;
			roleOfActivity = role;
			roleListOfActivity = null;
				
			return id = new FinishedWorkItemKey(aiID, exec); 	
		}
		catch (Exception e) {		
			writeLog(3, 
			"已完成的工作项处理",
			new StringBuffer("创建一个新的工作项纪录出错：活动实例ID=").append(aiID).append(",执行者=").append(exec).append("。").toString());
				throw new CreateException(e.toString());
		}
	}

	// EJBFinder
	public FinishedWorkItemKey ejbFindByPrimaryKey(FinishedWorkItemKey key) throws FinderException {
		// Any SQL or naming failure becomes an EJBException; a missing row becomes
		// ObjectNotFoundException, after selectByPrimaryKey has already logged the miss at level
		// 3.
		writeLog(0, 
			"已完成的工作项处理",
			new StringBuffer("用主键查找一个工作项纪录：活动实例ID=").append(key.getActivityInstanceID()).append(",执行者=").append(key.getExecutor()).append("。").toString());
 		boolean result;
  		try {
    			result = selectByPrimaryKey(key);
  		}
  		catch (Exception e) {
			writeLog(3, 
				"已完成的工作项处理",
				"用主键查找一个工作项纪录出错");
    			throw new EJBException("ejbFindByPrimaryKey: " + e.getMessage());
  		}

  		if (result) {
    			// The primary key is the same as the argument here, so return key.
    			return key;
  		}
  		else {
    			throw new ObjectNotFoundException("Row for ActivityInstanceID: " + key.getActivityInstanceID() + ", Executor:" + key.getExecutor() + " not found.");
  		}
	}
	
	/**
	 * Builds the two-part key and delegates, so it has exactly the outcomes of
	 * ejbFindByPrimaryKey.
	 */
	public FinishedWorkItemKey ejbFindById(String activityInstanceId, String executor) 
	throws FinderException {
		FinishedWorkItemKey primaryKey = new FinishedWorkItemKey(activityInstanceId, executor);
		return ejbFindByPrimaryKey(primaryKey);
	}

	/**
	 * Returns keys only, one per matching row; an executor with no finished items yields an empty
	 * collection, not an exception.
	 */
	public Collection ejbFindByExecutor(String executor) throws FinderException {
		writeLog(0, 
			"已完成的工作项处理",
			new StringBuffer("用执行者查找工作项纪录：执行者=").append(executor).append("。").toString());
  		try {
    			return selectByExecutor(executor);
  		}
  		catch (Exception e) {
			writeLog(3, 
				"已完成的工作项处理",
				"用执行者查找工作项纪录出错");
    			throw new EJBException("ejbFindByExecutor: " + e.getMessage());
  		}
	}
	
	/**
	 * Both date arguments are plain days; selectByExecutorWithinDays widens them to cover the
	 * whole of each end day.
	 */
	public Collection ejbFindByExecutorWithinDays(String executor, String lowerLimitDate, String upperLimitDate) throws FinderException {
		writeLog(0, 
			"已完成的工作项处理",
			new StringBuffer("用执行者和日期查找工作项纪录：执行者=").append(executor).append("日期：").append(lowerLimitDate).append("与").append(upperLimitDate).append("之间。").toString());
  		try {
    			return selectByExecutorWithinDays(executor, lowerLimitDate, upperLimitDate);
  		}
	  	catch (Exception e) {
			writeLog(3, 
				"已完成的工作项处理",
				"用执行者和日期查找一个工作项纪录出错");
    			throw new EJBException("ejbFindByExecutorWithinDays: " + e.getMessage());
		}
	}
	
	// EnterpriseBean
	public void ejbRemove() {
		// Needs id to be set by ejbCreate or ejbActivate; the row removed is the one matching both
		// key columns.
		writeLog(0, 
			"已完成的工作项处理",
			new StringBuffer("删除一个工作项纪录：活动实例ID=").append(id.getActivityInstanceID()).append(",执行者=").append(id.getExecutor()).append("。").toString());
  		try {
    			deleteRow(id);
  		}    
  		catch (Exception e) {
			writeLog(3, 
				"已完成的工作项处理",
				"删除一个工作项纪录出错");
    			throw new EJBException("ejbRemove: " + e.getMessage());
  		}
	}
	
	/**
	 * A connection is opened here and closed again at once. However, every row helper replaces con with a
	 * fresh connection from getConnection and closes it, so by the time unsetEntityContext runs,
	 * con may already be closed.
	 */
	public void setEntityContext(EntityContext context) {
  		this.context = context;
  		try {
    			makeConnection();
    			con.close();
  		}
  		catch (Exception ex) {
    			throw new EJBException("Unable to connect to database. " +
      			ex.getMessage());
  		}
	}
	
	public void unsetEntityContext() {
  		try {
    			con.close();
  		}
  		catch(SQLException ex) {
    			throw new EJBException("unsetEntityContext: " + ex.getMessage());
  		}
	}
	
	/**
	 * A failed log-home lookup is only printed, because writeLog repeats the lookup on demand; the
	 * key is read from the context so ejbLoad and ejbRemove can use it.
	 */
	public void ejbActivate() {
  		try {
    			wlsLogHome = lookupWorkListServerLog();
  		} catch(Exception e) {
    			System.out.println("Can't activate the Log EJB in method ejbActivate()!" + e.toString());
  		}
  		
  		id = (FinishedWorkItemKey)context.getPrimaryKey();
	}
	
	/**
	 * Clears the per-identity state; ejbActivate restores the key before the next load.
	 */
	public void ejbPassivate() {
  		wlsLogHome = null;
  		id = null;
	}
	
	/**
	 * Any failure from loadRow, including the NoSuchEntityException for a missing row, is rethrown
	 * as an EJBException carrying its message.
	 */
	public void ejbLoad() {
  		try {
    			loadRow();
  		}
  		catch(Exception ex) {
    			throw new EJBException("ejbLoad: " + ex.getMessage());
  		}
	}
		
	public void ejbStore() {
  		try {
    			storeRow();
  		}
  		catch(Exception ex) {
    			throw new EJBException("ejbStore: " + ex.getMessage());
  		}
	}

  	/**
  	 * No post-create work is needed; each method matches one ejbCreate signature, as the entity
  	 * bean contract requires.
  	 */
  	public void ejbPostCreate (WorkItem wi, String executor) { }
  	
	public void ejbPostCreate (FlowTemplateInfo fti, String executor, 
			String activityInstanceId, String activityRole) { }
	
  	public void ejbPostCreate (String pkgId, String wpId, String activityId,
		      		String processInstanceId, String activityInstanceId, String executor) { }
  	
	/**
	 * Used only by setEntityContext; the connection is left in con for that caller to close.
	 */
	private void makeConnection() throws NamingException, SQLException {
		InitialContext ic = new InitialContext();

        	DataSource ds = (DataSource) ic.lookup(dbName);
        	if(ds == null){
            		System.out.println("look up datasource failed.");
        	}
        
        	con = ds.getConnection();
        	if(con == null){
            		System.out.println("Database connection createion failed.");
        	}
	}

	/**
	 * Gets a new connection per call and closes the naming context in finally; a lookup failure
	 * prints setup hints and becomes an EJBException, so callers only see SQLException from the
	 * data source itself.
	 */
	private Connection getConnection() throws SQLException {
    		InitialContext initCtx = null;

    		try {
      			initCtx = new InitialContext();
      			DataSource ds = (DataSource)initCtx.lookup(dbName);
      			return ds.getConnection();
    		} catch (NamingException ne) {
      			System.out.println("Failed to lookup JDBC Datasource. Please double check that");
      			System.out.println("the JNDI name defined in the resource-description of the ");
      			System.out.println("EJB's weblogic-ejb-jar.xml file is the same as the JNDI name ");
      			System.out.println("for the Datasource defined in your config.xml.");
      			throw new EJBException(ne);
    		} finally {
      			try {
        			if (initCtx != null) initCtx.close();
      			} catch(NamingException ne) {
        			System.out.println("Error closing context: " + ne);
        			throw new EJBException(ne);
      			}
    		}
  	}

	/**
	 * Binds the 18 values by position, so the table's column order must match this order; loadRow
	 * reads the columns back by the same positions.
	 */
	private void insertRow(String aiID, String exec, int stat, 
				String aID, String aName, 
				String tiID, String tID, String tName,
				String pID, 
				String sDate, String dDate, String cDate,
				int prio, String desc, int ep, short perm, String role, ByteArrayInputStream roleList) 
	throws SQLException {  			

  		String insertStatement =
    			"insert into FinishedWorkItemDB values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  		con = getConnection();
  		PreparedStatement prepStmt = null;
  		try {
  		prepStmt = con.prepareStatement(insertStatement);
		prepStmt.setString(1, aiID);
		prepStmt.setString(2, exec);
		prepStmt.setInt(3, stat);
		prepStmt.setString(4, aID);
		prepStmt.setString(5, aName);
    		prepStmt.setString(6, tiID);
    		prepStmt.setString(7, tID);
    		prepStmt.setString(8, tName);
    		prepStmt.setString(9, pID);
		prepStmt.setString(10, sDate);
		prepStmt.setString(11, dDate);
		prepStmt.setString(12, cDate);
  		prepStmt.setInt(13, prio);
  		prepStmt.setString(14, desc);
  		prepStmt.setInt(15, ep);
  		prepStmt.setShort(16, perm);
  		prepStmt.setString(17, role);

    		if (roleList != null) {
    			// available() on this ByteArrayInputStream is the full length of the serialized
    			// role list.
    			prepStmt.setBinaryStream(18, roleList, roleList.available());
  		} else {
    			prepStmt.setNull(18, Types.VARBINARY);
  		}

  		prepStmt.executeUpdate();
  		} finally {
		if (prepStmt != null) prepStmt.close();
  		con.close();
  		}
		writeLog(0, 
			"已完成的工作项处理",
			"向数据库中插入一个工作项纪录成功。");
	}
          
	/**
	 * Deletes the row matching both key columns; the update count is ignored, so a key with no row
	 * raises nothing here.
	 */
	private void deleteRow(FinishedWorkItemKey key) throws SQLException {
  		String deleteStatement =
    			"delete from FinishedWorkItemDB where ActivityInstanceID = ? AND Executor= ?";

  		con = getConnection();
  		PreparedStatement prepStmt = con.prepareStatement(deleteStatement);
		prepStmt.setString(1, key.getActivityInstanceID());
    		prepStmt.setString(2, key.getExecutor());

  		prepStmt.executeUpdate();
  		prepStmt.close();
  		con.close();
		writeLog(0, 
			"已完成的工作项处理",
			"从数据库中删除一个工作项纪录成功。");
	}

	/**
	 * Reports only whether at least one row matched; the row's contents are not read here, loadRow
	 * does that later.
	 */
	private boolean selectByPrimaryKey(FinishedWorkItemKey primaryKey) 
				throws SQLException {
  		String selectStatement = "select * from FinishedWorkItemDB where ActivityInstanceID=? AND Executor=?";
  	   						 
  		con = getConnection();
  		PreparedStatement prepStmt = con.prepareStatement(selectStatement);	 			
  		prepStmt.setString(1, primaryKey.getActivityInstanceID());
		prepStmt.setString(2, primaryKey.getExecutor());
  		ResultSet rs = prepStmt.executeQuery();
  		boolean result = rs.next();
  		prepStmt.close();
  		con.close();
		
		if (result) {
			writeLog(0, 
				"已完成的工作项处理",
				"查找到相应工作项纪录。");
		}
		else {
			// A miss is logged at level 3 here, and ejbFindByPrimaryKey then turns it into
			// ObjectNotFoundException.
			writeLog(3, 
				"已完成的工作项处理",
				"没有查找到相应工作项纪录。");
		}
	
  		return result;
	}

	private Collection selectByExecutor(String executor) throws SQLException {
  		String selectStatement = "select ActivityInstanceID,Executor from FinishedWorkItemDB where Executor=?";
  		
  		con = getConnection();
  		PreparedStatement prepStmt = con.prepareStatement(selectStatement);
  		prepStmt.setString(1, executor);
 		ResultSet rs = prepStmt.executeQuery();
 		
 		if (rs == null) {
			System.out.println("ResultSet is null in selectByExecutor()");
		}
	
  		// Builds one key per row from the two selected columns, in result-set order.
  		ArrayList a = new ArrayList();
  		while (rs.next()) {
    			String aiid = rs.getString(1);
    			String exec = rs.getString(2);
      			FinishedWorkItemKey key = new FinishedWorkItemKey(aiid, exec);
      			a.add(key);
		}
		
		prepStmt.close();
  		con.close();
  		
		// An empty result is logged at level 2, a non-empty one at level 0.
		if (a.isEmpty()) {
			writeLog(2, 
				"已完成的工作项处理",
				new StringBuffer("没有查找到相应工作项纪录：执行者=").append(executor).append("。").toString());
  		} else {
			writeLog(0, 
				"已完成的工作项处理",
				new StringBuffer("查找到相应工作项纪录：执行者=").append(executor).append("。").toString());
		}
	
  		return a;
	}
	
	private Collection selectByExecutorWithinDays(String executor, String lowerLimitDate, String upperLimitDate)
	  				throws SQLException {
		String selectStatement = "select ActivityInstanceID,Executor from FinishedWorkItemDB where (Executor=?) and (CompletedTime between ? and ?)";
		
  		con = getConnection();
  		PreparedStatement prepStmt = con.prepareStatement(selectStatement);	 			
		// Widens each day to its first and last minute, so a day D becomes D 00:00 to D 23:59 and
		// items completed at any minute of either end day fall inside BETWEEN; the bounds line up
		// only when stored completed dates use the yyyy/MM/dd HH:mm text that ejbCreate writes.
		String lowerLimit = lowerLimitDate + " 00:00";
		String upperLimit = upperLimitDate + " 23:59";
  		prepStmt.setString(1, executor);
  		prepStmt.setString(2, lowerLimit);
  		prepStmt.setString(3, upperLimit);
 		ResultSet rs = prepStmt.executeQuery();
 		
 		if (rs == null) {
			System.out.println("ResultSet is null in selectByExecutorWithinDays()");
		}
	
  		ArrayList a = new ArrayList();
  		while (rs.next()) {
    			String aiid = rs.getString(1);
    			String exec = rs.getString(2);
      			FinishedWorkItemKey key = new FinishedWorkItemKey(aiid, exec);
      			a.add(key);
		}

		prepStmt.close();
  		con.close();
  		
  		if (a.isEmpty()) {
			writeLog(2, 
				"已完成的工作项处理",
				new StringBuffer("没有查找到相应工作项纪录：执行者=").append(executor).append("日期：").append(lowerLimitDate).append("与").append(upperLimitDate).append("之间。").toString());
  		} else {
			writeLog(0, 
				"已完成的工作项处理",
				new StringBuffer("查找到相应工作项纪录：执行者=").append(executor).append("日期：").append(lowerLimitDate).append("与").append(upperLimitDate).append("之间。").toString());
		}
  		
  		return a;
	}

	/**
	 * Needs id; reads columns 1 to 18 in insertRow's order and overwrites every persistent field.
	 */
	private void loadRow() throws SQLException {
	    String selectStatement = "select * from FinishedWorkItemDB where ActivityInstanceID=? AND Executor=?";   
	    
  		con = getConnection();
  		PreparedStatement prepStmt = con.prepareStatement(selectStatement);
  		prepStmt.setString(1, id.getActivityInstanceID());
		prepStmt.setString(2, id.getExecutor());
  		ResultSet rs = prepStmt.executeQuery();
  
  		// Load the data members from the first row; if there is none,
  		// throw a NoSuchEntityException.
  		if (rs.next()) {
	    	activityInstanceID = rs.getString(1);
	    	executor = rs.getString(2);
	    	status = rs.getInt(3);
	    	
	    	activityID = rs.getString(4);
	    	activityName = rs.getString(5);
	    	
	    	processInstanceID = rs.getString(6);
	    	processID = rs.getString(7);
	    	processName = rs.getString(8);
	    	
	    	packageID = rs.getString(9);
	    	
	    	startedDate = rs.getString(10);
  	    	dueDate = rs.getString(11); 	
  	    	completedDate = rs.getString(12);    	
	    	priority = rs.getInt(13);
	    	description = rs.getString(14);
	    	
	    	executeProperty = rs.getInt(15);
	    	permissions = rs.getShort(16);
	    	roleOfActivity = rs.getString(17);
	    	
		    	// Column 18 holds the serialized role list; a NULL column is sent through the
		    	// EOFException branch so the list becomes null, while other deserialization
		    	// failures are only printed and leave the field as it was.
		    	InputStream temp = rs.getBinaryStream(18);			
			try {
			   	if (temp == null) throw new EOFException();
			   	ObjectInputStream oin = new ObjectInputStream(temp);
	
			   	roleListOfActivity = (ArrayList) oin.readObject();
			}
			catch (EOFException eof) {
			   	roleListOfActivity = null;
			}
			catch (Exception e) {
				System.out.println("In transform stream into object: " + e.toString());
			}
		  	
	    	prepStmt.close();
	    	con.close();
  		} else {
			prepStmt.close();
          	con.close();

          	throw new NoSuchEntityException("Row for ActivityInstanceID: " + id.getActivityInstanceID() + ", Executor:" + id.getExecutor() +
                                                          " not found in database.");
  		}
	}

	private void storeRow() throws SQLException {
  
	}
	
	/**
	 * Looks up the log home by its environment name; a NamingException is printed and rethrown as
	 * EJBException, which writeLog in turn catches.
	 */
	private WorkListServerLogHome lookupWorkListServerLog() {
  		try {
    			Context initial = new InitialContext();
    			Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
    			return (WorkListServerLogHome)objref;
  		} catch (NamingException e) {
    			System.out.println("Can't find Log EJB object by JNDI!");
    			throw new EJBException(e);
  		}
	}
	
	/**
	 * Logging never throws: lookup, create and write failures are printed and swallowed, so
	 * callers go on whatever the log bean does. Level 0 is used on normal paths, 2 for empty
	 * finder results and 3 on failures.
	 */
	private void writeLog(int level, String source, String event) {
  		try {
    			if (wlsLogHome == null) wlsLogHome = lookupWorkListServerLog();
    			if (log == null) log = wlsLogHome.create();
    			
    			log.createLog(level, source, event);
  		} catch(Exception t) {
      			System.out.println("Can't create Log object!" + t.toString());
  		}
	}
		
	/**
	 * Returns its argument unchanged, null included, in both the normal and the exception path.
	 */
	public static String toChinese(String strvalue) {
		try {
			if(strvalue!=null)
				return strvalue;
			else
				return null;
		}
		catch(Exception e) {
			return strvalue;
		}
	}
}
