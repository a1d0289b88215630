/*
 * Command-line tool that prints XML dumps taken from a remote WLSUtil bean. The constructor builds
 * a default JNDI InitialContext, and main then calls one print method chosen by the first
 * argument. Each print method looks up "WLSUtil", narrows the result to the home type, creates a
 * bean instance and prints the single XML string that bean returns. Any naming, create or remote
 * failure prints a message and ends the JVM with status 1.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSUtil;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSUtilHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * 提供main方法,显示WLSUtil的Map和worklist
 */
public class WLSViewer{

	/**
	 * Every print method uses this context, so it must be set first; the constructor does that
	 * through initialize.
	 */
	Context jndiContext = null;
	/**
	 * Both of these are replaced on each print call by a newly looked-up home and a newly created
	 * bean, so nothing carries over between calls.
	 */
	WLSUtilHome utilHome = null;
	WLSUtil util = null;

	public WLSViewer(){
		initialize();    
	}
	

  /**
   * 初始化，在WLSViewer中是创建一个JNDI的InitialContext REF
   */
	public void initialize() {
		try {
			// Create the context.
			jndiContext = new InitialContext();
		}
		catch (NamingException e) {
			System.out.println("Could not create JNDI context: "
					 + e.toString());
			// Exiting here means no print method can run against a null context.
			System.exit(1);
		}
	}

  /**
   * 输出RoleQueueMap的XML表示
   * @param   无
   * @return  无
   */
	public void printRQMap() {

          Object objref;
          
      		try {
      			// Look up the home interface for the bean.
      			objref = jndiContext.lookup("WLSUtil");
          // PortableRemoteObject.narrow converts the looked-up remote stub to the home type, which
          // RMI-IIOP needs instead of a plain cast.
          utilHome = (WLSUtilHome) PortableRemoteObject.narrow(objref, WLSUtilHome.class);          
          // Each call creates a new bean instance and prints its output unchanged.
          util  = utilHome.create();
        			System.out.println(util.RoleQueueMapToXML());
      		}
      		catch (NamingException e) {
      			System.out.println("JNDI lookup failed: " + e.toString());
      			// Status 1 tells a calling script that the lookup failed.
      			System.exit(1);
      		}
      catch (CreateException ex) {
        System.out.println("不能创建WLSUtil实例. ");
        System.exit(1);
      }
      catch (RemoteException re) {
       System.out.println("WLSUtil初始化错误. ");
       System.exit(1);
      }

	}


  /**
   * 输出UserWorkItemMap的XML表示
   * @param   无
   * @return  无
   */
	public void printUWMap() {

          Object objref;
          
      		try {
      			// Look up the home interface for the bean.
      			objref = jndiContext.lookup("WLSUtil");
          utilHome = (WLSUtilHome) PortableRemoteObject.narrow(objref, WLSUtilHome.class);          
          util  = utilHome.create();
        			System.out.println(util.UserWorkItemMapToXML());
      		}
      		catch (NamingException e) {
      			System.out.println("JNDI lookup failed: " + e.toString());
      			System.exit(1);
      		}
      catch (CreateException ex) {
        System.out.println("不能创建WLSUtil实例. ");
        System.exit(1);
      }
      catch (RemoteException re) {
       System.out.println("WLSUtil初始化错误. ");
       System.exit(1);
      }

          }

          /**
           * 输出RoleTemplateMap的XML表示
           * @param   无
           * @return  无
           */
          public void printRTMap() {

                    Object objref;

                            try {
                                    // Look up the home interface for the bean.
                                    objref = jndiContext.lookup("WLSUtil");
                utilHome = (WLSUtilHome) PortableRemoteObject.narrow(objref, WLSUtilHome.class);
                util  = utilHome.create();
                              // Same lookup-create-print sequence as the other print methods, for
                              // the role-template map.
                              System.out.println(util.RoleTemplateMapToXML());
                            }
                            catch (NamingException e) {
                                    System.out.println("JNDI lookup failed: " + e.toString());
                                    System.exit(1);
                            }
            catch (CreateException ex) {
              System.out.println("不能创建WLSUtil实例. ");
              System.exit(1);
            }
            catch (RemoteException re) {
             System.out.println("WLSUtil初始化错误. ");
             System.exit(1);
            }

                    }

                    /**
                     * 输出指定队列的worklist
                     */
                    public void printWorklist(String queueName) {

                      Object objref;

                      try {
                              // Look up the home interface for the bean.
                              objref = jndiContext.lookup("WLSUtil");
          utilHome = (WLSUtilHome) PortableRemoteObject.narrow(objref, WLSUtilHome.class);
          util  = utilHome.create();
                        // The queue name is passed through unchanged; main supplies it from the
                        // second argument.
                        System.out.println(util.WorkListToXML(queueName));
                      }
                      catch (NamingException e) {
                              System.out.println("JNDI lookup failed: " + e.toString());
                              System.exit(1);
                      }
      catch (CreateException ex) {
        System.out.println("不能创建WLSUtil实例. ");
        System.exit(1);
      }
      catch (RemoteException re) {
       System.out.println("WLSUtil初始化错误. ");
       System.exit(1);
      }

                    }


	/**
	 * 主方法，显示指定的Map或worklist
	 * @param   args  参数，可以为“rqmap”、“uwmap”、“rtmap”，或者“worklist”加队列名。
	 * @return  无
	 */
	public static void main(String[] args) {

		//检查参数列表
		if (args.length != 1 && args.length != 2){
  		// Reached for zero arguments or for more than two.
  		System.out.println("Usage:WLSViewer rqmap|uwmap|rtmap|worklist queuename");
  		return;
		}

		//参数rqmap表示显示roleQueueMap
		if (args[0].equals("rqmap")){
                    //初始化
                    WLSViewer viewer = new WLSViewer();
                    // A second argument is ignored here, so "rqmap extra" still prints the
                    // role-queue map.
                    viewer.printRQMap();
		}
		//参数uwmap表示显示userWorkItemMap
		else if (args[0].equals("uwmap")){
                    //初始化
    		WLSViewer viewer = new WLSViewer();
    		viewer.printUWMap();
		}
        //参数rtmap表示显示roleTemplateMap
        else if (args[0].equals("rtmap")){
                    //初始化
                    WLSViewer viewer = new WLSViewer();
                    viewer.printRTMap();
        }
        //如果参数是worklist
        else if (args[0].equals("worklist") && args.length == 2){
                    //初始化
                    WLSViewer viewer = new WLSViewer();
                    // For example, "WLSViewer worklist q1" calls printWorklist("q1").
                    viewer.printWorklist(args[1]);

        }
		else{
  		// Reached for an unknown first argument, or for "worklist" given without a queue name,
  		// since that branch needs exactly two arguments.
  		System.out.println("参数错误!");
                System.out.println("Usage:WLSViewer rqmap|uwmap|rtmap|worklist queuename");
		}
	}
}
