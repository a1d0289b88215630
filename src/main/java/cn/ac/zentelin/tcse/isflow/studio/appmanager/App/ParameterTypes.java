/*
 * Maps the ParameterTypes element, a list of ParameterType children, to an object and back,
 * keeping document order. unmarshal appends each ParameterType it reads, setting this object as
 * parent and attaching the comments just before it. marshal writes them back in list order, each
 * after its comments, then the bottom comments.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Container of ParameterType elements: the parameter classes of the called method, in call order.
 */
public class ParameterTypes extends XmlObject
{
   public static String _tagName = "ParameterTypes";

   /**
    * List order is the order of the call's parameters; it starts empty, so an element with no
    * ParameterType children gives an empty list.
    */
   protected ArrayList _objParameterType = new ArrayList();

   /**
    * A fresh array copy; an empty list gives a zero-length array.
    */
   public ParameterType[] getParameterType()
   {
      // Example: children java.lang.String then int give a two-entry array with the String type
      // first.
      return (ParameterType[]) _objParameterType.toArray(new ParameterType[0]);
   }

   public Element marshal()
   {
      Element elem = new Element(get_TagName());
      // Same order as read, so a round trip keeps the parameter order.
      for (Iterator it = _objParameterType.iterator(); it.hasNext(); )
      {
         ParameterType obj = (ParameterType) it.next();
         elem.addComment(obj._marshalCommentList());
         elem.addContent(obj.marshal());
      }
      elem.addComment(_marshalBottomCommentList());
      return elem;
   }

   public static ParameterTypes unmarshal(Element elem)
   {
      if (elem == null) return null;
      ParameterTypes __obj = new ParameterTypes();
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
         if (__e.getName().equals(ParameterType._tagName))
         {
            ParameterType __child = ParameterType.unmarshal(__e);
            __child._setParent(__obj);
            __child._unmarshalCommentList(__comments);
            __obj._objParameterType.add(__child);
         }
         // Reset after every element, matched or not, so comments never carry over to a later
         // child.
         __comments = null;
      }
      // Comments after the last ParameterType become bottom comments, written last by marshal.
      __obj._unmarshalBottomCommentList(__comments);
      return __obj;
   }

   public ErrorList validate(boolean firstError)
   {
      return null;
   }

   public String get_TagName() {return _tagName;}
}
