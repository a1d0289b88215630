/*
 * Forwards clicks on the delete-address button to AutoLicenseFrame.delButton_actionPerformed; the
 * frame it calls is fixed when the adapter is constructed.
 */
package com.daltevel.portalserver.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoLicenseFrame_delButton_actionAdapter implements ActionListener {
  AutoLicenseFrame adaptee;

  AutoLicenseFrame_delButton_actionAdapter(AutoLicenseFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.delButton_actionPerformed(e);
  }
}
