package RenviDex.EJBDemo;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote view of the demo order-accepting session bean.
 */
public interface AcceptOrder extends EJBObject {
	/**
	 * Reports whether the order was accepted.
	 */
	public boolean accept(String order) throws RemoteException;
}
