/*
 * Wraps the text of an InitialValue element; the text-element base class stores and marshals the
 * text, and unmarshal gives it a new instance to fill.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class InitialValue extends TextElement
{
   public static String _tagName = "InitialValue";

   public InitialValue() {}
   public InitialValue(String text) {super(text);}

   public static InitialValue unmarshal(Element elem)
   {
      return (InitialValue)TextElement.unmarshal(elem, new InitialValue());
   }

   public String get_TagName() {return _tagName;}
}
