/*
 * Represents an empty ErrorHandler element carrying a single Type attribute, which marshal writes
 * to the element and unmarshal reads back.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 * Specifies the action taken in the case of a fault: skip, redo, stop or
 * pause. The default is stop.
 */
public class ErrorHandler extends EmptyElement
{
   public static String _tagName = "ErrorHandler";

   /**
    * The second argument lists the permitted values and the last gives stop as the value used when
    * none is set.
    */
   public Attribute Type = new Attribute("Type", "(skip | redo | stop | pause)", "", "stop");

   public ErrorHandler() {super();}
   public ErrorHandler(boolean markup) {super(markup);}

   public String getType() { return Type.getValue(); }
   public void setType(String value_) { Type.setValue(value_); }

   public Element marshal()
   {
      Element elem = super.marshal();
      elem.addAttribute(Type.marshal());
      return elem;
   }

   public static ErrorHandler unmarshal(Element elem)
   {
      ErrorHandler o = (ErrorHandler)EmptyElement.unmarshal(elem, new ErrorHandler());
      if (o != null)
      {
         // Copies the attribute straight from the element, so the value is whatever the document
         // held.
         o.Type.setValue(elem.getAttribute("Type"));
      }
      return o;
   }

   /**
    * Makes no checks and always returns null, so the Type value is not compared with the permitted
    * list here.
    */
   public ErrorList validate(boolean firstError)
   {
      ErrorList errors = new ErrorList();
      return (errors.size() == 0) ? null : errors;
   }

   public String get_TagName() {return _tagName;}
}
