package cn.ac.zentelin.tcse.isflow.WorkList.invocator.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home; create passes the XML description that selects the bean's connector.
 */
public interface appResourceHome extends EJBLocalHome {
  public appResource create(String appDescription) throws CreateException;
}
