/*
 * Binds the text-only ExecuteType element; unmarshal fills a new instance through
 * TextElement.unmarshal, and get_TagName gives "ExecuteType".
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only ExecuteType element: how the command is run.
 */
public class ExecuteType extends TextElement
{
   public static String _tagName = "ExecuteType";

   public static ExecuteType unmarshal(Element elem)
   {
      return (ExecuteType)TextElement.unmarshal(elem, new ExecuteType());
   }

   public String get_TagName() {return _tagName;}
}
