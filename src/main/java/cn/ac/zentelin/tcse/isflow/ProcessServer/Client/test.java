/*
 * Manual client check: builds an ISWFClient for a server on the local host at port 7777 with two
 * fixed strings, calls reRoute with two fixed identifiers, and prints the stack trace of any
 * exception thrown.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationData;

import java.net.InetAddress;

public class test {
    public test() {
    }
	public static void main(String[] args){
		test testInstance = new test();
		ApplicationData appData = new ApplicationData();
		
		try {
			ISWFClient client = new ISWFClient(InetAddress.getByName("127.0.0.1"),7777,"PI","123");
			if(client == null) {
				System.out.println("client is null");
			} else {
				client.reRoute("server-1401d28-1117006104109-0","Activity__2005014115858");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
