/*
 * Maps the text-only RemoteClass element to an object; unmarshal fills a new instance through the
 * text-element base, and get_TagName returns the name.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only RemoteClass element: the session bean's remote interface.
 */
public class RemoteClass extends TextElement
{
   public static String _tagName = "RemoteClass";

   public static RemoteClass unmarshal(Element elem)
   {
      return (RemoteClass)TextElement.unmarshal(elem, new RemoteClass());
   }

   public String get_TagName() {return _tagName;}
}
