/*
 * Forwards clicks on the register-later button to AutoLicenseFrame.laterRegBtn_actionPerformed;
 * the frame it calls is fixed when the adapter is constructed.
 */
package com.daltevel.portalserver.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoLicenseFrame_laterRegBtn_actionAdapter implements ActionListener {
  AutoLicenseFrame adaptee;

  AutoLicenseFrame_laterRegBtn_actionAdapter(AutoLicenseFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.laterRegBtn_actionPerformed(e);
  }
}
