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
 * 
 * <p>
 * Description: Contains all workflow process definitions contained in this XPDL
 * file.
 * </p>
 */

public class WorkflowProcesses extends XmlObject {
  public WorkflowProcesses() {
    super();
  }

  /* Instance variables */
  public static String _tagName = "WorkflowProcesses";

  protected ArrayList _objWorkflowProcess = new ArrayList();

  /*----Array Access Methods----*/

  /**
   * Returns an array of all WorkflowProcess[]
   * 
   * @return the Sub Objects
   */
  public WorkflowProcess[] getWorkflowProcess() {
    // This returns a new array on every call. Writing into it does not change the stored list.
    return (WorkflowProcess[]) _objWorkflowProcess.toArray(new WorkflowProcess[0]);
  }

  /**
   * Replaces all WorkflowProcess[] elements.
   * 
   * @param <code>objArray</code> the new WorkflowProcess[]s
   */
  public void setWorkflowProcess(WorkflowProcess[] objArray) {
    // If null or empty is passed, the existing list is cleared in place. Otherwise the list is
    // replaced by a copy of the array, so later changes to the array are not seen.
    if (objArray == null || objArray.length == 0) {
      _objWorkflowProcess.clear();
    } else {
      _objWorkflowProcess = new ArrayList(Arrays.asList(objArray));
      for (int i = 0; i < objArray.length; i++) {
        // Null entries are still stored in the list. Only the parent link is skipped for them, and
        // marshal and validate skip them later.
        if (objArray[i] == null) {
          continue;
        }
        objArray[i]._setParent(this);
      }
    }
  }

  /**
   * Returns the object at the specified WorkflowProcess
   * 
   * @param <code>index</code> the index of WorkflowProcess
   * @return the WorkflowProcess
   */
  public WorkflowProcess getWorkflowProcess(int index) {
    return (WorkflowProcess) _objWorkflowProcess.get(index);
  }

  /**
   * Sets the object at the WorkflowProcess
   * 
   * @param <code>index</code> the new object at index
   * @param <code>obj</code> the WorkflowProcess
   */
  public void setWorkflowProcess(int index, WorkflowProcess obj) {
    // Setting null removes the entry, so every entry after index shifts down by one. For example,
    // with 3 items, setWorkflowProcess(0, null) leaves 2.
    if (obj == null) {
      removeWorkflowProcess(index);
    } else {
      _objWorkflowProcess.set(index, obj);
      obj._setParent(this);
    }
  }

  /**
   * Gets the number of WorkflowProcess
   * 
   * @return the number of WorkflowProcess
   */
  public int getWorkflowProcessCount() {
    return _objWorkflowProcess.size();
  }

  /**
   * Returns true if there is no WorkflowProcess.
   * 
   * @return true if count == 0.
   */
  public boolean isNoWorkflowProcess() {
    return _objWorkflowProcess.size() == 0;
  }

  /**
   * Gets an unmodifiable list of WorkflowProcess
   * 
   * @return WorkflowProcess list
   */
  public List getWorkflowProcessList() {
    // This is a read-only view over the live list, so later adds and removes show through it.
    return Collections.unmodifiableList(_objWorkflowProcess);
  }

  /**
   * Adds a WorkflowProcess object
   * 
   * @param <code>obj</code> the WorkflowProcess
   * @return true, if the add succeeded.
   */
  public boolean addWorkflowProcess(WorkflowProcess obj) {
    // A null argument is rejected and returns false, and the list is left unchanged.
    if (obj == null) {
      return false;
    }
    obj._setParent(this);
    return _objWorkflowProcess.add(obj);
  }

  /**
   * Adds a Collection of WorkflowProcess[] objects
   * 
   * @param <code>Collection</code> the Collection of WorkflowProcess[]s
   * @return true, if the add succeeded
   */
  public boolean addWorkflowProcess(Collection coWorkflowProcess) {
    if (coWorkflowProcess == null) {
      return false;
    }
    Iterator it = coWorkflowProcess.iterator();
    while (it.hasNext()) {
      Object obj = it.next();
      // Only XmlObject entries get a parent, but addAll still appends every element, including
      // nulls and other types. Such entries would make the casts in marshal and validate fail.
      if (obj == null || !(obj instanceof XmlObject)) {
        continue;
      }
      ((XmlObject) obj)._setParent(this);
    }
    return _objWorkflowProcess.addAll(coWorkflowProcess);
  }

