/*
 * Polls a JMS send queue in a background loop: each pass browses the queue, and when it holds
 * messages prints every message's headers and text body, otherwise sleeps one second. Browsing
 * never removes messages, so a queue that stays non-empty is printed again on every pass with no
 * pause. The connection, session, browser and enumeration of the latest browse live in the public
 * fields, and each new browse closes the previous connection before replacing them. Another thread
 * stops the loop through setQuitflag.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Test;

import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class TestThread extends Thread
{
    /**
     * Written by setQuitflag from another thread and read by run at the top of each pass.
     */
    private boolean quitflag;
    public Context jndiContext;
    public QueueConnectionFactory queueConnectionFactory;
    public QueueConnection queueConnection; 
    public QueueSession queueSession;
    public Queue queue;
    public QueueBrowser queueBrowser;
    /**
     * Enumeration from the most recent browse of the send queue; set to null whenever its
     * connection is closed.
     */
    public Enumeration enum1;

	public TestThread()
	{
		quitflag = false;
        jndiContext = null;
        queueConnectionFactory = null;
        queueConnection = null; 
        queueSession = null;
        queue = null;
        queueBrowser = null;
        enum1 = null;
	}
    
    
    /**
     * Each call closes the previous connection, then opens a new one and stores it in the fields.
     * Lookup and JMS failures are swallowed, so the result can be null, and a failed context
     * lookup leads to a NullPointerException on jndiContext.
     */
    protected Enumeration readWorkDatafromSendQueue() throws Exception
    {        
        System.out.println("before browse read");
        try
        {
            jndiContext = getInitialContext();
        }
        catch(Exception e)
        {
        }


        //look up JNDI resource
        try
        {
            queueConnectionFactory = (QueueConnectionFactory) jndiContext.lookup("jms/PSQueueConnectionFactory");
            queue = (Queue) jndiContext.lookup("jms/WorkDataSendQueue");
        }
        catch(NamingException e)
        {}

        //create connetion and get reader
        if(queueConnection != null)
        {
            try
            {
                // Closing the connection also closes the session and browser created on it, so the
                // old enumeration goes with them, which is why enum1 is cleared as well.
                queueConnection.close();
            }
            catch(JMSException ce)
            {
            }
            queueConnection = null;
            enum1 = null;
        }
        try
        {
            // A failed factory lookup on the first call leaves queueConnectionFactory null, so
            // this line throws NullPointerException, which the JMSException handler does not catch
            // and both callers treat as a failure.
            queueConnection = queueConnectionFactory.createQueueConnection();
            queueSession = queueConnection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
            queueBrowser = queueSession.createBrowser(queue);
            queueConnection.start();
            enum1 = queueBrowser.getEnumeration();  
            // Prints whether the fresh browse found any message, once per call, which means twice
            // on a pass where the queue is not empty.
            System.out.println("Status:"+enum1.hasMoreElements());      
                  
        }
        catch(JMSException e)
        {
        }
        return enum1;        
    }
    protected Enumeration readWorkDatafromReceiveQueue() throws Exception
    {
        Context jndiContext = null;
        QueueConnectionFactory queueConnectionFactory = null;
        QueueConnection queueConnection = null; 
        QueueSession queueSession = null;
        Queue queue = null;
        QueueBrowser queueBrowser = null;   
        Enumeration enum1 = null;                 
         try
         {
            jndiContext = getInitialContext();
         }
         catch(Exception e)
         {
         }        
         
        //look up JNDI resource
        try
        {
            queueConnectionFactory = (QueueConnectionFactory) jndiContext.lookup("jms/PSQueueConnectionFactory");

            queue = (Queue) jndiContext.lookup("jms/WorkDataReceiveQueue");
        }
        catch(NamingException e)
        {}

        //create connetion and get reader
        try
        {
            queueConnection = queueConnectionFactory.createQueueConnection();
            queueSession = queueConnection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
            queueBrowser = queueSession.createBrowser(queue);
            queueConnection.start();
            enum1 = queueBrowser.getEnumeration();
        }
        catch(JMSException e)
        {
        }
        return enum1;
}
	
	public void run()
	{
		System.out.println("--->Starting ISWFWorkDataSendReceiveHandle...");
		// Each pass checks emptiness and, if messages exist, browses again inside
		// processSendWorkData; the second browse closes the connection opened by the first, and if
		// the messages left the queue in between it prints the no-messages line.
		while(!quitflag)
		{
			boolean sendQueueEmpty = true;
			if(!isSendQueueEmpty())
			{
				processSendWorkData();
				sendQueueEmpty = false;
			}
			else
			{
			    sendQueueEmpty = true;
			}
			// Sleeping only when the queue is empty keeps polling at one pass per second while
			// idle and lets a non-empty queue be printed again at once.
			if(sendQueueEmpty)
			{				
				try
				{
					// An interrupt just ends the sleep early; the loop goes on until quitflag is
					// set.
					sleep(1000);
				}
				catch(Exception e)
				{
				}				
			}
		}
	}
	
	private void processSendWorkData()
	{
        Message m = null;
		try
		{
		    Enumeration e = readWorkDatafromSendQueue();
		    // A null enumeration from a failed browse throws NullPointerException here, caught
		    // below and reported as "Get exception here.".
		    if(e.hasMoreElements())
		    {
		        System.out.println("Queued JMS Messages: ");
		        while(e.hasMoreElements())
		        {
		            m = (Message)e.nextElement();
		            System.out.println("Message ID " + m.getJMSMessageID()
		                + " delivered " + new Date(m.getJMSTimestamp()) + " to "
		                + m.getJMSDestination());
		                System.out.print("\tExpires        ");
		            if(m.getJMSExpiration() > 0)
		            {
		                System.out.println(new Date(m.getJMSExpiration()));
		            }
		            else 
		            {
		                System.out.println("never");
		            }
		                System.out.println("\tPriority       " + m.getJMSPriority());
		                System.out.println("\tMode           "+ (m.getJMSDeliveryMode() == DeliveryMode.PERSISTENT? "PERSISTENT": "NON_PERSISTENT"));
		                System.out.println("\tCorrelation ID " + m.getJMSCorrelationID());
		                System.out.println("\tReply to       " + m.getJMSReplyTo());
		                System.out.println("\tMessage type   " + m.getJMSType());		
				if(m instanceof TextMessage)
				{
				    System.out.println(
				    "\tTextMessage    \""
				    + ((TextMessage) m).getText()
				    + "\"");
				} 
		        }
		    } 
		    else 
		    {
		      System.out.println("There are no messages on this queue.");
		    }
		}
		catch(Exception ex){System.out.println("Get exception here.");}
	}
	
	/**
	 * A failure to read the queue counts as empty, so the loop sleeps instead of printing. A null
	 * enumeration also counts as empty.
	 */
	private boolean isSendQueueEmpty()
	{
        Enumeration sendlist;
        try
        {
            sendlist = readWorkDatafromSendQueue();
        }
        catch(Exception ex)
        {
            // Any exception, including a failure to build the naming context, makes the pass count
            // as empty.
            return true;
        }
        if(sendlist == null || !sendlist.hasMoreElements())
        {
            return true;
        }
        else
        {
            return false;
        }
	}
	
	public void setQuitflag()
	{
		quitflag = true;
	}
  private Context getInitialContext()
      throws Exception
  {
      String url = "t3://127.0.0.1:7001";
      // With user fixed at null the security branch is skipped, so the context is created without
      // a principal or credentials.
      String user = null;
      String password = null;
      Properties properties = null;
      try
      {
          properties = new Properties();
          properties.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
          properties.put("java.naming.provider.url", url);
          if(user != null)
          {
              properties.put("java.naming.security.principal", user);
              properties.put("java.naming.security.credentials", password == null ? "" : password);
          }
          return new InitialContext(properties);
      }
      catch(Exception e)
      {
          System.out.println("Unable to connect to WebLogic server at " + url);
          System.out.println("Please make sure that the server is running.");
          // Reports and rethrows; readWorkDatafromSendQueue swallows it, so jndiContext keeps the
          // value from the previous call.
          throw e;
      }
  }
}
