/*
 * Represents a TransitionRef element with no content and a single Id attribute, building on
 * EmptyElement for marshalling and unmarshalling.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class TransitionRef extends EmptyElement {
	static public String _tagName = "TransitionRef";

	public String getId() {
		return Id.getValue();
	}

	public void setId(String value_) {
		Id.setValue(value_);
	}

	public Attribute Id = new Attribute("Id", "NMTOKEN", "REQUIRED", "");

	public TransitionRef() {
	}

	/**
	 * The isAttrForm flag is passed unchanged to EmptyElement.
	 */
	public TransitionRef(boolean isAttrForm) {
		super(isAttrForm);
	}

	public Element marshal() {
		Element elem = super.marshal();
		elem.addAttribute(Id.marshal());
		return elem;
	}

	/**
	 * EmptyElement.unmarshal fills a fresh instance; Id is read only if that call returned an
	 * object.
	 */
	static public cn.ac.zentelin.tcse.isflow.xpdl.TransitionRef unmarshal(
			Element elem) {
		cn.ac.zentelin.tcse.isflow.xpdl.TransitionRef object = (cn.ac.zentelin.tcse.isflow.xpdl.TransitionRef) EmptyElement
				.unmarshal(elem, new cn.ac.zentelin.tcse.isflow.xpdl.TransitionRef());
		if (object != null) {
			object.Id.setValue(elem.getAttribute("Id"));
		}
		return object;
	}

	/**
	 * No checks are made, so this always returns null.
	 */
	public ErrorList validate(boolean firstErrorOnly) {
		ErrorList valList = new ErrorList();
		return (valList.size() == 0) ? null : valList;
	}

	public String get_TagName() {
		return _tagName;
	}

}
