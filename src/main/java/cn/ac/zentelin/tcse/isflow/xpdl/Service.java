/*
 * Maps an XML service element with a Name attribute, an Id attribute and two optional children, a
 * Description and FormalParameters. Description can be set as text or as an object, and
 * FormalParameters only as an object. marshal writes both attributes and then Description before
 * FormalParameters, each after its attached comments. unmarshal reads them back, pairing each
 * child with the comments that preceded it, and validate and _getChildren visit the same children
 * in the same order.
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

public class Service extends XmlObject {
  public static String _tagName = "Service";

  public Attribute Name = new Attribute("Name", "CDATA", "IMPLIED", "");
  public Attribute Id = new Attribute("Id", "NMTOKEN", "REQUIRED", "");
  protected Description _objDescription;
  protected FormalParameters _objFormalParameters;

  public String getName() {
    return this.Name.getValue();
  }
  public void setName(String value_) {
    this.Name.setValue(value_);
  }
  public String getId() {
    return this.Id.getValue();
  }
  public void setId(String value_) {
    this.Id.setValue(value_);
  }
  public String getDescriptionText() {
    return (this._objDescription == null) ? null : this._objDescription.getText();
  }
  /**
   * Null drops the Description child; otherwise an existing child keeps its identity and comments,
   * and only its text changes.
   */
  public void setDescriptionText(String text) {
    if(text == null)  {
      this._objDescription = null;
      return;
    }
    if(this._objDescription == null) {
      this._objDescription = new Description();
    }
    this._objDescription.setText(text);
    this._objDescription._setParent(this);
  }
  public Description getDescription() {
    return this._objDescription;
  }
  public void setDescription(Description obj) {
    this._objDescription = obj;
    if(obj == null) return;
    obj._setParent(this);
  }
  public FormalParameters getFormalParameters() {
    return this._objFormalParameters;
  }
  /**
   * Passing null removes the child; a non-null object gets this service as its parent.
   */
  public void setFormalParameters(FormalParameters obj) {
    this._objFormalParameters = obj;
    if(obj == null) return;
    obj._setParent(this);
  }
  /**
   * Both attributes are added on every call, and child order is fixed regardless of input order.
   */
  public Element marshal() {
    Element elem = new Element(get_TagName());
    elem.addAttribute(this.Name.marshal());
    elem.addAttribute(this.Id.marshal());
    if(this._objDescription != null) {
      elem.addComment(this._objDescription._marshalCommentList());
      elem.addContent(this._objDescription.marshal());
    }
    if(this._objFormalParameters != null) {
      elem.addComment(this._objFormalParameters._marshalCommentList());
      elem.addContent(this._objFormalParameters.marshal());
    }
    elem.addComment(this._marshalBottomCommentList());
    return elem;
  }
  public static Service unmarshal(Element elem) {
    if(elem == null) return null;
    Service __objService = new Service();
    if(__objService != null) {
      __objService.Name.setValue(elem.getAttribute("Name"));
      __objService.Id.setValue(elem.getAttribute("Id"));
    }
    // Pending comments go to the next Description or FormalParameters element. Comments before any
    // other element are discarded when the list is reset below, and those after the last element
    // become bottom comments.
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
      if(__name.equals(Description._tagName)) {
        Description __objDescription = Description.unmarshal(__e);
        // A second Description element overwrites the first.
        __objService.setDescription(__objDescription);
        __objDescription._unmarshalCommentList(__comments);
      }
      if(__name.equals(FormalParameters._tagName)) {
        FormalParameters __objFormalParameters = FormalParameters.unmarshal(__e);
        __objService.setFormalParameters(__objFormalParameters);
        __objFormalParameters._unmarshalCommentList(__comments);
      }
      __comments = null;
    }
    __objService._unmarshalBottomCommentList(__comments);
    return __objService;
  }
  /**
   * Returns null when the error list stays empty; with firstError true it returns after the first
   * child whose errors make the list non-empty.
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    if(this._objDescription != null) {
      errors.add(this._objDescription.validate(firstError));
      if(firstError && errors.size() > 0) return errors;
    }
    if(this._objFormalParameters != null) {
      errors.add(this._objFormalParameters.validate(firstError));
      if(firstError && errors.size() > 0) return errors;
    }
    return (errors.size() == 0) ? null : errors;
  }
  public List _getChildren() {
    List children = new ArrayList();
    if(this._objDescription != null) children.add(this._objDescription);
    if(this._objFormalParameters != null) children.add(this._objFormalParameters);
    return children;
  }
  public String get_TagName() {
    return this._tagName;
  }
}
