/*
 * Maps the IsflowWebModule XML element to an object and back: four string attributes plus at most
 * one ClientJarURL child. unmarshal copies the attributes, then walks the child objects. It
 * gathers comments until an element comes, and attaches them to the ClientJarURL object it builds.
 * marshal writes the attributes, then that child after its comments, then the bottom comments, so
 * a round trip keeps trailing comments at the end.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A web module whose tasks a worklist user performs; the attributes give the task's priority,
 * permission, due day and creation time.
 */
public class IsflowWebModule extends XmlObject
{
   /**
    * Element name that marshal writes, read through get_TagName.
    */
   public static String _tagName = "IsflowWebModule";

   /**
    * All four attributes are declared CDATA and IMPLIED, and the getters hand back their values as
    * plain strings, with no parsing of the priority, day or time.
    */
   public Attribute TaskPriorty = new Attribute("TaskPriorty", "CDATA", "IMPLIED", "");
   public Attribute TaskPermission = new Attribute("TaskPermission", "CDATA", "IMPLIED", "");
   public Attribute TaskDueDay = new Attribute("TaskDueDay", "CDATA", "IMPLIED", "");
   public Attribute CreateTime = new Attribute("CreateTime", "CDATA", "IMPLIED", "");

   /**
    * Stays null until an element named ClientJarURL is read; while null, marshal leaves it out and
    * getClientJarURLText returns null.
    */
   protected ClientJarURL _objClientJarURL;

   public String getTaskPriorty() { return TaskPriorty.getValue(); }
   public String getTaskPermission() { return TaskPermission.getValue(); }
   public String getTaskDueDay() { return TaskDueDay.getValue(); }
   public String getCreateTime() { return CreateTime.getValue(); }
   public String getClientJarURLText() { return _objClientJarURL == null ? null : _objClientJarURL.getText(); }

   /**
    * Children in a fixed order, each after its own comments; the bottom comments come last.
    */
   public Element marshal()
   {
      Element elem = new Element(get_TagName());
      elem.addAttribute(TaskPriorty.marshal());
      elem.addAttribute(TaskPermission.marshal());
      elem.addAttribute(TaskDueDay.marshal());
      elem.addAttribute(CreateTime.marshal());
      // Only one child, but the array keeps the loop shape of the classes with several children; a
      // null entry writes nothing.
      XmlObject[] children = {_objClientJarURL};
      for (int i = 0; i < children.length; i++)
      {
         if (children[i] != null)
         {
            // Comments go just before their element, so a later unmarshal attaches them to the
            // same child again.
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
   public static IsflowWebModule unmarshal(Element elem)
   {
      if (elem == null) return null;
      IsflowWebModule __obj = new IsflowWebModule();
      __obj.TaskPriorty.setValue(elem.getAttribute("TaskPriorty"));
      __obj.TaskPermission.setValue(elem.getAttribute("TaskPermission"));
      __obj.TaskDueDay.setValue(elem.getAttribute("TaskDueDay"));
      __obj.CreateTime.setValue(elem.getAttribute("CreateTime"));
      // Comments seen since the last element; they belong only to the element that follows them.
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
         // Example: two ClientJarURL children leave the second in the field; the first object,
         // with the comments before it, is dropped.
         if (__name.equals(ClientJarURL._tagName)) __child = __obj._objClientJarURL = ClientJarURL.unmarshal(__e);
         if (__child != null)
         {
            __child._setParent(__obj);
            __child._unmarshalCommentList(__comments);
         }
         // Also clears the comments before an element with another name, so they are lost rather
         // than moved to the next child.
         __comments = null;
      }
      // What is left came after the last element, or is every comment when there are no elements.
      __obj._unmarshalBottomCommentList(__comments);
      return __obj;
   }

   public ErrorList validate(boolean firstError)
   {
      return null;
   }

   public String get_TagName() {return _tagName;}
}
