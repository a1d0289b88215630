// Stand-in for the Borland XML data-binding toolkit (no registry serves it): errors of which fixing any one suffices.
package com.borland.xml.toolkit;

public class OrErrorList extends ErrorList {
	public String toString() {
		return "one of " + errors;
	}
}
