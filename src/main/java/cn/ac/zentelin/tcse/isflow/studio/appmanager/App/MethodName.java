/*
 * Maps the text-only MethodName element to an object; unmarshal fills a fresh instance through the
 * text-element base, and get_TagName returns the name.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only MethodName element: the method to call.
 */
public class MethodName extends TextElement
{
   public static String _tagName = "MethodName";

   public static MethodName unmarshal(Element elem)
   {
      return (MethodName)TextElement.unmarshal(elem, new MethodName());
   }

   public String get_TagName() {return _tagName;}
}
