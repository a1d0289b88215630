// Stand-in for the Borland XML data-binding toolkit (no registry serves it): an attribute with its DTD default.
package com.borland.xml.toolkit;

import java.io.Serializable;

public class Attribute implements Serializable {
	private final String name;
	private final String defaultType;
	private final String defaultValue;
	private String value;

	/** defaultType is "IMPLIED", "REQUIRED", or "" when defaultValue applies to an unset attribute. */
	public Attribute(String name, String type, String defaultType, String defaultValue) {
		this.name = name;
		this.defaultType = defaultType;
		this.defaultValue = defaultValue;
	}

	String getName() {
		return name;
	}

	public String getValue() {
		if (value == null && "".equals(defaultType))
			return defaultValue;
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** This attribute when set, else null, so that an unset one is not written. */
	public Attribute marshal() {
		return value == null ? null : this;
	}
}
