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

/**
 * DataField with Name and Id attributes, a required DataType child and optional InitialValue,
 * Length and Description children.
 */
public class DataField extends XmlObject {

    // Tag name for this class
    public static String _tagName = "DataField";

    public Attribute Name = new Attribute("Name", "CDATA", "IMPLIED", "");

/**
 * <p>Get the Name attribute.
 * @return String
 */


    public String getName() {
        return Name.getValue();
    } 

/**
 * <p>Set the Name attribute.
 * @param value_ the new value
 */


    public void setName(String value_) {
        Name.setValue(value_);
    } 

    /**
     * Required by declaration, but validate checks only children, not this attribute.
     */
    public Attribute Id = new Attribute("Id", "NMTOKEN", "REQUIRED", "");

/**
 * <p>Get the Id attribute.
 * @return String
 */


    public String getId() {
        return Id.getValue();
    } 

/**
 * <p>Set the Id attribute.
 * @param value_ the new value
 */


    public void setId(String value_) {
        Id.setValue(value_);
    } 

    protected DataType _objDataType;

/**
 * <p>Get the required DataType child.
 * @return DataType
 */


    public DataType getDataType() {
        return _objDataType;
    } 

/**
 * <p>Set the required DataType child.
 * @param obj the child
 */


    public void setDataType(DataType obj) {
        // The field is assigned before the null check, so passing null clears the child.
        _objDataType = obj;
       if (obj == null) return;
       obj._setParent(this);
    } 

    protected InitialValue _objInitialValue;

/**
 * <p>Gets the 0..1 InitialValue child contents.
 * @return a String containing the contents, or null if
 * the child is null.  If the child is empty, and empty
 * string is returned.
 */


    public String getInitialValueText() {
       return _objInitialValue == null ? null : _objInitialValue.getText();
    } 

/**
 * <p>Sets the 0..1 InitialValue child.  If set to null,
 * then any child is removed; if an empty string, then the child is empty.
 * If the child is null, then it is created.
 * @param text A String containing the text content.
 */


    public void setInitialValueText(String text) {
       // Null text removes the child entirely; an empty string keeps an empty child, so the two
       // marshal differently.
       if (text == null) {
          _objInitialValue = null;
          return;
       }
       // Reuses an existing child, keeping its comments and parent link, and only changes the
       // text.
       if (_objInitialValue == null) _objInitialValue = new InitialValue();
       _objInitialValue.setText(text);
	  _objInitialValue._setParent(this);
    }

/**
 * <p>Returns 0..1 InitialValue child.
 * @return InitialValue
 */


    public InitialValue getInitialValue() {
        return _objInitialValue;
    } 

/**
 * <p>Sets the 0..1 InitialValue child. If set to null, then any
 * child is removed.
 * @param obj the child
 */


    public void setInitialValue(InitialValue obj) {
        _objInitialValue = obj;
       if (obj == null) return;
       obj._setParent(this);
    } 

    protected Length _objLength;

/**
 * <p>Gets the 0..1 Length child contents.
 * @return a String containing the contents, or null if
 * the child is null.  If the child is empty, and empty
 * string is returned.
 */


    public String getLengthText() {
       return _objLength == null ? null : _objLength.getText();
    } 

/**
 * <p>Sets the 0..1 Length child.  If set to null,
 * then any child is removed; if an empty string, then the child is empty.
 * If the child is null, then it is created.
 * @param text A String containing the text content.
 */


    public void setLengthText(String text) {
       // Null text removes Length; an empty string keeps an empty Length element.
       if (text == null) {
          _objLength = null;
          return;
       }
       if (_objLength == null) _objLength = new Length();
       _objLength.setText(text);
	  _objLength._setParent(this);
    }

/**
 * <p>Returns 0..1 Length child.
 * @return Length
 */


    public Length getLength() {
        return _objLength;
    } 

/**
 * <p>Sets the 0..1 Length child. If set to null, then any
 * child is removed.
 * @param obj the child
 */


    public void setLength(Length obj) {
        _objLength = obj;
       if (obj == null) return;
       obj._setParent(this);
    } 

    protected Description _objDescription;

/**
 * <p>Gets the 0..1 Description child contents.
 * @return a String containing the contents, or null if
 * the child is null.  If the child is empty, and empty
 * string is returned.
 */


    public String getDescriptionText() {
       return _objDescription == null ? null : _objDescription.getText();
    } 

/**
 * <p>Sets the 0..1 Description child.  If set to null,
 * then any child is removed; if an empty string, then the child is empty.
 * If the child is null, then it is created.
 * @param text A String containing the text content.
 */


    public void setDescriptionText(String text) {
       // Null text removes Description; an empty string keeps an empty Description element.
       if (text == null) {
          _objDescription = null;
          return;
       }
       if (_objDescription == null) _objDescription = new Description();
       _objDescription.setText(text);
	  _objDescription._setParent(this);
    }

/**
 * <p>Returns 0..1 Description child.
 * @return Description
 */


