/*
 * Maps the text-only WorkingDirectory element to an object; unmarshal fills a new instance through
 * the text-element base, and get_TagName returns the name.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only WorkingDirectory element: the directory the command runs in.
 */
public class WorkingDirectory extends TextElement
{
   public static String _tagName = "WorkingDirectory";

   public static WorkingDirectory unmarshal(Element elem)
   {
      return (WorkingDirectory)TextElement.unmarshal(elem, new WorkingDirectory());
   }

   public String get_TagName() {return _tagName;}
}
