/*
 * Shows a registration window that keeps registration server URLs in a text file, one URL per
 * line, and lets the user add or delete addresses, register online, or defer registration. The
 * servers set mirrors the combo box items, and the whole file is rewritten from it after each
 * change. Online registration first checks and stores the entered URL. It then copies the user
 * details from licenseInfo into a RegisterFile and asks licenseUtil for an authentication ID from
 * that server; if the ID is accepted, it activates and updates the license. Every way of closing
 * the window wakes the thread waiting on licenseInfo and then closes the parent frame.
 */
package com.daltevel.portalserver.core;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.daltevel.sso.ldap.OP1482169503;
import com.daltevel.sso.ldap.RegisterFile;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class AutoLicenseFrame extends JFrame {
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JComboBox urlComboBox = new JComboBox();
  JButton addButton = new JButton();
  JButton regButton = new JButton();
  /**
   * Supplied by the caller; it receives the chosen server and, on success, the registration
   * details, and both registering and deferring call update on it.
   */
  private OP1482169503 licenseUtil = null;
  /**
   * Also the monitor another thread waits on; processWindowEvent calls notify on it when this
   * window closes.
   */
  private LicenseInfo licenseInfo = null;
  private LicenseFrame parent = null;
  /**
   * Default list file, replaced in jbInit when licenseInfo names another; a relative name resolves
   * against the working directory.
   */
  private String fileName = "ServerList.txt";
  /**
   * Holds each URL once; a HashSet keeps no order, so combo items and file lines follow its
   * iteration order, not the order of entry.
   */
  private HashSet servers = new HashSet(10);
  private boolean firstFlag = true;
  JButton delButton = new JButton();
  JButton laterRegBtn = new JButton();

  /**Construct the frame*/
  public AutoLicenseFrame() throws HeadlessException {
    this(null,null,null);
  }

  /**Construct the frame*/
  public AutoLicenseFrame(LicenseFrame parent,LicenseInfo info,
                          OP1482169503 lutil) throws HeadlessException {
    // Exceptions from jbInit, including I/O errors while reading the list file, are printed rather
    // than thrown, so the frame is still returned.
    try {
      this.parent = parent;
      this.licenseInfo = info;
      this.licenseUtil = lutil;
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**Main method*/
  public static void main(String[] args) throws HeadlessException {
    AutoLicenseFrame autoLicenseFrame1 = new AutoLicenseFrame();
    autoLicenseFrame1.show();
  }

  /**Component initialization*/
  private void jbInit() throws Exception  {
    // Every line of the file is added, blank ones included, and repeated lines collapse into one
    // entry; a missing file leaves the list empty.
    if(licenseInfo.getServerListFile() != null) fileName = licenseInfo.getServerListFile();
    File file = new File(fileName);
    if(file.exists()){
      BufferedReader reader = new BufferedReader(new FileReader(file));
      String line;
      while( (line=reader.readLine()) != null) {
        servers.add(line);
      }
      reader.close();
    }

    for(Iterator iter = servers.iterator();iter.hasNext();){
      urlComboBox.addItem((String)iter.next());
    }

    this.setSize(new Dimension(450, 220));
    this.setTitle(licenseInfo.getProductName() + "系统注册");
    this.getContentPane().setLayout(xYLayout1);
    jLabel1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    jLabel1.setText("请输入" + licenseInfo.getProductName() + "系统网上注册URL地址：");
    urlComboBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    urlComboBox.setBorder(BorderFactory.createEtchedBorder());
    // Editable so the user can type a new address; getSelectedItem then returns the typed text,
    // which the buttons act on.
    urlComboBox.setEditable(true);
    addButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    addButton.setText("添加地址");
    addButton.addActionListener(new AutoLicenseFrame_addButton_actionAdapter(this));
    regButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    regButton.setText("联机注册");
    regButton.addActionListener(new AutoLicenseFrame_regButton_actionAdapter(this));
    delButton.setText("删除地址");
    delButton.addActionListener(new AutoLicenseFrame_delButton_actionAdapter(this));
    delButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    laterRegBtn.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    laterRegBtn.setVerifyInputWhenFocusTarget(true);
    laterRegBtn.setText("以后注册");
    laterRegBtn.addActionListener(new AutoLicenseFrame_laterRegBtn_actionAdapter(this));
    // XYLayout places each component at fixed pixel coordinates inside the 450x220 frame.
    this.getContentPane().add(jLabel1, new XYConstraints(28, 31, -1, -1));
    this.getContentPane().add(urlComboBox, new XYConstraints(30, 74, 384, 21));
    this.getContentPane().add(laterRegBtn, new XYConstraints(333, 133, 82, 24));
    this.getContentPane().add(addButton, new XYConstraints(32, 133, 82, 24));
    this.getContentPane().add(delButton, new XYConstraints(132, 133, 82, 24));
    this.getContentPane().add(regButton, new XYConstraints(233, 133, 82, 24));
  }
  /**On close, wake the thread waiting on the license info and close the parent frame*/
  protected void processWindowEvent(WindowEvent e) {
    // The default handling runs first; the finally block makes dispose and the parent's close
    // happen even if notify throws. The buttons close the window by dispatching WINDOW_CLOSING, so
    // they take this same path.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      try{
        synchronized(licenseInfo){
          licenseInfo.notify();
        }
      }catch(Exception ex){
        ex.printStackTrace();
      }finally{
        dispose();
        parent.dispatchEvent(new WindowEvent(parent, WindowEvent.WINDOW_CLOSING));
      }
    }
  }

  /**
   * Returns true for any well-formed URL, whether or not it is already listed, and false for null
   * or malformed text after showing a message. Only a URL new to the set reaches the combo box and
   * the file. For example, re-adding a listed URL leaves the size at 2 of 2, so nothing is added
   * or written.
   */
  boolean addButton_actionPerformed(ActionEvent e) {
    String url = (String)urlComboBox.getSelectedItem();
    if( url ==null ) return false;
    try{
      // Built only to check syntax; the URL object is discarded.
      new URL(url);
    }catch(MalformedURLException ex){
      JOptionPane.showMessageDialog(this,"网络地址格式错误,请重新输入正确的注册地址  ");
      return false;
    }
    int oSize,lSize;
    oSize = servers.size();
    servers.add(url);
    lSize = servers.size();

    if(lSize > oSize){
      urlComboBox.addItem(url);
      save();
    }
    return true;
  }

  /**
   * Removes the selected text from both the combo box and the set, then rewrites the file; text
   * that is not listed changes neither, but the file is still rewritten.
   */
  void delButton_actionPerformed(ActionEvent e) {
    String selected = (String)urlComboBox.getSelectedItem();
    urlComboBox.removeItem(selected);
    servers.remove(selected);
    save();
  }

  /**
   * Overwrites the file (append is false) with one set element per line, ended by the platform
   * line separator. An IOException is only printed, so the combo box and set keep the change even
   * when the file does not.
   */
  private void save(){
    File file = new File(fileName);
    String LS = System.getProperty("line.separator","\n");
    try{
      FileWriter writer = new FileWriter(file,false);
      BufferedWriter fw = new BufferedWriter(writer);
      String line;
      for(Iterator iter = servers.iterator();iter.hasNext();){
        line = (String)iter.next();
        line += LS;
        fw.write(line,0,line.length());
      }
      fw.flush();
      fw.close();
    }catch(IOException ex){
      ex.printStackTrace();
    }
  }

  /**
   * The add handler checks and stores the URL first; registration stops if it rejects the address.
   */
  void regButton_actionPerformed(ActionEvent e) {
    if(!addButton_actionPerformed(e)) return;

    RegisterFile regFile = new RegisterFile();
    regFile.setCompany(licenseInfo.getCompany());
    regFile.setFax(licenseInfo.getFax());
    regFile.setAddress(licenseInfo.getAddress());
    regFile.setEmail(licenseInfo.getEmail());
    regFile.setLocalID(licenseInfo.getLocalID());
    regFile.setSerialNO(licenseInfo.getSerialNo());
    regFile.setTel(licenseInfo.getTel1());
    regFile.setTel2(licenseInfo.getTel2());
    regFile.setUserName(licenseInfo.getUserName());
    // The pid comes from licenseUtil, not licenseInfo, and is sent only when a product name is
    // set.
    if(licenseInfo.getProductName() != null)
        regFile.setPid(Integer.toString(licenseUtil.getPid()));
    licenseUtil.setServer((String)urlComboBox.getSelectedItem());
    String authenID = null;
    try{
      authenID = licenseUtil.getAuthenIDFromServer(regFile);
    }catch(MalformedURLException ex) {
      JOptionPane.showMessageDialog(this, "网络地址有误，请重新设定");
      return;
    }catch(IOException ex){
      JOptionPane.showMessageDialog(this, "网络连接失败，确认网络连接正确后与产品供应商联系");
      return;
    }catch(ClassNotFoundException ex) {
      ex.printStackTrace();
    }

    if(authenID == null) {
      JOptionPane.showMessageDialog(this, "网络注册失败，确认网络连接正确以及您对本产品的使用权限后，与产品供应商联系");
      return;
    }else if("1".equals(authenID)) {
      JOptionPane.showMessageDialog(this, "产品序列号有误，请确认");
      return;
    }else if("2".equals(authenID)){
      JOptionPane.showMessageDialog(this, "该产品序列号注册次数已超过了一定数量，禁止使用");
      return;
    }

    // The user details and ID reach licenseUtil only after the server accepts them; active decides
    // success, and update runs only then.
    licenseUtil.setCompany(licenseInfo.getCompany());
    licenseUtil.setUserName(licenseInfo.getUserName());
    licenseUtil.setSerialNO(licenseInfo.getSerialNo());
    licenseUtil.setAuthenID(authenID);
    if(licenseUtil.active()){
      licenseUtil.update();
      JOptionPane.showMessageDialog(this, "您已经成功注册本产品，谢谢使用！");
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }else{
      JOptionPane.showMessageDialog(this, "网络注册失败，确认网络连接正确以及您对本产品的使用权限后，与产品供应商联系");
    }
  }

  void laterRegBtn_actionPerformed(ActionEvent e) {
    // Deferring also calls update, shows the remaining trial days from licenseInfo, and closes
    // through processWindowEvent.
    licenseUtil.update();
    JOptionPane.showMessageDialog(this,"您还有" + licenseInfo.getEvalDate() + "天的" + licenseInfo.getProductName() +
                                  "产品试用期。试用期结束后，如果您仍未正式注册，将无权继续使用本产品");
    dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }


}
