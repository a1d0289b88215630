/*
 * Maps an XML header element to and from an object holding a PublicationStatus attribute and up to
 * three optional child elements: Author, Version and Countrykey. Each child can be reached as an
 * object or through its text, and every setter records this header as the child's parent. marshal
 * writes the attribute and then each present child in that fixed order, each preceded by its own
 * comments, and ends with the bottom comments. unmarshal rebuilds the same shape from an Element,
 * and validate and _getChildren walk the same three children.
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

public class RedefinableHeader extends XmlObject {
  /**
   * Element name that a parent's unmarshal matches against, and that get_TagName supplies when
   * marshalling.
   */
  public static String _tagName = "RedefinableHeader";

  /**
   * Optional attribute with no default; marshal adds it on every call whether or not a value was
   * set.
   */
  public Attribute PublicationStatus = new Attribute("PublicationStatus", "NMTOKEN", "IMPLIED", "");
  protected Author _objAuthor;
  protected Version _objVersion;
  protected Countrykey _objCountrykey;

  public String getPublicationStatus() {
    return this.PublicationStatus.getValue();
  }
  public void setPublicationStatus(String value_) {
    this.PublicationStatus.setValue(value_);
  }
  public String getAuthorText() {
    return (this._objAuthor == null) ? null : this._objAuthor.getText();
  }
  /**
   * Null removes the Author child entirely rather than leaving an empty one. Otherwise the
   * existing child is reused, so its comments survive a text change, and a new one is created only
   * when none exists.
   */
  public void setAuthorText(String text) {
    if(text == null)  {
      this._objAuthor = null;
      return;
    }
    if(this._objAuthor == null) {
      this._objAuthor = new Author();
    }
    this._objAuthor.setText(text);
    this._objAuthor._setParent(this);
  }
  public Author getAuthor() {
    return this._objAuthor;
  }
  /**
   * Null clears the child; the parent link is set only on a non-null object.
   */
  public void setAuthor(Author obj) {
    this._objAuthor = obj;
    if(obj == null) return;
    obj._setParent(this);
  }
  public String getVersionText() {
    return (this._objVersion == null) ? null : this._objVersion.getText();
  }
  public void setVersionText(String text) {
    if(text == null)  {
      this._objVersion = null;
      return;
    }
    if(this._objVersion == null) {
      this._objVersion = new Version();
    }
    this._objVersion.setText(text);
    this._objVersion._setParent(this);
  }
  public Version getVersion() {
    return this._objVersion;
  }
  public void setVersion(Version obj) {
    this._objVersion = obj;
    if(obj == null) return;
    obj._setParent(this);
  }
  public String getCountrykeyText() {
    return (this._objCountrykey == null) ? null : this._objCountrykey.getText();
  }
  public void setCountrykeyText(String text) {
    if(text == null)  {
      this._objCountrykey = null;
      return;
    }
    if(this._objCountrykey == null) {
      this._objCountrykey = new Countrykey();
    }
    this._objCountrykey.setText(text);
    this._objCountrykey._setParent(this);
  }
  public Countrykey getCountrykey() {
    return this._objCountrykey;
  }
  public void setCountrykey(Countrykey obj) {
    this._objCountrykey = obj;
    if(obj == null) return;
    obj._setParent(this);
  }
  /**
   * Children are written in the order Author, Version, Countrykey no matter what order they were
   * read in, and comments attached to a child are emitted just before it.
   */
  public Element marshal() {
    Element elem = new Element(get_TagName());
    elem.addAttribute(this.PublicationStatus.marshal());
    if(this._objAuthor != null) {
      elem.addComment(this._objAuthor._marshalCommentList());
      elem.addContent(this._objAuthor.marshal());
    }
    if(this._objVersion != null) {
      elem.addComment(this._objVersion._marshalCommentList());
      elem.addContent(this._objVersion.marshal());
    }
    if(this._objCountrykey != null) {
      elem.addComment(this._objCountrykey._marshalCommentList());
      elem.addContent(this._objCountrykey.marshal());
    }
    elem.addComment(this._marshalBottomCommentList());
    return elem;
  }
  public static RedefinableHeader unmarshal(Element elem) {
    if(elem == null) return null;
    RedefinableHeader __objRedefinableHeader = new RedefinableHeader();
    if(__objRedefinableHeader != null) {
      __objRedefinableHeader.PublicationStatus.setValue(elem.getAttribute("PublicationStatus"));
    }
    // Holds the comments seen since the last element; they go to the next recognised child and are
    // then dropped, so comments before an unknown element are lost. For input "comment A, Author,
    // comment B, Version, comment C", A goes to Author, B to Version and C to the header's bottom
    // list.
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
      if(__name.equals(Author._tagName)) {
        Author __objAuthor = Author.unmarshal(__e);
        // A repeated Author element replaces the earlier one, so only the last is kept.
        __objRedefinableHeader.setAuthor(__objAuthor);
        __objAuthor._unmarshalCommentList(__comments);
      }
      if(__name.equals(Version._tagName)) {
        Version __objVersion = Version.unmarshal(__e);
        __objRedefinableHeader.setVersion(__objVersion);
        __objVersion._unmarshalCommentList(__comments);
      }
      if(__name.equals(Countrykey._tagName)) {
        Countrykey __objCountrykey = Countrykey.unmarshal(__e);
        __objRedefinableHeader.setCountrykey(__objCountrykey);
        __objCountrykey._unmarshalCommentList(__comments);
      }
      // Reset after every element, recognised or not, so that only comments after the final
      // element reach the bottom list.
      __comments = null;
    }
    __objRedefinableHeader._unmarshalBottomCommentList(__comments);
    return __objRedefinableHeader;
  }
  /**
   * With firstError true, this stops after the first child whose errors are added; it returns null
   * rather than the list when the list stays empty.
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    if(this._objAuthor != null) {
      errors.add(this._objAuthor.validate(firstError));
      if(firstError && errors.size() > 0) return errors;
    }
    if(this._objVersion != null) {
      errors.add(this._objVersion.validate(firstError));
      if(firstError && errors.size() > 0) return errors;
    }
    if(this._objCountrykey != null) {
      errors.add(this._objCountrykey.validate(firstError));
      if(firstError && errors.size() > 0) return errors;
    }
    return (errors.size() == 0) ? null : errors;
  }
  /**
   * Lists only the children that are present, in marshal order.
   */
  public List _getChildren() {
    List children = new ArrayList();
    if(this._objAuthor != null) children.add(this._objAuthor);
    if(this._objVersion != null) children.add(this._objVersion);
    if(this._objCountrykey != null) children.add(this._objCountrykey);
    return children;
  }
  public String get_TagName() {
    return this._tagName;
  }
}