  /**
   * Removes the object at WorkflowProcess
   * 
   * @param <code>index</code> the index of WorkflowProcess
   * @return the WorkflowProcess[]
   */
  public WorkflowProcess removeWorkflowProcess(int index) {
    return (WorkflowProcess) _objWorkflowProcess.remove(index);
  }

  /**
   * Removes the object WorkflowProcess[]
   * 
   * @param <code>obj</code> the object to remove
   * @return true, if the object was found, and removed.
   */
  public boolean removeWorkflowProcess(WorkflowProcess obj) {
    // Removal uses equals, so only the first matching entry is removed.
    return _objWorkflowProcess.remove(obj);
  }

  /**
   * Clears all WorkflowProcess[]
   */
  public void clearWorkflowProcessList() {
    _objWorkflowProcess.clear();
  }

  // --- Marshaling code ---

  /**
   * Returns an XML marshaled element built from this object.
   * 
   * @return the XML element
   */
  public Element marshal() {
    Element elem = new Element(get_TagName());

    java.util.Iterator it1;
    it1 = _objWorkflowProcess.iterator();
    while (it1.hasNext()) {
      WorkflowProcess obj = (WorkflowProcess) it1.next();
      if (obj == null) {
        continue;
      }
      elem.addComment(obj._marshalCommentList());
      elem.addContent(obj.marshal());
    }

    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  /**
   * Returns a new instance of this class built from the XML marshaled element
   * 
   * @param elem
   *          the XML element
   * @return the new WorkflowProcesses
   */
  public static WorkflowProcesses unmarshal(Element elem) {
    if (elem == null) {
      return null;
    }
    WorkflowProcesses __objWorkflowProcesses = new WorkflowProcesses();

    // loop on contents
    // ----------------
    ArrayList __comments = null;

    Iterator it = elem.getChildObjects().iterator();
    while (it.hasNext()) {

      Object __obj = it.next();
      if (__obj instanceof Comment) {
        if (__comments == null) {
          __comments = new ArrayList(2);
        }
        __comments.add(__obj);
        continue;
      }
      if (__obj instanceof Element) {
        Element __e = (Element) __obj;
        String __name = __e.getName();

        if (__name.equals(WorkflowProcess._tagName)) {
          WorkflowProcess __objWorkflowProcess = WorkflowProcess
              .unmarshal(__e);
          // Comments seen before a WorkflowProcess element become that process's leading comments.
          // Elements with any other tag are ignored.
          __objWorkflowProcesses.addWorkflowProcess(__objWorkflowProcess);
          __objWorkflowProcess._unmarshalCommentList(__comments);
        }

        __comments = null;
      }
    }
    __objWorkflowProcesses._unmarshalBottomCommentList(__comments);

    return __objWorkflowProcesses;
  }

  /**
   * Validates this object.
   * 
   * @param <code>firstError</code> if true, then stop at first error
   * 
   * @return the errorList, or null if no errors
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();

    java.util.Iterator it1;
    it1 = _objWorkflowProcess.iterator();
    while (it1.hasNext()) {
      WorkflowProcess obj = (WorkflowProcess) it1.next();
      if (obj == null) {
        continue;
      }
      // In stop-at-first-error mode, the loop ends at the first process that reports an error, and
      // later processes go unchecked.
      errors.add(obj.validate(firstError));
      if (firstError && errors.size() > 0) {
        return errors;
      }
    }

    return (errors.size() == 0) ? null : errors;
  }

  /**
   * Creates a list with this element's children.
   * 
   * @return ArrayList with children, or empty ArrayList if no children
   */
  public List _getChildren() {
    // Contents
    // --------
    List children = new ArrayList();

    // The whole ArrayList is added as one entry, not each process separately. An empty list gives
    // no children.
    if (_objWorkflowProcess != null && _objWorkflowProcess.size() > 0) {
      children.add(_objWorkflowProcess);
    }

    return children;
  }

  /**
   * Returns the tag for this object.
   * 
   * @return the tag
   */
  public String get_TagName() {
    return _tagName;
  }
}
