/*
 * Binds the text-only HomeClass element; unmarshal fills a new instance through
 * TextElement.unmarshal, and get_TagName gives "HomeClass".
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only HomeClass element: the session bean's home interface.
 */
public class HomeClass extends TextElement
{
   public static String _tagName = "HomeClass";

   public static HomeClass unmarshal(Element elem)
   {
      return (HomeClass)TextElement.unmarshal(elem, new HomeClass());
   }

   public String get_TagName() {return _tagName;}
}