    public Description getDescription() {
        return _objDescription;
    } 

/**
 * <p>Sets the 0..1 Description child. If set to null, then any
 * child is removed.
 * @param obj the child
 */


    public void setDescription(Description obj) {
        _objDescription = obj;
       if (obj == null) return;
       obj._setParent(this);
    } 


   public DataField() {
      super();
   }


/**
 * <p>Returns the XML representation of this object.
 */


    public Element marshal() {
        // Children are written in a fixed order, DataType, InitialValue, Length, Description,
        // whatever order they were read in.
        Element elem = new Element(get_TagName());
       elem.addAttribute(Name.marshal());
       elem.addAttribute(Id.marshal());
       if (_objDataType != null) {
            elem.addComment(_objDataType._marshalCommentList());
            elem.addContent(_objDataType.marshal());
         }
       if (_objInitialValue != null) {
            elem.addComment(_objInitialValue._marshalCommentList());
            elem.addContent(_objInitialValue.marshal());
         }
       if (_objLength != null) {
            elem.addComment(_objLength._marshalCommentList());
            elem.addContent(_objLength.marshal());
         }
       if (_objDescription != null) {
            elem.addComment(_objDescription._marshalCommentList());
            elem.addContent(_objDescription.marshal());
         }
       elem.addComment(_marshalBottomCommentList());
        return elem;
      
    }
/**
 * <p>Returns the DataField unmarshalled from an Element.
 */


   public static DataField unmarshal(Element elem){
      // A null element yields null.
      if (elem == null) return (DataField)null;
      DataField __objDataField = new DataField();
      if (__objDataField != null) {
       __objDataField.Name.setValue(elem.getAttribute("Name"));
       __objDataField.Id.setValue(elem.getAttribute("Id"));
      }
      ArrayList __comments = null;
      for (Iterator __objs = elem.getChildObjects().iterator(); __objs.hasNext(); ){
         Object __obj = __objs.next();
         // Comments
         if (__obj instanceof Comment) {
             if (__comments == null) __comments = new ArrayList(2);
             __comments.add(__obj);
             continue;
         }
         if (__obj instanceof Element) {
            Element __e = (Element) __obj;
            String __name = __e.getName();
            // If a tag repeats, each later occurrence replaces the earlier child, so only the last
            // one is kept.
            if (__name.equals(DataType._tagName)) {
               DataType __objDataType = null;
	           __objDataType = DataType.unmarshal(__e);
               __objDataField.setDataType(__objDataType);

	           __objDataType._unmarshalCommentList(__comments);
            }
            // These are independent ifs, not else-ifs, though any one tag name matches at most one
            // branch.
            if (__name.equals(InitialValue._tagName)) {
               InitialValue __objInitialValue = null;
	           __objInitialValue = InitialValue.unmarshal(__e);
               __objDataField.setInitialValue(__objInitialValue);

	           __objInitialValue._unmarshalCommentList(__comments);
            }
            if (__name.equals(Length._tagName)) {
               Length __objLength = null;
	           __objLength = Length.unmarshal(__e);
               __objDataField.setLength(__objLength);

	           __objLength._unmarshalCommentList(__comments);
            }
            if (__name.equals(Description._tagName)) {
               Description __objDescription = null;
	           __objDescription = Description.unmarshal(__e);
               __objDataField.setDescription(__objDescription);

	           __objDescription._unmarshalCommentList(__comments);
            } // end Description
            // Comments before an unrecognised element are dropped here.
            __comments = null;
         } // end if
      } // end for
      // Trailing comments after the last child become this object's bottom comments.
      __objDataField._unmarshalBottomCommentList(__comments);

      return __objDataField;
   }

/**
 * <p>Runs internal validation tests on DataField.
 */


    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
	     // A missing DataType is always reported, even though every other child is optional.
	     if (_objDataType != null) {
		    errors.add(_objDataType.validate(firstError));
         }
	     else {
		    errors.add(new ElementError(this,DataType.class));
         }
        // With firstError, a missing or invalid DataType stops validation before the optional
        // children are checked.
        if (firstError && errors.size()>0) return errors;
	     if (_objInitialValue != null) {
		    errors.add(_objInitialValue.validate(firstError));
            if (firstError && errors.size()>0) return errors;
         }
	     if (_objLength != null) {
		    errors.add(_objLength.validate(firstError));
            if (firstError && errors.size()>0) return errors;
         }
	     if (_objDescription != null) {
		    errors.add(_objDescription.validate(firstError));
            if (firstError && errors.size()>0) return errors;
         }
	   // Returns null when no child produced errors.
	   return errors.size() == 0 ? null : errors;

    }

    public List _getChildren(){
        List children = new ArrayList();
       // Only present children are listed, in the same order marshal writes them.
       if (_objDataType != null) children.add(_objDataType);
       if (_objInitialValue != null) children.add(_objInitialValue);
       if (_objLength != null) children.add(_objLength);
       if (_objDescription != null) children.add(_objDescription);
        return children;
    }

    public String get_TagName() {
        return _tagName;
    }

}
