/*
 * Wraps the text of a Limit element, with the text stored and marshalled by the text-element base
 * class.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Limit extends TextElement
{
   public static String _tagName = "Limit";

   public Limit() {}
   public Limit(String text) {super(text);}

   public static Limit unmarshal(Element elem)
   {
      return (Limit)TextElement.unmarshal(elem, new Limit());
   }

   public String get_TagName() {return _tagName;}
}
