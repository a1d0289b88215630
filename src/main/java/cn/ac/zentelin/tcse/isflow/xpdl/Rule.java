/*
 * Maps an empty XML element carrying an ID attribute declared as required; the empty-element
 * handling comes from the EmptyElement base, and this class adds only the ID.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class Rule extends EmptyElement {
  public static String _tagName = "Rule";

  public Attribute ID = new Attribute("ID", "CDATA", "REQUIRED", "");

  public Rule() {
  }
  public Rule(boolean state) {
    super(state);
  }
  public String getID() {
    return this.ID.getValue();
  }
  public void setID(String value_) {
    this.ID.setValue(value_);
  }
  public Element marshal() {
    Element elem = super.marshal();
    elem.addAttribute(this.ID.marshal());
    return elem;
  }
  public static Rule unmarshal(Element elem) {
    // The base unmarshal fills a fresh Rule and the result is cast back; ID is read only when that
    // result is non-null.
    Rule __objRule = (Rule)EmptyElement.unmarshal(elem, new Rule());
    if(__objRule != null) {
      __objRule.ID.setValue(elem.getAttribute("ID"));
    }
    return __objRule;
  }
  /**
   * No checks are made here; the result is null whenever the fresh list is empty.
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    return (errors.size() == 0) ? null : errors;
  }
  public String get_TagName() {
    return this._tagName;
  }
}
