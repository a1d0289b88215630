/*
 * Maps the StatelessSessionBean element to an object and back. Seven optional children give the
 * JNDI name, the JNDI properties, the client jar, the home and remote classes, the method and its
 * parameter types. unmarshal sends each child element by name to its class's unmarshal, makes this
 * object the parent and attaches the comments read just before it. Unknown elements and the
 * comments before them are dropped. marshal writes the set children in one fixed order with their
 * comments, then the bottom comments.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A method of a stateless session bean called as the application.
 */
public class StatelessSessionBean extends XmlObject
{
   public static String _tagName = "StatelessSessionBean";

   /**
    * Every field stays null until its element is read. The text getters then return null, while
    * getJNDIInitialProperties and getParameterTypes return the held objects themselves, so changes
    * made through them show in the next marshal.
    */
   protected JNDIName _objJNDIName;
   protected JNDIInitialProperties _objJNDIInitialProperties;
   protected ClientJarURL _objClientJarURL;
   protected HomeClass _objHomeClass;
   protected RemoteClass _objRemoteClass;
   protected MethodName _objMethodName;
   protected ParameterTypes _objParameterTypes;

   public String getJNDINameText() { return _objJNDIName == null ? null : _objJNDIName.getText(); }
   public JNDIInitialProperties getJNDIInitialProperties() { return _objJNDIInitialProperties; }
   public String getClientJarURLText() { return _objClientJarURL == null ? null : _objClientJarURL.getText(); }
   public String getHomeClassText() { return _objHomeClass == null ? null : _objHomeClass.getText(); }
   public String getRemoteClassText() { return _objRemoteClass == null ? null : _objRemoteClass.getText(); }
   public String getMethodNameText() { return _objMethodName == null ? null : _objMethodName.getText(); }
   public ParameterTypes getParameterTypes() { return _objParameterTypes; }

   /**
    * Children in a fixed order, each after its own comments; the bottom comments come last.
    */
   public Element marshal()
   {
      Element elem = new Element(get_TagName());
      // The array fixes the output order, JNDIName first and ParameterTypes last, whatever the
      // input order; null entries are skipped, so absent children write nothing.
      XmlObject[] children = {_objJNDIName, _objJNDIInitialProperties, _objClientJarURL, _objHomeClass, _objRemoteClass, _objMethodName, _objParameterTypes};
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
   public static StatelessSessionBean unmarshal(Element elem)
   {
      if (elem == null) return null;
      StatelessSessionBean __obj = new StatelessSessionBean();
      // Pending comments, attached to the next element if its name is known and otherwise
      // discarded at the reset below.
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
         // Example: JNDIName, then a comment, then RemoteClass sets two fields and attaches the
         // comment to the RemoteClass object.
         if (__name.equals(JNDIName._tagName)) __child = __obj._objJNDIName = JNDIName.unmarshal(__e);
         else if (__name.equals(JNDIInitialProperties._tagName)) __child = __obj._objJNDIInitialProperties = JNDIInitialProperties.unmarshal(__e);
         else if (__name.equals(ClientJarURL._tagName)) __child = __obj._objClientJarURL = ClientJarURL.unmarshal(__e);
         else if (__name.equals(HomeClass._tagName)) __child = __obj._objHomeClass = HomeClass.unmarshal(__e);
         else if (__name.equals(RemoteClass._tagName)) __child = __obj._objRemoteClass = RemoteClass.unmarshal(__e);
         else if (__name.equals(MethodName._tagName)) __child = __obj._objMethodName = MethodName.unmarshal(__e);
         else if (__name.equals(ParameterTypes._tagName)) __child = __obj._objParameterTypes = ParameterTypes.unmarshal(__e);
         if (__child != null)
         {
            __child._setParent(__obj);
            __child._unmarshalCommentList(__comments);
         }
         // Cleared after every element, so comments before an unknown element are lost.
         __comments = null;
      }
      // Comments after the last element become bottom comments, written last by marshal.
      __obj._unmarshalBottomCommentList(__comments);
      return __obj;
   }

   public ErrorList validate(boolean firstError)
   {
      return null;
   }

   public String get_TagName() {return _tagName;}
}
