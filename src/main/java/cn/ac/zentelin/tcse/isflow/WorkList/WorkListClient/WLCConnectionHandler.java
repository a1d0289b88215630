/*
 * Obtains remote ConnectionManager objects through JNDI lookups of an EJB home. It gets either one
 * from the default naming context or one for each enabled worklist server. obtainWorklistServer
 * looks up and narrows the home once and caches it. It then creates a fresh ConnectionManager on
 * each call and keeps the latest one in worklistServer until remove releases it.
 * obtainWLServerList instead asks ISWFEJBClient for the enabled servers and builds a separate
 * naming context for each.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManager;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManagerHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ISWFEJBClient;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSCertifyException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class WLCConnectionHandler
    implements Serializable {
  private String userName = null;
  private String password = null;
  private Context ctx = null;
  /**
   * Set by the first lookup in either obtainWorklistServer method and shared by both, so later
   * calls skip the JNDI lookup.
   */
  ConnectionManagerHome home = null;
  ISWFEJBClient client = null;

  /**
   * Holds the object from the last successful obtainWorklistServer call. It is set to null when
   * creation fails and after remove.
   */
  private ConnectionManager worklistServer = null;
  private ArrayList serverList = null;
  private boolean connectionError = false;

  public WLCConnectionHandler() {}

  public WLCConnectionHandler(String user, String psw) {
    userName = user;
    password = psw;
  }

  public void setUserName(String name) {
    userName = name;
  }

  public void setPassword(String pwd) {
    password = pwd;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }

  private void setWorklistServer(ConnectionManager api) {
    worklistServer = api;
  }

  public ConnectionManager getWorklistServer() {
    return worklistServer;
  }

  /**
   * Returns one ConnectionManager per server, in the order ISWFEJBClient lists them; an empty
   * server list gives an empty result. Any naming, remote, certification or creation failure stops
   * the loop and propagates to the caller.
   */
  public List obtainWLServerList(String user, String psw) throws
      NamingException, RemoteException, WLSCertifyException,
      CreateException {
    userName = user;
    password = psw;
    client = new ISWFEJBClient(userName, password);
    List serverInfoList = client.getEnabledWorklistServerList();
    WorklistServerData serverData = null;
    Properties prop = new Properties();
    serverList = new ArrayList();
    Context tempCtx;
    ConnectionManagerHome tempHome;
    ConnectionManager worklistServer;
    for (int i = 0; i < serverInfoList.size(); i++) {
      serverData = (WorklistServerData) serverInfoList.get(i);

      // The same Properties object is reused, but both keys are overwritten on each pass, so every
      // context is built from the current server's factory and URL.
      prop.put(Context.INITIAL_CONTEXT_FACTORY,
               serverData.INITIAL_CONTEXT_FACTORY);
      prop.put(Context.PROVIDER_URL, serverData.PROVIDER_URL);
      System.out.println(serverData.PROVIDER_URL);

      tempCtx = new InitialContext(prop);
      Object o2 = tempCtx.lookup("ConnectionManager");
      tempHome = (ConnectionManagerHome) PortableRemoteObject.narrow(o2,
          ConnectionManagerHome.class);
      worklistServer = tempHome.create(user, psw);
      serverList.add(worklistServer);
    }
    return serverList;
  }

  /**
   * WLSCertifyException is caught first, so it is rethrown without the console message. In both
   * failure paths worklistServer is cleared before the exception is rethrown.
   */
  public ConnectionManager obtainWorklistServer(String user, String psw) throws
      Exception {
    userName = user;
    password = psw;
    try {
      if (home == null) {
        // No properties are passed, so the context comes from the default JNDI environment.
        ctx = new InitialContext();
        Object o = ctx.lookup("ConnectionManager");

        home = (ConnectionManagerHome) PortableRemoteObject.narrow(o,
            ConnectionManagerHome.class);
      }
      worklistServer = home.create(userName, password);
      setWorklistServer(worklistServer);
      return worklistServer;
    }
    catch (WLSCertifyException CertifyExc) {
      setWorklistServer(null);
      throw CertifyExc;
    }
    catch (Exception ejbExc) {
      setWorklistServer(null);
      System.out.println("Error in obtainWorklistServer(): " + ejbExc.toString());
      throw ejbExc;
    }
  }

  public ConnectionManager obtainWorklistServer() throws Exception {
    try {
      if (home == null) {
        ctx = new InitialContext();
        Object o = ctx.lookup("ConnectionManager");

        home = (ConnectionManagerHome) PortableRemoteObject.narrow(o,
            ConnectionManagerHome.class);
      }
      // Uses the home's no-argument create, so no credentials are sent.
      worklistServer = home.create();
      setWorklistServer(worklistServer);
      return worklistServer;
    }

    catch (Exception ejbExc) {
      setWorklistServer(null);
      System.out.println("Error in obtainWorklistServer(no psw): " + ejbExc.toString());
      throw ejbExc;
    }
  }

  /**
   * If the remote remove throws, the exception leaves before the field is cleared, so the
   * reference is kept.
   */
  public void remove() throws Exception {
    if (worklistServer != null) {
      worklistServer.remove();
    }
    worklistServer = null;
  }

  /**
   * Runs the multi-server path with fixed credentials: for each server it prints the user id and
   * gathers all tasks into one list. An empty server list makes l.get(0) throw; that exception is
   * caught and printed.
   */
  public static void main(String[] args) {
    WLCConnectionHandler handler = new WLCConnectionHandler("PI", "123");
    try {
      List l = handler.obtainWLServerList("PI", "123");
      ConnectionManager cm = (ConnectionManager) l.get(0);
      List returnList = new ArrayList();

      for (int i = 0; i < l.size(); i++) {
        cm = (ConnectionManager) l.get(i);
        System.out.println(cm.getUserId("PI"));
        List tempList = cm.getTasks();
        for (int j = 0; j < tempList.size(); j++) {
          returnList.add(tempList.get(j));
        }
      }

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
