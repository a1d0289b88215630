/*
 * Binds the text-only ClassName element; unmarshal fills a new instance through
 * TextElement.unmarshal, and get_TagName gives "ClassName".
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only ClassName element: the Java class to call.
 */
public class ClassName extends TextElement
{
   public static String _tagName = "ClassName";

   public static ClassName unmarshal(Element elem)
   {
      return (ClassName)TextElement.unmarshal(elem, new ClassName());
   }

   public String get_TagName() {return _tagName;}
}
