/*
 * Maps a text-only XML element; text handling comes from the TextElement base, and unmarshal fills
 * a fresh SubFlowID through the base and casts it back.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class SubFlowID extends TextElement {
  public static String _tagName = "SubFlowID";

  public SubFlowID() {
  }
  public SubFlowID(String text) {
    super(text);
  }
  public static SubFlowID unmarshal(Element elem) {
    return (SubFlowID)TextElement.unmarshal(elem, new SubFlowID());
  }
  public String get_TagName() {
    return this._tagName;
  }
}
