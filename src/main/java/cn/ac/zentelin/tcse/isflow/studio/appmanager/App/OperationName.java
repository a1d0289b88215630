/*
 * Maps the text-only OperationName element to an object; unmarshal fills a new instance through
 * the text-element base, and get_TagName returns the name.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only OperationName element: the web service operation to call.
 */
public class OperationName extends TextElement
{
   public static String _tagName = "OperationName";

   public static OperationName unmarshal(Element elem)
   {
      return (OperationName)TextElement.unmarshal(elem, new OperationName());
   }

   public String get_TagName() {return _tagName;}
}
