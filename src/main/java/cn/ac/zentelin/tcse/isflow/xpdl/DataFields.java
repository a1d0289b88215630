package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds an ordered list of DataField children and maps it to and from a DataFields XML element,
 * keeping comments that precede each child.
 */
public class DataFields extends XmlObject {

    // Tag name for this class
    public static String _tagName = "DataFields";

    protected ArrayList _objDataField = new ArrayList();

/**
 * <p>Gets the 0..* DataField children.
 * @return DataField[] containing the children
 */


    public DataField[] getDataField() {
            // An empty list gives an empty array, never null.
            return (DataField[]) _objDataField
	              .toArray(new DataField[0]); 
    }

/**
 * <p>Sets the 0..* DataField children.
 * @param objArray the new children
 */


    public void setDataField(DataField[] objArray) {
       // A null or empty array clears the list in place.
       if (objArray == null || objArray.length == 0) {
          _objDataField.clear();
       }
       else {
          // Builds a fresh list from the array; later changes to the caller's array do not affect
          // the children.
          _objDataField = new ArrayList(java.util.Arrays.asList(objArray));
          for (int i=0; i<objArray.length; ++i){ 
             if (objArray[i] != null) objArray[i]._setParent(this);
          }
       }
    }

/**
 * <p>Returns 0..* child DataField at specified index.
 * @param index position of the child
 */


    public DataField getDataField(int index) {
        return (DataField) _objDataField.get(index);
    } 

/**
 * <p>Sets 0..* child DataField at specified index.
 * @param index position of the child
 * @param obj the child, or null to remove it
 */


    public void setDataField(int index, DataField obj) {
       // Null removes the entry at that index and shifts later ones down.
       if (obj == null) removeDataField(index);
       else { 
          _objDataField.set(index, obj);
          obj._setParent(this);
       }
    }

/**
 * <p>Returns number of 0..* DataField children.
 * @return int
 */


    public int getDataFieldCount() {
        return _objDataField.size();
    } 


    public boolean isNoDataField() {
        return _objDataField.size() == 0;
    } 


    /**
     * A live read-only view; writes through it throw.
     */
    public List getDataFieldList() {
		return java.util.Collections.unmodifiableList(
			       _objDataField);

    }

    public boolean addDataField(DataField obj) {
       if (obj == null)
          return false;
       else {
          obj._setParent(this);
          return _objDataField.add(obj);
       }
    }

    /**
     * Every entry is appended whatever its type, but only XmlObject entries get this object set as
     * their parent.
     */
    public boolean addDataField(Collection coDataField) {
       if (coDataField == null)
          return false;
       else {
	 Iterator it = coDataField.iterator();
	 Object obj;
	 while (it.hasNext()) {
	    obj = it.next();
	    if (obj != null && obj instanceof XmlObject) {
	       ((XmlObject)obj)._setParent(this);
	    }
	 }
	 return _objDataField.addAll(coDataField);
       }
    }

/**
 * <p>Removes 0..* DataField child.
 * @param obj the child to remove
 */


    public boolean removeDataField(DataField obj) {
       return _objDataField.remove(obj);
    }

/**
 * <p>Removes 0..* DataField child.
 * @param index position of the child
 */


    public DataField removeDataField(int index) {
       return (DataField) _objDataField.remove(index);
    }


    public void clearDataFieldList() {
        _objDataField.clear();
    }

   public DataFields() {
      super();
   }


/**
 * <p>Returns the XML representation of this object.
 */


    public Element marshal() {
        Element elem = new Element(get_TagName());
       {
          // Null entries are skipped, and each child's leading comments are written before it.
          Iterator it = _objDataField.iterator();

          for (DataField obj = null; it.hasNext(); ) {
             obj = (DataField)it.next();
             if (obj != null) {
	         elem.addComment(obj._marshalCommentList());
	         elem.addContent(obj.marshal());
             }
          }
       }
       elem.addComment(_marshalBottomCommentList());
      
        return elem;
    }
/**
 * <p>Returns the DataFields unmarshalled from an Element.
 */


   public static DataFields unmarshal(Element elem){
      if (elem == null) return (DataFields)null;
      DataFields __objDataFields = new DataFields();
      ArrayList __comments = null;
      for (Iterator __objs = elem.getChildObjects().iterator(); __objs.hasNext(); ){
         Object __obj = __objs.next();
         // Comments
         if (__obj instanceof Comment) {
             // Pending comments attach to the next DataField as its leading comments.
             if (__comments == null) __comments = new ArrayList(2);
             __comments.add(__obj);
             continue;
         }
         if (__obj instanceof Element) {
            Element __e = (Element) __obj;
            String __name = __e.getName();
            if (__name.equals(DataField._tagName)) {
               DataField __objDataField = null;
	           __objDataField = DataField.unmarshal(__e);
               __objDataFields.addDataField(__objDataField);

	           __objDataField._unmarshalCommentList(__comments);
            } // end DataField
            // Any element, recognised or not, clears the pending comments.
            __comments = null;
         } // end if
      } // end for
      __objDataFields._unmarshalBottomCommentList(__comments);

      return __objDataFields;
   }

/**
 * <p>Runs internal validation tests on DataFields.
 */


    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
       {
          Iterator it = _objDataField.iterator();

          for (DataField obj = null; it.hasNext(); ) {
             obj = (DataField)it.next();
             if (obj != null) {
	         errors.add(obj.validate(firstError));
                // With firstError, returns once any child has produced errors.
                if (firstError && errors.size()>0) return errors;
             }
          }
       }
	   return errors.size() == 0 ? null : errors;

    }

    public List _getChildren(){
        List children = new ArrayList();
       // Adds the whole list as one entry, and only when it is non-empty.
       if (_objDataField!=null && _objDataField.size()>0) 
              children.add(_objDataField);
        return children;
    }

    public String get_TagName() {
        return _tagName;
    }

}
