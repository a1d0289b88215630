/*
 * Serializable record of one worklist server's registration with a process server: the remote
 * host, port and J2EE port, the ID the remote side assigned, the login user and password, this
 * server's own name, IP and J2EE port, and four naming-context settings. WLSRegisterBean keeps one
 * instance in memory and stores it as the body of a JMS object message, so every field must stay
 * serializable. The private fields start as null, while the four public naming strings start as
 * empty strings.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import java.io.Serializable;

public class RegisterServerInfo implements Serializable {
	/**
	 * svrname is passed to InetAddress.getByName, so it may be a host name or an IP text; port is
	 * a decimal string that callers parse with Integer.parseInt.
	 */
	private String svrname = null;
	private String port = null;
	private String j2eePort = null;
	private String svrID = null;

	/**
	 * user and passwd are set together through setUser only, and user is read back through
	 * getUserName.
	 */
	private String user = null;
	private String passwd = null;

	/**
	 * The local fields describe this worklist server as it is reported to the process server.
	 */
	private String localSvrName = null;
	private String localSvrIP = null;
	private String localJ2eePort = null;

	/**
	 * Public, yet also reachable through the paired getters and setters below.
	 */
	public String INITIAL_CONTEXT_FACTORY = "";
	public String PROVIDER_URL = "";
	public String SECURITY_PRINCIPAL = "";
	public String SECURITY_CREDENTIALS = "";

	public RegisterServerInfo() {
	}

	/**
	 * Sets only the remote name and port and leaves every other field at its default.
	 */
	public RegisterServerInfo(String svrname, String port) {
		this.svrname = svrname;
		this.port = port;
	}

	public void setSvrName(String svrname) {
		this.svrname = svrname;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setJ2eePort(String port) {
		this.j2eePort = port;
	}

	public void setSvrID(String id) {
		this.svrID = id;
	}

	public void setUser(String user, String passwd) {
		this.user = user;
		this.passwd = passwd;
	}

	public void setLocalJ2eePort(String port) {
		this.localJ2eePort = port;
	}

	public void setLocalSvrName(String svrname) {
		this.localSvrName = svrname;
	}

	public void setLocalSvrIP(String ip) {
		this.localSvrIP = ip;
	}

	public String getSvrName() {
		return this.svrname;
	}

	public String getPort() {
		return this.port;
	}

	public String getJ2eePort() {
		return this.j2eePort;
	}

	public String getLocalJ2eePort() {
		return this.localJ2eePort;
	}

	public String getLocalSvrName() {
		return this.localSvrName;
	}

	public String getLocalSvrIP() {
		return this.localSvrIP;
	}

	public String getSvrID() {
		return this.svrID;
	}

	public String getUserName() {
		return this.user;
	}

	public String getPasswd() {
		return this.passwd;
	}

	public void setInitialContextFactory(String INITIAL_CONTEXT_FACTORY) {
		this.INITIAL_CONTEXT_FACTORY = INITIAL_CONTEXT_FACTORY;
	}

	public String getInitialContextFactory() {
		return INITIAL_CONTEXT_FACTORY;
	}

	public void setProviderURL(String PROVIDER_URL) {
		this.PROVIDER_URL = PROVIDER_URL;
	}

	public String getProviderURL() {
		return PROVIDER_URL;
	}

	public void setSecurityPrincipal(String SECURITY_PRINCIPAL) {
		this.SECURITY_PRINCIPAL = SECURITY_PRINCIPAL;
	}

	public String getSecurityPrincipal() {
		return SECURITY_PRINCIPAL;
	}

	public void setSecurityCredentials(String SECURITY_CREDENTIALS) {
		this.SECURITY_CREDENTIALS = SECURITY_CREDENTIALS;
	}

	public String getSecurityCredentials() {
		return SECURITY_CREDENTIALS;
	}

}
