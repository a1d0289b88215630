/*
 * Looks up a remote session home by JNDI name, creates a bean from it and prints the boolean its
 * accept call returns for the string "order".
 */
package cn.ac.zentelin.tcse.isflow.test;

import RenviDex.EJBDemo.AcceptOrder;
import RenviDex.EJBDemo.AcceptOrderHome;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class WeblogicEJBTester
{
    private static final String JNDI_NAME = "AcceptOrderBean";
    private static final String url= "t3://localhost:7001";
    public static void main(String[] args)
    {
       
        try
        {
            Properties env = new Properties();
	        env.put(Context.INITIAL_CONTEXT_FACTORY, 
				"weblogic.jndi.WLInitialContextFactory");
	        env.put(Context.PROVIDER_URL, url);
            Context ctx = new InitialContext(env);

            Object o2 = ctx.lookup(JNDI_NAME);
            // A remote lookup can return a stub that a plain cast may reject, so narrow converts
            // it to the home interface first.
            AcceptOrderHome home = (AcceptOrderHome) PortableRemoteObject.narrow(
                    o2, AcceptOrderHome.class);
			AcceptOrder acceptOrder = home.create();
			boolean b = acceptOrder.accept("order");
			System.out.println(b);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
