/*
 * Builds a fixed-position Swing window that shows the registration details held in a LicenseInfo
 * and lets the user type a three-part version control number to register the product by hand. The
 * register button joins the filled parts with dashes and stores the result in the LicenseInfo. It
 * then copies that number, the company, the serial number and the user name into the OP1482169503
 * object and calls active(). The later button calls update() and reports the remaining trial days.
 * Both of these close the window with a WINDOW_CLOSING event, so processWindowEvent wakes threads
 * waiting on the LicenseInfo monitor and closes the parent LicenseFrame too, while the reset
 * button only goes back to the parent.
 */
package com.daltevel.portalserver.core;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.daltevel.sso.ldap.OP1482169503;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Holds the parent LicenseFrame, the LicenseInfo being shown and filled in, and lUtil. All three
 * are dereferenced without null checks by jbInit or the handlers, so callers must pass non-null
 * values.
 */
public class ManualLicenseFrame extends JFrame {
  /**
   * The same message is shown when all three parts are empty and when active() returns false, so
   * the dialog alone does not tell the user which case happened.
   */
  String wrongMsg = "请输入正确的版本控制号";
  String rightMsg = "您已经成功注册本产品，谢谢使用！";
  String tipMsg = "请将公司名称、用户名称、本地标识及产品序列号通过电话或其它方式通知本产品提供者，获取版本控制号";
  private LicenseFrame parent = null;
  private LicenseInfo licenseInfo = null;
  private OP1482169503 lUtil;
  private JPanel contentPane;
  private XYLayout xYLayout1 = new XYLayout();
  JButton laterRegBtn = new JButton();
  JButton regBtn = new JButton();
  JButton tipBtn = new JButton();
  JLabel jLabel8 = new JLabel();
  JTextField licenseNoTextField1 = new UpperCaseField(4);
  JTextField licenseNoTextField3 = new UpperCaseField(4);
  JTextField licenseNoTextField2 = new UpperCaseField(4);
  /**
   * This array order is the join order in regBtn_actionPerformed and matches the left-to-right
   * placement at x 127, 201 and 276, even though field 3 is declared before field 2.
   */
  JTextField[] licenseNoTextFields ={licenseNoTextField1, licenseNoTextField2, licenseNoTextField3};
  JLabel jLabel9 = new JLabel();
  JLabel jLabel11 = new JLabel();
  JButton retryBtn = new JButton();
  JLabel jLabel4 = new JLabel();
  JLabel userNameLabel = new JLabel();
  JLabel jLabel20 = new JLabel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel addressLabel = new JLabel();
  JLabel telLabel1 = new JLabel();
  JLabel companyLabel = new JLabel();
  JLabel jLabel19 = new JLabel();
  JLabel jLabel16 = new JLabel();
  JLabel jLabel110 = new JLabel();
  JLabel telLabel2 = new JLabel();
  JLabel jLabel17 = new JLabel();
  JLabel faxLabel = new JLabel();
  JLabel emailLabel = new JLabel();
  XYLayout xYLayout2 = new XYLayout();
  JLabel jLabel15 = new JLabel();
  JLabel jLabel112 = new JLabel();
  JLabel serialNoLabel = new JLabel();
  JLabel localIDLabel = new JLabel();
  JLabel jLabel5 = new JLabel();
  JPanel jPanel1 = new JPanel();

