/*
 * Maps the text-only ServiceName element to an object; unmarshal fills a new instance through the
 * text-element base, and get_TagName returns the name.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only ServiceName element: the web service's service name.
 */
public class ServiceName extends TextElement
{
   public static String _tagName = "ServiceName";

   public static ServiceName unmarshal(Element elem)
   {
      return (ServiceName)TextElement.unmarshal(elem, new ServiceName());
   }

   public String get_TagName() {return _tagName;}
}
