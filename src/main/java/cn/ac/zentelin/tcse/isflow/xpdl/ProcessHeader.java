/*
 * Holds a process header, made of a DurationUnit attribute and up to six optional child text
 * elements, and converts it to and from the Borland XML toolkit's Element tree. unmarshal copies
 * the attribute and then walks the children in document order. It builds each recognized child
 * through that child's own unmarshal and stores it with the matching setter, which also sets this
 * header as the child's parent. marshal writes the attribute and then the present children in one
 * fixed order, each after its saved comments. validate checks only the children that are present,
 * since none is required, and _getChildren lists them in marshal order.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

public class ProcessHeader extends com.borland.xml.toolkit.XmlObject
{
//****************** Class Variables ***************

	public static String	_tagName = "ProcessHeader";

//****************** Attributes *****************

	public com.borland.xml.toolkit.Attribute DurationUnit;

//****************** Content objects ***************

	protected Created _objCreated;
	/**
	 * Each content field stays null while its child element is absent; marshal, validate and
	 * _getChildren all skip null fields.
	 */
	protected Description _objDescription;
	protected Priority _objPriority;
	protected Limit _objLimit;
	protected ValidFrom _objValidFrom;
	protected ValidTo _objValidTo;

//****************** Initializers ***************

	{
		//initialize attributes
		DurationUnit = new com.borland.xml.toolkit.Attribute("DurationUnit", "NMTOKEN", "IMPLIED", "");
	}

//****************** get/setDurationUnit Methods ***************

	public String getDurationUnit()
	{
		// Reads the Attribute built by the instance initializer for every ProcessHeader, declared
		// as NMTOKEN and IMPLIED with an empty default.
		return DurationUnit.getValue();
	}

	/**
	 * Only the value inside the Attribute changes; the object itself stays the one that marshal
	 * writes and unmarshal fills.
	 */
	public void setDurationUnit(String value_)
	{
		DurationUnit.setValue(value_);
	}

//****************** get/setCreatedText Methods ***************

	public String getCreatedText()
	{
		return _objCreated == null ? null : (_objCreated.getText());
	}

	/**
	 * A null text removes the child. Otherwise an existing Created is reused with new text, or a
	 * new one is created, and the parent link is set on every call.
	 */
	public void setCreatedText(String text)
	{
		if (text == null)
		{
			_objCreated = null;
			return;
		}
		else if (_objCreated == null)
		{
			_objCreated = new Created();
		}
		_objCreated.setText(text);
		_objCreated._setParent(this);
	}

//****************** get/setCreated Methods ***************

	public Created getCreated()
	{
		return (_objCreated);
	}

	/**
	 * Stores the given object as is; on null the field is cleared and _setParent is skipped, since
	 * calling it on null would throw.
	 */
	public void setCreated(Created obj)
	{
		_objCreated = obj;
		if (obj == null) {return;}
		obj._setParent(this);
	}

//****************** get/setDescriptionText Methods ***************

	public String getDescriptionText()
	{
		return _objDescription == null ? null : (_objDescription.getText());
	}

	public void setDescriptionText(String text)
	{
		if (text == null)
		{
			_objDescription = null;
			return;
		}
		else if (_objDescription == null)
		{
			_objDescription = new Description();
		}
		_objDescription.setText(text);
		_objDescription._setParent(this);
	}

//****************** get/setDescription Methods ***************

	public Description getDescription()
	{
		return (_objDescription);
	}

	public void setDescription(Description obj)
	{
		_objDescription = obj;
		if (obj == null) {return;}
		obj._setParent(this);
	}

//****************** get/setPriorityText Methods ***************

	public String getPriorityText()
	{
		return _objPriority == null ? null : (_objPriority.getText());
	}

	/**
	 * Follows the setCreatedText pattern for Priority: null drops it, otherwise it is created on
	 * demand and re-parented.
	 */
	public void setPriorityText(String text)
	{
		if (text == null)
		{
			_objPriority = null;
			return;
		}
		else if (_objPriority == null)
		{
			_objPriority = new Priority();
		}
		_objPriority.setText(text);
		_objPriority._setParent(this);
	}

//****************** get/setPriority Methods ***************

	public Priority getPriority()
	{
		return (_objPriority);
	}

	public void setPriority(Priority obj)
	{
		_objPriority = obj;
		if (obj == null) {return;}
		obj._setParent(this);
	}

