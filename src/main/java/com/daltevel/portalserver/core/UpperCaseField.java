package com.daltevel.portalserver.core;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that turns what is typed or pasted into upper case, for the serial and version
 * control number groups.
 */
public class UpperCaseField extends JTextField {

  public UpperCaseField(int columns) {
    super(columns);
  }

  protected Document createDefaultModel() {
    // Because the document does the conversion, setText input is converted as well as typed and
    // pasted text.
    return new PlainDocument() {
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // toUpperCase uses the default locale, so the result can depend on the machine's locale.
        super.insertString(offs, str == null ? null : str.toUpperCase(), a);
      }
    };
  }
}
