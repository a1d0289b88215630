/*
 * Models a FormalParameter element with three attributes (Id, Mode and Index), a required DataType
 * child and an optional Description child, and converts it to and from an XML element tree.
 * Marshal writes the attributes and then the children, DataType before Description, each preceded
 * by its own comments. Unmarshal copies the attributes and walks the child nodes in document
 * order, handing pending comments to the next recognised child. Validate treats the data type as
 * required and the description as optional, and delegates to each child's own validate.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormalParameter extends XmlObject
{
   public static String _tagName = "FormalParameter";

   /**
    * Id is declared required; Mode and Index are implied, so they may be absent.
    */
   public Attribute Id = new Attribute("Id", "NMTOKEN", "REQUIRED", "");
   public Attribute Mode = new Attribute("Mode", "NMTOKEN", "IMPLIED", "");
   public Attribute Index = new Attribute("Index", "NMTOKEN", "IMPLIED", "");

   protected DataType _objDataType;
   protected Description _objDescription;

   public String getId() { return Id.getValue(); }
   public void setId(String value_) { Id.setValue(value_); }
   public String getMode() { return Mode.getValue(); }
   public void setMode(String value_) { Mode.setValue(value_); }
   public String getIndex() { return Index.getValue(); }
   public void setIndex(String value_) { Index.setValue(value_); }
   /**
    * The data type for describing the formal parameter.
    */
   public DataType getDataType()
   {
      return _objDataType;
   }

   /**
    * The data type for describing the formal parameter.
    */
   public void setDataType(DataType obj)
   {
      // Null simply removes the data type, which validate then reports as missing.
      _objDataType = obj;
      if (obj == null)
      {
        return;
      }
      obj._setParent(this);
   }

   /**
    * The descriptive text of the parameter.
    */
   public String getDescriptionText()
   {
      return (_objDescription == null) ? null : _objDescription.getText();
   }

   /**
    * The descriptive text of the parameter.
    */
   public void setDescriptionText(String text)
   {
      // Null drops the Description object altogether. Otherwise an existing Description is reused
      // with only its text replaced, or a new one is created.
      if (text == null) {_objDescription = null;}
      else
      {
         if (_objDescription == null) {_objDescription = new Description();}
         _objDescription.setText(text);
         // Set on every call so that a newly created Description points back to this parameter.
         _objDescription._setParent(this);
      }
   }

   /**
    * The descriptive text of the parameter.
    */
   public Description getDescription()
   {
      return _objDescription;
   }

   /**
    * The descriptive text of the parameter.
    */
   public void setDescription(Description obj)
   {
      _objDescription = obj;
      if (obj == null)
      {
        return;
      }
      obj._setParent(this);
   }

   /**
    * Create and return an Element object preset with the content of this XML
    * object.
    */
   public Element marshal()
   {
      // Attributes are written before any child content.
      Element elem = new Element(get_TagName());
      elem.addAttribute(Id.marshal());
      elem.addAttribute(Mode.marshal());
      elem.addAttribute(Index.marshal());

      if (_objDataType != null)
      {
         elem.addComment(_objDataType._marshalCommentList());
         elem.addContent(_objDataType.marshal());
      }
      if (_objDescription != null)
      {
         elem.addComment(_objDescription._marshalCommentList());
         elem.addContent(_objDescription.marshal());
      }
      elem.addComment(_marshalBottomCommentList());
      return elem;
   }

   public static FormalParameter unmarshal(Element elem)
   {
      if (elem == null) {return null;}
      FormalParameter o = new FormalParameter();
      if (o != null)
      {
         o.Id.setValue(elem.getAttribute("Id"));
         o.Mode.setValue(elem.getAttribute("Mode"));
         o.Index.setValue(elem.getAttribute("Index"));
      }
      // Holds the comments seen since the last element. It is created only when a comment appears.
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
            if (tagName.equals(DataType._tagName))
            {
               DataType objDataType = DataType.unmarshal(e);
               // A second DataType element replaces the first, because the setter overwrites the
               // field.
               o.setDataType(objDataType);

               objDataType._unmarshalCommentList(comments);
            }
            if (tagName.equals(Description._tagName))
            {
               Description objDescription = Description.unmarshal(e);
               o.setDescription(objDescription);

               objDescription._unmarshalCommentList(comments);
            }
            // Cleared after every element, so comments that come before an element with an
            // unrecognised tag are not kept.
            comments = null;
         }
      }

      // in case there are any comments not yet added
      o._unmarshalBottomCommentList(comments);
      return o;
   }

   public ErrorList validate(boolean firstError)
   {
      // Returns null when no error was found; with firstError true it returns after the first
      // recorded error.
      ErrorList errors = new ErrorList();
      // validate elements of the sequence
      
      // <DataType>
      if (_objDataType != null)
      {
         errors.add(_objDataType.validate(firstError));
      }
      else
      {
         // The data type is missing, so an ElementError naming the DataType class is recorded; the
         // class is looked up once and cached in dataTypeClass.
         errors.add(new ElementError(this, ( dataTypeClass == null ? dataTypeClass = classForName("cn.ac.zentelin.tcse.isflow.xpdl.DataType") : dataTypeClass )));
      }
      if (firstError && errors.size() > 0) {return errors;}
      // </DataType>

      // <Description>
      if (_objDescription != null)
      {
         // Description is optional, so nothing is added when it is absent.
         errors.add(_objDescription.validate(firstError));
         if (firstError && errors.size() > 0) {return errors;}
      }
      // </Description>

      return (errors.size() == 0) ? null : errors;

   }


   /**
    * Builds a new list on each call, with the data type first and then the description when set.
    */
   public List _getChildren()
   {
      List allChildren = new ArrayList();

      if (_objDataType != null)
      {
         allChildren.add(_objDataType);
      }
      if (_objDescription != null)
      {
         allChildren.add(_objDescription);
      }

      return allChildren;
   }

   public String get_TagName() {return _tagName;}

   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, so validate need not handle a checked
    * exception.
    */
   static Class classForName (String className)
   {
      try { return Class.forName(className); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }

   }

   static Class dataTypeClass;

}
