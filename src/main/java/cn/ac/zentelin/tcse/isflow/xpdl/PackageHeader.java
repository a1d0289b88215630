/*
 * Holds the header of an XPDL package as up to six child text elements, and converts it to and
 * from the Borland XML toolkit's Element tree. unmarshal walks an element's children in document
 * order. It builds each recognized child through that child's own unmarshal and stores it with the
 * matching setter, which also makes this header the child's parent. marshal writes the children
 * back in one fixed order, each preceded by its saved comments, then the bottom comments. validate
 * requires XPDLVersion, Vendor and Created and checks every child that is present, and
 * _getChildren lists the present children in marshal order.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

public class PackageHeader extends com.borland.xml.toolkit.XmlObject
{
//****************** Class Variables ***************

	public static String	_tagName = "PackageHeader";

//****************** Content objects ***************

	protected XPDLVersion _objXPDLVersion;
	/**
	 * Each content field stays null while its child element is absent; marshal, validate and
	 * _getChildren all skip null fields.
	 */
	protected Vendor _objVendor;
	protected Created _objCreated;
	protected Description _objDescription;
	protected Documentation _objDocumentation;
	protected PriorityUnit _objPriorityUnit;

//****************** get/setXPDLVersionText Methods ***************

	public String getXPDLVersionText()
	{
		return _objXPDLVersion == null ? null : (_objXPDLVersion.getText());
	}

	/**
	 * A null text removes the child entirely. Otherwise an existing XPDLVersion is reused and only
	 * its text changes, and a new one is created when none exists. The parent link is set on every
	 * call, so it is right for both a new and a reused object.
	 */
	public void setXPDLVersionText(String text)
	{
		if (text == null)
		{
			_objXPDLVersion = null;
			return;
		}
		else if (_objXPDLVersion == null)
		{
			_objXPDLVersion = new XPDLVersion();
		}
		_objXPDLVersion.setText(text);
		_objXPDLVersion._setParent(this);
	}

//****************** get/setXPDLVersion Methods ***************

	public XPDLVersion getXPDLVersion()
	{
		return (_objXPDLVersion);
	}

	/**
	 * Stores the given object as is; on null the field is cleared and the parent link is skipped,
	 * since calling _setParent on null would throw.
	 */
	public void setXPDLVersion(XPDLVersion obj)
	{
		_objXPDLVersion = obj;
		if (obj == null) {return;}
		obj._setParent(this);
	}

//****************** get/setVendorText Methods ***************

	public String getVendorText()
	{
		return _objVendor == null ? null : (_objVendor.getText());
	}

	/**
	 * Follows the setXPDLVersionText pattern: null drops the Vendor, otherwise it is created on
	 * demand, given the text and re-parented.
	 */
	public void setVendorText(String text)
	{
		if (text == null)
		{
			_objVendor = null;
			return;
		}
		else if (_objVendor == null)
		{
			_objVendor = new Vendor();
		}
		_objVendor.setText(text);
		_objVendor._setParent(this);
	}

//****************** get/setVendor Methods ***************

	public Vendor getVendor()
	{
		return (_objVendor);
	}

	public void setVendor(Vendor obj)
	{
		_objVendor = obj;
		if (obj == null) {return;}
		obj._setParent(this);
	}

