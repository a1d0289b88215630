package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Test;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.PIInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.PIInfoHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.ProcessInstanceInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.UserWorkItemMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkListHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 *
 * <p>Description:测试EJB打LOG的类</p>
 */
public class WLSTestBean implements SessionBean{
  Context jndiContext = null;
  WorkListServerLogHome wlsLogHome = null;
  WorkListServerLog log = null;
  RoleQueueMapHome rqMapHome = null;
  UserWorkItemMapHome uwMapHome = null;
  WorkListHome wlHome = null;
  PIInfoHome piiHome = null;

  /**
   * Writes one log entry, then adds 100 process-instance mappings through the PIInfo bean. Each
   * mapping is for user "demoUser" and role "TestRole", with an id of "PIIDTest1522" followed by
   * the loop index, so the ids run from PIIDTest15220 to PIIDTest152299.
   */
  public void method1(){
    try {
    try {
      // If the context cannot be created, the exception is only printed and jndiContext stays
      // null. The lookup below then throws a NullPointerException, and neither catch block handles
      // it.
      jndiContext = getInitialContext();
    }
    catch (Exception e) {
      System.out.println("Could not create JNDI context: " +
                         e.toString());
    }
    try {
      // These are java:comp/env names, so they resolve only inside the bean's container
      // environment and depend on the bean's ejb references.
      wlsLogHome =  (WorkListServerLogHome)jndiContext.lookup("java:comp/env/ejb/WorkListServerLog");
      log = wlsLogHome.create();
      log.createLog(1,"WLSTest","开始测试...");

      piiHome = (PIInfoHome)jndiContext.lookup("java:comp/env/ejb/PIInfo");
        PIInfo pii = piiHome.create();
        ProcessInstanceInfo piinfo;
        // Running the method again adds the same 100 ids again. What happens to duplicates is up
        // to PIInfo.addMapping.
        for (int i=0;i<100;i++){
          piinfo = new ProcessInstanceInfo("demoUser","TestRole","PIIDTest1522"+i);
          pii.addMapping(piinfo);
        }

        System.out.println("Test Done.");
    }
    catch (NamingException e) {
      System.out.println("JNDI lookup failed: " +
                               e.toString());
    }
    } catch (CreateException ex) {
      //  没有创建对应的实例，不用做remove动作。
      System.out.println("Can't create log instance. ");
    }
  }

  //  These methods are part of the SessionBean interface that
  //  we are implementing.  It is up to the Container to call
  //  these methods at the appropriate time.  In this case
  //  we can do nothing so the implementation is empty.

  public void ejbCreate() {
  }

  /**
   * This method is required by the EJB Specification,
   * but is not used by this example.
   */
  public void ejbRemove() {
  }

  /**
   * This method is required by the EJB Specification,
   * but is not used by this example.
   */
  public void ejbActivate() {
  }

  /**
   * This method is required by the EJB Specification,
   * but is not used by this example.
   */
  public void ejbPassivate() {
  }

  /**
   * This method is required by the EJB Specification,
   * but is not used by this example.
   */
  public void setSessionContext(SessionContext sc) {
  }

  /**
   * This method obtains the initial naming context by
   * building a properties list.
   */
  private Context getInitialContext()
      throws Exception
  {
    // The server address is hard-coded, and user is always null, so the security properties below
    // are never set.
    String url = "t3://127.0.0.1:7001";
    String user = null;
    String password = null;
    Properties properties = null;
    try {
      properties = new Properties();
      properties.put(Context.INITIAL_CONTEXT_FACTORY,
                     "weblogic.jndi.WLInitialContextFactory");
      properties.put(Context.PROVIDER_URL, url);
      if (user != null) {
        properties.put(Context.SECURITY_PRINCIPAL, user);
        properties.put(Context.SECURITY_CREDENTIALS,
                       password == null ? "" : password);
      }
      return new InitialContext(properties);
    }
    catch (Exception e) {
      System.out.println("Unable to connect to WebLogic server at " + url);
      System.out.println("Please make sure that the server is running.");
      // The exception is rethrown after the hint is printed, so the caller still sees the original
      // failure.
      throw e;
    }
  }
}
