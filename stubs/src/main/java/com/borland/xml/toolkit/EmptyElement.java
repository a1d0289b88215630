// Stand-in for the Borland XML data-binding toolkit (no registry serves it): an element with attributes only.
package com.borland.xml.toolkit;

public abstract class EmptyElement extends XmlObject {
	public EmptyElement() {
	}

	public EmptyElement(boolean state) {
	}

	public Element marshal() {
		return new Element(get_TagName());
	}

	public ErrorList validate(boolean firstError) {
		return null;
	}

	/** Hands obj back for a present element; the subclass reads the attributes. */
	public static EmptyElement unmarshal(Element elem, EmptyElement obj) {
		return elem == null ? null : obj;
	}
}
