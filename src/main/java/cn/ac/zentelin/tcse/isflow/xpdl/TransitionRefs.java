/*
 * Keeps an ordered list of TransitionRef children and converts it to and from a TransitionRefs
 * element. Every setter and adder calls _setParent(this) on the non-null XmlObject values it
 * stores. marshal, unmarshal and validate walk the list in order and skip null entries. All
 * accessors share the one list field; the array setter replaces it with a new list rather than
 * refilling the old one.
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

public class TransitionRefs extends XmlObject {
	static public String _tagName = "TransitionRefs";

	/**
	 * Returns a new array copy, so changing the array does not change the stored list.
	 */
	public TransitionRef[] getTransitionRef() {
		return (TransitionRef[]) _objTransitionRef
				.toArray(new TransitionRef[0]);
	}

	/**
	 * Null or an empty array clears the current list in place. Otherwise the field becomes a new
	 * ArrayList copied from the array, so an unmodifiable view taken earlier from
	 * getTransitionRefList keeps showing the old contents. Null entries are stored but get no
	 * parent.
	 */
	public void setTransitionRef(TransitionRef[] objArray) {
		if ((objArray == null) || (objArray.length == 0)) {
			_objTransitionRef.clear();
			return;
		}
		_objTransitionRef = new ArrayList(Arrays.asList(objArray));
		for (int i = 0; i < objArray.length; i++) {
			if (objArray[i] != null)
				objArray[i]._setParent(this);
		}
	}

	public TransitionRef getTransitionRef(int index) {
		return (TransitionRef) _objTransitionRef.get(index);
	}

	/**
	 * Passing null removes the entry at index instead, shifting later entries down one place; a
	 * bad index throws from ArrayList.
	 */
	public void setTransitionRef(int index, TransitionRef obj) {
		if (obj == null) {
			removeTransitionRef(index);
			return;
		}
		_objTransitionRef.set(index, obj);
		obj._setParent(this);
	}

	public int getTransitionRefCount() {
		return _objTransitionRef.size();
	}

	public boolean isNoTransitionRef() {
		return _objTransitionRef.size() == 0;
	}

	/**
	 * Gives a read-only view of the live list: later adds and removals show through it, but a
	 * replacement by the array setter does not.
	 */
	public List getTransitionRefList() {
		return Collections.unmodifiableList(_objTransitionRef);
	}

	public boolean addTransitionRef(TransitionRef obj) {
		if (obj == null)
			return false;
		obj._setParent(this);
		return _objTransitionRef.add(obj);
	}

	/**
	 * Only XmlObject members get a parent, but every member, including nulls, is appended. marshal
	 * and validate cast each non-null entry to TransitionRef, so the collection must hold only
	 * TransitionRef objects or nulls.
	 */
	public boolean addTransitionRef(Collection coTransitionRef) {
		if (coTransitionRef == null)
			return false;
		Iterator iter = coTransitionRef.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if ((obj != null) && (obj instanceof XmlObject))
				((XmlObject) obj)._setParent(this);
		}
		return _objTransitionRef.addAll(coTransitionRef);
	}

	public TransitionRef removeTransitionRef(int index) {
		return (TransitionRef) _objTransitionRef.remove(index);
	}

	/**
	 * Removes the first entry equal to obj according to equals and reports whether one was found.
	 */
	public boolean removeTransitionRef(TransitionRef obj) {
		return _objTransitionRef.remove(obj);
	}

	public void clearTransitionRefList() {
		_objTransitionRef.clear();
	}

	protected ArrayList _objTransitionRef = new ArrayList();

	public TransitionRefs() {
	}

	public Element marshal() {
		Element elem = new Element(get_TagName());
		Iterator iter1 = _objTransitionRef.iterator();
		while (iter1.hasNext()) {
			TransitionRef obj = (TransitionRef) iter1.next();
			if (obj != null) {
				elem.addComment(obj._marshalCommentList());
				elem.addContent(obj.marshal());
			}
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	static public cn.ac.zentelin.tcse.isflow.xpdl.TransitionRefs unmarshal(
			Element elem) {
		if (elem == null)
			return null;
		cn.ac.zentelin.tcse.isflow.xpdl.TransitionRefs object = new cn.ac.zentelin.tcse.isflow.xpdl.TransitionRefs();
		// comments collected so far belong to the next child element
		java.util.ArrayList comments = null;
		// Only children named TransitionRef are kept, appended in document order. Any other
		// element is ignored, and the comments before it are discarded. Comments left after the
		// last element become bottom comments.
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
				cn.ac.zentelin.tcse.isflow.xpdl.TransitionRef objTransitionRef;
				if (childName.equals(TransitionRef._tagName)) {
					objTransitionRef = cn.ac.zentelin.tcse.isflow.xpdl.TransitionRef
							.unmarshal(childElem);
					object.addTransitionRef(objTransitionRef);
					objTransitionRef._unmarshalCommentList(comments);
				}
				comments = null;
			}
		}
		object._unmarshalBottomCommentList(comments);
		return object;
	}

	/**
	 * With firstErrorOnly set, this returns as soon as any entry has added to the list; when there
	 * are no errors it returns null.
	 */
	public ErrorList validate(boolean firstErrorOnly) {
		ErrorList valList = new ErrorList();
		Iterator iter1 = _objTransitionRef.iterator();
		while (iter1.hasNext()) {
			TransitionRef obj = (TransitionRef) iter1.next();
			if (obj != null) {
				valList.add(obj.validate(firstErrorOnly));
				if (firstErrorOnly && valList.size() > 0)
					return valList;
			}
		}
		return (valList.size() == 0) ? null : valList;
	}

	/**
	 * Unlike Transition, the whole list is added as one child, and only when it is non-empty, so
	 * the result has zero or one item.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if ((_objTransitionRef != null) && (_objTransitionRef.size() > 0))
			children.add(_objTransitionRef);
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}

}
