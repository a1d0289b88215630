/*
 * Forwards clicks on the add-address button to AutoLicenseFrame.addButton_actionPerformed,
 * discarding its boolean result; the frame it calls is fixed at construction.
 */
package com.daltevel.portalserver.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoLicenseFrame_addButton_actionAdapter implements ActionListener {
  AutoLicenseFrame adaptee;

  AutoLicenseFrame_addButton_actionAdapter(AutoLicenseFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.addButton_actionPerformed(e);
  }
}
