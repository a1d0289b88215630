// Stand-in for the Borland XML data-binding toolkit (no registry serves it): a required child missing from an element.
package com.borland.xml.toolkit;

import java.io.Serializable;

public class ElementError implements Serializable {
	private final String message;

	public ElementError(XmlObject parent, Class missing) {
		String name = missing.getName();
		message = parent.get_TagName() + " lacks " + name.substring(name.lastIndexOf('.') + 1);
	}

	public String toString() {
		return message;
	}
}
