/*
 * Command-line launcher that starts or stops the WorkList server. The constructor builds a JNDI
 * context from AppServerProperties and exits with status 1 if that fails. startServer looks up the
 * InitWorkListServer home, creates a bean and calls initServer, printing errors without exiting.
 * stopServer looks up the same home and creates a bean, exiting with status 1 on any failure.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * <p>Title: ISFlow WorkFlow System</p>
 * <p>Description: 启动或关闭WorkListServer</p>
 */

public class WorkListServer {

	/**
	 * Set by the constructor through getInitialContext; both start and stop rely on it.
	 */
	Context jndiContext = null;

	QueueConnectionFactory localFactory = null;
	QueueConnection localConnection = null;
	QueueSession localSession = null;
	Queue localQueue = null;
	QueueReceiver localReceiver = null;

	InitWorkListServerHome initHome = null;
	InitWorkListServer init = null;

	public WorkListServer (){
		initialize();    
	}
	

  /**
   * 初始化，创建一个JNDI的InitialContext REF
   */
	public void initialize() {
		try {
			// Create the context.
			jndiContext = getInitialContext();
		}
		catch (Exception e) {
			System.out.println("Could not create JNDI context: "
					 + e.toString());
			System.exit(1);
		}
	}
	
	/**
	 * 启动WorkList Server
	 */
	public void startServer() {

		try {
			// Look up the home interface for the bean.
			System.out.println("启动WorkList Server...");
			// Plain cast of the lookup result to the home type, without
			// PortableRemoteObject.narrow.
			initHome = (InitWorkListServerHome) jndiContext.lookup("InitWorkListServer");
			init = initHome.create();
			// Failures from here on are printed only, so main still returns normally.
			init.initServer();
			System.out.println("WorkList Server启动完成");
		}
		catch (NamingException e) {
			System.out.println("JNDI lookup failed: " + e.toString());
		}
		catch (CreateException ex) {
			System.out.println("不能创建InitWorkListServer实例. ");
		}
		catch (RemoteException re) {
		 System.out.println("InitWorkListServer初始化错误. ");
		}

	}

  /**
   * Unlike startServer, each failure here ends the JVM with status 1.
   */
  public void stopServer(){

                try {
                        // Look up the home interface for the bean.
                        System.out.println("关闭WorkList Server...");
                        initHome = (InitWorkListServerHome) jndiContext.lookup("InitWorkListServer");
                        init = initHome.create();
                }
                catch (NamingException e) {
                        System.out.println("JNDI lookup failed: " + e.toString());
                        System.exit(1);
                }
                catch (CreateException ex) {
                        System.out.println("Can't create RuleProcessBean instance. ");
                        System.exit(1);
                }
                catch (RemoteException re) {
                 System.out.println("Can't create RuleProcessBean instance. ");
                 System.exit(1);
                }


  }
	
	/**
	 * Obtains the initial naming context from the application server properties.
	 * @exception Exception if unable to obtain the initial naming context
	 * @return The initial naming context
	 */
	private Context getInitialContext() throws Exception {

		Properties properties = null;
		try {
				properties = AppServerProperties.getAppServerConfig();
		   		// The properties carry the server's PROVIDER_URL, which the error message below
		   		// prints.
		   		return new 	InitialContext(properties);
			}
			catch(Exception e){
				System.out.println("Unable to connect to  server at " +					
				(properties == null ? null : properties.getProperty(Context.PROVIDER_URL)));
				System.out.println("Please make sure that the server is running.");
				// Rethrown so that initialize prints it and exits.
				throw e;	
			}
	}
	
	/**
	 * 主方法，启动或关闭WorkList Server
	 * @param   args  参数，在此只有一个String，可以为“start”或者“stop”。
	 * @return  无
	 */
	public static void main(String[] args) {

		//检查参数列表
		if (args.length != 1){
  		// Exactly one argument, "start" or "stop", is accepted.
  		System.out.println("Usage:WorkListServer start|stop");
  		return;
		}
		
		if (args[0].equals("start")){
                    //初始化
                    WorkListServer workListServer = new WorkListServer();
                    workListServer.startServer();
		}
		else if (args[0].equals("stop")) {
                    WorkListServer workListServer = new WorkListServer();
                    workListServer.stopServer();
		}
		else {
  		System.out.println("参数错误!");
                System.out.println("Usage:WorkListServer start|stop");
		}
	}
}
