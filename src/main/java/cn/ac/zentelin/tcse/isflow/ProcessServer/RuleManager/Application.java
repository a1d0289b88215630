/*
 * Maps the XML element named Application, which carries one required ID attribute, to a Java
 * object and back: marshal builds the element from the parent's output and adds the ID attribute,
 * and unmarshal fills a fresh instance from an element's ID.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class Application  extends EmptyElement {
   public static String _tagName = "Application";
   public Attribute ID = new Attribute("ID", "CDATA", "REQUIRED", "");

   public Application(){
   }

   public Application(boolean state){
      super(state);
   }

   public String getID(){
      return ID.getValue();
   }

   public void setID(String value_){
      ID.setValue(value_);
   }

  public Element marshal(){
      Element elem = super.marshal();
      elem.addAttribute(ID.marshal());
      return elem;
   }

   public static Application unmarshal(Element elem){
      Application __objApplication;
      // The parent's unmarshal gets a blank instance to fill; if it returns null, that null is
      // passed to the caller before the ID attribute is read.
      __objApplication = (Application)EmptyElement.unmarshal(elem, new Application());
      if (__objApplication == null) return null;
      __objApplication.ID.setValue(elem.getAttribute("ID"));
      return __objApplication;
   }

   public ErrorList validate(boolean firstError){
	    ErrorList errors = new ErrorList();
	    return (errors.size() == 0) ? null : errors;
   }

   public String get_TagName(){
   		return _tagName;
   }

}
