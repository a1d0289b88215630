/*
 * Browses a JMS queue found through JNDI and prints each queued message's headers, plus the body
 * of text messages, without consuming anything. init must run before displayQueue, because it
 * builds the connection, session and browser that displayQueue and close rely on, and close
 * releases them in reverse order of creation. main does not use this class's browser; it starts a
 * TestThread, waits in a loop, then asks the thread to stop.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Test;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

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

public class PSJmsTest {

    public static final String JNDI_FACTORY = "weblogic.jndi.WLInitialContextFactory";
    public static final String JMS_FACTORY = "jms/PSQueueConnectionFactory";
    public static final String QUEUE = "jms/WorkDataReceiveQueue";
    private QueueConnectionFactory qconFactory;
    private QueueConnection qcon;
    private QueueSession qsession;
    private QueueBrowser qbrowser;
    private Queue queue;
    
    /**
     * Connect to the Queue
     */

    public void init(Context ctx, String que) throws NamingException, JMSException {
        // The factory name is the fixed JMS_FACTORY constant, while the queue name comes from the
        // caller as que.
        qconFactory =
            (QueueConnectionFactory)ctx.lookup(JMS_FACTORY);
        qcon = qconFactory.createQueueConnection();
        // false makes the session non-transacted; a browser only looks at messages, so nothing is
        // removed from the queue.
        qsession = qcon.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
        queue = (Queue) ctx.lookup(que);
        qbrowser = qsession.createBrowser(queue);
        qcon.start();
    }

    /**
     * Display Messages currently in the Queue
     */
    public void displayQueue() throws JMSException {
        // The enumeration shows the messages present at browse time; they stay queued.
        Enumeration e = qbrowser.getEnumeration();

        Message m = null;

        // do some cleanup
        close();

        // Now see what we got
        if (e.hasMoreElements()) {
            System.out.println("Queued JMS Messages: ");
            while (e.hasMoreElements()) {
                m = (Message) e.nextElement();
                System.out.println("Message ID " + m.getJMSMessageID()
                    + " delivered " + new Date(m.getJMSTimestamp()) + " to "
                    + m.getJMSDestination());
                System.out.print("\tExpires        ");
                // A JMS expiration of 0 means the message never expires, which is why only
                // positive values are shown as a date.
                if (m.getJMSExpiration() > 0) {
                    System.out.println(new Date(m.getJMSExpiration()));
                } else {
                    System.out.println("never");
                }

                System.out.println("\tPriority       " + m.getJMSPriority());
                System.out.println(
                    "\tMode           "
                        + (m.getJMSDeliveryMode() == DeliveryMode.PERSISTENT
                            ? "PERSISTENT"
                            : "NON_PERSISTENT"));

                System.out.println("\tCorrelation ID " + m.getJMSCorrelationID());
                System.out.println("\tReply to       " + m.getJMSReplyTo());
                System.out.println("\tMessage type   " + m.getJMSType());
                
                // Bodies of other message types are not printed; only their headers are.
                if (m instanceof TextMessage) {
                    System.out.println(
                        "\tTextMessage    \""
                            + ((TextMessage) m).getText()
                            + "\"");
                } 
            }
        } else {
          System.out.println("There are no messages on this queue.");
        }
    }

    /**
     * Close the Queue Connection
     */
	public void close() throws JMSException {
		qbrowser.close();
		qsession.close();
		qcon.close();
	}

    public static void main(String[] args) throws Exception {
	  TestThread tt = new TestThread();
	  tt.start();
	  // crude busy-wait before asking the thread to stop
	  for(int i=0; i<30000; i++)
	  {
	     int x=0;
	  }
      // setQuitflag only makes the thread leave its loop at its next check, and main returns
      // without waiting; the thread is not a daemon, so the JVM keeps running until that loop
      // ends.
      tt.setQuitflag();
    }

	private static InitialContext getInitialContext() throws NamingException {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, 
			"weblogic.jndi.WLInitialContextFactory");
		env.put(Context.PROVIDER_URL, "t3://127.0.0.1:7001");
		return new InitialContext( env );
	}
}
