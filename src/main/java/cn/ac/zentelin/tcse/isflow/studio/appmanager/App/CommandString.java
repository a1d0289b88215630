/*
 * Binds the text-only CommandString element; unmarshal fills a new instance through
 * TextElement.unmarshal, and get_TagName gives "CommandString".
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only CommandString element: the command line to run.
 */
public class CommandString extends TextElement
{
   public static String _tagName = "CommandString";

   public static CommandString unmarshal(Element elem)
   {
      return (CommandString)TextElement.unmarshal(elem, new CommandString());
   }

   public String get_TagName() {return _tagName;}
}
