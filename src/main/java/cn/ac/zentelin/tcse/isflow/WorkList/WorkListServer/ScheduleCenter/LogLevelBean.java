/*
 * Session bean that keeps the log-level string as a message in a JMS queue. ejbCreate looks up the
 * connection factory and queue through JNDI, then opens a session with a receiver and a browser
 * filtered on type='LogLevel' and an unfiltered sender, and loads any level already stored.
 * setLogLevel changes the cached level and calls update, which consumes one matching message and
 * sends a fresh one built by constructMessage. The connection stays open for the bean's life and
 * is closed in ejbRemove.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.util.Enumeration;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class LogLevelBean implements SessionBean 
{
    /**
     * Cached level; the empty string means no level was stored, and it stays null if queue setup
     * fails before the browse.
     */
    String level = null;
    
    Context jndiContext = null;
    QueueConnectionFactory queueConnectionFactory = null;
    QueueConnection queueConnection = null;
    QueueSession queueSession = null;
    QueueBrowser queueBrowser = null;
    QueueReceiver queueReceiver = null;
    QueueSender queueSender = null;
    Queue queue = null;
    Enumeration enumeration = null;
    TextMessage levelMsg = null;    
    
    /**
     * Each step uses what the previous one set; lookup failures are only printed, and the
     * following steps run with whatever fields are already set.
     */
    public void ejbCreate() 
    {
        try
		{
			jndiContext = new javax.naming.InitialContext();       	            
		}
		catch(NamingException e)
		{
			System.out.println("Could not create JNDI context: " +
				e.toString());
		}
		try
		{
			queueConnectionFactory = (QueueConnectionFactory)jndiContext.lookup(
				"java:comp/env/jms/GlobalSettingsQueueConnectionFactory");
      	    queue = (Queue)jndiContext.lookup("java:comp/env/jms/GlobalSettingsQueue");
		}
		catch(NamingException e)
		{
			System.out.println("JNDI lookup failed: " +
				e.toString());
		}  
      	try
      	{
      	    queueConnection = queueConnectionFactory.createQueueConnection();
      	    queueSession=queueConnection.createQueueSession(false, 
      	        Session.AUTO_ACKNOWLEDGE);
      	    // The selector matches the string property type equal to LogLevel, which
      	    // constructMessage sets, so the receiver and browser see only level messages.
      	    queueReceiver = queueSession.createReceiver(queue, "type='LogLevel'"); 
      	    queueBrowser = queueSession.createBrowser(queue, "type='LogLevel'"); 
      	    queueSender = queueSession.createSender(queue);
      	    queueConnection.start();
      	    //再查看队列中是不是已经存在日志级别信息
      	    enumeration = queueBrowser.getEnumeration();
      	    if (enumeration.hasMoreElements())
      	    {
      	        //存在日志级别信息
      	        levelMsg = (TextMessage)enumeration.nextElement(); 
      	        level = levelMsg.getText();
      	    }
      	    else 
      	        level = new String("");
      	}	
      	catch(JMSException ex)
      	{
      	    System.out.println("Exception occurred: " +
				ex.toString());
      	}     	    		          
    }    

    /**
     * The field must be set before update, because constructMessage reads it to build the message.
     */
    public void setLogLevel(String l)
    {
        level = l;
        update();
    }
    
    public String getLogLevel()
    {
        return level;
    }
    
    
    
    private TextMessage constructMessage()
    {
        TextMessage msg = null;
        if (queueSession == null)
        {
            System.out.println("no session can be used, can't construct message object.");
            return null;
        }
        // An empty level is not stored; a null level passed to setLogLevel throws
        // NullPointerException here, which update does not catch.
        if (level.equals(""))
        {
            System.out.println("Log Level is null, can't construct message object.");
            return null;
        }
        try
        {
            msg = queueSession.createTextMessage();
            System.out.println("Constructing new LogLevel message object...");
            if (msg == null)
            {
                System.out.println("msg construction failed.");
                return null;
            }
            msg.setText(level);
            System.out.println("set object property.");
            // This property is what the receiver and browser selectors match on; without it the
            // stored level could not be read back.
            msg.setStringProperty("type", "LogLevel");        }
        catch(JMSException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return msg;   
    }    
    
    private void update()
    {
        try
        {
             // Removes at most one old log-level message before sending the new one, keeping a
             // single stored value.
             TextMessage tmpMsg = (TextMessage)queueReceiver.receiveNoWait();
             if (tmpMsg != null)
                 System.out.println(tmpMsg.getStringProperty("type"));
             // By this point the old message has already been consumed, so if construction fails
             // the queue holds no level until the next successful set.
             TextMessage msg = constructMessage();
             if (msg == null)
             {
                 System.out.println("Can't construct LogLevel map object, role-queue map information update failed.");
                 return;
             }
             // On this non-transacted AUTO_ACKNOWLEDGE session the receive and the send each take
             // effect on their own, not as one unit.
             queueSender.send(msg);   
        }
        catch (JMSException ex)
        {
        
        }
    }       
    
    
    /**
     * Closing the connection also closes the session and the receiver, browser and sender made
     * from it.
     */
    public void ejbRemove()
    {
        if (queueConnection != null)
        {
            try
            {
                queueConnection.close();
            }
            catch (JMSException ex)
            {
                System.out.println("Exception occurred: " +
                    ex.toString());
            }
            queueConnection = null;
            queueSession = null;
        }
    }

    public void ejbActivate() {}
    public void ejbPassivate() {}

    
    public void setSessionContext(SessionContext sc) {}
}
