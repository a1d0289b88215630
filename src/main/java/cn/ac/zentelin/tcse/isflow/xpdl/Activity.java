/*
 * Converts between an XML Activity element and this object. unmarshal reads the four attributes,
 * then goes through the child elements and sends each one, by tag name, to the matching class's
 * static unmarshal. marshal writes the attributes and the present children back out, and validate
 * passes validation on to those same children. marshal and validate go through the nine child
 * fields in one fixed order. Comments in the source travel with the element that follows them:
 * unmarshal attaches them to that child, and marshal writes them back just before it.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Data binding for one Activity element: Id, Name, Type (Start, End, Route, NORMAL, SUBFLOW) and
 * ServiceID, plus optional children written back in a fixed order.
 */
public class Activity extends XmlObject {
	/**
	 * get_TagName returns this value, so marshal names the element with it. Because it is a static
	 * field, any change to it applies to every instance.
	 */
	static public String _tagName = "Activity";

	public Attribute Id = new Attribute("Id", "NMTOKEN", "REQUIRED", "");

	public Attribute Name = new Attribute("Name", "CDATA", "IMPLIED", "");

	public Attribute Type = new Attribute("Type", "NMTOKEN", "REQUIRED", "");

	public Attribute ServiceID = new Attribute("ServiceID", "NMTOKEN", "IMPLIED", "");

	/**
	 * Null when the source had no such child. marshal and validate skip null children, so an
	 * absent child is neither written nor checked.
	 */
	protected Description _objDescription;

	protected Limit _objLimit;

	protected Priority _objPriority;

	protected Deadline _objDeadline;

	protected SubFlowID _objSubFlowID;

	protected Rule _objRule;

	protected ActualParameters _objActualParameters;

	protected ErrorHandler _objErrorHandler;

	protected TransitionRestrictions _objTransitionRestrictions;

	public String getId() {
		return Id.getValue();
	}

	public String getName() {
		return Name.getValue();
	}

	public String getType() {
		return Type.getValue();
	}

	public String getServiceID() {
		return ServiceID.getValue();
	}

	public String getSubFlowIDText() {
		// Returns null rather than an empty string when there was no SubFlowID child.
		return (_objSubFlowID == null ? null : _objSubFlowID.getText());
	}

	public Rule getRule() {
		return _objRule;
	}

	public ActualParameters getActualParameters() {
		return _objActualParameters;
	}

	public ErrorHandler getErrorHandler() {
		return _objErrorHandler;
	}

	public TransitionRestrictions getTransitionRestrictions() {
		return _objTransitionRestrictions;
	}

	public Activity() {
	}

	/**
	 * Each child's comments are written just before it, and comments left at the end go after
	 * all children.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());
		elem.addAttribute(Id.marshal());
		elem.addAttribute(Name.marshal());
		elem.addAttribute(Type.marshal());
		elem.addAttribute(ServiceID.marshal());
		// The order of this array decides the output order, whatever order the children were read
		// in. For example, a Rule read before a Description is still written after it.
		XmlObject[] children = { _objDescription, _objLimit, _objPriority, _objDeadline,
				_objSubFlowID, _objRule, _objActualParameters, _objErrorHandler,
				_objTransitionRestrictions };
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				// Writes the comments that unmarshal attached to this child, so they come back out
				// right in front of it.
				elem.addComment(children[i]._marshalCommentList());
				elem.addContent(children[i].marshal());
			}
		}
		// Writes the comments that followed the last child element in the source; unmarshal stores
		// them.
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/**
	 * Unknown child elements are skipped, and a repeated child overwrites the earlier one.
	 */
	static public cn.ac.zentelin.tcse.isflow.xpdl.Activity unmarshal(Element elem) {
		// A null element gives a null object, not an empty Activity.
		if (elem == null)
			return null;
		cn.ac.zentelin.tcse.isflow.xpdl.Activity object = new cn.ac.zentelin.tcse.isflow.xpdl.Activity();
		object.Id.setValue(elem.getAttribute("Id"));
		object.Name.setValue(elem.getAttribute("Name"));
		object.Type.setValue(elem.getAttribute("Type"));
		object.ServiceID.setValue(elem.getAttribute("ServiceID"));
		// comments collected so far belong to the next child element
		ArrayList comments = null;
		Iterator children = elem.getChildObjects().iterator();
		while (children.hasNext()) {
			Object child = children.next();
			if (child instanceof Comment) {
				if (comments == null)
					comments = new ArrayList(2);
				comments.add(child);
				continue;
			}
			// Every child that is not a Comment must be an Element, or this cast throws
			// ClassCastException.
			Element childElem = (Element) child;
			String childName = childElem.getName();
			XmlObject objChild = null;
			if (childName.equals(Description._tagName))
				objChild = object._objDescription = Description.unmarshal(childElem);
			else if (childName.equals(Limit._tagName))
				objChild = object._objLimit = Limit.unmarshal(childElem);
			else if (childName.equals(Priority._tagName))
				objChild = object._objPriority = Priority.unmarshal(childElem);
			else if (childName.equals(Deadline._tagName))
				objChild = object._objDeadline = Deadline.unmarshal(childElem);
			else if (childName.equals(SubFlowID._tagName))
				objChild = object._objSubFlowID = SubFlowID.unmarshal(childElem);
			else if (childName.equals(Rule._tagName))
				objChild = object._objRule = Rule.unmarshal(childElem);
			else if (childName.equals(ActualParameters._tagName))
				objChild = object._objActualParameters = ActualParameters.unmarshal(childElem);
			else if (childName.equals(ErrorHandler._tagName))
				objChild = object._objErrorHandler = ErrorHandler.unmarshal(childElem);
			else if (childName.equals(TransitionRestrictions._tagName))
				objChild = object._objTransitionRestrictions = TransitionRestrictions.unmarshal(childElem);
			// objChild stays null for a tag not listed above, and also when the child's unmarshal
			// returns null. In that case the collected comments are attached to nothing.
			if (objChild != null) {
				objChild._setParent(object);
				objChild._unmarshalCommentList(comments);
			}
			// Cleared after every element, known or not, so comments in front of an unknown
			// element are dropped instead of moving on to the next one.
			comments = null;
		}
		// Holds only the comments after the last element, or null when there were none.
		object._unmarshalBottomCommentList(comments);
		return object;
	}

	/**
	 * Only the present children are checked; null when nothing is wrong.
	 */
	public ErrorList validate(boolean firstErrorOnly) {
		ErrorList valList = new ErrorList();
		XmlObject[] children = { _objDescription, _objLimit, _objPriority, _objDeadline,
				_objSubFlowID, _objRule, _objActualParameters, _objErrorHandler,
				_objTransitionRestrictions };
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				valList.add(children[i].validate(firstErrorOnly));
				// With firstErrorOnly, the loop stops at the first child that left the list
				// non-empty, and later children go unchecked.
				if (firstErrorOnly && valList.size() > 0)
					return valList;
			}
		}
		// Returns null instead of an empty list, so callers test for null.
		return (valList.size() == 0) ? null : valList;
	}

	public String get_TagName() {
		return _tagName;
	}

}
