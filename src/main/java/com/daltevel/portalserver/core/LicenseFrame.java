/*
 * Builds a Swing registration form that shows a product's stored license details, collects contact
 * data and a five-part serial number, and sends the user down one of three registration paths.
 * Layout happens once, from a LicenseInfo whose original state decides whether the company,
 * contact person and serial fields can be edited. Each button handler first calls setLicenseInfo,
 * which checks the form and copies it into the LicenseInfo and the OP1482169503 helper; the
 * handler goes on only if that returns true. The manual and online paths hide this frame and open
 * a follow-up frame centered on screen, while the deferred path calls update and closes the
 * window. Closing the window notifies the LicenseInfo object.
 */
package com.daltevel.portalserver.core;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.daltevel.sso.ldap.OP1482169503;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Window that edits one LicenseInfo in place; the same instance goes to whichever follow-up frame
 * is opened, and it is also the object notified when this window closes.
 */
public class LicenseFrame
    extends JFrame {

  /**
   * Shared record that fills the form in jbInit and is written back by setLicenseInfo; it is also
   * the monitor used by processWindowEvent and the deferred-registration handler.
   */
  private LicenseInfo licenseInfo = null;
  /**
   * Helper that checks the serial format and receives the company, user name and serial; it is
   * assigned after jbInit, which does not read it.
   */
  private OP1482169503 licenseUtil = null;
  String wrongMsg = "请输入正确的产品序列号";
  String rightMsg = "您已经成功注册本产品，谢谢使用！";
  String tipMsg = "请将用户信息码发送至本产品提供者，获取产品序列号";

  private JPanel contentPane;
  private XYLayout xYLayout1 = new XYLayout();
  private JLabel jLabel1 = new JLabel();
  private JTextField companyTextField = new JTextField();
  private JButton autoRegBtn = new JButton();
  private JLabel jLabel2 = new JLabel();
  JButton laterRegBtn = new JButton();
  String licenseNo;
  JButton manualRegBtn = new JButton();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JTextField userNameTextField = new JTextField();
  JTextField serialNoTextField1 = new UpperCaseField(4);
  JTextField serialNoTextField4 = new UpperCaseField(4);
  JTextField serialNoTextField3 = new UpperCaseField(4);
  JTextField serialNoTextField2 = new UpperCaseField(4);
  JTextField serialNoTextField5 = new UpperCaseField(4);
  /**
   * This array order is the order in which jbInit fills the segments and setLicenseInfo joins
   * them; it matches the on-screen x positions 130, 199, 268, 336 and 405, left to right.
   */
  JTextField serialNoTextFields[] = { serialNoTextField1, serialNoTextField2,
      serialNoTextField3, serialNoTextField4, serialNoTextField5};
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JTextField localIDTextField4 = new JTextField();
  JLabel jLabel12 = new JLabel();
  JTextField localIDTextField2 = new JTextField();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JTextField localIDTextField3 = new JTextField();
  JTextField localIDTextField1 = new JTextField();
  /**
   * Four segments of the local ID, filled from licenseInfo.getLocalID() and always read-only; they
   * appear left to right in this array order.
   */
  JTextField localIDTextFields[] = {localIDTextField1, localIDTextField2,
      localIDTextField3, localIDTextField4};
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  JTextField faxTextField = new JTextField();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel11 = new JLabel();
  JTextField telTextField1 = new JTextField();
  JLabel jLabel15 = new JLabel();
  JTextField telTextField2 = new JTextField();
  JLabel jLabel16 = new JLabel();
  JTextField emailTextField = new JTextField();
  JLabel jLabel17 = new JLabel();
  JTextField addressTextField = new JTextField();
  JLabel jLabel10 = new JLabel();
  JLabel jLabel18 = new JLabel();
  TitledBorder titledBorder4;
  TitledBorder titledBorder5;
  JLabel jLabel19 = new JLabel();
  JLabel jLabel20 = new JLabel();
  JPanel jPanel1 = new JPanel();

  /**
   * If jbInit throws, the exception is only printed and the frame stays as far as setup got;
   * licenseUtil then stays null because its assignment comes after jbInit.
   */
  public LicenseFrame(LicenseInfo info, OP1482169503 lutil) {
    // receive window events so closing can be handled in processWindowEvent
    enableEvents(java.awt.AWTEvent.
                 WINDOW_EVENT_MASK);
    try {
      licenseInfo = info;
      jbInit();
      this.licenseUtil = lutil;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Configures every widget from licenseInfo and places it at fixed pixel coordinates through
   * XYLayout inside a 515 by 560 frame.
   */
  private void jbInit() throws Exception {
    // Identity fields are editable only in the SYS_INSTALLED or SYS_DESTROYED states, the same two
    // states in which setLicenseInfo checks and stores them; in any other state they show the
    // stored values read-only.
    boolean editable = false;
    if (licenseInfo.getOriginalState() == OP1482169503.SYS_INSTALLED ||
        licenseInfo.getOriginalState() == OP1482169503.SYS_DESTROYED)
      editable = true;

    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    titledBorder3 = new TitledBorder("");
    titledBorder4 = new TitledBorder("");
    titledBorder5 = new TitledBorder("");
    this.setSize(new Dimension(515, 560));
    this.setTitle(licenseInfo.getProductName() + "系统注册");
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(xYLayout1);
    contentPane.setFont(new java.awt.Font("Dialog", 0, 12));
    contentPane.setVerifyInputWhenFocusTarget(true);
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel1.setToolTipText("");
    jLabel1.setIconTextGap(4);
    jLabel1.setText("公司名称：");
    jLabel2.setEnabled(true);
    jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel2.setOpaque(false);
    jLabel2.setText("联系人：");
    jLabel3.setText("产品序列号：");
    jLabel3.setToolTipText("");
    jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel4.setText("本地标识：");
    jLabel4.setToolTipText("");
    jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
    companyTextField.setText(licenseInfo.getCompany());
    companyTextField.setEditable( (editable));
    userNameTextField.setText(licenseInfo.getUserName());
    userNameTextField.setEditable( (editable));
    // A null serial leaves all five fields empty. Otherwise each '-'-separated token fills the
    // next field in turn, so 'AB12-CD34-EF56-GH78-JK90' puts 'AB12' in the first field and 'JK90'
    // in the fifth.
    String serialNo = licenseInfo.getSerialNo();
    if (serialNo != null) {
      StringTokenizer token = new StringTokenizer(serialNo, "-");
      for (int i = 0; token.hasMoreElements(); ) {
        this.serialNoTextFields[i].setText( (String) token.nextElement());
        serialNoTextFields[i].setEditable( (editable));
        serialNoTextFields[i].setBackground(Color.WHITE);
        i++;
      }
    }
    // The local ID is split the same way into the four local ID fields, which are shown but never
    // made editable.
    StringTokenizer token = new StringTokenizer(licenseInfo.getLocalID(), "-");
    for (int i = 0; token.hasMoreElements(); ) {
      this.localIDTextFields[i].setText( (String) token.nextElement());
      localIDTextFields[i].setEditable(false);
      localIDTextFields[i].setBackground(Color.white);
      i++;
    }
    companyTextField.setBackground(Color.white);
    companyTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    companyTextField.setBorder(BorderFactory.createEtchedBorder());
    userNameTextField.setBorder(BorderFactory.createEtchedBorder());
    userNameTextField.setBackground(Color.white);
    userNameTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    autoRegBtn.setFont(new java.awt.Font("Dialog", 0, 12));
    autoRegBtn.setToolTipText("");
    autoRegBtn.setActionCommand("网上注册");
    autoRegBtn.setText("网上注册");
    // Each of the three buttons delegates to a named handler; every handler starts with
    // setLicenseInfo and returns early when it reports false.
    autoRegBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        autoRegBtn_actionPerformed(e);
      }
    });
    manualRegBtn.setFont(new java.awt.Font("Dialog", 0, 12));
    manualRegBtn.setActionCommand("手动注册");
    manualRegBtn.setText("手动注册");
    manualRegBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        manualRegBtn_actionPerformed(e);
      }
    });
    laterRegBtn.setFont(new java.awt.Font("Dialog", 0, 12));
    laterRegBtn.setText("以后注册");
    laterRegBtn.setEnabled(true);
    laterRegBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        laterRegBtn_actionPerformed(e);
      }
    });

    serialNoTextField1.setFont(new java.awt.Font("Dialog", 0, 12));
    serialNoTextField1.setBorder(BorderFactory.createEtchedBorder());
    serialNoTextField1.setCaretColor(Color.black);

    serialNoTextField4.setCaretColor(Color.black);
    serialNoTextField4.setFont(new java.awt.Font("Dialog", 0, 12));
    serialNoTextField4.setBorder(BorderFactory.createEtchedBorder());
    serialNoTextField3.setCaretColor(Color.black);
    serialNoTextField3.setFont(new java.awt.Font("Dialog", 0, 12));
    serialNoTextField3.setBorder(BorderFactory.createEtchedBorder());
    serialNoTextField2.setCaretColor(Color.black);
    serialNoTextField2.setFont(new java.awt.Font("Dialog", 0, 12));
    serialNoTextField2.setBorder(BorderFactory.createEtchedBorder());
    jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel5.setText("－");
    jLabel6.setText("－");
    jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel7.setText("－");
    jLabel7.setFont(new java.awt.Font("Dialog", 0, 12));
    localIDTextField4.setFont(new java.awt.Font("Dialog", 0, 12));
    localIDTextField4.setBorder(BorderFactory.createEtchedBorder());
    jLabel12.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel12.setText("－");
    localIDTextField2.setFont(new java.awt.Font("Dialog", 0, 12));
    localIDTextField2.setBorder(BorderFactory.createEtchedBorder());
    jLabel14.setText("－");
    jLabel14.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel13.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel13.setText("－");
    localIDTextField3.setFont(new java.awt.Font("Dialog", 0, 12));
    localIDTextField3.setBorder(BorderFactory.createEtchedBorder());
    localIDTextField1.setFont(new java.awt.Font("Dialog", 0, 12));
    localIDTextField1.setBorder(BorderFactory.createEtchedBorder());
    faxTextField.setBorder(BorderFactory.createEtchedBorder());
    faxTextField.setBackground(Color.white);
    faxTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel8.setText("传真：");
    jLabel8.setIconTextGap(4);
    jLabel8.setToolTipText("");
    jLabel8.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel8.setRequestFocusEnabled(true);
    jLabel9.setFont(new java.awt.Font("Dialog", 0, 13));
    jLabel9.setPreferredSize(new Dimension(13, 18));
    jLabel9.setText("*");
    jLabel11.setRequestFocusEnabled(true);
    jLabel11.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel11.setToolTipText("");
    jLabel11.setIconTextGap(4);
    jLabel11.setText("联系电话1：");
    telTextField1.setBackground(Color.white);
    telTextField1.setFont(new java.awt.Font("Dialog", 0, 12));
    telTextField1.setBorder(BorderFactory.createEtchedBorder());
    jLabel15.setRequestFocusEnabled(true);
    jLabel15.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel15.setToolTipText("");
    jLabel15.setIconTextGap(4);
    jLabel15.setText("联系电话2：");
    telTextField2.setBackground(Color.white);
    telTextField2.setFont(new java.awt.Font("Dialog", 0, 12));
    telTextField2.setBorder(BorderFactory.createEtchedBorder());
    jLabel16.setText("电子邮件地址：");
    jLabel16.setIconTextGap(4);
    jLabel16.setToolTipText("");
    jLabel16.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel16.setRequestFocusEnabled(true);
    emailTextField.setBorder(BorderFactory.createEtchedBorder());
    emailTextField.setBackground(Color.white);
    emailTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel17.setRequestFocusEnabled(true);
    jLabel17.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel17.setToolTipText("");
    jLabel17.setIconTextGap(4);
    jLabel17.setText("通讯地址：");
    addressTextField.setBackground(Color.white);
    addressTextField.setFont(new java.awt.Font("Dialog", 0, 12));
    addressTextField.setBorder(BorderFactory.createEtchedBorder());
    jLabel10.setText("*");
    jLabel10.setPreferredSize(new Dimension(13, 18));
    jLabel10.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel18.setText("*");
    jLabel18.setPreferredSize(new Dimension(13, 18));
    jLabel18.setFont(new java.awt.Font("Dialog", 0, 12));

    jLabel19.setFont(new java.awt.Font("SansSerif", 0, 13));
    jLabel19.setText("请正确填写下列用户信息，*为必填项");
    serialNoTextField5.setBorder(BorderFactory.createEtchedBorder());
    serialNoTextField5.setFont(new java.awt.Font("Dialog", 0, 12));
    serialNoTextField5.setCaretColor(Color.black);
    jLabel20.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel20.setText("－");
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    contentPane.add(telTextField1, new XYConstraints(129, 191, 207, 29));
    contentPane.add(jLabel1, new XYConstraints(40, 65, 92, 23));
    contentPane.add(jLabel16, new XYConstraints(40, 276, 92, 23));
    contentPane.add(jLabel2, new XYConstraints(40, 107, 92, 23));
    contentPane.add(jLabel8, new XYConstraints(40, 149, 92, 23));
    contentPane.add(jLabel11, new XYConstraints(40, 192, 92, 23));
    contentPane.add(jLabel15, new XYConstraints(40, 234, 92, 23));
    contentPane.add(jLabel17, new XYConstraints(40, 318, 92, 23));
    contentPane.add(companyTextField, new XYConstraints(129, 64, 119, 29));
    contentPane.add(userNameTextField, new XYConstraints(129, 106, 119, 29));
    contentPane.add(faxTextField, new XYConstraints(129, 148, 208, 29));
    contentPane.add(telTextField2, new XYConstraints(127, 233, 208, 29));
    contentPane.add(emailTextField, new XYConstraints(127, 275, 326, 29));
    contentPane.add(addressTextField, new XYConstraints(126, 317, 328, 29));
    contentPane.add(serialNoTextField4, new XYConstraints(336, 365, 51, 31));
    contentPane.add(jLabel3, new XYConstraints(38, 367, 89, 23));
    contentPane.add(serialNoTextField1, new XYConstraints(130, 365, 51, 31));
    contentPane.add(serialNoTextField3, new XYConstraints(268, 365, 51, 31));
    contentPane.add(serialNoTextField2, new XYConstraints(199, 365, 51, 31));
    contentPane.add(jLabel4, new XYConstraints(39, 409, 63, 23));
    contentPane.add(localIDTextField1, new XYConstraints(130, 405, 51, 31));
    contentPane.add(jLabel14, new XYConstraints(185, 404, 22, 30));
    // The three '*' labels sit beside the company name, the contact person and the serial row,
    // which are the fields setLicenseInfo requires.
    contentPane.add(jLabel9, new XYConstraints(256, 71, -1, -1));
    contentPane.add(jLabel10, new XYConstraints(256, 111, -1, -1));
    contentPane.add(jLabel19, new XYConstraints(28, 24, -1, -1));
    contentPane.add(manualRegBtn, new XYConstraints(44, 480, -1, 28));
    contentPane.add(autoRegBtn, new XYConstraints(213, 480, -1, 26));
    contentPane.add(serialNoTextField5, new XYConstraints(405, 365, 51, 31));
    contentPane.add(jLabel5, new XYConstraints(185, 364, 22, 30));
    contentPane.add(jLabel6, new XYConstraints(252, 364, 22, 30));
    contentPane.add(jLabel20, new XYConstraints(391, 366, 22, 30));
    contentPane.add(localIDTextField2, new XYConstraints(199, 404, 51, 31));
    contentPane.add(jLabel12, new XYConstraints(252, 405, 22, 30));
    contentPane.add(localIDTextField3, new XYConstraints(269, 405, 51, 31));
    contentPane.add(localIDTextField4, new XYConstraints(336, 406, 51, 31));
    contentPane.add(jLabel18, new XYConstraints(460, 371, -1, -1));
    contentPane.add(jLabel7, new XYConstraints(325, 366, 22, 29));
    contentPane.add(jLabel13, new XYConstraints(325, 404, 22, 30));
    // Added last, so it sits lowest in the Swing z-order and its etched border frames the form
    // fields behind them instead of covering them.
    contentPane.add(jPanel1, new XYConstraints(25, 48, 459, 407));
    contentPane.add(laterRegBtn, new XYConstraints(382, 480, -1, -1));
  }

  //Wake up threads waiting on the license info and dispose when the window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Default handling runs first; on WINDOW_CLOSING the frame then notifies licenseInfo and
    // disposes itself. notify wakes at most one thread waiting on that object, and it must be
    // called while holding the object's monitor, which is why the synchronized block is needed.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      try {
        synchronized (licenseInfo) {
          licenseInfo.notify();
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      this.dispose();
    }
  }

  /**
   * Checks and stores the form, then hides this frame and opens AutoLicenseFrame, passing this
   * frame together with the shared licenseInfo and licenseUtil.
   */
  void autoRegBtn_actionPerformed(ActionEvent e) {
    if (!setLicenseInfo())
      return;

    this.hide();
    AutoLicenseFrame frame = new AutoLicenseFrame(this, licenseInfo, licenseUtil);
    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g. from their layout
    boolean packFrame = false;
    // packFrame is always false here, so validate runs and the new frame keeps its preset size.
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // Clamping to the screen keeps both offsets non-negative, so a frame larger than the screen
    // lands at the top-left corner; only the numbers used for placement are clamped, and no resize
    // happens here.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation( (screenSize.width - frameSize.width) / 2,
                      (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);
  }

  /**
   * Deferred path: stores the form, shows the remaining trial period, calls update, notifies
   * licenseInfo and then closes the window.
   */
  void laterRegBtn_actionPerformed(ActionEvent e) {
    if (!setLicenseInfo())
      return;
    // getEvalDate is shown to the user as the number of trial days left, next to the product name.
    JOptionPane.showMessageDialog(this, "您还有" + this.licenseInfo.getEvalDate() + "天的" +
                                  licenseInfo.getProductName() +
                                  "产品试用期，试用期结束后，如果您仍未正式注册，将无权继续使用本产品");
   try {
     // When the original state was SYS_INSTALLED, setLicenseInfo has already called update once,
     // so on that path update runs twice in one click.
     this.licenseUtil.update();
     synchronized(licenseInfo) {
       licenseInfo.notify();
     }
   }
   catch(Exception ex) {
     ex.printStackTrace();
   }

   // Dispatching WINDOW_CLOSING goes through processWindowEvent, which notifies licenseInfo again
   // and disposes the frame, so this path ends the same way as the title-bar close button.
   this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }

  /**
   * Same flow as the online path, but it opens ManualLicenseFrame with this frame, licenseInfo and
   * licenseUtil.
   */
  void manualRegBtn_actionPerformed(ActionEvent e) {
    if (!setLicenseInfo())
      return;

    this.hide();
    ManualLicenseFrame frame = new ManualLicenseFrame(this, licenseInfo, licenseUtil);
    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g. from their layout
    boolean packFrame = false;
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Same clamp-and-center math as the online path, applied to the manual frame's preset size.
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation( (screenSize.width - frameSize.width) / 2,
                      (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);

  }

  /**
   * Returns false after a message dialog at the first failed check and leaves this frame open for
   * correction; it returns true once the contact fields have been copied.
   */
  private boolean setLicenseInfo() {
   String text = null;
   // Company, user name and serial are checked and stored only in the SYS_DESTROYED or
   // SYS_INSTALLED states; in every other state this whole block is skipped.
   if(this.licenseInfo.getOriginalState() == OP1482169503.SYS_DESTROYED ||
      this.licenseInfo.getOriginalState() == OP1482169503.SYS_INSTALLED) {
     text = this.companyTextField.getText();
     if(text == null || text.length() == 0 || text.equals("")) {
       JOptionPane.showMessageDialog(this, "公司名称不能为空");
       return false;
     }
     // Company is stored before the user name and serial checks, so a later failure leaves the new
     // company already written to licenseInfo.
     licenseInfo.setCompany(text);
     text = this.userNameTextField.getText();
     if(text == null || text.length() == 0 || text.equals("")) {
       JOptionPane.showMessageDialog(this, "用户姓名不能为空");
       return false;
     }
     licenseInfo.setUserName(text);
     // Appends each segment followed by '-', giving for example 'AB12-CD34-EF56-GH78-JK90-' before
     // the trailing dash is removed.
     StringBuffer serialNoBuf = new StringBuffer(20);
     for(int i = 0; i < this.serialNoTextFields.length; i++) {
       serialNoBuf.append(this.serialNoTextFields[i].getText());
       serialNoBuf.append("-");
     }
     // Drops the trailing '-'; with all five fields empty the result is '----', which goes to
     // checkFormat like any other value.
     String serialNo = serialNoBuf.substring(0, serialNoBuf.length() - 1);
     if(!this.licenseUtil.checkFormat(serialNo)) {
       JOptionPane.showMessageDialog(this, "请输入正确的产品序列号");
       return false;
     }

     licenseInfo.setSerialNo(serialNo);
     // The helper receives the serial directly, and it receives the company and user name from the
     // values just stored in licenseInfo.
     licenseUtil.setSerialNO(serialNo);
     this.licenseUtil.setCompany(licenseInfo.getCompany());
     this.licenseUtil.setUserName(licenseInfo.getUserName());
   }//end if
   // An SYS_INSTALLED record moves to SYS_EVALUATED and its identity fields are locked. A later
   // click in this frame therefore skips the check block and only copies the contact fields; a
   // SYS_DESTROYED record keeps its state and stays editable.
   if(licenseInfo.getOriginalState() == OP1482169503.SYS_INSTALLED) {
     this.licenseUtil.update();//将初始许可状态置为试用
     licenseInfo.setOriginalState(OP1482169503.SYS_EVALUATED);
     this.userNameTextField.setEditable(false);
     this.companyTextField.setEditable(false);
     for(int i = 0; i < this.serialNoTextFields.length; i++) {
       serialNoTextFields[i].setEditable(false);
     }
   }
   // The contact fields are copied in every state with no checks, so empty text is stored as it
   // is.
   licenseInfo.setFax(faxTextField.getText());
   licenseInfo.setTel1(telTextField1.getText());
   licenseInfo.setTel2(telTextField2.getText());
   licenseInfo.setAddress(addressTextField.getText());
   licenseInfo.setEmail(emailTextField.getText());
   return true;
 }

}
