/*
 * Keeps an ordered list of Transition objects and converts it to and from a Transitions XML
 * element with the Borland XML toolkit. Mutators that accept non-null transitions make this
 * container their parent. marshal writes each non-null entry in list order, each preceded by its
 * own comments, and unmarshal rebuilds the list from child elements named Transition._tagName.
 * validate walks the same list, and _getChildren hands the backing list out as a single child.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Container of Transition elements
 */
public class Transitions extends XmlObject
{
    public static String _tagName = "Transitions";

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _objTransition
     */
    protected ArrayList _objTransition;


    //-----------/
    //- Methods -/
    //-----------/

    public Transitions()
    {
        super();
        // The list starts empty, so getTransitionCount is 0 and isNoTransition is true until
        // something is added.
        _objTransition = new ArrayList();
    }

    /**
     * Method getTransition
     * 
     * @return Transition[]
    **/
    public Transition[] getTransition()
    {
        // Returns a new array on each call, so changing the array leaves the list alone, although
        // the elements are the same objects.
        return (Transition[]) _objTransition.toArray(new Transition[0]);
    }

    /**
     * Method setTransition
     * 
     * @param objArray
    **/
    public void setTransition(Transition[] objArray)
    {
        // A null or empty array clears the current list in place. Any other array replaces the
        // list with a new copy that keeps null entries, which marshal and validate later skip.
        if ((objArray == null) || (objArray.length == 0)) {
            _objTransition.clear();
        }
        else {
            _objTransition = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; ++i) {
                if (objArray[i] != null) objArray[i]._setParent(this);
            }
        }
    }

    /**
     * Method getTransition
     * 
     * @param index
     * 
     * @return Transition
    **/
    public Transition getTransition(int index)
    {
        return (Transition)_objTransition.get(index);
    }

    /**
     * Method setTransition
     * 
     * @param index
     * @param obj
    **/
    public void setTransition(int index, Transition obj)
    {
        // A null argument removes the entry at index, so later entries move down by one. For
        // example, on a list of three, setTransition(0, null) leaves two entries, and the old
        // index 1 is now at index 0.
        if (obj == null)
            removeTransition(index);
        else {
            _objTransition.set(index, obj);
            obj._setParent(this);
        }
    }

    /**
     * Method getTransitionCount
    **/
    public int getTransitionCount()
    {
        return _objTransition.size();
    }

    /**
     * @return IsNoTransition
    **/
    public boolean isNoTransition()
    {
        return _objTransition.size() == 0;
    }

    /**
     * Method getTransitionList
     * 
     * @return List
     */
    public List getTransitionList()
    {
        // A read-only view of the backing list that shows later adds and removes. It stops
        // following the container once setTransition(Transition[]) installs a new list.
        return Collections.unmodifiableList(_objTransition);
    }

    /**
     * Method addTransition
     * 
     * @param obj
    * @return true (as general contract of Collection.add)
    **/
    public boolean addTransition(Transition obj)
    {
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objTransition.add(obj);
    }

    /**
     * @param coTransition collection of Transition's
     * @return true if collection changed
     */
    public boolean addTransition(Collection coTransition)
    {
        if (coTransition == null) {
            return false;
        }
        Iterator it = coTransition.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            // Parents are set only on XmlObject elements, but addAll adds every element, nulls
            // included. marshal and validate cast each non-null element to Transition, so the
            // collection is expected to hold only Transition objects.
            if (obj != null && obj instanceof XmlObject) {
                XmlObject xmlobj = (XmlObject)obj;
                xmlobj._setParent(this);
            }
        }
        return _objTransition.addAll(coTransition);
    }

    /**
     * Method removeTransition
     * 
     * @param index
    * @return Transition removed
    **/
    public Transition removeTransition(int index)
    {
        return (Transition)_objTransition.remove(index);
    }

    /**
    * @param obj object to remove
    * @return true if object removed
    **/
    public boolean removeTransition(Transition obj)
    {
        // Removes the first element equal to obj. When no element matches, the list is unchanged
        // and the method returns false.
        return _objTransition.remove(obj);
    }

    /**
     * Method clearTransitionList
    **/
    public void clearTransitionList()
    {
        _objTransition.clear();
    }

    /**
     * Method marshal
     * 
     * @return Element
    **/
    public Element marshal()
    {
        Element elem = new Element(get_TagName());

        Iterator it;
        it = _objTransition.iterator();
        while (it.hasNext()) {
            Transition obj = (Transition)it.next();
            if (obj != null) {
                // Each child's leading comments are written just before its element, which is
                // where unmarshal collects them back.
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    /**
     * Method unmarshal
     * 
     * @param elem
     * 
     * @return Transitions
    **/
    public static Transitions unmarshal(Element elem)
    {
        if (elem == null) return null;
        Transitions __objTransitions = new Transitions();
        ArrayList __comments = null;
        Iterator it = elem.getChildObjects().iterator();
        while (it.hasNext()) {
            Object __obj = it.next();
            // Comments pile up until the next element arrives. They go to that element if it is a
            // Transition and are dropped otherwise, because __comments is reset after every
            // element.
            if (__obj instanceof Comment) {
                if (__comments == null) {
                    __comments = new ArrayList(2);
                }
                __comments.add(__obj);
                continue;
            }
            // Children that are neither comments nor elements are skipped and leave the pending
            // comments in place.
            if (__obj instanceof Element == false)
                continue;
            Element __e = (Element) __obj;
            String __name = __e.getName();
            if (__name.equals(Transition._tagName)) {
                Transition __objTransition;
                __objTransition = Transition.unmarshal(__e);
                __objTransitions.addTransition(__objTransition);
                __objTransition._unmarshalCommentList(__comments);
            }
            __comments = null;
        }
        // Comments after the last element become this container's bottom comments, which marshal
        // writes last.
        __objTransitions._unmarshalBottomCommentList(__comments);
        return __objTransitions;
    }

    /**
     * Method validate
     * 
     * @return ErrorList
     */
    public ErrorList validate(boolean firstError)
    {
        ErrorList errors = new ErrorList();
        Iterator it;
        it = _objTransition.iterator();
        while (it.hasNext()) {
            Transition obj = (Transition)it.next();
            if (obj != null) {
                errors.add(obj.validate(firstError));
                // With firstError set, the loop stops at the first transition that adds an error.
                // Otherwise it gathers errors from every transition.
                if (firstError && (errors.size() > 0))
                    return errors;
            }
        }
        // The method returns null, not an empty list, when there are no errors.
        return (errors.size() == 0) ? null : errors;
    }

    /**
     * gets List of child objects
     * @return List
     */
    public List _getChildren()
    {
        // children are in arraylist form
        List children = new ArrayList();
        // The whole backing list is added as one child, and only when it is non-empty, so the
        // result has zero or one entries.
        if (_objTransition != null && _objTransition.size() > 0) children.add(_objTransition);
        return children;
    }

    /**
     * get _TagName
     */
    public String get_TagName()
    {
        return(_tagName);
    }

}
