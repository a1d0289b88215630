/*
 * Represents an empty DeclaredType element whose only content is its Id attribute, which marshal
 * writes and unmarshal copies back.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 * A data type given by reference to a declared type through its Id.
 */
public class DeclaredType extends EmptyElement
{
   public static String _tagName = "DeclaredType";

   /**
    * Declared as a required IDREF with an empty default.
    */
   public Attribute Id = new Attribute("Id", "IDREF", "REQUIRED", "");

   public DeclaredType() {super();}
   public DeclaredType(boolean markup) {super(markup);}

   public String getId() { return Id.getValue(); }
   public void setId(String value_) { Id.setValue(value_); }

   public Element marshal()
   {
      Element elem = super.marshal();
      elem.addAttribute(Id.marshal());
      return elem;
   }

   public static DeclaredType unmarshal(Element elem)
   {
      DeclaredType o = (DeclaredType)EmptyElement.unmarshal(elem, new DeclaredType());
      // The Id is copied only when the base unmarshal returned an object.
      if (o != null)
      {
         o.Id.setValue(elem.getAttribute("Id"));
      }
      return o;
   }

   /**
    * Makes no checks and always returns null.
    */
   public ErrorList validate(boolean firstError)
   {
      ErrorList errors = new ErrorList();
      return (errors.size() == 0) ? null : errors;
   }

   public String get_TagName() {return _tagName;}
}
