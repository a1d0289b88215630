/*
 * Runs the WorkList Server start-up through JNDI-located beans: it creates a log bean, rebinds
 * every queue name through RoleQueueMap, registers with the Process Server through WLSRegister
 * when no registration with a local IP exists, reports whether the Process Server answers, makes
 * sure a log level is set, and binds that level into JNDI. A naming, create or registration
 * failure is printed to standard output and skips the remaining steps, and the caller gets no
 * exception. getProcessServerName and getProcessServerPort each create a fresh WLSRegister and
 * read the registered server, returning null when none is available. The bean keeps no state
 * between calls.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ProcessServerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.LogLevel;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.LogLevelHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMap;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.RoleQueueMapHome;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * 提供启动WorkList Server时的一系列初始化功能
 *
 */
public class InitWorkListServerBean  implements SessionBean
{
	public void initServer()
	{
		Context jndiContext = null;
		WorkListServerLogHome wlsLogHome = null;
		WorkListServerLog log = null;
		WLSRegisterHome wlsRegisterHome = null;
		WLSRegister wlsRegister = null;
		RoleQueueMapHome rqMapHome = null;
		LogLevelHome llHome = null;
		LogLevel ll = null;

		// Each later step needs the log bean created first, since progress is written through it.
		try
		{
			jndiContext = new InitialContext();
		}
		catch(NamingException e)
		{
			System.out.println("Could not create JNDI context: " + e.toString());
			return ;
		}

		try
		{
			//调用log bean生成log
			wlsLogHome = (WorkListServerLogHome)jndiContext.lookup("java:comp/env/ejb/WorkListServerLog");
			log = wlsLogHome.create();
			log.createLog(1, "WorkListServer","启动WorkList Server...");

			//调用队列bean生成队列
			rqMapHome = (RoleQueueMapHome)jndiContext.lookup("java:comp/env/ejb/RoleQueueMap");
			log.createLog(0, "WorkListServer","初始化...");
			RoleQueueMap rqMap = rqMapHome.create();
			log.createLog(1, "WorkListServer","绑定所有队列...");
			// Queue names are rebound before registration, so they are in place before the Process
			// Server is contacted.
			rqMap.rebindAllQueueName();

			//调用WLSRegister bean注册Work List Server注册到Process Server上
			wlsRegisterHome = (WLSRegisterHome)jndiContext.lookup("java:comp/env/ejb/WLSRegister");
			log.createLog(1, "WorkListServer","向Process Server注册WorkList Server...");
			wlsRegister = wlsRegisterHome.create();

			// Registration from the configuration file happens only when there is no registered
			// server or its local IP is null; an existing complete registration is kept.
			if ((wlsRegister.getRegisterServer() == null) || (wlsRegister.getRegisterServer().getLocalSvrIP()== null))
			{
				System.out.println("automatic register to engine according the config file");
				Properties prop = AppServerProperties.getConfig();
				String psIP = prop.getProperty("ProcessServerIP");
				String psPort = prop.getProperty("ProcessServerPort");
				String psJ2eePort = prop.getProperty("ProcessServerJ2eePort");
				String localSvrName = prop.getProperty("WorkListServerName");
				String localIP = prop.getProperty("WorkListServerIP");
				String localPort = prop.getProperty("WorkListServerJ2eePort");
				String INITIAL_CONTEXT_FACTORY = prop.getProperty("java.naming.factory.initial");
	      		String PROVIDER_URL = prop.getProperty("java.naming.provider.url");
	      		String SECURITY_PRINCIPAL = prop.getProperty("java.naming.security.principal");
	      		String SECURITY_CREDENTIALS = prop.getProperty("java.naming.security.credentials");
                String user = "PI";
				String passwd = "<PASSWORD>";
			
          		// Passes the configuration values plus a fixed user and password to Register; a
          		// ProcessServerException lands in the last catch and skips the log-level step.
          		wlsRegister.Register(psIP,psPort,psJ2eePort,localSvrName,localIP,localPort, INITIAL_CONTEXT_FACTORY,PROVIDER_URL,SECURITY_PRINCIPAL,SECURITY_CREDENTIALS, user, passwd);
			}

			// The result is only logged; start-up continues whether or not the Process Server
			// answers.
			if (wlsRegister.isProcessServerUp())
			{
				log.createLog(1, "WorkListServer","联系Process Server成功");
			}
			else
			{
				log.createLog(1, "WorkListServer","联系ProcessServer失败");
			}

			//调用LogLevel bean设置日志级别
			llHome = (LogLevelHome)jndiContext.lookup("java:comp/env/ejb/LogLevel");
			ll = llHome.create();
			log.createLog(1, "WorkListServer","设置日志级别...");
			String level = ll.getLogLevel();
			// An empty level counts as unset, so "Normal" is stored back through the LogLevel bean
			// before binding.
			if (level.equals( ""))
			{
				log.createLog(1, "WorkListServer","未设定日志级别，设为Normal...");
				level = new String("Normal");
				ll.setLogLevel(level);
			}
			// rebind replaces any earlier binding, so each start-up publishes the current level
			// under this name.
			jndiContext.rebind("OncePIWLSLogLevel", level);


			//启动结束
			log.createLog(1, "WorkListServer","WorkList Server启动完成");
		}
        catch (NamingException e)
		{
			// Each catch prints a message and ends initialisation, leaving later steps undone.
			System.out.println("JNDI lookup failed: " + e.toString());
		}
		catch (CreateException ex)
        {
            System.out.println("Can't create log instance. ");
        }
        catch (ProcessServerException e)
        {
            System.out.println("Can't regester server info automatically");
        }
	}

