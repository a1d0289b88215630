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
 * 
 * <p>
 * Description: WorkflowProcess: WorkflowProcess Definition (top-level)
 * </p>
 */

public class WorkflowProcess extends XmlObject {

  public WorkflowProcess() {
    super();

    Name = new Attribute("Name", "CDATA", "IMPLIED", "");
    Id = new Attribute("Id", "NMTOKEN", "REQUIRED", "");
    ApplicationID = new Attribute("ApplicationID", "NMTOKEN", "IMPLIED", "");
    AccessLevel = new Attribute("AccessLevel", "NMTOKEN", "IMPLIED", "");
    
  }

  /* Instance variables */
  public static String _tagName = "WorkflowProcess";

  public Attribute Name;

  public Attribute Id;

  public Attribute ApplicationID;

  public Attribute AccessLevel;

  protected ProcessHeader _objProcessHeader;

  protected RedefinableHeader _objRedefinableHeader;

  protected FormalParameters _objFormalParameters;

  protected DataFields _objDataFields;

  protected Services _objServices;

  protected Activities _objActivities;

  protected Transitions _objTransitions;

  /*----Attribute Access Methods----*/

  /**
   * Gets the value of attribute Name String
   * 
   * @return the value of Name
   */
  public String getName() {
    return Name.getValue();
  }

  /**
   * Sets the value of attribute Name String
   * 
   * @param <code>value</code> the new value of Name
   */
  public void setName(String value) {
    Name.setValue(value);
  }

  /**
   * Gets the value of attribute Id
   * 
   * @return the value of Id
   */
  public String getId() {
    return Id.getValue();
  }

  /**
   * Sets the value of attribute Id
   * 
   * @param <code>value</code> the new value of Id
   */
  public void setId(String value) {
    Id.setValue(value);
  }

  /**
   * Gets the value of attribute ApplicationID
   * 
   * @return the value of ApplicationID
   */
  public String getApplicationID() {
    return ApplicationID.getValue();
  }

  /**
   * Sets the value of attribute ApplicationID
   * 
   * @param <code>value</code> the new value of ApplicationID
   */
  public void setApplicationID(String value) {
    ApplicationID.setValue(value);
  }

  /**
   * Gets the value of attribute AccessLevel String
   * 
   * @return the value of AccessLevel
   */
  public String getAccessLevel() {
    return AccessLevel.getValue();
  }

  /**
   * Sets the value of attribute AccessLevel String
   * 
   * @param <code>value</code> the new value of AccessLevel
   */
  public void setAccessLevel(String value) {
    AccessLevel.setValue(value);
  }

  /*----Sub Object Access Methods----*/

  /**
   * Gets XpdlSchema ProcessHeader object
   * 
   * @return the Xml object
   */
  public ProcessHeader getProcessHeader() {
    return _objProcessHeader;
  }

  /**
   * Sets XpdlSchema ProcessHeader object
   * 
   * @param <code>obj</code> the Xml object
   */
  public void setProcessHeader(ProcessHeader obj) {
    _objProcessHeader = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }

  /**
   * Gets XpdlSchema RedefinableHeader object
   * 
   * @return the Xml object
   */
  public RedefinableHeader getRedefinableHeader() {
    return _objRedefinableHeader;
  }

  /**
   * Sets XpdlSchema RedefinableHeader object
   * 
   * @param <code>obj</code> the Xml object
   */
  public void setRedefinableHeader(RedefinableHeader obj) {
    _objRedefinableHeader = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }

  /**
   * Gets XpdlSchema FormalParameters object
   * 
   * @return the Xml object
   */
  public FormalParameters getFormalParameters() {
    return _objFormalParameters;
  }

  /**
   * Sets XpdlSchema FormalParameters object
   * 
   * @param <code>obj</code> the Xml object
   */
  public void setFormalParameters(FormalParameters obj) {
    _objFormalParameters = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }

  /**
   * Gets XpdlSchema DataFields object
   * 
   * @return the Xml object
   */
  public DataFields getDataFields() {
    return _objDataFields;
  }

  /**
   * Sets XpdlSchema DataFields object
   * 
   * @param <code>obj</code> the Xml object
   */
  public void setDataFields(DataFields obj) {
    _objDataFields = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }

