package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

/**
 * Condition element carrying text plus an optional Type attribute.
 */
public class Condition extends TextElement {

    // Tag name for this class
    public static String _tagName = "Condition";

    public Attribute Type = new Attribute("Type", "NMTOKEN", "IMPLIED", "");

/**
 * <p>Get the Type attribute.
 * @return String
 */


    public String getType() {
        return Type.getValue();
    } 

/**
 * <p>Set the Type attribute.
 * @param value_ the new value
 */


    public void setType(String value_) {
        Type.setValue(value_);
    } 


   public Condition() {
      super();
   }

   public Condition(String text) {
      super(text);
   }


/**
 * <p>Returns the XML representation of this Element.
 */


    public Element marshal() {

        Element elem = super.marshal();
       elem.addAttribute(Type.marshal());
        return elem;
      
    }
/**
 * <p>Returns the Condition unmarshalled from an Element.
 */


    public static Condition unmarshal(Element elem){
        Condition __objCondition =  (Condition) TextElement.unmarshal(elem,
                     new Condition());
      if (__objCondition != null) {
         // Missing attributes are read straight from the element with no default substitution
         // here.
         __objCondition.Type.setValue(elem.getAttribute("Type"));
      }

      return __objCondition;
    }

/**
 * <p>Runs internal validation tests on Condition.
 */


    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        // No checks run, so this always returns null.
        return errors.size() == 0 ? null : errors;
    }

    public String get_TagName() {
        return _tagName;
    }

}
