/*
 * Wraps a TransitionRestriction element holding at most one Join and one Split child; each setter
 * calls _setParent(this) on a non-null argument. marshal writes Join before Split, each after its
 * own comments, and ends with the bottom comments. unmarshal rebuilds both children from elements
 * in document order. validate and _getChildren visit Join then Split and skip whichever is absent.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransitionRestriction extends XmlObject {
	static public String _tagName = "TransitionRestriction";

	public Join getJoin() {
		return _objJoin;
	}

	/**
	 * Null clears the Join; any previous Join is left untouched.
	 */
	public void setJoin(Join obj) {
		_objJoin = obj;
		if (obj == null)
			return;
		obj._setParent(this);
	}

	protected Join _objJoin;

	public Split getSplit() {
		return _objSplit;
	}

	public void setSplit(Split obj) {
		_objSplit = obj;
		if (obj == null)
			return;
		obj._setParent(this);
	}

	protected Split _objSplit;

	public TransitionRestriction() {
	}

	public Element marshal() {
		Element elem = new Element(get_TagName());
		if (_objJoin != null) {
			elem.addComment(_objJoin._marshalCommentList());
			elem.addContent(_objJoin.marshal());
		}
		if (_objSplit != null) {
			elem.addComment(_objSplit._marshalCommentList());
			elem.addContent(_objSplit.marshal());
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	static public cn.ac.zentelin.tcse.isflow.xpdl.TransitionRestriction unmarshal(
			Element elem) {
		if (elem == null)
			return null;
		cn.ac.zentelin.tcse.isflow.xpdl.TransitionRestriction object = new cn.ac.zentelin.tcse.isflow.xpdl.TransitionRestriction();
		// comments collected so far belong to the next child element
		java.util.ArrayList comments = null;
		// Comments gather until the next element and go to it, and the buffer is cleared after
		// every element, recognised or not. A repeated Join or Split replaces the earlier one.
		// Comments after the last element become bottom comments.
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
				cn.ac.zentelin.tcse.isflow.xpdl.Join objJoin;
				if (childName.equals(Join._tagName)) {
					objJoin = cn.ac.zentelin.tcse.isflow.xpdl.Join
							.unmarshal(childElem);
					object.setJoin(objJoin);
					objJoin._unmarshalCommentList(comments);
				}
				cn.ac.zentelin.tcse.isflow.xpdl.Split objSplit;
				if (childName.equals(Split._tagName)) {
					objSplit = cn.ac.zentelin.tcse.isflow.xpdl.Split
							.unmarshal(childElem);
					object.setSplit(objSplit);
					objSplit._unmarshalCommentList(comments);
				}
				comments = null;
			}
		}
		object._unmarshalBottomCommentList(comments);
		return object;
	}

	/**
	 * With firstErrorOnly set, Split is not checked once Join has reported anything; no errors are
	 * returned as null.
	 */
	public ErrorList validate(boolean firstErrorOnly) {
		ErrorList valList = new ErrorList();
		if (_objJoin != null) {
			valList.add(_objJoin.validate(firstErrorOnly));
			if (firstErrorOnly && valList.size() > 0)
				return valList;
		}
		if (_objSplit != null) {
			valList.add(_objSplit.validate(firstErrorOnly));
			if (firstErrorOnly && valList.size() > 0)
				return valList;
		}
		return (valList.size() == 0) ? null : valList;
	}

	/**
	 * Holds Join before Split, for zero to two items.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objJoin != null)
			children.add(_objJoin);
		if (_objSplit != null)
			children.add(_objSplit);
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}

}