	public String getProcessServerName()
	{
		Context jndiContext = null;
		WLSRegisterHome wlsRegisterHome = null;
		WLSRegister wlsRegister = null;

		try
		{
			jndiContext = new InitialContext();
		}
		catch(NamingException e)
		{
			System.out.println("Could not create JNDI context: " + e.toString());
			return null;
		}

		try
		{
			//调用WLSRegister bean获取已注册的流程服务器信息
			wlsRegisterHome = (WLSRegisterHome)jndiContext.lookup("java:comp/env/ejb/WLSRegister");
			wlsRegister = wlsRegisterHome.create();
			// The check covers both the create() result and a missing registration, where
			// getRegisterServer() is null.
			if (wlsRegister == null || wlsRegister.getRegisterServer() == null)
				return null;
			else
				return wlsRegister.getRegisterServer().getSvrName();
		}
		catch (NamingException e)
		{
			System.out.println("Could not create JNDI context: " + e.toString());
			return null;
		}
		catch (CreateException ex)
        {
            System.out.println("Can't create log instance. ");
            return null;
        }

	}

	public String getProcessServerPort()
	{
		Context jndiContext = null;
		WLSRegisterHome wlsRegisterHome = null;
		WLSRegister wlsRegister = null;

		try
		{
			jndiContext = new InitialContext();
		}
		catch(NamingException e)
		{
			System.out.println("Could not create JNDI context: " + e.toString());
			return null;
		}

		try
		{
			//调用WLSRegister bean获取已注册的流程服务器信息
			wlsRegisterHome = (WLSRegisterHome)jndiContext.lookup("java:comp/env/ejb/WLSRegister");
			wlsRegister = wlsRegisterHome.create();
			// A null register bean or no registration both give null instead of a port.
			if (wlsRegister == null || wlsRegister.getRegisterServer() == null)
				return null;
			else
				return wlsRegister.getRegisterServer().getPort();
		}
		catch (NamingException e)
		{
			System.out.println("Could not create JNDI context: " + e.toString());
			return null;
		}
		catch (CreateException ex)
        {
            System.out.println("Can't create log instance. ");
            return null;
        }

	}

	/**
	 * Empty lifecycle callbacks: the bean holds no resources or context.
	 */
	public void ejbCreate()
	{
	}
	public void ejbRemove()
	{
	}
	public void ejbActivate()
	{
	}
	public void ejbPassivate()
	{
	}
	public void setSessionContext(SessionContext sc)
	{
	}

}
