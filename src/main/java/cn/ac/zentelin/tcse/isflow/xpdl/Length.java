/*
 * Wraps the text of a Length element, with the text stored and marshalled by the text-element base
 * class.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Length extends TextElement
{
   public static String _tagName = "Length";

   public Length() {}
   public Length(String text) {super(text);}

   public static Length unmarshal(Element elem)
   {
      return (Length)TextElement.unmarshal(elem, new Length());
   }

   public String get_TagName() {return _tagName;}
}
