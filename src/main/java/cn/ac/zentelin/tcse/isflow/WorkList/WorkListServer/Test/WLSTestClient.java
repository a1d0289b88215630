package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Test;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class WLSTestClient {

  Context jndiContext = null;
  WLSTestHome wtHome = null;
  WLSTest wt = null;
  public WLSTestClient() {
    initialize();
  }

  public void initialize() {
    try {
      jndiContext = getInitialContext();
    }
    catch (Exception e) {
      System.out.println("Could not create JNDI context: " +
                         e.toString());
      // Exiting here means test never runs with a null jndiContext.
      System.exit(1);
    }
  }

  public void test() {
    try {
      Object objref =   jndiContext.lookup("WLSTest");

      // The looked-up object is a remote stub, so PortableRemoteObject.narrow is used instead of a
      // plain cast to obtain a WLSTestHome.
      wtHome = (WLSTestHome)PortableRemoteObject.narrow(objref,
          WLSTestHome.class);

      wt = wtHome.create();

      wt.method1();

      System.out.println("over.");
    }
    catch (NamingException e) {
      System.out.println("JNDI lookup failed: " +
                         e.toString());
      System.exit(1);
    } catch (CreateException ex) {
      System.out.println("不能创建WLSTest实例. ");
      System.exit(1);
    }
    catch (RemoteException re) {
      System.out.println("WLSTest初始化错误. ");
     System.exit(1);
    }
  }

  private Context getInitialContext()
      throws Exception
  {
    String url = "t3://127.0.0.1:7001";
    String user = null;
    String password = null;
    Properties properties = null;
    try {
      properties = new Properties();
      properties.put(Context.INITIAL_CONTEXT_FACTORY,
                     "weblogic.jndi.WLInitialContextFactory");
      properties.put(Context.PROVIDER_URL, url);
      // With user fixed at null this branch is skipped, so no principal or credentials are sent.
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
      throw e;
    }
  }

  public static void main(String[] args) {
    WLSTestClient wltc = new WLSTestClient();
    wltc.test();
  }
}
