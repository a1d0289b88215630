/*
 * Local home interface whose create returns the registration bean's WLSRegister view.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface WLSRegisterHome extends EJBLocalHome {
    WLSRegister create() throws CreateException;
}
