/*
 * Maps the StaticWebService element, made of WSDLDocURL, ServiceName, PortName and OperationName
 * children, to an object and back. unmarshal sends each child element by name to that class's
 * unmarshal, makes this object its parent and attaches the comments read just before it. marshal
 * writes the set children in that fixed order, each after its comments, then the bottom comments.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A web service called through its WSDL document.
 */
public class StaticWebService extends XmlObject
{
   public static String _tagName = "StaticWebService";

   /**
    * Each field is null until its element is read, and the matching getter then returns null.
    */
   protected WSDLDocURL _objWSDLDocURL;
   protected ServiceName _objServiceName;
   protected PortName _objPortName;
   protected OperationName _objOperationName;

   public String getWSDLDocURLText() { return _objWSDLDocURL == null ? null : _objWSDLDocURL.getText(); }
   public String getServiceNameText() { return _objServiceName == null ? null : _objServiceName.getText(); }
   public String getPortNameText() { return _objPortName == null ? null : _objPortName.getText(); }
   public String getOperationNameText() { return _objOperationName == null ? null : _objOperationName.getText(); }

   /**
    * Children in a fixed order, each after its own comments; the bottom comments come last.
    */
   public Element marshal()
   {
      Element elem = new Element(get_TagName());
      // Output order is fixed: an input with OperationName first is written back with WSDLDocURL
      // first.
      XmlObject[] children = {_objWSDLDocURL, _objServiceName, _objPortName, _objOperationName};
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
   public static StaticWebService unmarshal(Element elem)
   {
      if (elem == null) return null;
      StaticWebService __obj = new StaticWebService();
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
         // Example: a second PortName element replaces the first, and the first one's leading
         // comments go with it.
         if (__name.equals(WSDLDocURL._tagName)) __child = __obj._objWSDLDocURL = WSDLDocURL.unmarshal(__e);
         else if (__name.equals(ServiceName._tagName)) __child = __obj._objServiceName = ServiceName.unmarshal(__e);
         else if (__name.equals(PortName._tagName)) __child = __obj._objPortName = PortName.unmarshal(__e);
         else if (__name.equals(OperationName._tagName)) __child = __obj._objOperationName = OperationName.unmarshal(__e);
         if (__child != null)
         {
            __child._setParent(__obj);
            __child._unmarshalCommentList(__comments);
         }
         // Comments before an unknown element are discarded here rather than moved on.
         __comments = null;
      }
      // Comments after the last element, or every comment when there is no element, become bottom
      // comments.
      __obj._unmarshalBottomCommentList(__comments);
      return __obj;
   }

   public ErrorList validate(boolean firstError)
   {
      return null;
   }

   public String get_TagName() {return _tagName;}
}
