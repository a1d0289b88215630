/*
 * Wraps the text content of a Countrykey XML element. unmarshal fills a fresh Countrykey through
 * TextElement.unmarshal, and get_TagName supplies the element's tag name.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Countrykey extends TextElement {

    // Tag name for this class
    public static String _tagName = "Countrykey";


   public Countrykey() {
      super();
   }

   public Countrykey(String text) {
      super(text);
   }


    public static Countrykey unmarshal(Element elem){
        Countrykey __objCountrykey =  (Countrykey) TextElement.unmarshal(elem,
                     new Countrykey());
 
      return __objCountrykey;
   }

    public String get_TagName() {
        return _tagName;
    }

}