  /**
   * Gets XpdlSchema Services object
   * 
   * @return the Xml object
   */
  public Services getServices() {
    return _objServices;
  }

  /**
   * Sets XpdlSchema Services object
   * 
   * @param <code>obj</code> the Xml object
   */
  public void setServices(Services obj) {
    _objServices = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }

  /**
   * Gets XpdlSchema Activities object
   * 
   * @return the Xml object
   */
  public Activities getActivities() {
    return _objActivities;
  }

  /**
   * Sets XpdlSchema Activities object
   * 
   * @param <code>obj</code> the Xml object
   */
  public void setActivities(Activities obj) {
    _objActivities = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }

  /**
   * Gets XpdlSchema Transitions object
   * 
   * @return the Xml object
   */
  public Transitions getTransitions() {
    return _objTransitions;
  }

  /**
   * Sets XpdlSchema Transitions object
   * 
   * @param <code>obj</code> the Xml object
   */
  public void setTransitions(Transitions obj) {
    _objTransitions = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }

  // --- Marshaling code ---

  /**
   * Returns an XML marshaled element built from this object.
   * 
   * @return the XML element
   */
  public Element marshal() {
    // Output follows a fixed order: the four attributes first, then the child elements in
    // declaration order. Changing the order changes the serialized XPDL.
    Element elem = new Element(get_TagName());

    elem.addAttribute(Name.marshal());
    elem.addAttribute(Id.marshal());
    elem.addAttribute(ApplicationID.marshal());
    elem.addAttribute(AccessLevel.marshal());

    // Marshal contents
    // ----------------
    if (_objProcessHeader != null) {
      // The comments gathered before a child during unmarshal are written back just ahead of that
      // child, so they survive a round trip.
      elem.addComment(_objProcessHeader._marshalCommentList());
      elem.addContent(_objProcessHeader.marshal());
    }

    if (_objRedefinableHeader != null) {
      elem.addComment(_objRedefinableHeader._marshalCommentList());
      elem.addContent(_objRedefinableHeader.marshal());
    }

    if (_objFormalParameters != null) {
      elem.addComment(_objFormalParameters._marshalCommentList());
      elem.addContent(_objFormalParameters.marshal());
    }

    if (_objDataFields != null) {
      elem.addComment(_objDataFields._marshalCommentList());
      elem.addContent(_objDataFields.marshal());
    }

    if (_objServices != null) {
      elem.addComment(_objServices._marshalCommentList());
      elem.addContent(_objServices.marshal());
    }

    if (_objActivities != null) {
      elem.addComment(_objActivities._marshalCommentList());
      elem.addContent(_objActivities.marshal());
    }

    if (_objTransitions != null) {
      elem.addComment(_objTransitions._marshalCommentList());
      elem.addContent(_objTransitions.marshal());
    }

    // Comments that followed the last child element are written after all the content.
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  /**
   * Returns a new instance of this class built from the XML marshaled element
   * 
   * @param elem
   *          the XML element
   * @return the new WorkflowProcess
   */
  public static WorkflowProcess unmarshal(Element elem) {
    if (elem == null) {
      return null;
    }
    WorkflowProcess __objWorkflowProcess = new WorkflowProcess();

    // This check is always true, because a constructor never returns null.
    if (__objWorkflowProcess != null) {
      __objWorkflowProcess.Name.setValue(elem.getAttribute("Name"));
      __objWorkflowProcess.Id.setValue(elem.getAttribute("Id"));
      __objWorkflowProcess.ApplicationID.setValue(elem
          .getAttribute("ApplicationID"));
      __objWorkflowProcess.AccessLevel.setValue(elem
          .getAttribute("AccessLevel"));
    }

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

        // Matching goes by tag name only. If a child repeats, the later one replaces the earlier
        // through the setter. Elements with unknown names are skipped, but their pending comments
        // are still dropped at the reset below.
        if (__name.equals(ProcessHeader._tagName)) {
          ProcessHeader __objProcessHeader = ProcessHeader.unmarshal(__e);
          __objWorkflowProcess.setProcessHeader(__objProcessHeader);
          // This runs after setProcessHeader, so the child is already parented when its leading
          // comments are attached.
          __objProcessHeader._unmarshalCommentList(__comments);
        }

        if (__name.equals(RedefinableHeader._tagName)) {
          RedefinableHeader __objRedefinableHeader = RedefinableHeader
              .unmarshal(__e);
          __objWorkflowProcess.setRedefinableHeader(__objRedefinableHeader);
          __objRedefinableHeader._unmarshalCommentList(__comments);
        }

        if (__name.equals(FormalParameters._tagName)) {
          FormalParameters __objFormalParameters = FormalParameters
              .unmarshal(__e);
          __objWorkflowProcess.setFormalParameters(__objFormalParameters);
          __objFormalParameters._unmarshalCommentList(__comments);
        }

        if (__name.equals(DataFields._tagName)) {
          DataFields __objDataFields = DataFields.unmarshal(__e);
          __objWorkflowProcess.setDataFields(__objDataFields);
          __objDataFields._unmarshalCommentList(__comments);
        }

        if (__name.equals(Services._tagName)) {
          Services __objServices = Services.unmarshal(__e);
          __objWorkflowProcess.setServices(__objServices);
          __objServices._unmarshalCommentList(__comments);
        }

        if (__name.equals(Activities._tagName)) {
          Activities __objActivities = Activities.unmarshal(__e);
          __objWorkflowProcess.setActivities(__objActivities);
          __objActivities._unmarshalCommentList(__comments);
        }

        if (__name.equals(Transitions._tagName)) {
          Transitions __objTransitions = Transitions.unmarshal(__e);
          __objWorkflowProcess.setTransitions(__objTransitions);
          __objTransitions._unmarshalCommentList(__comments);
        }

        // The reset happens for every element, matched or not, so comments never carry past an
        // element to a later one.
        __comments = null;
      }
    }
    __objWorkflowProcess._unmarshalBottomCommentList(__comments);