//****************** get/setLimitText Methods ***************

	public String getLimitText()
	{
		return _objLimit == null ? null : (_objLimit.getText());
	}

	/**
	 * Follows the same create-or-reuse pattern for Limit.
	 */
	public void setLimitText(String text)
	{
		if (text == null)
		{
			_objLimit = null;
			return;
		}
		else if (_objLimit == null)
		{
			_objLimit = new Limit();
		}
		_objLimit.setText(text);
		_objLimit._setParent(this);
	}

//****************** get/setLimit Methods ***************

	public Limit getLimit()
	{
		return (_objLimit);
	}

	public void setLimit(Limit obj)
	{
		_objLimit = obj;
		if (obj == null) {return;}
		obj._setParent(this);
	}

//****************** get/setValidFromText Methods ***************

	public String getValidFromText()
	{
		return _objValidFrom == null ? null : (_objValidFrom.getText());
	}

	/**
	 * Follows the same create-or-reuse pattern for ValidFrom.
	 */
	public void setValidFromText(String text)
	{
		if (text == null)
		{
			_objValidFrom = null;
			return;
		}
		else if (_objValidFrom == null)
		{
			_objValidFrom = new ValidFrom();
		}
		_objValidFrom.setText(text);
		_objValidFrom._setParent(this);
	}

//****************** get/setValidFrom Methods ***************

	public ValidFrom getValidFrom()
	{
		return (_objValidFrom);
	}

	public void setValidFrom(ValidFrom obj)
	{
		_objValidFrom = obj;
		if (obj == null) {return;}
		obj._setParent(this);
	}

//****************** get/setValidToText Methods ***************

	public String getValidToText()
	{
		return _objValidTo == null ? null : (_objValidTo.getText());
	}

	/**
	 * Follows the same create-or-reuse pattern for ValidTo.
	 */
	public void setValidToText(String text)
	{
		if (text == null)
		{
			_objValidTo = null;
			return;
		}
		else if (_objValidTo == null)
		{
			_objValidTo = new ValidTo();
		}
		_objValidTo.setText(text);
		_objValidTo._setParent(this);
	}

//****************** get/setValidTo Methods ***************

	public ValidTo getValidTo()
	{
		return (_objValidTo);
	}

	public void setValidTo(ValidTo obj)
	{
		_objValidTo = obj;
		if (obj == null) {return;}
		obj._setParent(this);
	}

