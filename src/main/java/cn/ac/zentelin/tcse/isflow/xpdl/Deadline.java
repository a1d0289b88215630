/*
 * Wraps the text of a Deadline element, with the text stored and marshalled by the text-element
 * base class.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Deadline extends TextElement
{
   public static String _tagName = "Deadline";

   public Deadline() {}
   public Deadline(String text) {super(text);}

   public static Deadline unmarshal(Element elem)
   {
      return (Deadline)TextElement.unmarshal(elem, new Deadline());
   }

   public String get_TagName() {return _tagName;}
}
