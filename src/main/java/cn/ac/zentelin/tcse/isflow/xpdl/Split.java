/*
 * Maps an XML split element with an optional Type attribute and at most one TransitionRefs child.
 * marshal writes the attribute, then the child preceded by its comments, then the bottom comments.
 * unmarshal reads them back, and validate and _getChildren consult the single child.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Split extends XmlObject {
  public static String _tagName = "Split";

  public Attribute Type = new Attribute("Type", "NMTOKEN", "IMPLIED", "");
  protected TransitionRefs _objTransitionRefs;

  public String getType() {
    return this.Type.getValue();
  }
  public void setType(String value_) {
    this.Type.setValue(value_);
  }
  public TransitionRefs getTransitionRefs() {
    return this._objTransitionRefs;
  }
  /**
   * Null removes the child; a non-null one gets this split as its parent.
   */
  public void setTransitionRefs(TransitionRefs obj) {
    this._objTransitionRefs = obj;
    if(obj == null) return;
    obj._setParent(this);
  }
  public Element marshal() {
    Element elem = new Element(get_TagName());
    elem.addAttribute(this.Type.marshal());
    if(this._objTransitionRefs != null) {
      elem.addComment(this._objTransitionRefs._marshalCommentList());
      elem.addContent(this._objTransitionRefs.marshal());
    }
    elem.addComment(this._marshalBottomCommentList());
    return elem;
  }
  public static Split unmarshal(Element elem) {
    if(elem == null) return null;
    Split __objSplit = new Split();
    if(__objSplit != null) {
      __objSplit.Type.setValue(elem.getAttribute("Type"));
    }
    // Comments are gathered until the next element. A TransitionRefs element takes them, any other
    // element causes them to be dropped, and those after the last element become bottom comments.
    // If TransitionRefs appears more than once, the last one wins.
    ArrayList __comments = null;
    Iterator it = elem.getChildObjects().iterator();
    while(it.hasNext())
    {
      Object __obj = it.next();
      if(__obj instanceof Comment) {
        if(__comments == null) __comments = new ArrayList(2);
        __comments.add(__obj);
        continue; // with next object
      }
      if(__obj instanceof Element == false) continue; // skip
      Element __e = (Element)__obj;
      String __name = __e.getName();
      if(__name.equals(TransitionRefs._tagName)) {
        TransitionRefs __objTransitionRefs = TransitionRefs.unmarshal(__e);
        __objSplit.setTransitionRefs(__objTransitionRefs);
        __objTransitionRefs._unmarshalCommentList(__comments);
      }
      __comments = null;
    }
    __objSplit._unmarshalBottomCommentList(__comments);
    return __objSplit;
  }
  /**
   * Returns null when the child is absent or when no errors make the list non-empty.
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    if(this._objTransitionRefs != null) {
      errors.add(this._objTransitionRefs.validate(firstError));
      if(firstError && errors.size() > 0) return errors;
    }
    return (errors.size() == 0) ? null : errors;
  }
  public List _getChildren() {
    List children = new ArrayList();
    if(this._objTransitionRefs != null) children.add(this._objTransitionRefs);
    return children;
  }
  public String get_TagName() {
    return this._tagName;
  }
}
