/*
 * Wraps the text of a Description element; the text-element base class stores and marshals the
 * text, and unmarshal gives it a new instance to fill.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Description extends TextElement
{
   public static String _tagName = "Description";

   public Description() {}
   public Description(String text) {super(text);}

   public static Description unmarshal(Element elem)
   {
      return (Description)TextElement.unmarshal(elem, new Description());
   }

   public String get_TagName() {return _tagName;}
}
