/*
 * Declares the local operations for this worklist server's registration with a process server. It
 * has setters for addresses, ports and an ID, a getter returning RegisterServerInfo, a
 * reachability check, and three registration calls. The registration calls report a boolean or
 * throw ProcessServerException.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ProcessServerException;

import javax.ejb.EJBLocalObject;

/**
 * Local view of WLSRegisterBean: the process server this worklist server is registered with.
 */
public interface WLSRegister extends EJBLocalObject {

	public RegisterServerInfo getRegisterServer();

	public void setRegisterServer(String svrname, String port);

	public void setJ2eePort(String port);

	public void setLocalJ2eePort(String port);

	public void setLocalSvrName(String svrname);

	public void setLocalSvrIP(String ip);

	public void setSvrID(String id);

	public boolean isProcessServerUp();

	public boolean Register() throws ProcessServerException;

	/**
	 * Takes the process server's address and ports, the local server's name, address and port,
	 * JNDI environment values, and a user and password, all as Strings.
	 */
	public boolean Register(String psIP, String psPort, String psJ2eePort,
			String localSvrName, String localIP, String localPort,
			String INITIAL_CONTEXT_FACTORY, String PROVIDER_URL,
			String SECURITY_PRINCIPAL, String SECURITY_CREDENTIALS,
			String user, String passwd) throws ProcessServerException;

	/**
	 * Same values as the full Register, minus user and passwd, plus the wlsID of the registration
	 * to change.
	 */
	public boolean modifyRegister(String wlsID, String psIP, String psPort, String psJ2eePort,
			String localSvrName, String localIP, String localPort,
			String INITIAL_CONTEXT_FACTORY, String PROVIDER_URL,
			String SECURITY_PRINCIPAL, String SECURITY_CREDENTIALS) throws ProcessServerException;
}
