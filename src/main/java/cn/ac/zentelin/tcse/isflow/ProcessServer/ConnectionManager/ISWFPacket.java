/*
 * A serializable record with public fields: a numeric type code plus server, instance and content
 * strings.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import java.io.Serializable;

public class ISWFPacket implements Serializable{
	
	public int type;
	
	
	public String serverID;
	
	public String instanceID;
	
	public String content;

}
