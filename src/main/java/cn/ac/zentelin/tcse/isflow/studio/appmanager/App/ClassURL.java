package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only ClassURL element: where the Java class is loaded from.
 */
public class ClassURL extends TextElement
{
   public static String _tagName = "ClassURL";

   public static ClassURL unmarshal(Element elem)
   {
      // A new ClassURL is handed to TextElement.unmarshal to fill from the element text, and the
      // result is cast back.
      return (ClassURL)TextElement.unmarshal(elem, new ClassURL());
   }

   public String get_TagName() {return _tagName;}
}
