package RenviDex.EJBDemo;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the demo order-accepting session bean.
 */
public interface AcceptOrderHome extends EJBHome {
	/**
	 * Returns a new remote reference; a failure while setting up the bean arrives as
	 * CreateException.
	 */
	public AcceptOrder create() throws RemoteException, CreateException;
}
