/*
 * Holds an ordered, growable list of Service objects for an XML element that contains only Service
 * children. Accessors add, replace, remove and read entries by index, and adding through them sets
 * this container as each Service's parent. marshal writes the services in list order with their
 * comments, unmarshal appends each Service child in document order, and validate walks the same
 * list.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Services extends XmlObject {
  public static String _tagName = "Services";

  /**
   * Backs every accessor; it can hold nulls through setService(Service[]) or
   * addService(Collection), and marshal and validate skip those.
   */
  protected ArrayList _objService = new ArrayList();
  public Service[] getService() {
    // Returns a new array on each call, so changing the array does not change the list.
    return (Service[])this._objService.toArray(new Service[0]);
  }
  /**
   * A null or empty array clears the list. Otherwise the list is replaced by a copy of the array,
   * null slots included, and only non-null entries get a parent.
   */
  public void setService(Service[] objArray) {
    if(objArray == null || objArray.length == 0) {
      this._objService.clear();
      return;
    }
    this._objService = new ArrayList(Arrays.asList(objArray));
    // Set parent for each object
    for(int i = 0; i < objArray.length; ++i) {
      if(objArray[i] == null) {
        continue;
      }
      objArray[i]._setParent(this);
    }
  }
  public Service getService(int index) {
    return (Service)this._objService.get(index);
  }
  public void setService(int index, Service obj) {
    // Null removes the entry instead of storing it, so every later entry shifts down one index.
    if(obj == null) removeService(index);
    else {
      this._objService.set(index, obj);
      obj._setParent(this);
    }
  }
  public int getServiceCount() {
    return this._objService.size();
  }
  public boolean isNoService() {
    return (this._objService.size() == 0);
  }
  public List getServiceList() {
    // Read-only view of the live list; it reflects later changes, but it cannot be used to make
    // them.
    return Collections.unmodifiableList(this._objService);
  }
  public boolean addService(Service obj) {
    if(obj == null) return false; // Do not add null objects
    // Set parent
    obj._setParent(this);
    return this._objService.add(obj);
  }
  /**
   * Every element is appended, nulls included; returns false only for a null collection.
   */
  public boolean addService(Collection coService) {
    if(coService == null) return false;
    Iterator it = coService.iterator();
    while(it.hasNext()) {
      Object obj = it.next();
      // Set parent
      if(obj != null && obj instanceof XmlObject) ((XmlObject)obj)._setParent(this);
    }
    return this._objService.addAll(coService);
  }
  public Service removeService(int index) {
    return (Service)this._objService.remove(index);
  }
  public boolean removeService(Service obj) {
    return this._objService.remove(obj);
  }
  public void clearServiceList() {
    this._objService.clear();
  }
  public Element marshal() {
    Element elem = new Element(get_TagName());
    Iterator it1 = this._objService.iterator();
    while(it1.hasNext()) {
      Service obj = (Service)it1.next();
      if(obj == null) continue;
      elem.addComment(obj._marshalCommentList());
      elem.addContent(obj.marshal());
    }
    elem.addComment(this._marshalBottomCommentList());
    return elem;
  }
  /**
   * Comments preceding a Service are attached to it. Comments before other elements are dropped,
   * and trailing ones become this element's bottom comments.
   */
  public static Services unmarshal(Element elem) {
    if(elem == null) return null;
    Services __objServices = new Services();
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
      if(__name.equals(Service._tagName)) {
        Service __objService = Service.unmarshal(__e);
        __objServices.addService(__objService);
        __objService._unmarshalCommentList(__comments);
      }
      __comments = null;
    }
    __objServices._unmarshalBottomCommentList(__comments);
    return __objServices;
  }
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    Iterator it1 = this._objService.iterator();
    while(it1.hasNext()) {
      Service obj = (Service)it1.next();
      if(obj == null) continue;
      errors.add(obj.validate(firstError));
      if(firstError && errors.size() > 0) return errors;
    }
    return (errors.size() == 0) ? null : errors;
  }
  public List _getChildren() {
    List children = new ArrayList();
    // Adds the whole list as one child entry rather than each Service, and adds nothing when the
    // list is empty.
    if(this._objService != null && this._objService.size() > 0) children.add(this._objService);
    return children;
  }
  public String get_TagName() {
    return this._tagName;
  }
}
