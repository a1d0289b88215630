/*
 * Represents an empty Join element whose only content is the optional Type attribute, written by
 * marshal and read back by unmarshal.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 * A join; its kind is given by the Type attribute.
 */
public class Join extends EmptyElement
{
   public static String _tagName = "Join";

   /**
    * Declared as an implied NMTOKEN with an empty default, so the attribute may be absent from the
    * document.
    */
   public Attribute Type = new Attribute("Type", "NMTOKEN", "IMPLIED", "");

   public Join() {super();}
   public Join(boolean markup) {super(markup);}

   public String getType() { return Type.getValue(); }
   public void setType(String value_) { Type.setValue(value_); }

   public Element marshal()
   {
      Element elem = super.marshal();
      elem.addAttribute(Type.marshal());
      return elem;
   }

   public static Join unmarshal(Element elem)
   {
      Join o = (Join)EmptyElement.unmarshal(elem, new Join());
      if (o != null)
      {
         o.Type.setValue(elem.getAttribute("Type"));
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
