/*
 * Remote EJB home that creates ConnectionManager instances either without arguments or from a user
 * name and password; the latter may also throw WLSCertifyException.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSCertifyException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ConnectionManagerHome extends EJBHome {
    public ConnectionManager create()
            throws RemoteException, CreateException;

    public ConnectionManager create(String userName, String userPassword)
            throws RemoteException, CreateException, WLSCertifyException;
}
