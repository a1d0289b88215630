/*
 * Holds the data type of a DataType element as a choice between a basic type and a declared type,
 * and converts it to and from an XML element tree. The two setters keep the choice exclusive:
 * setting one to a non-null value clears the other, so marshal, _getChildren and validate see at
 * most one child. Unmarshal walks the child nodes in document order and attaches any pending
 * comments to the next recognised child. Validate reports an either-or error when neither branch
 * is set.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.OrErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataType extends XmlObject
{
   /**
    * Matched against child element names when a parent unmarshals, and returned by get_TagName.
    */
   public static String _tagName = "DataType";

   protected BasicType _objBasicType;
   protected DeclaredType _objDeclaredType;

   /**
    * The basic type of the data.
    */
   public BasicType getBasicType()
   {
      return _objBasicType;
   }

   /**
    * Sets the basic type of the data; a non-null value clears the declared type.
    */
   public void setBasicType(BasicType obj)
   {
      _objBasicType = obj;
      if (obj == null)
      {
        // Passing null clears only the basic type and leaves the declared type as it was, so both
        // can end up null.
        return;
      }
      obj._setParent(this);
      _objDeclaredType = null;
   }

   /**
    * The declared type of the data.
    */
   public DeclaredType getDeclaredType()
   {
      return _objDeclaredType;
   }

   /**
    * Sets the declared type of the data; a non-null value clears the basic type.
    */
   public void setDeclaredType(DeclaredType obj)
   {
      _objDeclaredType = obj;
      if (obj == null)
      {
        return;
      }
      obj._setParent(this);
      _objBasicType = null;
   }

   /**
    * Create and return an Element object preset with the content of this XML
    * object.
    */
   public Element marshal()
   {
      // Children are added in field order. Each child's comments go just before it, and this
      // object's trailing comments go last.
      Element elem = new Element(get_TagName());

      if (_objBasicType != null)
      {
         elem.addComment(_objBasicType._marshalCommentList());
         elem.addContent(_objBasicType.marshal());
      }
      if (_objDeclaredType != null)
      {
         elem.addComment(_objDeclaredType._marshalCommentList());
         elem.addContent(_objDeclaredType.marshal());
      }
      elem.addComment(_marshalBottomCommentList());
      return elem;
   }

   public static DataType unmarshal(Element elem)
   {
      if (elem == null) {return null;}
      DataType o = new DataType();
      // Holds the comments seen since the last element. It is created on the first comment, so it
      // stays null when there are none.
      ArrayList comments = null;

      for (Iterator i = elem.getChildObjects().iterator(); i.hasNext();)
      {
         Object obj = i.next();
         if (obj instanceof Comment)
         {
            if (comments == null) comments = new ArrayList(2);
            comments.add(obj);
         }
         else if (obj instanceof Element)
         {
            Element e = (Element)obj;
            String tagName = e.getName();
            if (tagName.equals(BasicType._tagName))
            {
               BasicType objBasicType = BasicType.unmarshal(e);
               // Going through the setter clears any declared type read earlier, so when both tags
               // are present the later one wins.
               o.setBasicType(objBasicType);

               objBasicType._unmarshalCommentList(comments);
            }
            if (tagName.equals(DeclaredType._tagName))
            {
               DeclaredType objDeclaredType = DeclaredType.unmarshal(e);
               o.setDeclaredType(objDeclaredType);

               objDeclaredType._unmarshalCommentList(comments);
            }
            // Reset after every element, recognised or not, so comments that come before an
            // element with any other tag are not kept.
            comments = null;
         }
      }

      // in case there are any comments not yet added
      o._unmarshalBottomCommentList(comments);
      return o;
   }

   public ErrorList validate(boolean firstError)
   {
      // Returns null rather than an empty list when nothing is wrong; with firstError true it
      // returns as soon as one error is recorded.
      ErrorList errors = new ErrorList();
      // validate elements of the choice

      {
         // <BasicType>
         if (_objBasicType != null)
         {
            if (_objBasicType != null)
            {
               errors.add(_objBasicType.validate(firstError));
            }
            else
            {
               errors.add(new ElementError(this, ( basicTypeClass == null ? basicTypeClass = classForName("cn.ac.zentelin.tcse.isflow.xpdl.BasicType") : basicTypeClass )));
            }            if (firstError && errors.size() > 0) {return errors;}
         }
         // </BasicType>

         // <DeclaredType>
         if (_objDeclaredType != null)
         {
            if (_objDeclaredType != null)
            {
               errors.add(_objDeclaredType.validate(firstError));
            }
            else
            {
               errors.add(new ElementError(this, ( declaredTypeClass == null ? declaredTypeClass = classForName("cn.ac.zentelin.tcse.isflow.xpdl.DeclaredType") : declaredTypeClass )));
            }            if (firstError && errors.size() > 0) {return errors;}
         }
         // </DeclaredType>

         if (_objBasicType == null && _objDeclaredType == null)
         {
            // Neither branch is set, so both missing-element errors go into one OrErrorList,
            // meaning either child would satisfy the choice.
            OrErrorList orErrors = new OrErrorList();
            orErrors.add(new ElementError(this, ( basicTypeClass == null ? basicTypeClass = classForName("cn.ac.zentelin.tcse.isflow.xpdl.BasicType") : basicTypeClass )));
            orErrors.add(new ElementError(this, ( declaredTypeClass == null ? declaredTypeClass = classForName("cn.ac.zentelin.tcse.isflow.xpdl.DeclaredType") : declaredTypeClass )));
            errors.add(orErrors);
            if (firstError && errors.size() > 0) {return errors;}
         }
      }
      return (errors.size() == 0) ? null : errors;
   }


   /**
    * Builds a new list on each call, with the basic type before the declared type.
    */
   public List _getChildren()
   {
      List allChildren = new ArrayList();

      if (_objBasicType != null)
      {
         allChildren.add(_objBasicType);
      }
      if (_objDeclaredType != null)
      {
         allChildren.add(_objDeclaredType);
      }

      return allChildren;
   }

   public String get_TagName() {return _tagName;}

   /**
    * A missing class is rethrown as the unchecked NoClassDefFoundError, so callers need no try
    * block.
    */
   static Class classForName (String className)
   {
      try { return Class.forName(className); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }

   }

   /**
    * Cached by validate the first time an error for that branch is built, and null until then.
    */
   static Class basicTypeClass;
   static Class declaredTypeClass;

}
