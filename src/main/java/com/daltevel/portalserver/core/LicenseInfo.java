package com.daltevel.portalserver.core;

/**
 * What the registration frames show and collect for one product: its licence state and
 * evaluation days as the licence library reports them, the machine's local ID, the user's
 * details and the numbers typed in. The frames also use it as the monitor that LicenseApp.init
 * waits on until they close.
 */
public class LicenseInfo {
  /**
   * This is a plain holder. Setters store values as given, with no null or format check.
   */
  private String productName;
  /**
   * Until a setter runs, the String fields read null and the int fields read 0.
   */
  private String serverListFile;
  /** One of the OP1482169503.SYS_ states. */
  private int originalState;
  /**
   * Stored as the licence library reports it, with no range check here.
   */
  private int evalDate;
  private String localID;
  private String company;
  private String userName;
  private String serialNo;
  private String fax;
  private String tel1;
  private String tel2;
  private String address;
  private String email;
  /** The version control number typed into ManualLicenseFrame. */
  private String licenseNo;

  /**
   * There are no synchronized members, so any waiting or notifying on an instance happens in the
   * callers.
   */
  public String getProductName() {
    return productName;
  }
  public void setProductName(String productName) {
    this.productName = productName;
  }
  public String getServerListFile() {
    return serverListFile;
  }
  public void setServerListFile(String serverListFile) {
    this.serverListFile = serverListFile;
  }
  public int getOriginalState() {
    return originalState;
  }
  public void setOriginalState(int originalState) {
    this.originalState = originalState;
  }
  public int getEvalDate() {
    return evalDate;
  }
  public void setEvalDate(int evalDate) {
    this.evalDate = evalDate;
  }
  public String getLocalID() {
    return localID;
  }
  public void setLocalID(String localID) {
    this.localID = localID;
  }
  public String getCompany() {
    return company;
  }
  public void setCompany(String company) {
    this.company = company;
  }
  public String getUserName() {
    return userName;
  }
  public void setUserName(String userName) {
    this.userName = userName;
  }
  public String getSerialNo() {
    return serialNo;
  }
  public void setSerialNo(String serialNo) {
    this.serialNo = serialNo;
  }
  public String getFax() {
    return fax;
  }
  public void setFax(String fax) {
    this.fax = fax;
  }
  public String getTel1() {
    return tel1;
  }
  public void setTel1(String tel1) {
    this.tel1 = tel1;
  }
  public String getTel2() {
    return tel2;
  }
  public void setTel2(String tel2) {
    this.tel2 = tel2;
  }
  public String getAddress() {
    return address;
  }
  public void setAddress(String address) {
    this.address = address;
  }
  public String getEmail() {
    return email;
  }
  public void setEmail(String email) {
    this.email = email;
  }
  public String getLicenseNo() {
    return licenseNo;
  }
  public void setLicenseNo(String licenseNo) {
    this.licenseNo = licenseNo;
  }
}
