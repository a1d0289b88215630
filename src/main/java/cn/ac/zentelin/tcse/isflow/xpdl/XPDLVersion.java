package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * 
 * <p>Description: XPDL Version Number
 * </p>
 */

public class XPDLVersion extends TextElement {
  public XPDLVersion() {
    super();
  }

  public XPDLVersion(String text) {
    super(text);
  }

  /* Instance variables */
  public static String _tagName = "XPDLVersion";

  /*----String Access Methods----*/
  // methods inherited from superclass: getText, setText

  // --- Marshaling code ---
  // methods inherited from superclass: marshal

  /**
   * Returns a new instance of this class built from the XML marshaled element
   * 
   * @param elem
   *          the XML element
   * @return the new XPDLVersion
   */
  public static XPDLVersion unmarshal(Element elem) {

    // A fresh XPDLVersion is passed in, so the cast to XPDLVersion holds as long as
    // TextElement.unmarshal returns the instance it was given. Validation and marshaling are
    // inherited from TextElement.
    XPDLVersion __objXPDLVersion = (XPDLVersion) TextElement.unmarshal(elem,
        new XPDLVersion());

    return __objXPDLVersion;
  }

  // methods inherited from superclass: validate

  // methods inherited from superclass: _getChildren

  /**
   * Returns the tag for this object.
   * 
   * @return the tag
   */
  public String get_TagName() {
    return _tagName;
  }
}
