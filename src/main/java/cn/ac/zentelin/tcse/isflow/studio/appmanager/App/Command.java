/*
 * Maps the Command element to objects and back. It holds at most one each of CommandString,
 * ExecuteType, Environments and WorkingDirectory. marshal writes the ones present in a fixed
 * order, each after its comments. unmarshal does the reverse, carrying comments over to the
 * element that follows them.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A command line run as the application.
 */
public class Command extends XmlObject
{
   public static String _tagName = "Command";

   protected CommandString _objCommandString;
   protected ExecuteType _objExecuteType;
   protected Environments _objEnvironments;
   protected WorkingDirectory _objWorkingDirectory;

   /**
    * The text getters return null when the element was absent, not an empty string; Environments
    * is returned as the object itself.
    */
   public String getCommandStringText() { return _objCommandString == null ? null : _objCommandString.getText(); }
   public String getExecuteTypeText() { return _objExecuteType == null ? null : _objExecuteType.getText(); }
   public Environments getEnvironments() { return _objEnvironments; }
   public String getWorkingDirectoryText() { return _objWorkingDirectory == null ? null : _objWorkingDirectory.getText(); }

   /**
    * Children in a fixed order, each after its own comments; the bottom comments come last.
    */
   public Element marshal()
   {
      Element elem = new Element(get_TagName());
      // The output order is always CommandString, ExecuteType, Environments, WorkingDirectory.
      XmlObject[] children = {_objCommandString, _objExecuteType, _objEnvironments, _objWorkingDirectory};
      for (int i = 0; i < children.length; i++)
      {
         if (children[i] != null)
         {
            elem.addComment(children[i]._marshalCommentList());
            elem.addContent(children[i].marshal());
         }
      }
      elem.addComment(_marshalBottomCommentList());
      return elem;
   }

   /**
    * Unknown child elements are skipped; a repeated child replaces the earlier one.
    */
   public static Command unmarshal(Element elem)
   {
      // A null element gives null.
      if (elem == null) return null;
      Command __obj = new Command();
      ArrayList __comments = null;
      for (Iterator it = elem.getChildObjects().iterator(); it.hasNext(); )
      {
         Object __o = it.next();
         if (__o instanceof Comment)
         {
            if (__comments == null) __comments = new ArrayList(2);
            __comments.add(__o);
            continue;
         }
         Element __e = (Element) __o;
         String __name = __e.getName();
         XmlObject __child = null;
         if (__name.equals(CommandString._tagName)) __child = __obj._objCommandString = CommandString.unmarshal(__e);
         else if (__name.equals(ExecuteType._tagName)) __child = __obj._objExecuteType = ExecuteType.unmarshal(__e);
         else if (__name.equals(Environments._tagName)) __child = __obj._objEnvironments = Environments.unmarshal(__e);
         else if (__name.equals(WorkingDirectory._tagName)) __child = __obj._objWorkingDirectory = WorkingDirectory.unmarshal(__e);
         // An unknown element name leaves __child null, so the comments before it are dropped when
         // __comments is reset below.
         if (__child != null)
         {
            __child._setParent(__obj);
            __child._unmarshalCommentList(__comments);
         }
         __comments = null;
      }
      // Only comments after the last element reach the bottom list; null when there are none.
      __obj._unmarshalBottomCommentList(__comments);
      return __obj;
   }

   /**
    * Performs no checks and returns null whatever firstError is.
    */
   public ErrorList validate(boolean firstError)
   {
      return null;
   }

   public String get_TagName() {return _tagName;}
}
