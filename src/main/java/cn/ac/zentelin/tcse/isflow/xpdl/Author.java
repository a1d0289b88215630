/*
 * Wraps the text of an Author XML element. unmarshal fills a fresh Author through
 * TextElement.unmarshal, and get_TagName supplies the element's tag name.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Author extends TextElement {

    // Tag name for this class
    public static String _tagName = "Author";


   public Author() {
      super();
   }

   public Author(String text) {
      super(text);
   }


    public static Author unmarshal(Element elem){
        Author __objAuthor =  (Author) TextElement.unmarshal(elem,
                     new Author());
 
      return __objAuthor;
   }

    public String get_TagName() {
        return _tagName;
    }

}
