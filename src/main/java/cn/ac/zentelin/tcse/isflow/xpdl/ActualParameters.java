/*
 * Holds an ordered list of ActualParameter children for an ActualParameters XML element, and
 * converts that list to and from the toolkit's Element tree. Setters and adders register this
 * object as the parent of each non-null child. marshal writes the children in list order, each one
 * preceded by its comments, and writes the bottom comments last. unmarshal rebuilds the list and
 * reattaches the comments that came before each child element.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ActualParameters extends XmlObject {

    // Tag name for this class
    public static String _tagName = "ActualParameters";

    /**
     * Keeps children in insertion order. It may hold null entries, which come in through the array
     * setter or the collection adder; marshal and validate skip them.
     */
    protected ArrayList _objActualParameter = new ArrayList();

/**
 * <p>Gets the 0..* ActualParameter children.
 * @return ActualParameter[] containing the children
 */


    public ActualParameter[] getActualParameter() {
            // Returns a new array, so writing into it leaves the list unchanged.
            return (ActualParameter[]) _objActualParameter
	              .toArray(new ActualParameter[0]); 
    }

/**
 * <p>Sets the 0..* ActualParameter children.
 * @param objArray the new children
 */


    public void setActualParameter(ActualParameter[] objArray) {
       // Null or empty clears the existing list in place. Otherwise the field gets a new list, so
       // a view taken earlier from getActualParameterList keeps showing the old children.
       if (objArray == null || objArray.length == 0) {
          _objActualParameter.clear();
       }
       else {
          _objActualParameter = new ArrayList(java.util.Arrays.asList(objArray));
          for (int i=0; i<objArray.length; ++i){ 
             if (objArray[i] != null) objArray[i]._setParent(this);
          }
       }
    }

/**
 * <p>Returns 0..* child ActualParameter at specified index.
 * @param index position of the child
 */


    public ActualParameter getActualParameter(int index) {
        return (ActualParameter) _objActualParameter.get(index);
    } 

/**
 * <p>Sets 0..* child ActualParameter at specified index.
 * @param index position of the child
 * @param obj the child, or null to remove it
 */


    public void setActualParameter(int index, ActualParameter obj) {
       // A null child removes the entry, so later children shift down one index and the count
       // drops by one.
       if (obj == null) removeActualParameter(index);
       else { 
          _objActualParameter.set(index, obj);
          obj._setParent(this);
       }
    }

/**
 * <p>Returns number of 0..* ActualParameter children.
 * @return int
 */


    public int getActualParameterCount() {
        return _objActualParameter.size();
    } 


    public boolean isNoActualParameter() {
        return _objActualParameter.size() == 0;
    } 


    public List getActualParameterList() {
		// Read-only view backed by the current list, so it follows later adds and removals.
		return java.util.Collections.unmodifiableList(
			       _objActualParameter);

    }

    public boolean addActualParameter(ActualParameter obj) {
       if (obj == null)
          return false;
       else {
          obj._setParent(this);
          return _objActualParameter.add(obj);
       }
    }

    public boolean addActualParameter(Collection coActualParameter) {
       if (coActualParameter == null)
          return false;
       else {
	 Iterator it = coActualParameter.iterator();
	 Object obj;
	 while (it.hasNext()) {
	    obj = it.next();
	    // Only XmlObject entries get a parent, but addAll still appends every entry, nulls
	    // included. An empty collection returns false.
	    if (obj != null && obj instanceof XmlObject) {
	       ((XmlObject)obj)._setParent(this);
	    }
	 }
	 return _objActualParameter.addAll(coActualParameter);
       }
    }

/**
 * <p>Removes 0..* ActualParameter child.
 * @param obj the child to remove
 */


    public boolean removeActualParameter(ActualParameter obj) {
       // Removes the first equal entry, and returns false if none matches.
       return _objActualParameter.remove(obj);
    }

/**
 * <p>Removes 0..* ActualParameter child.
 * @param index position of the child
 */


    public ActualParameter removeActualParameter(int index) {
       return (ActualParameter) _objActualParameter.remove(index);
    }


    public void clearActualParameterList() {
        _objActualParameter.clear();
    }

/**
 * <p>Returns the XML representation of this object.
 */


    public Element marshal() {
        Element elem = new Element(get_TagName());
       {
          Iterator it = _objActualParameter.iterator();

          for (ActualParameter obj = null; it.hasNext(); ) {
             obj = (ActualParameter)it.next();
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
 * <p>Returns the ActualParameters unmarshalled from an Element.
 */


   public static ActualParameters unmarshal(Element elem){
      if (elem == null) return (ActualParameters)null;
      ActualParameters __objActualParameters = new ActualParameters();
      // Holds the comments collected since the last element. They go to the next ActualParameter
      // element, or are dropped if an element with another name comes first. Any left after the
      // last element become the bottom comments. For children comment c1, ActualParameter a,
      // comment c2, element X, comment c3: a gets c1, c2 is lost at X, and c3 becomes a bottom
      // comment.
      ArrayList __comments = null;
      for (Iterator __objs = elem.getChildObjects().iterator(); __objs.hasNext(); ){
         Object __obj = __objs.next();
         // Comments
         if (__obj instanceof Comment) {
             if (__comments == null) __comments = new ArrayList(2);
             __comments.add(__obj);
             continue;
         }
         // Objects that are neither Comment nor Element are skipped and leave pending comments in
         // place.
         if (__obj instanceof Element) {
            Element __e = (Element) __obj;
            String __name = __e.getName();
            if (__name.equals(ActualParameter._tagName)) {
               ActualParameter __objActualParameter = null;
	           __objActualParameter = ActualParameter.unmarshal(__e);
               __objActualParameters.addActualParameter(__objActualParameter);

	           __objActualParameter._unmarshalCommentList(__comments);
            } // end ActualParameter
            __comments = null;
         } // end if
      } // end for
      __objActualParameters._unmarshalBottomCommentList(__comments);

      return __objActualParameters;
   }

/**
 * <p>Runs internal validation tests on ActualParameters.
 */


    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
       {
          Iterator it = _objActualParameter.iterator();

          // With firstError set, this returns at the first child after which the list holds any
          // entry. Otherwise it gathers results from all non-null children.
          for (ActualParameter obj = null; it.hasNext(); ) {
             obj = (ActualParameter)it.next();
             if (obj != null) {
	         errors.add(obj.validate(firstError));
                if (firstError && errors.size()>0) return errors;
             }
          }
       }
	   // Null, not an empty list, means no errors, so callers must test for null.
	   return errors.size() == 0 ? null : errors;

    }

    public List _getChildren(){
        List children = new ArrayList();
       // Adds the whole list as one entry, not each child. With no children the result is empty.
       if (_objActualParameter!=null && _objActualParameter.size()>0) 
              children.add(_objActualParameter);
        return children;
    }

    public String get_TagName() {
        return _tagName;
    }

}
