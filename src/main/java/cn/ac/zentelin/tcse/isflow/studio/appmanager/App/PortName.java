/*
 * Maps the text-only PortName element to an object; unmarshal fills a new instance through the
 * text-element base, and get_TagName returns the name.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only PortName element: the web service's port name.
 */
public class PortName extends TextElement
{
   public static String _tagName = "PortName";

   public static PortName unmarshal(Element elem)
   {
      return (PortName)TextElement.unmarshal(elem, new PortName());
   }

   public String get_TagName() {return _tagName;}
}
