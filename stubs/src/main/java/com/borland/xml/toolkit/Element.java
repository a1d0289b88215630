// Stand-in for the Borland XML data-binding toolkit (no registry serves it): a parsed or built XML element.
package com.borland.xml.toolkit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Element implements Serializable {
	private final String name;
	final Map attributes = new LinkedHashMap();
	/** Child Elements and Comments in document order. */
	final List children = new ArrayList();
	/** Character content, or null when there is none. */
	String text;

	public Element(String name) {
		this.name = name;
	}

	/** The local name. */
	public String getName() {
		return name;
	}

	/** Ignores null, which an unset attribute marshals to. */
	public void addAttribute(Attribute attr) {
		if (attr != null && attr.getValue() != null)
			attributes.put(attr.getName(), attr.getValue());
	}

	/** Adds the comments of the list in order; null adds nothing. */
	public void addComment(List comments) {
		if (comments == null)
			return;
		for (Iterator it = comments.iterator(); it.hasNext();) {
			Object c = it.next();
			if (c instanceof Comment)
				children.add(c);
		}
	}

	public void addContent(Element child) {
		if (child != null)
			children.add(child);
	}

	/** The attribute's value, matched by local name; null when absent. */
	public String getAttribute(String name) {
		return (String) attributes.get(name);
	}

	public List getChildObjects() {
		return children;
	}
}
