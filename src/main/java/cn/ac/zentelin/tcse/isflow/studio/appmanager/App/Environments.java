/*
 * Maps the Environments element, a list of Environment children, to objects and back. Both marshal
 * and unmarshal keep document order, and each entry keeps the comments before it.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Container of Environment elements: the environment entries of a command.
 */
public class Environments extends XmlObject
{
   public static String _tagName = "Environments";

   /**
    * Holds entries in document order, repeats included; it starts empty, so getEnvironment never
    * returns null.
    */
   protected ArrayList _objEnvironment = new ArrayList();

   /**
    * A fresh array copy; an empty list gives a zero-length array.
    */
   public Environment[] getEnvironment()
   {
      return (Environment[]) _objEnvironment.toArray(new Environment[0]);
   }

   public Element marshal()
   {
      Element elem = new Element(get_TagName());
      // Each entry is written after its own comments, in list order.
      for (Iterator it = _objEnvironment.iterator(); it.hasNext(); )
      {
         Environment obj = (Environment) it.next();
         elem.addComment(obj._marshalCommentList());
         elem.addContent(obj.marshal());
      }
      elem.addComment(_marshalBottomCommentList());
      return elem;
   }

   public static Environments unmarshal(Element elem)
   {
      if (elem == null) return null;
      Environments __obj = new Environments();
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
         // Elements with other names are skipped, and the comments before them dropped.
         if (__e.getName().equals(Environment._tagName))
         {
            Environment __child = Environment.unmarshal(__e);
            __child._setParent(__obj);
            __child._unmarshalCommentList(__comments);
            // Entries are appended, so a repeated Environment adds a new entry instead of
            // replacing one.
            __obj._objEnvironment.add(__child);
         }
         __comments = null;
      }
      // Comments after the last element become the bottom comments.
      __obj._unmarshalBottomCommentList(__comments);
      return __obj;
   }

   public ErrorList validate(boolean firstError)
   {
      return null;
   }

   public String get_TagName() {return _tagName;}
}
