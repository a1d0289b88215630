/*
 * Binds the text-only ClientJarURL element; unmarshal fills a new instance through
 * TextElement.unmarshal, and get_TagName gives "ClientJarURL".
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only ClientJarURL element: the jar holding the client classes.
 */
public class ClientJarURL extends TextElement
{
   public static String _tagName = "ClientJarURL";

   public static ClientJarURL unmarshal(Element elem)
   {
      return (ClientJarURL)TextElement.unmarshal(elem, new ClientJarURL());
   }

   public String get_TagName() {return _tagName;}
}
