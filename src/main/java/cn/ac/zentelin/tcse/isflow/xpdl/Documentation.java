/*
 * Wraps the text of a Documentation element; the text-element base class stores and marshals the
 * text, and unmarshal gives it a new instance to fill.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Documentation extends TextElement
{
   public static String _tagName = "Documentation";

   public Documentation() {}
   public Documentation(String text) {super(text);}

   public static Documentation unmarshal(Element elem)
   {
      return (Documentation)TextElement.unmarshal(elem, new Documentation());
   }

   public String get_TagName() {return _tagName;}
}
