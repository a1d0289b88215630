// Stand-in for the Borland XML data-binding toolkit (no registry serves it): base class of the bound objects.
package com.borland.xml.toolkit;

import java.io.Serializable;
import java.util.List;

public abstract class XmlObject implements Serializable {
	private XmlObject parent;
	private List comments;
	private List bottomComments;

	public void _setParent(XmlObject parent) {
		this.parent = parent;
	}

	/** Comments that stood just before this element. */
	public List _marshalCommentList() {
		return comments;
	}

	public void _unmarshalCommentList(List comments) {
		this.comments = comments;
	}

	/** Comments that stood after this element's last child. */
	public List _marshalBottomCommentList() {
		return bottomComments;
	}

	public void _unmarshalBottomCommentList(List comments) {
		bottomComments = comments;
	}

	public boolean isValid() {
		return validate(true) == null;
	}

	public abstract Element marshal();

	public abstract ErrorList validate(boolean firstError);

	public abstract String get_TagName();
}
