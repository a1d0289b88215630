/*
 * Holds one Transition element as an object tree and converts it to and from the toolkit's Element
 * form. Six attributes are kept as Attribute fields with getter/setter pairs, and at most one
 * Condition and one Description are kept as child objects. marshal writes the attributes, then
 * Condition, then Description, each preceded by its own comments. unmarshal reads the attributes,
 * then walks the children in document order and attaches each run of comments to the element that
 * follows it. validate and _getChildren visit the same two children in the same order.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Transition extends XmlObject {
	static public String _tagName = "Transition";

	public String getName() {
		return Name.getValue();
	}

	public void setName(String value_) {
		Name.setValue(value_);
	}

	/**
	 * Name and IsLoop are declared CDATA and IMPLIED, while To, Id and From are NMTOKEN and
	 * REQUIRED; each starts with an empty string value.
	 */
	public Attribute Name = new Attribute("Name", "CDATA", "IMPLIED", "");

	public String getIsLoop() {
		return IsLoop.getValue();
	}

	public void setIsLoop(String value_) {
		IsLoop.setValue(value_);
	}

	public Attribute IsLoop = new Attribute("IsLoop", "CDATA", "IMPLIED", "");

	public String getTo() {
		return To.getValue();
	}

	public void setTo(String value_) {
		To.setValue(value_);
	}

	public Attribute To = new Attribute("To", "NMTOKEN", "REQUIRED", "");

	public String getId() {
		return Id.getValue();
	}

	public void setId(String value_) {
		Id.setValue(value_);
	}

	public Attribute Id = new Attribute("Id", "NMTOKEN", "REQUIRED", "");

	public String getFrom() {
		return From.getValue();
	}

	public void setFrom(String value_) {
		From.setValue(value_);
	}

	public Attribute From = new Attribute("From", "NMTOKEN", "REQUIRED", "");

	public String getIsCompensation() {
		return IsCompensation.getValue();
	}

	public void setIsCompensation(String value_) {
		IsCompensation.setValue(value_);
	}

	/**
	 * Unlike the other attributes, IsCompensation lists its allowed values as true or false and
	 * starts as false.
	 */
	public Attribute IsCompensation = new Attribute("IsCompensation",
			"(true | false)", "", "false");

	public String getConditionText() {
		return (_objCondition == null ? null : _objCondition.getText());
	}

	/**
	 * A null text discards the whole Condition object, including any comments attached to it.
	 * Otherwise the existing Condition is reused and only its text is replaced, so a new one is
	 * created only when none exists.
	 */
	public void setConditionText(String text) {
		if (text == null) {
			_objCondition = null;
			return;
		}
		if (_objCondition == null) {
			_objCondition = new Condition();
		}
		_objCondition.setText(text);
		_objCondition._setParent(this);
	}

	public Condition getCondition() {
		return _objCondition;
	}

	/**
	 * Replacing the Condition leaves the previous object untouched; a null argument simply clears
	 * the field.
	 */
	public void setCondition(Condition obj) {
		_objCondition = obj;
		if (obj == null)
			return;
		obj._setParent(this);
	}

	protected Condition _objCondition;

	public String getDescriptionText() {
		return (_objDescription == null ? null : _objDescription.getText());
	}

	/**
	 * Follows the same pattern as setConditionText: null removes the Description entirely,
	 * otherwise the text is set on an existing or new Description.
	 */
	public void setDescriptionText(String text) {
		if (text == null) {
			_objDescription = null;
			return;
		}
		if (_objDescription == null) {
			_objDescription = new Description();
		}
		_objDescription.setText(text);
		_objDescription._setParent(this);
	}

	public Description getDescription() {
		return _objDescription;
	}

	public void setDescription(Description obj) {
		_objDescription = obj;
		if (obj == null)
			return;
		obj._setParent(this);
	}

	protected Description _objDescription;

	public Transition() {
	}

	/**
	 * Output order is fixed regardless of how the object was read: the six attributes, then
	 * Condition, then Description, then this object's bottom comments.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());
		elem.addAttribute(Name.marshal());
		elem.addAttribute(IsLoop.marshal());
		elem.addAttribute(To.marshal());
		elem.addAttribute(Id.marshal());
		elem.addAttribute(From.marshal());
		elem.addAttribute(IsCompensation.marshal());
		if (_objCondition != null) {
			elem.addComment(_objCondition._marshalCommentList());
			elem.addContent(_objCondition.marshal());
		}
		if (_objDescription != null) {
			elem.addComment(_objDescription._marshalCommentList());
			elem.addContent(_objDescription.marshal());
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	static public cn.ac.zentelin.tcse.isflow.xpdl.Transition unmarshal(Element elem) {
		if (elem == null)
			return null;
		cn.ac.zentelin.tcse.isflow.xpdl.Transition object = new cn.ac.zentelin.tcse.isflow.xpdl.Transition();
		if (object != null) {
			object.Name.setValue(elem.getAttribute("Name"));
			object.IsLoop.setValue(elem.getAttribute("IsLoop"));
			object.To.setValue(elem.getAttribute("To"));
			object.Id.setValue(elem.getAttribute("Id"));
			object.From.setValue(elem.getAttribute("From"));
			object.IsCompensation.setValue(elem.getAttribute("IsCompensation"));
		}
		// comments collected so far belong to the next child element
		java.util.ArrayList comments = null;
		// Children are scanned in document order. Comment nodes accumulate until the next element,
		// which receives them. The buffer is reset even after an element with an unrecognised
		// name, so that element's comments are dropped. If two Condition elements appear, the
		// later one replaces the earlier through setCondition.
		Iterator children = elem.getChildObjects().iterator();
		while (children.hasNext()) {
			Object child = children.next();
			if (child instanceof Comment) {
				if (comments == null)
					comments = new java.util.ArrayList(2);
				comments.add((Comment) child);
			} else if (child instanceof Element) {
				Element childElem = (Element) child;
				String childName = childElem.getName();
				cn.ac.zentelin.tcse.isflow.xpdl.Condition objCondition;
				if (childName.equals(Condition._tagName)) {
					objCondition = cn.ac.zentelin.tcse.isflow.xpdl.Condition
							.unmarshal(childElem);
					object.setCondition(objCondition);
					objCondition._unmarshalCommentList(comments);
				}
				cn.ac.zentelin.tcse.isflow.xpdl.Description objDescription;
				if (childName.equals(Description._tagName)) {
					objDescription = cn.ac.zentelin.tcse.isflow.xpdl.Description
							.unmarshal(childElem);
					object.setDescription(objDescription);
					objDescription._unmarshalCommentList(comments);
				}
				comments = null;
			}
		}
		// Comments after the last child element stay in the buffer and become this object's bottom
		// comments; null means there were none.
		object._unmarshalBottomCommentList(comments);
		return object;
	}

	/**
	 * Only nested elements are validated here; attribute values are not examined. With
	 * firstErrorOnly set, the scan stops once the list is non-empty, so Description is skipped if
	 * Condition already reported something. An empty result is returned as null.
	 */
	public ErrorList validate(boolean firstErrorOnly) {
		ErrorList valList = new ErrorList();
		if (_objCondition != null) {
			valList.add(_objCondition.validate(firstErrorOnly));
			if (firstErrorOnly && valList.size() > 0)
				return valList;
		}
		if (_objDescription != null) {
			valList.add(_objDescription.validate(firstErrorOnly));
			if (firstErrorOnly && valList.size() > 0)
				return valList;
		}
		return (valList.size() == 0) ? null : valList;
	}

	/**
	 * Returns a fresh list with Condition before Description and leaves out absent ones, so it
	 * holds zero to two items.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objCondition != null)
			children.add(_objCondition);
		if (_objDescription != null)
			children.add(_objDescription);
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}

}