//****************** Marshalling Methods ***************

	//marshal
	public com.borland.xml.toolkit.Element marshal()
	{
		// The attribute goes first, then the children in the fixed order Created, Description,
		// Priority, Limit, ValidFrom, ValidTo, whatever order they were read in.
		com.borland.xml.toolkit.Element elem = new com.borland.xml.toolkit.Element(get_TagName());
		// The attribute is added on every call whatever its value; how an empty value is written
		// is left to Attribute.marshal.
		elem.addAttribute(DurationUnit.marshal());

		if ( _objCreated != null)
		{
			// A child's comments are emitted just before it, so comments keep their place in front
			// of the element they preceded on input.
			elem.addComment( _objCreated._marshalCommentList());
			elem.addContent(_objCreated.marshal());
		}

		if ( _objDescription != null)
		{
			elem.addComment( _objDescription._marshalCommentList());
			elem.addContent(_objDescription.marshal());
		}

		if ( _objPriority != null)
		{
			elem.addComment( _objPriority._marshalCommentList());
			elem.addContent(_objPriority.marshal());
		}

		if ( _objLimit != null)
		{
			elem.addComment( _objLimit._marshalCommentList());
			elem.addContent(_objLimit.marshal());
		}

		if ( _objValidFrom != null)
		{
			elem.addComment( _objValidFrom._marshalCommentList());
			elem.addContent(_objValidFrom.marshal());
		}

		if ( _objValidTo != null)
		{
			elem.addComment( _objValidTo._marshalCommentList());
			elem.addContent(_objValidTo.marshal());
		}
        // Comments that followed the last child element are written after all the children.
        elem.addComment( _marshalBottomCommentList());

		return elem;
	}

	//unmarshal Element
	public static ProcessHeader unmarshal(com.borland.xml.toolkit.Element elem)
	{
		// A null element yields null rather than an empty header.
		if (elem == null ) { return null; }

		ProcessHeader newProcessHeader = new ProcessHeader();

		// Attributes
		if (newProcessHeader != null)
		{
			// newProcessHeader was just created, so this block always runs, and the attribute is
			// copied before any child is read.
			newProcessHeader.DurationUnit.setValue(elem.getAttribute("DurationUnit"));
		}

        // Current comment list
        java.util.ArrayList al = null;

		// Child objects
		java.util.List children = null;
		children = elem.getChildObjects();
		java.util.Iterator iterator = children.iterator();
		Object				o;

		// When the loop ends, al holds only the comments after the last element, or null if there
		// were none, and these become the bottom comments.
		while (iterator.hasNext())
		{
			o = iterator.next();
			// Comments are buffered in al until the next element arrives; the list is created only
			// when the first comment appears.
			if (o instanceof com.borland.xml.toolkit.Comment)
			{
				if (al == null)
					{ al = new java.util.ArrayList(2); }
				al.add(o);
			}
			else if (o instanceof com.borland.xml.toolkit.Element)
			{
				com.borland.xml.toolkit.Element childElem = (com.borland.xml.toolkit.Element) o;
				String childElemName = childElem.getName();
                // The tag is tested against every known child name, and a tag matching none is
                // skipped. A repeated tag keeps its last occurrence: two Priority elements leave
                // the second Priority in the header.
                if ( childElemName.equals(Created._tagName) )
                {
                    Created childObject = Created.unmarshal(childElem);
					newProcessHeader.setCreated(childObject);
					// The buffered comments are handed to the child after it is stored, tying them
					// to the element they came before.
					childObject._unmarshalCommentList(al);
                }
                if ( childElemName.equals(Description._tagName) )
                {
                    Description childObject = Description.unmarshal(childElem);
					newProcessHeader.setDescription(childObject);
					childObject._unmarshalCommentList(al);
                }
                if ( childElemName.equals(Priority._tagName) )
                {
                    Priority childObject = Priority.unmarshal(childElem);
					newProcessHeader.setPriority(childObject);
					childObject._unmarshalCommentList(al);
                }
                if ( childElemName.equals(Limit._tagName) )
                {
                    Limit childObject = Limit.unmarshal(childElem);
					newProcessHeader.setLimit(childObject);
					childObject._unmarshalCommentList(al);
                }
                if ( childElemName.equals(ValidFrom._tagName) )
                {
                    ValidFrom childObject = ValidFrom.unmarshal(childElem);
					newProcessHeader.setValidFrom(childObject);
					childObject._unmarshalCommentList(al);
                }
                if ( childElemName.equals(ValidTo._tagName) )
                {
                    ValidTo childObject = ValidTo.unmarshal(childElem);
					newProcessHeader.setValidTo(childObject);
					childObject._unmarshalCommentList(al);
                }
				// The buffer is reset after every element, recognized or not, so comments before
				// an unknown tag are not carried to the next child.
				al = null;
			}
		}

        // Bottom comment handling
        newProcessHeader._unmarshalBottomCommentList(al);

		return newProcessHeader;
	}

//****************** Validation Methods ***************

	//validate
	public com.borland.xml.toolkit.ErrorList validate(boolean firstErrorOnly)
	{
		// All six children are optional, so a header with none of them validates to null. With
		// firstErrorOnly set, the method stops at the first child that leaves an error in the
		// list.
		com.borland.xml.toolkit.ErrorList errors = new com.borland.xml.toolkit.ErrorList();
			//check optional contents
 			if (_objCreated != null)
			{
				errors.add(_objCreated.validate(firstErrorOnly));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }
 			if (_objDescription != null)
			{
				errors.add(_objDescription.validate(firstErrorOnly));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }
 			if (_objPriority != null)
			{
				errors.add(_objPriority.validate(firstErrorOnly));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }
 			if (_objLimit != null)
			{
				errors.add(_objLimit.validate(firstErrorOnly));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }
 			if (_objValidFrom != null)
			{
				errors.add(_objValidFrom.validate(firstErrorOnly));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }
 			if (_objValidTo != null)
			{
				errors.add(_objValidTo.validate(firstErrorOnly));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }

		// An empty list is returned as null, so callers test for null rather than for size zero.
		return (errors.size() == 0 ? null : errors);
	}

//****************** Tree Node Support Methods ***************

		//get children
		public java.util.List _getChildren()
		{
			// A fresh list is built on each call, in marshal order and without the absent
			// children, so it holds zero to six entries.
			java.util.List children = new java.util.ArrayList();
           if (_objCreated != null)
           {
				children.add(_objCreated);
           }
           if (_objDescription != null)
           {
				children.add(_objDescription);
           }
           if (_objPriority != null)
           {
				children.add(_objPriority);
           }
           if (_objLimit != null)
           {
				children.add(_objLimit);
           }
           if (_objValidFrom != null)
           {
				children.add(_objValidFrom);
           }
           if (_objValidTo != null)
           {
				children.add(_objValidTo);
           }
           return children;
	}

//****************** tag name methods ***************

	//get tag name
	public String get_TagName()
	{
		return _tagName;
	}

}
