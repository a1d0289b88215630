/*
 * Maps the JavaClass element, built from ClassName, ClassURL, MethodName and ParameterTypes
 * children, to an object and back. unmarshal sends each child element by name to that class's
 * unmarshal. It makes this object the child's parent and attaches the comments read just before
 * it. marshal writes whichever children are set, always in the order ClassName, ClassURL,
 * MethodName, ParameterTypes, whatever order they were read in.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A method of a Java class called as the application.
 */
public class JavaClass extends XmlObject
{
   public static String _tagName = "JavaClass";

   /**
    * Each field is null when its element was absent; the text getters then return null, and
    * getParameterTypes returns the held object itself.
    */
   protected ClassName _objClassName;
   protected ClassURL _objClassURL;
   protected MethodName _objMethodName;
   protected ParameterTypes _objParameterTypes;

   public String getClassNameText() { return _objClassName == null ? null : _objClassName.getText(); }
   public String getClassURLText() { return _objClassURL == null ? null : _objClassURL.getText(); }
   public String getMethodNameText() { return _objMethodName == null ? null : _objMethodName.getText(); }
   public ParameterTypes getParameterTypes() { return _objParameterTypes; }

   /**
    * Children in a fixed order, each after its own comments; the bottom comments come last.
    */
   public Element marshal()
   {
      Element elem = new Element(get_TagName());
      // Example: input with MethodName before ClassName is written back with ClassName first.
      XmlObject[] children = {_objClassName, _objClassURL, _objMethodName, _objParameterTypes};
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
   public static JavaClass unmarshal(Element elem)
   {
      if (elem == null) return null;
      JavaClass __obj = new JavaClass();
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
         // The chain is exclusive, so each element sets at most one field; an unknown name leaves
         // __child null and nothing is stored.
         if (__name.equals(ClassName._tagName)) __child = __obj._objClassName = ClassName.unmarshal(__e);
         else if (__name.equals(ClassURL._tagName)) __child = __obj._objClassURL = ClassURL.unmarshal(__e);
         else if (__name.equals(MethodName._tagName)) __child = __obj._objMethodName = MethodName.unmarshal(__e);
         else if (__name.equals(ParameterTypes._tagName)) __child = __obj._objParameterTypes = ParameterTypes.unmarshal(__e);
         if (__child != null)
         {
            __child._setParent(__obj);
            __child._unmarshalCommentList(__comments);
         }
         // Comments before an unknown element are dropped here.
         __comments = null;
      }
      __obj._unmarshalBottomCommentList(__comments);
      return __obj;
   }

   public ErrorList validate(boolean firstError)
   {
      return null;
   }

   public String get_TagName() {return _tagName;}
}