    return __objWorkflowProcess;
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

    // ProcessHeader is the only child that is required here. If it is missing, an ElementError is
    // recorded. All the other children are checked only when they are present.
    if (_objProcessHeader != null) {
      errors.add(_objProcessHeader.validate(firstError));
    } else {
      errors.add(new ElementError(this,
          (processHeaderClass == null) ? (processHeaderClass = loadClass("cn.ac.zentelin.tcse.isflow.xpdl.ProcessHeader")) : processHeaderClass));
    }

    // In stop-at-first-error mode, a missing header ends validation before any other child is
    // checked.
    if (firstError && errors.size() > 0) {
      return errors;
    }

    if (_objRedefinableHeader != null) {
      errors.add(_objRedefinableHeader.validate(firstError));

      if (firstError && errors.size() > 0) {
        return errors;
      }
    }

    if (_objFormalParameters != null) {
      errors.add(_objFormalParameters.validate(firstError));

      if (firstError && errors.size() > 0) {
        return errors;
      }
    }

    if (_objDataFields != null) {
      errors.add(_objDataFields.validate(firstError));

      if (firstError && errors.size() > 0) {
        return errors;
      }
    }

    if (_objServices != null) {
      errors.add(_objServices.validate(firstError));

      if (firstError && errors.size() > 0) {
        return errors;
      }
    }

    if (_objActivities != null) {
      errors.add(_objActivities.validate(firstError));

      if (firstError && errors.size() > 0) {
        return errors;
      }
    }

    if (_objTransitions != null) {
      errors.add(_objTransitions.validate(firstError));

      if (firstError && errors.size() > 0) {
        return errors;
      }
    }

    // A clean object returns null, not an empty list, and callers must test for null.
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

    // Absent children are left out, so the list is never padded with nulls. The order matches
    // marshal.
    if (_objProcessHeader != null) {
      children.add(_objProcessHeader);
    }

    if (_objRedefinableHeader != null) {
      children.add(_objRedefinableHeader);
    }

    if (_objFormalParameters != null) {
      children.add(_objFormalParameters);
    }

    if (_objDataFields != null) {
      children.add(_objDataFields);
    }

    if (_objServices != null) {
      children.add(_objServices);
    }

    if (_objActivities != null) {
      children.add(_objActivities);
    }

    if (_objTransitions != null) {
      children.add(_objTransitions);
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

  // --- Class code ---

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Error list code
  // ---------------
  static Class processHeaderClass;

}
