/*
 * Counts the messages in a worklist queue through a JmsProxy set up with fixed factory and queue
 * names, then receives that many. Each clean call opens a browser and a receiver, with or without
 * a queuename selector, before reading. close must follow to release the proxy.
 */
package cn.ac.zentelin.tcse.isflow.utils;

import java.util.ArrayList;

/** 
* <b>Function:    </b> delete the messages in a worklist queue<br>
*/ 
public class WorkListQueueCleaner {
	int number = 0;
	String queueConnectionFactoryName = "ConnectionFactory";
	String WorkListQueueName = "queue/WorkList";
	JmsProxy WorkListProxy = null;
	
	public WorkListQueueCleaner() {
		WorkListProxy = new JmsProxy();

		WorkListProxy.setQueueConnectionFactoryName
			(queueConnectionFactoryName);
	   
		WorkListProxy.setQueueName(WorkListQueueName);
		
	}	

	public void cleanWorkList( String queueName) {
		try {
			// The selector matches messages whose queuename property equals the given name; the
			// browser and receiver must both be open before reading.
			WorkListProxy.getQueueBrowser("queuename='"+queueName+"'");
			WorkListProxy.getQueueReceiver("queuename='"+queueName+"'");
         


		ArrayList al = new ArrayList();
		al =WorkListProxy.readMessagefromQueue();
		
		for(int i =0 ;i<al.size();i++){

		
		WorkListProxy.receiveMessage();
		}
		}

		catch(Exception ex){
ex.printStackTrace();
		}
	}

	public void cleanWorkList() {
		try {
			WorkListProxy.getQueueBrowser();
			WorkListProxy.getQueueReceiver();
         


		ArrayList al = new ArrayList();
		
		al =WorkListProxy.readMessagefromQueue();
		
		for(int i =0 ;i<al.size();i++){
		
		WorkListProxy.receiveMessage();
		}
		}
		catch(Exception ex){
		}
	}
	
	
	public void close(){
		try {
		WorkListProxy.close();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
    /**
     * Cleans the whole queue with no selector, then closes the proxy.
     */
    public static void main(String[] args) {
       
    	WorkListQueueCleaner cleaner = new WorkListQueueCleaner();
        cleaner.cleanWorkList();
        
       
        cleaner.close();
    }
	
}
