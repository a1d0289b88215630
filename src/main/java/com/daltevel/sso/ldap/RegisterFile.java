/*
 * Holds ten string fields, set through setters or, for the first four, through the constructor.
 * The class itself has no getters; its values leave it only through Java serialization.
 */
package com.daltevel.sso.ldap;

import java.io.Serializable;

/**
 * The registration data that OP1482169503.getAuthenIDFromServer sends, serialized, to the
 * registration server: the user's details, the machine's local ID, the serial number and the
 * product's pid.
 */
public class RegisterFile implements Serializable {
  /**
   * A fixed UID means a copy of the class on the receiving side deserializes this data if its UID
   * is also 1. Without it, Java computes the UID from the members, so any change to the class
   * breaks compatibility.
   */
  private static final long serialVersionUID = 1L;

  private String company;
  private String userName;
  private String localID;
  private String serialNO;
  private String fax;
  private String address;
  private String email;
  private String tel;
  private String tel2;
  private String pid;

  /**
   * Every field stays null until its setter is called.
   */
  public RegisterFile() {
  }

  /**
   * fax, address, email, tel, tel2 and pid stay null until they are set.
   */
  public RegisterFile(String company, String userName, String localID, String serialNO) {
    this.company = company;
    this.userName = userName;
    this.localID = localID;
    this.serialNO = serialNO;
  }

  public void setCompany(String company) {
    this.company = company;
  }
  public void setUserName(String userName) {
    this.userName = userName;
  }
  public void setLocalID(String localID) {
    this.localID = localID;
  }
  public void setSerialNO(String serialNO) {
    this.serialNO = serialNO;
  }
  public void setFax(String fax) {
    this.fax = fax;
  }
  public void setAddress(String address) {
    this.address = address;
  }
  public void setEmail(String email) {
    this.email = email;
  }
  public void setTel(String tel) {
    this.tel = tel;
  }
  public void setTel2(String tel2) {
    this.tel2 = tel2;
  }
  public void setPid(String pid) {
    this.pid = pid;
  }
}
