package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

/**
 * A registered monitor: the engine's log reports go to address:port as UDP packets carrying id.
 */
public class ISWFAddress {

	/**
	 * registry and unregistry match an entry only on all three fields together.
	 */
	public String address;

	public int port;

	public String id;

	public ISWFAddress(String address, int port, String id) {
		this.address = address;
		this.port = port;
		this.id = id;
	}
}
