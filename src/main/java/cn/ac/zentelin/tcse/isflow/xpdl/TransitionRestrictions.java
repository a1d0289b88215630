/*
 * Keeps an ordered list of TransitionRestriction children under a TransitionRestrictions element
 * and converts it to and from the toolkit's Element form. All mutators share the one list field
 * and call _setParent(this) on the non-null XmlObject values they store. The array setter is the
 * only one that swaps in a new list. marshal, unmarshal and validate walk the list in order, so
 * the document order of the children survives a read and write.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TransitionRestrictions extends XmlObject {
	static public String _tagName = "TransitionRestrictions";

	/**
	 * toArray fills a new array, so the caller gets a copy of the current contents.
	 */
	public TransitionRestriction[] getTransitionRestriction() {
		return (TransitionRestriction[]) _objTransitionRestriction
				.toArray(new TransitionRestriction[0]);
	}

	/**
	 * Example: passing an array of three objects stores a new three-entry list and gives each
	 * non-null object a parent. Passing null or an empty array empties the existing list in place
	 * instead of replacing it.
	 */
	public void setTransitionRestriction(TransitionRestriction[] objArray) {
		if ((objArray == null) || (objArray.length == 0)) {
			_objTransitionRestriction.clear();
			return;
		}
		_objTransitionRestriction = new ArrayList(Arrays.asList(objArray));
		for (int i = 0; i < objArray.length; i++) {
			if (objArray[i] != null)
				objArray[i]._setParent(this);
		}
	}

	public TransitionRestriction getTransitionRestriction(int index) {
		return (TransitionRestriction) _objTransitionRestriction.get(index);
	}

	/**
	 * A null obj turns this call into a removal, so the list shrinks by one and later indices move
	 * down.
	 */
	public void setTransitionRestriction(int index,
			TransitionRestriction obj) {
		if (obj == null) {
			removeTransitionRestriction(index);
			return;
		}
		_objTransitionRestriction.set(index, obj);
		obj._setParent(this);
	}

	public int getTransitionRestrictionCount() {
		return _objTransitionRestriction.size();
	}

	public boolean isNoTransitionRestriction() {
		return _objTransitionRestriction.size() == 0;
	}

	/**
	 * The view follows adds, removes and clears on the current list, but not a later replacement
	 * by the array setter.
	 */
	public List getTransitionRestrictionList() {
		return Collections.unmodifiableList(_objTransitionRestriction);
	}

	public boolean addTransitionRestriction(TransitionRestriction obj) {
		if (obj == null)
			return false;
		obj._setParent(this);
		return _objTransitionRestriction.add(obj);
	}

	/**
	 * Non-XmlObject and null members are appended without a parent. Because marshal and validate
	 * cast each non-null entry, the collection must contain only TransitionRestriction objects or
	 * nulls.
	 */
	public boolean addTransitionRestriction(Collection coTransitionRestriction) {
		if (coTransitionRestriction == null) {
			return false;
		}
		Iterator iter = coTransitionRestriction.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if ((obj != null) && (obj instanceof XmlObject)) {
				((XmlObject) obj)._setParent(this);
			}
		}
		return _objTransitionRestriction.addAll(coTransitionRestriction);
	}

	/**
	 * Index-based access follows ArrayList: an index outside 0 to count minus one throws
	 * IndexOutOfBoundsException.
	 */
	public TransitionRestriction removeTransitionRestriction(int index) {
		return (TransitionRestriction) _objTransitionRestriction.remove(index);
	}

	public boolean removeTransitionRestriction(TransitionRestriction obj) {
		return _objTransitionRestriction.remove(obj);
	}

	public void clearTransitionRestrictionList() {
		_objTransitionRestriction.clear();
	}

	protected ArrayList _objTransitionRestriction = new ArrayList();

	public TransitionRestrictions() {
	}

	/**
	 * Null entries are skipped, so the element may have fewer children than
	 * getTransitionRestrictionCount reports.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());
		Iterator iter1 = _objTransitionRestriction.iterator();
		while (iter1.hasNext()) {
			TransitionRestriction obj = (TransitionRestriction) iter1.next();
			if (obj != null) {
				elem.addComment(obj._marshalCommentList());
				elem.addContent(obj.marshal());
			}
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	static public cn.ac.zentelin.tcse.isflow.xpdl.TransitionRestrictions unmarshal(
			Element elem) {
		if (elem == null)
			return null;
		cn.ac.zentelin.tcse.isflow.xpdl.TransitionRestrictions object = new cn.ac.zentelin.tcse.isflow.xpdl.TransitionRestrictions();
		// comments collected so far belong to the next child element
		java.util.ArrayList comments = null;
		// Each TransitionRestriction child is parsed and appended, then takes the comments
		// buffered just before it. Other elements are skipped but still reset the buffer, dropping
		// their comments. Trailing comments go to the bottom list at the end.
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
				cn.ac.zentelin.tcse.isflow.xpdl.TransitionRestriction objTransitionRestriction;
				if (childName.equals(TransitionRestriction._tagName)) {
					objTransitionRestriction = cn.ac.zentelin.tcse.isflow.xpdl.TransitionRestriction
							.unmarshal(childElem);
					object.addTransitionRestriction(objTransitionRestriction);
					objTransitionRestriction._unmarshalCommentList(comments);
				}
				comments = null;
			}
		}
		object._unmarshalBottomCommentList(comments);
		return object;
	}

	/**
	 * Entries are checked in list order, and with firstErrorOnly the first entry that adds
	 * anything ends the scan. No errors returns null rather than an empty list.
	 */
	public ErrorList validate(boolean firstErrorOnly) {
		ErrorList valList = new ErrorList();
		Iterator iter1 = _objTransitionRestriction.iterator();
		while (iter1.hasNext()) {
			TransitionRestriction obj = (TransitionRestriction) iter1.next();
			if (obj != null) {
				valList.add(obj.validate(firstErrorOnly));
				if (firstErrorOnly && valList.size() > 0)
					return valList;
			}
		}
		return (valList.size() == 0) ? null : valList;
	}

	/**
	 * The list itself is one child here, added only when it is non-empty.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if ((_objTransitionRestriction != null) && (_objTransitionRestriction.size() > 0))
			children.add(_objTransitionRestriction);
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}

}