//****************** get/setCreatedText Methods ***************

	public String getCreatedText()
	{
		return _objCreated == null ? null : (_objCreated.getText());
	}

	/**
	 * Follows the same pattern for Created, one of the three children that validate requires.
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

//****************** get/setDocumentationText Methods ***************

	public String getDocumentationText()
	{
		return _objDocumentation == null ? null : (_objDocumentation.getText());
	}

	public void setDocumentationText(String text)
	{
		if (text == null)
		{
			_objDocumentation = null;
			return;
		}
		else if (_objDocumentation == null)
		{
			_objDocumentation = new Documentation();
		}
		_objDocumentation.setText(text);
		_objDocumentation._setParent(this);
	}

//****************** get/setDocumentation Methods ***************

	public Documentation getDocumentation()
	{
		return (_objDocumentation);
	}

	public void setDocumentation(Documentation obj)
	{
		_objDocumentation = obj;
		if (obj == null) {return;}
		obj._setParent(this);
	}

//****************** get/setPriorityUnitText Methods ***************

	public String getPriorityUnitText()
	{
		return _objPriorityUnit == null ? null : (_objPriorityUnit.getText());
	}

	public void setPriorityUnitText(String text)
	{
		if (text == null)
		{
			_objPriorityUnit = null;
			return;
		}
		else if (_objPriorityUnit == null)
		{
			_objPriorityUnit = new PriorityUnit();
		}
		_objPriorityUnit.setText(text);
		_objPriorityUnit._setParent(this);
	}

//****************** get/setPriorityUnit Methods ***************

	public PriorityUnit getPriorityUnit()
	{
		return (_objPriorityUnit);
	}

	public void setPriorityUnit(PriorityUnit obj)
	{
		_objPriorityUnit = obj;
		if (obj == null) {return;}
		obj._setParent(this);
	}

//****************** Marshalling Methods ***************

	//marshal
	public com.borland.xml.toolkit.Element marshal()
	{
		// The output order is fixed here, not by the order in which children were read or set; a
		// header read as Created, Vendor, XPDLVersion is written as XPDLVersion, Vendor, Created.
		com.borland.xml.toolkit.Element elem = new com.borland.xml.toolkit.Element(get_TagName());

		if ( _objXPDLVersion != null)
		{
			// A child's comments are emitted just before it, so comments that preceded a child on
			// input stay in front of it on output.
			elem.addComment( _objXPDLVersion._marshalCommentList());
			elem.addContent(_objXPDLVersion.marshal());
		}

		if ( _objVendor != null)
		{
			elem.addComment( _objVendor._marshalCommentList());
			elem.addContent(_objVendor.marshal());
		}

		if ( _objCreated != null)
		{
			elem.addComment( _objCreated._marshalCommentList());
			elem.addContent(_objCreated.marshal());
		}

		if ( _objDescription != null)
		{
			elem.addComment( _objDescription._marshalCommentList());
			elem.addContent(_objDescription.marshal());
		}

		if ( _objDocumentation != null)
		{
			elem.addComment( _objDocumentation._marshalCommentList());
			elem.addContent(_objDocumentation.marshal());
		}

		if ( _objPriorityUnit != null)
		{
			elem.addComment( _objPriorityUnit._marshalCommentList());
			elem.addContent(_objPriorityUnit.marshal());
		}
        // Comments that followed the last child element are written after all the children.
        elem.addComment( _marshalBottomCommentList());

		return elem;
	}

	//unmarshal Element
	public static PackageHeader unmarshal(com.borland.xml.toolkit.Element elem)
	{
		// A null element yields null rather than an empty header.
		if (elem == null ) { return null; }

		PackageHeader newPackageHeader = new PackageHeader();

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
                // The tag is tested against every known child name, and a tag that matches none is
                // skipped. A repeated tag keeps only its last occurrence: two Vendor elements
                // leave the second Vendor in the header.
                if ( childElemName.equals(XPDLVersion._tagName) )
                {
                    XPDLVersion childObject = XPDLVersion.unmarshal(childElem);
					newPackageHeader.setXPDLVersion(childObject);
					// The buffered comments are handed to the child after it is stored, tying them
					// to the element they came before.
					childObject._unmarshalCommentList(al);
                }
                if ( childElemName.equals(Vendor._tagName) )
                {
                    Vendor childObject = Vendor.unmarshal(childElem);
					newPackageHeader.setVendor(childObject);
					childObject._unmarshalCommentList(al);
                }
                if ( childElemName.equals(Created._tagName) )
                {
                    Created childObject = Created.unmarshal(childElem);
					newPackageHeader.setCreated(childObject);
					childObject._unmarshalCommentList(al);
                }
                if ( childElemName.equals(Description._tagName) )
                {
                    Description childObject = Description.unmarshal(childElem);
					newPackageHeader.setDescription(childObject);
					childObject._unmarshalCommentList(al);
                }
                if ( childElemName.equals(Documentation._tagName) )
                {
                    Documentation childObject = Documentation.unmarshal(childElem);
					newPackageHeader.setDocumentation(childObject);
					childObject._unmarshalCommentList(al);
                }
                if ( childElemName.equals(PriorityUnit._tagName) )
                {
                    PriorityUnit childObject = PriorityUnit.unmarshal(childElem);
					newPackageHeader.setPriorityUnit(childObject);
					childObject._unmarshalCommentList(al);
                }
				// The buffer is reset after every element, including unrecognized ones, so
				// comments before an unknown tag are not carried to the next child.
				al = null;
			}
		}

        // Bottom comment handling
        newPackageHeader._unmarshalBottomCommentList(al);

		return newPackageHeader;
	}

//****************** Validation Methods ***************

	//validate
	public com.borland.xml.toolkit.ErrorList validate(boolean firstErrorOnly)
	{
		// Errors collect in one list. With firstErrorOnly set, the method returns as soon as the
		// list holds any error, so later children are not checked. For example, if XPDLVersion is
		// present and valid but Vendor is missing, the result holds one ElementError for Vendor
		// and Created is never examined.
		com.borland.xml.toolkit.ErrorList errors = new com.borland.xml.toolkit.ErrorList();
			//check required contents
 			if (_objXPDLVersion != null)
			{
				errors.add(_objXPDLVersion.validate(firstErrorOnly));
			}
			else
			{
				// A missing required child is reported as an ElementError naming that child's
				// class. The class is loaded by name only the first time it is needed and then
				// kept in xpdlVersionClass.
				errors.add(new com.borland.xml.toolkit.ElementError(this, xpdlVersionClass == null ? (xpdlVersionClass = loadClass("cn.ac.zentelin.tcse.isflow.xpdl.XPDLVersion")) : xpdlVersionClass));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }
 			if (_objVendor != null)
			{
				errors.add(_objVendor.validate(firstErrorOnly));
			}
			else
			{
				errors.add(new com.borland.xml.toolkit.ElementError(this, vendorClass == null ? (vendorClass = loadClass("cn.ac.zentelin.tcse.isflow.xpdl.Vendor")) : vendorClass));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }
 			if (_objCreated != null)
			{
				errors.add(_objCreated.validate(firstErrorOnly));
			}
			else
			{
				errors.add(new com.borland.xml.toolkit.ElementError(this, createdClass == null ? (createdClass = loadClass("cn.ac.zentelin.tcse.isflow.xpdl.Created")) : createdClass));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }

			//check optional contents
 			if (_objDescription != null)
			{
				// Description, Documentation and PriorityUnit are optional: each is validated only
				// when present, and its absence adds no error.
				errors.add(_objDescription.validate(firstErrorOnly));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }
 			if (_objDocumentation != null)
			{
				errors.add(_objDocumentation.validate(firstErrorOnly));
			}
			if (firstErrorOnly && errors.size() > 0) { return errors; }
 			if (_objPriorityUnit != null)
			{
				errors.add(_objPriorityUnit.validate(firstErrorOnly));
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
           if (_objXPDLVersion != null)
           {
				children.add(_objXPDLVersion);
           }
           if (_objVendor != null)
           {
				children.add(_objVendor);
           }
           if (_objCreated != null)
           {
				children.add(_objCreated);
           }
           if (_objDescription != null)
           {
				children.add(_objDescription);
           }
           if (_objDocumentation != null)
           {
				children.add(_objDocumentation);
           }
           if (_objPriorityUnit != null)
           {
				children.add(_objPriorityUnit);
           }
           return children;
	}

//****************** tag name methods ***************

	//get tag name
	public String get_TagName()
	{
		return _tagName;
	}

	//cached classes of required contents, loaded on first validation error
	static Class xpdlVersionClass;
	static Class vendorClass;
	static Class createdClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so validate
	 * needs no throws clause.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
