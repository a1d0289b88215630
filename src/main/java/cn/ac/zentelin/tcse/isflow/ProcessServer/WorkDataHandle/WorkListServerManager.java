/*
 * Keeps a static, lazily loaded cache of the enabled worklist servers plus three parallel lists of
 * JMS proxies (send, save and receive), where proxy i in each list is built from server i. The
 * server list loads on first use, and each proxy list is built from it on first use of its
 * getters. Any change to the server list here, by reload or append, closes and drops all proxies
 * so the next getter rebuilds them in the new order. A shared static index picks the current
 * server and proxies for the getCurrent methods. All state is static, and only addWLServer is
 * synchronized.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorkListServer;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.JmsProxy;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;

public class WorkListServerManager{
    /**
     * Cached enabled servers in the database's ascending WorklistServerID order; null until the
     * first successful load.
     */
    private static ArrayList  WLServerList =null;
    /**
     * This list and the two below are null until first built; once built, each holds one proxy per
     * entry of WLServerList at build time, in the same order.
     */
    private static ArrayList  sendProxyList=null;
    private static ArrayList  saveProxyList=null;
    private static ArrayList  receiveProxyList=null;
    /**
     * Position shared by getCurrentWLServer and the getCurrent*Proxy methods; it must stay below
     * the size of the server list and of the proxy lists.
     */
    private static int        index=0;

    ///  请随时修改下面的JMS设置    ////
    private static String queueConnectionFactoryName="JQCF";
    /**
     * The three proxy lists differ only in which of these queue names their proxies are given; all
     * share the connection factory name above.
     */
    private static String receiveQueueName          ="WorkDataReceiveQueue";
    private static String saveQueueName             ="WorkDataSaveQueue";
    private static String sendQueueName             ="WorkDataSendQueue";
    /////////////////////////////////////////////////

    private WorkListServerManager(){

    }

    /**
     * Loads the list first when it has never been loaded, then reports its size.
     */
    public static int getServerListSize(){
        if(WLServerList==null)
           getEnabledWLServerList();
        return WLServerList.size();
    }
    
    /**
     * Loads only while the cache is null; on any of the three exceptions the trace is printed and
     * WLServerList stays null, so a later call tries again. Unlike the boolean overload, this does
     * not touch the proxy lists.
     */
    public static List getEnabledWLServerList(){
        	if(WLServerList==null){
        	      try{
        	    	  // The fixed user ID "496" goes through the permission check inside
        	    	  // getAllEabledWorklistServers, so that ID needs read permission for the
        	    	  // cache to load.
        	    	  WLServerList=WorkListServer.getAllEabledWorklistServers("496"); //all eabled
        	      }catch(NoPermissionException ex){
        		ex.printStackTrace();
        	      }catch(ParameterException ex){
        		  ex.printStackTrace();
        	      }catch(DBException ex){
        		  ex.printStackTrace();
        	      }
        	}
        	return WLServerList;
    }

    /**
     * With false, this returns the cached list without loading, so it may return null. With true,
     * it reloads. On failure the previous list is kept. The proxy lists are dropped, to be built
     * again from the list they must follow.
     */
    public static List getEnabledWLServerList(boolean reflesh){
    	 if(reflesh){
    		try{
    			WLServerList=WorkListServer.getAllEabledWorklistServers("496"); 
    		 }catch(NoPermissionException e){
    			 e.printStackTrace();
    		 }catch(DBException e){
    			 e.printStackTrace();
    		 }catch(ParameterException e){
    			 e.printStackTrace();
    		 }
    		dropProxies();
     		return WLServerList;  
    	 }
    	 return WLServerList;
    }
     
     /**
      * Appends to the cached list and drops the proxy lists. The list must already be loaded or
      * this throws NullPointerException.
      */
     public static synchronized void addWLServer(WorklistServerData wd){
    	 WLServerList.add(wd);
    	 dropProxies();
     }

     /**
      * Closes the proxies and forgets the proxy lists, so that their next use builds them from the
      * server list as it stands then: the work-data thread takes proxy i for server i.
      */
     private static void dropProxies(){
    	 // The references are copied before the fields are cleared, so the old proxies can still
    	 // be closed while any getter that runs next builds fresh lists; a null list is skipped by
    	 // the loop condition, and a failing close is printed without stopping the rest.
    	 List[] lists={sendProxyList,saveProxyList,receiveProxyList};
    	 sendProxyList=saveProxyList=receiveProxyList=null;
    	 for(int i=0;i<lists.length;i++)
    		 for(int j=0;lists[i]!=null&&j<lists[i].size();j++)
    			 try{
    				 ((JmsProxy)lists[i].get(j)).close();
    			 }catch(Exception ex){
    				 ex.printStackTrace();
    			 }
     }
     
     /**
      * Ensures the list is loaded, then returns the server at the shared index.
      */
     public static WorklistServerData getCurrentWLServer(){
    	 getEnabledWLServerList();
    	 return (WorklistServerData)WLServerList.get(index);
     }

     /**
      * Built from the server list as it stands at that moment, and again after the server list
      * changes.
      */
     public static List getAllSendProxy(){
        // Builds one proxy per server from that server's JNDI settings; with three enabled servers
        // this yields three proxies in the same order, all pointed at the send queue.
        if ( sendProxyList==null){
            sendProxyList=new ArrayList();
            List serverList=getEnabledWLServerList();
            for(int i=0;i<serverList.size();i++){
                Properties prop=new Properties();
                WorklistServerData wlsData=(WorklistServerData)serverList.get(i);
                prop.put(Context.INITIAL_CONTEXT_FACTORY,wlsData.INITIAL_CONTEXT_FACTORY);
                prop.put(Context.PROVIDER_URL,wlsData.PROVIDER_URL);
                prop.put(Context.SECURITY_PRINCIPAL,wlsData.SECURITY_PRINCIPAL);
                // Properties rejects null values, so each of these four server fields must be
                // non-null; WorklistServerData defaults them to empty strings.
                prop.setProperty(Context.SECURITY_CREDENTIALS,wlsData.SECURITY_CREDENTIALS);
                System.out.println("sendproxy:" + wlsData.PROVIDER_URL);
                JmsProxy sendProxy=new JmsProxy(prop);
                sendProxy.setQueueConnectionFactoryName(queueConnectionFactoryName);
                sendProxy.setQueueName(sendQueueName);
                sendProxyList.add(sendProxy);
            }
        }
        return sendProxyList;

     }

     public static JmsProxy getCurrentSendProxy(){
        if(sendProxyList ==null)
            getAllSendProxy();
        // Uses the shared index, so it matches the server returned by getCurrentWLServer as long
        // as neither list changed in between.
        return (JmsProxy)sendProxyList.get(index);
     }

     public static JmsProxy getSendProxy(int index){
        if(sendProxyList ==null)
            getAllSendProxy();
        // The parameter shadows the static field, so this uses the caller's position, not the
        // shared index.
        return (JmsProxy)sendProxyList.get(index);
     }

    /**
     * Same construction as getAllSendProxy but pointed at the save queue, and without logging the
     * provider URL.
     */
    public static List getAllSaveProxy(){
        if ( saveProxyList==null){
            saveProxyList=new ArrayList();
            List serverList=getEnabledWLServerList();
            for(int i=0;i<serverList.size();i++){
                Properties prop=new Properties();
                WorklistServerData wlsData=(WorklistServerData)serverList.get(i);
                prop.put(Context.INITIAL_CONTEXT_FACTORY,wlsData.INITIAL_CONTEXT_FACTORY);
                prop.put(Context.PROVIDER_URL,wlsData.PROVIDER_URL);
                prop.put(Context.SECURITY_PRINCIPAL,wlsData.SECURITY_PRINCIPAL);
                prop.setProperty(Context.SECURITY_CREDENTIALS,wlsData.SECURITY_CREDENTIALS);
                JmsProxy saveProxy=new JmsProxy(prop);
                saveProxy.setQueueConnectionFactoryName(queueConnectionFactoryName);
                saveProxy.setQueueName(saveQueueName);
                saveProxyList.add(saveProxy);
            }
        }
        return saveProxyList;

     }

     public static JmsProxy getCurrentSaveProxy() throws Exception{
         if(saveProxyList ==null)
            getAllSaveProxy();
        return (JmsProxy)saveProxyList.get(index);
     }

     public static JmsProxy getSaveProxy(int i){
        if(saveProxyList ==null)
            getAllSaveProxy();
         // Takes an explicit position, as getSendProxy does.
         return (JmsProxy)saveProxyList.get(i);
     }

     /**
      * Same construction again, pointed at the receive queue; it logs each provider URL as it
      * goes.
      */
     public static List getAllReceiveProxy(){
        if ( receiveProxyList==null){
            receiveProxyList=new ArrayList();
            List serverList=getEnabledWLServerList();
            for(int i=0;i<serverList.size();i++){
                Properties prop=new Properties();
                WorklistServerData wlsData=(WorklistServerData)serverList.get(i);
                prop.put(Context.INITIAL_CONTEXT_FACTORY,wlsData.INITIAL_CONTEXT_FACTORY);
                prop.put(Context.PROVIDER_URL,wlsData.PROVIDER_URL);
                prop.put(Context.SECURITY_PRINCIPAL,wlsData.SECURITY_PRINCIPAL);
                System.out.println("receiveproxy:" + wlsData.PROVIDER_URL);
                prop.setProperty(Context.SECURITY_CREDENTIALS,wlsData.SECURITY_CREDENTIALS);
                JmsProxy receiveProxy=new JmsProxy(prop);
                receiveProxy.setQueueConnectionFactoryName(queueConnectionFactoryName);
                receiveProxy.setQueueName(receiveQueueName);
                receiveProxyList.add(receiveProxy);
            }
        }
        return receiveProxyList;

     }

     public static JmsProxy getCurrentReceiveProxy() throws Exception{
         if(receiveProxyList ==null)
            getAllReceiveProxy();
         return (JmsProxy)receiveProxyList.get(index);
     }

     public static JmsProxy getReceiveProxy(int i){
         if(receiveProxyList ==null)
            getAllReceiveProxy();
         return (JmsProxy)receiveProxyList.get(i);
     }

     /**
      * No range check is made here; after any reload, positions refer to the new order of the
      * list.
      */
     public static void setIndex(int i){
        index=i;
     }

     public static int getIndex(){
        return index;
     }
     
     /**
      * Looks up the server by position in the cached list, then disables it in the database.
      * enableWorklistServer reloads the cached list, so positions shift afterwards and the proxy
      * lists are built again in the new order.
      */
     public static void disabledWorkListServer(int i){
    	 // The position is read from the cached list, which must be loaded; the server's numeric
    	 // ID is then turned into the string form enableWorklistServer parses.
    	 WorklistServerData serverData=(WorklistServerData)WLServerList.get(i);
    	 try{
    	      // Exceptions from the update are printed and swallowed, so the caller gets no sign
    	      // of failure.
    	      WorkListServer.enableWorklistServer("496", String.valueOf(serverData.WorklistServerID), false);
    	     }catch(NoPermissionException e){
    	    	 e.printStackTrace();
    	     }catch(ParameterException e){
    	    	 e.printStackTrace();
    	     }catch(DBException e){
    	    	 e.printStackTrace();
    	     }
     }

    /**
     * Only triggers one load of the enabled list and discards the result.
     */
    public static void main(String[] args){
        WorkListServerManager.getEnabledWLServerList();

    }

}
