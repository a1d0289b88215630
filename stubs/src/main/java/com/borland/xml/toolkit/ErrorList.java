// Stand-in for the Borland XML data-binding toolkit (no registry serves it): the errors that validate finds.
package com.borland.xml.toolkit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ErrorList implements Serializable {
	final List errors = new ArrayList();

	/** Takes over the errors of a child's list; null adds nothing. An OrErrorList stays one entry. */
	public void add(ErrorList list) {
		if (list instanceof OrErrorList)
			errors.add(list);
		else if (list != null)
			errors.addAll(list.errors);
	}

	public void add(ElementError error) {
		if (error != null)
			errors.add(error);
	}

	public int size() {
		return errors.size();
	}

	public String toString() {
		return errors.toString();
	}
}
