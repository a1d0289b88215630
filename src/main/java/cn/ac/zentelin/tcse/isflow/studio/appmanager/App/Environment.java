package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only Environment element: one environment entry (name=value) of a command.
 */
public class Environment extends TextElement
{
   /**
    * Environments.unmarshal matches child names against this field, so reassigning it changes
    * which children become entries.
    */
   public static String _tagName = "Environment";

   public static Environment unmarshal(Element elem)
   {
      return (Environment)TextElement.unmarshal(elem, new Environment());
   }

   public String get_TagName() {return _tagName;}
}
