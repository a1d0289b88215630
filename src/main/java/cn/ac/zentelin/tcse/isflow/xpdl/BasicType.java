package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 * Empty BasicType element whose only data is the Type attribute.
 */
public class BasicType extends EmptyElement {

    // Tag name for this class
    public static String _tagName = "BasicType";

    /**
     * Declared as a required NMTOKEN with an empty default, though validate does not check it.
     */
    public Attribute Type = new Attribute("Type", "NMTOKEN", "REQUIRED", "");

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


   public BasicType() {
      super();
   }

   public BasicType(boolean state) {
      super(state);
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
 * <p>Returns the BasicType unmarshalled from an Element.
 */


    public static BasicType unmarshal(Element elem){
        BasicType __objBasicType =  (BasicType) EmptyElement.unmarshal(elem,
                     new BasicType());
      // Guards against a null result from the base unmarshal before reading the attribute.
      if (__objBasicType != null) {
         __objBasicType.Type.setValue(elem.getAttribute("Type"));
      }

      return __objBasicType;
    }

/**
 * <p>Runs internal validation tests on BasicType.
 */


    public ErrorList validate(boolean firstError) {
        // No checks run, so this always returns null.
        ErrorList errors = new ErrorList();
        return errors.size() == 0 ? null : errors;
    }

    public String get_TagName() {
        return _tagName;
    }

}
