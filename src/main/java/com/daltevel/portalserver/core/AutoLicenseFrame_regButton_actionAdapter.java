/*
 * Forwards clicks on the online-registration button to AutoLicenseFrame.regButton_actionPerformed;
 * the frame it calls is fixed when the adapter is constructed.
 */
package com.daltevel.portalserver.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoLicenseFrame_regButton_actionAdapter implements ActionListener {
  AutoLicenseFrame adaptee;

  AutoLicenseFrame_regButton_actionAdapter(AutoLicenseFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.regButton_actionPerformed(e);
  }
}
