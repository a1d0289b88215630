/*
 * Maps the ApplicationResource XML element to objects and back with the XML toolkit. marshal
 * writes the Type and Description attributes and each present child, each child after its own
 * comments. unmarshal reads the attributes and recognized children, attaching the comments that
 * come before a child element to that child. Comments after the last element become the bottom
 * comments, and marshal writes them last. A round trip keeps comments only where they belong to
 * recognized elements.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;
import com.borland.xml.toolkit.XmlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Root of an application description: its Type (StaticWebService, UDDIWebService, Command,
 * JavaClass, StatelessSessionBean or WebModule), a Description, and the child that describes how
 * the application of that type is reached.
 */
public class ApplicationResource extends XmlObject
{
   public static String _tagName = "ApplicationResource";

   /**
    * Type is declared REQUIRED and Description IMPLIED; both start as empty strings.
    */
   public Attribute Type = new Attribute("Type", "CDATA", "REQUIRED", "");
   public Attribute Description = new Attribute("Description", "CDATA", "IMPLIED", "");

   protected StaticWebService _objStaticWebService;
   protected Command _objCommand;
   protected JavaClass _objJavaClass;
   protected StatelessSessionBean _objStatelessSessionBean;
   protected IsflowWebModule _objIsflowWebModule;

   public String getType() { return Type.getValue(); }
   public String getDescription() { return Description.getValue(); }
   public StaticWebService getStaticWebService() { return _objStaticWebService; }
   public Command getCommand() { return _objCommand; }
   public JavaClass getJavaClass() { return _objJavaClass; }
   public StatelessSessionBean getStatelessSessionBean() { return _objStatelessSessionBean; }
   public IsflowWebModule getIsflowWebModule() { return _objIsflowWebModule; }

   /**
    * Children in a fixed order, each after its own comments; the bottom comments come last.
    */
   public Element marshal()
   {
      Element elem = new Element(get_TagName());
      elem.addAttribute(Type.marshal());
      elem.addAttribute(Description.marshal());
      // The array fixes the output order as StaticWebService, Command, JavaClass,
      // StatelessSessionBean, IsflowWebModule, whatever order they were read in.
      XmlObject[] children = {_objStaticWebService, _objCommand, _objJavaClass, _objStatelessSessionBean, _objIsflowWebModule};
      for (int i = 0; i < children.length; i++)
      {
         // Absent children are left out, together with their comments.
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
    * Null when the document can't be read.
    */
   public static ApplicationResource unmarshal(InputStream in)
   {
      // Takes the root element of the stream and passes it to the Element overload.
      return unmarshal(XmlUtil.getDocRootElement(in));
   }

   /**
    * Unknown child elements are skipped; a repeated child replaces the earlier one.
    */
   public static ApplicationResource unmarshal(Element elem)
   {
      if (elem == null) return null;
      ApplicationResource __obj = new ApplicationResource();
      __obj.Type.setValue(elem.getAttribute("Type"));
      __obj.Description.setValue(elem.getAttribute("Description"));
      // Comments seen since the last element; they go to the next element, if that element is
      // recognized.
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
         // Every child object that is not a Comment is treated as an Element.
         Element __e = (Element) __o;
         String __name = __e.getName();
         XmlObject __child = null;
         if (__name.equals(StaticWebService._tagName)) __child = __obj._objStaticWebService = StaticWebService.unmarshal(__e);
         else if (__name.equals(Command._tagName)) __child = __obj._objCommand = Command.unmarshal(__e);
         else if (__name.equals(JavaClass._tagName)) __child = __obj._objJavaClass = JavaClass.unmarshal(__e);
         else if (__name.equals(StatelessSessionBean._tagName)) __child = __obj._objStatelessSessionBean = StatelessSessionBean.unmarshal(__e);
         else if (__name.equals(IsflowWebModule._tagName)) __child = __obj._objIsflowWebModule = IsflowWebModule.unmarshal(__e);
         // Example: in <!--a--><Foo/><!--b--><Command/>, only b is attached to Command; a is
         // dropped along with the unknown Foo.
         if (__child != null)
         {
            __child._setParent(__obj);
            __child._unmarshalCommentList(__comments);
         }
         __comments = null;
      }
      // Comments after the last element are still held here and become the bottom comments; null
      // when there are none.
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