  /**
   * Window events are enabled first so that processWindowEvent receives WINDOW_CLOSING without any
   * WindowListener being added. The three fields are assigned before jbInit because jbInit reads
   * licenseInfo. An exception from jbInit is only printed, which leaves a frame that may be only
   * partly laid out.
   */
  public ManualLicenseFrame(LicenseFrame parent, LicenseInfo info,
                            OP1482169503 lUtil) {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      this.parent = parent;
      licenseInfo = info;
      this.lUtil = lUtil;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  TitledBorder titledBorder1;
  /**
   * Places every component at absolute pixel coordinates through XYLayout inside a 440 by 600
   * frame, so moving one label means editing its XYConstraints by hand. The label texts are read
   * from licenseInfo once here and are not refreshed later.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    this.setSize(new Dimension(440, 600));
    this.setTitle(licenseInfo.getProductName() + "系统注册");
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(xYLayout1);
    contentPane.setFont(new java.awt.Font("Dialog", 0, 12));
    contentPane.setOpaque(true);
    contentPane.setVerifyInputWhenFocusTarget(true);
    regBtn.setFont(new java.awt.Font("Dialog", 0, 12));
    regBtn.setToolTipText("");
    regBtn.setActionCommand("注册");
    regBtn.setText("注册");
    regBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        regBtn_actionPerformed(e);
      }
    });
    laterRegBtn.setFont(new java.awt.Font("Dialog", 0, 12));
    laterRegBtn.setText("以后注册");
    laterRegBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        laterRegBtn_actionPerformed(e);
      }
    });
    tipBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tipBtn_actionPerformed(e);
      }
    });
    tipBtn.setText("提示");
    tipBtn.setActionCommand("提示");
    tipBtn.setSelected(false);
    tipBtn.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel8.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel8.setToolTipText("");
    jLabel8.setText("版本控制号：");
    licenseNoTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
    licenseNoTextField1.setBorder(BorderFactory.createEtchedBorder());
    licenseNoTextField3.setFont(new java.awt.Font("Dialog", 0, 13));
    licenseNoTextField3.setBorder(BorderFactory.createEtchedBorder());
    licenseNoTextField3.setCaretColor(Color.black);
    jLabel9.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel9.setText("－");
    licenseNoTextField2.setFont(new java.awt.Font("Dialog", 0, 13));
    licenseNoTextField2.setBorder(BorderFactory.createEtchedBorder());
    licenseNoTextField2.setCaretColor(Color.black);
    jLabel11.setText("－");
    jLabel11.setFont(new java.awt.Font("Dialog", 0, 12));
    retryBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        retryBtn_actionPerformed(e);
      }
    });
    retryBtn.setText("重置");
    retryBtn.setActionCommand("重置");
    retryBtn.setToolTipText("");
    retryBtn.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel4.setToolTipText("");
    jLabel4.setText("本地标识：");
    userNameLabel.setBackground(SystemColor.control);
    userNameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    userNameLabel.setText(licenseInfo.getUserName());
    jLabel20.setRequestFocusEnabled(true);
    jLabel20.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel20.setToolTipText("");
    jLabel20.setIconTextGap(4);
    jLabel20.setText("传真：");
    jLabel1.setText("公司名称：");
    jLabel1.setIconTextGap(4);
    jLabel1.setLabelFor(companyLabel);
    jLabel1.setToolTipText("");
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel3.setToolTipText("");
    jLabel3.setText("产品序列号：");
    jLabel2.setText("联系人：");
    jLabel2.setOpaque(false);
    jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel2.setEnabled(true);
    addressLabel.setBackground(SystemColor.control);
    addressLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    // The address and the first phone fall back to a placeholder when they are null. Tel2, fax and
    // email go straight to setText, where a null value leaves the label blank.
    addressLabel.setText(licenseInfo.getAddress() == null ? "暂无" :
                         licenseInfo.getAddress());
    telLabel1.setBackground(SystemColor.control);
    telLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
    telLabel1.setText(licenseInfo.getTel1() == null ? "暂无" :
                      licenseInfo.getTel1());
    companyLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    companyLabel.setBackground(SystemColor.control);
    companyLabel.setText(licenseInfo.getCompany());
    jLabel19.setText("请确认下列用户信息后，通过电话方式或其它方式与产品供应商联系，");
    jLabel19.setVerticalAlignment(SwingConstants.CENTER);
    jLabel19.setFont(new java.awt.Font("SansSerif", 0, 13));
    jLabel19.setOpaque(false);
    jLabel19.setRequestFocusEnabled(true);
    jLabel19.setVerifyInputWhenFocusTarget(true);
    jLabel19.setHorizontalAlignment(SwingConstants.LEADING);
    jLabel19.setHorizontalTextPosition(SwingConstants.TRAILING);
    jLabel19.setIconTextGap(4);
    jLabel16.setRequestFocusEnabled(true);
    jLabel16.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel16.setToolTipText("");
    jLabel16.setIconTextGap(4);
    jLabel16.setText("电子邮件地址：");
    jLabel110.setText("联系电话1：");
    jLabel110.setIconTextGap(4);
    jLabel110.setToolTipText("");
    jLabel110.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel110.setRequestFocusEnabled(true);
    telLabel2.setBackground(SystemColor.control);
    telLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
    telLabel2.setText(licenseInfo.getTel2());
    jLabel17.setText("通讯地址：");
    jLabel17.setIconTextGap(4);
    jLabel17.setToolTipText("");
    jLabel17.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel17.setRequestFocusEnabled(true);
    faxLabel.setText(licenseInfo.getFax());
    faxLabel.setBackground(SystemColor.control);
    faxLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    emailLabel.setText(licenseInfo.getEmail());
    emailLabel.setBackground(SystemColor.control);
    emailLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel15.setText("联系电话2：");
    jLabel15.setIconTextGap(4);
    jLabel15.setToolTipText("");
    jLabel15.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel15.setRequestFocusEnabled(true);
    jLabel112.setIconTextGap(4);
    jLabel112.setHorizontalTextPosition(SwingConstants.TRAILING);
    jLabel112.setHorizontalAlignment(SwingConstants.LEADING);
    jLabel112.setVerifyInputWhenFocusTarget(true);
    jLabel112.setRequestFocusEnabled(true);
    jLabel112.setOpaque(false);
    jLabel112.setFont(new java.awt.Font("SansSerif", 0, 13));
    jLabel112.setVerticalAlignment(SwingConstants.CENTER);
    jLabel112.setText("获得正确的版本控制号，完成注册");
    serialNoLabel.setEnabled(true);
    serialNoLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    serialNoLabel.setText(licenseInfo.getSerialNo());
    localIDLabel.setText(licenseInfo.getLocalID());
    localIDLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jLabel5.setFont(new java.awt.Font("Dialog", 0, 13));
    jLabel5.setText("*");
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    contentPane.add(jLabel1, new XYConstraints(38, 85, 92, 23));
    contentPane.add(jLabel3, new XYConstraints(38, 369, 89, 23));
    contentPane.add(companyLabel, new XYConstraints(127, 84, 119, 29));
    contentPane.add(jLabel16, new XYConstraints(38, 288, 92, 23));
    contentPane.add(jLabel110, new XYConstraints(38, 207, 92, 23));
    contentPane.add(jLabel17, new XYConstraints(38, 328, 92, 23));
    contentPane.add(jLabel15, new XYConstraints(38, 247, 92, 23));
    contentPane.add(jLabel112, new XYConstraints(25, 37, 426, 39));
    // A width or height of -1 in XYConstraints makes XYLayout use the component's preferred size.
    contentPane.add(regBtn, new XYConstraints(35, 519, -1, 28));
    contentPane.add(userNameLabel, new XYConstraints(127, 123, 119, 29));
    contentPane.add(jLabel2, new XYConstraints(38, 126, 92, 23));
    contentPane.add(jLabel20, new XYConstraints(38, 166, 92, 23));
    contentPane.add(jLabel4, new XYConstraints(38, 409, 63, 23));
    contentPane.add(localIDLabel, new XYConstraints(127, 405, 283, 31));
    contentPane.add(faxLabel, new XYConstraints(127, 163, 169, 29));
    contentPane.add(telLabel1, new XYConstraints(127, 205, 169, 29));
    contentPane.add(telLabel2, new XYConstraints(127, 245, 171, 29));
    contentPane.add(addressLabel, new XYConstraints(127, 328, 245, 29));
    contentPane.add(serialNoLabel, new XYConstraints(127, 366, 259, 31));
    contentPane.add(licenseNoTextField3, new XYConstraints(276, 449, 60, 31));
    contentPane.add(jLabel8, new XYConstraints(37, 453, 85, 23));
    contentPane.add(licenseNoTextField1, new XYConstraints(127, 448, 60, 31));
    contentPane.add(jLabel11, new XYConstraints(191, 447, 22, 30));
    contentPane.add(licenseNoTextField2, new XYConstraints(201, 448, 60, 31));
    contentPane.add(jLabel9, new XYConstraints(263, 448, 22, 30));
    contentPane.add(jLabel19, new XYConstraints(25, 15, 426, 29));
    contentPane.add(laterRegBtn, new XYConstraints(295, 519, 86, 29));
    contentPane.add(tipBtn, new XYConstraints(205, 519, 64, 28));
    contentPane.add(retryBtn, new XYConstraints(120, 519, -1, -1));
    contentPane.add(emailLabel, new XYConstraints(127, 282, 258, 29));
    contentPane.add(jLabel5, new XYConstraints(342, 454, -1, -1));
    // Added last, the etched panel gets the highest z-order index, so Swing paints it beneath the
    // labels and fields it frames, from x 26 to 404 and y 73 to 502.
    contentPane.add(jPanel1, new XYConstraints(26, 73, 378, 429));
  }

  /**
   * Every close that goes through WINDOW_CLOSING ends here: the window's close box and the events
   * dispatched by the later and register buttons. notifyAll sits inside synchronized(licenseInfo)
   * because Java requires the caller to own that monitor. The finally block disposes this frame
   * and forwards WINDOW_CLOSING to the parent even if notifyAll throws, so both windows close
   * together.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      try {
        synchronized(licenseInfo) {
          licenseInfo.notifyAll();
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }finally{
        this.dispose();
        parent.dispatchEvent(new WindowEvent(parent,WindowEvent.WINDOW_CLOSING));
      }
    }
  }

  /**
   * update() runs before the message dialog, which blocks until it is dismissed, and the day count
   * comes from getEvalDate(). Closing by dispatching an event rather than calling dispose() makes
   * processWindowEvent run its notify and close-parent steps.
   */
  void laterRegBtn_actionPerformed(ActionEvent e) {
    lUtil.update();
    JOptionPane.showMessageDialog( this,
        "您还有" + licenseInfo.getEvalDate() + "天的" +
        licenseInfo.getProductName()
        +
        "产品试用期。试用期结束后，如果您仍未正式注册，将无权继续使用本产品");

    this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }

  /**
   * Builds the license number from the three parts and passes it to lUtil for activation. Every
   * outcome either closes the window through the closing event or leaves it open with a message.
   */
  void regBtn_actionPerformed(ActionEvent e) {
    StringBuffer licenseNoBuf=new StringBuffer(20);
    for(int i=0;i<licenseNoTextFields.length;i++){
      String text=licenseNoTextFields[i].getText();
      // Empty parts are skipped rather than rejected, so AB12, an empty part and EF56 join as
      // AB12-EF56, and a missing middle part goes unreported.
      if(text==null || text.length()==0 || text.equals(""))
        continue;
      else{
        licenseNoBuf.append(text);
        licenseNoBuf.append("-");
      }
    }
    // A nonzero length means at least one part was typed. The substring then drops the trailing
    // dash, so AB12-CD34- becomes AB12-CD34.
    if (licenseNoBuf.length() != 0 && !licenseNoBuf.equals("")) {
      licenseInfo.setLicenseNo(licenseNoBuf.substring(0,licenseNoBuf.length()-1));
      // The number is read back from licenseInfo and copied into lUtil along with the company,
      // serial number and user name, all before active() is called.
      lUtil.setAuthenID(licenseInfo.getLicenseNo());
      lUtil.setCompany(licenseInfo.getCompany());
      lUtil.setSerialNO(licenseInfo.getSerialNo());
      lUtil.setUserName(licenseInfo.getUserName());
      // On success, update() runs, then the confirmation is shown, then the closing event wakes
      // the waiters and closes the parent. On failure the frame stays open and keeps the typed
      // parts so the user can correct them.
      if (lUtil.active()) {
        lUtil.update();
        JOptionPane.showMessageDialog(this, rightMsg);
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
      }
      else {
        JOptionPane.showMessageDialog(this, wrongMsg);
      }
    }
    else {
      JOptionPane.showMessageDialog(this, wrongMsg);
    }
  }

  /**
   * Only shows tipMsg and changes no state.
   */
  void tipBtn_actionPerformed(ActionEvent e) {
    JOptionPane.showMessageDialog(this, tipMsg);
  }

  /**
   * Goes back to the parent by calling dispose() directly. dispose() raises no WINDOW_CLOSING, so
   * processWindowEvent skips its branch, no waiter on licenseInfo is notified, and the parent
   * stays open and visible.
   */
  void retryBtn_actionPerformed(ActionEvent e) {
    parent.setVisible(true);
    this.dispose();
  }
}
