/*
 * Wraps the text content of a Created XML element. unmarshal fills a fresh Created through
 * TextElement.unmarshal, and get_TagName supplies the element's tag name.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Created extends TextElement {

    // Tag name for this class
    public static String _tagName = "Created";


   public Created() {
      super();
   }

   public Created(String text) {
      super(text);
   }


    public static Created unmarshal(Element elem){
        Created __objCreated =  (Created) TextElement.unmarshal(elem,
                     new Created());
 
      return __objCreated;
   }

    public String get_TagName() {
        return _tagName;
    }

}
