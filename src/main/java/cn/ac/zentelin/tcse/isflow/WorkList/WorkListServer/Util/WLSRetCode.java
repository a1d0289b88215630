/*
 * Serializable holder for one int return code, which stays zero unless set through the constructor
 * or setCode.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util;

import java.io.Serializable;

public class WLSRetCode implements Serializable {
  private int retCode =0 ;

  public WLSRetCode() {
  }

  public WLSRetCode(int retCode) {
  	this.retCode = retCode;
  }

  public int getCode()
  {
  	return retCode;
  }

  public void setCode(int retCode)
  {
  	this.retCode=retCode;
  }
}
