package cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 * Template.java
 * This class sets a dataType for the XML representation for Template.
 */
public class Template extends EmptyElement 
{
	public static String _tagName = "Template";
	//---
	public Attribute HisPkgID = new Attribute("HisPkgID", "CDATA", "REQUIRED", "");
	/**
	 * Both attributes start with an empty default value until set or unmarshalled.
	 */
	public Attribute PackageID = new Attribute("PackageID", "CDATA", "REQUIRED", "");
	
	//Constructors  
	public Template()
	{
	}
	public Template(boolean state)
	{
		super(state);
	}
    //attributes   
	/**
	 * Get Hispkgid
	 * @exclude
	 */
	public String getHisPkgID()
	{
		return HisPkgID.getValue();
	}
	/**
	 * Set Hispkgid
	 * @exclude
	 */
	public void setHisPkgID(String value_)
	{
		HisPkgID.setValue(value_);
	}
	/**
	 * Get Packageid
	 * @exclude
	 */
	public String getPackageID()
	{
		return PackageID.getValue();
	}
	/**
	 * Set Packageid
	 * @exclude
	 */
	public void setPackageID(String value_)
	{
		PackageID.setValue(value_);
	}
	
	
    //marshal method
	public Element marshal()
	{	
		//create tag
		Element elem = super.marshal();
		//Process attribute	
		elem.addAttribute(HisPkgID.marshal());
		// Attributes are written in this order, HisPkgID first.
		elem.addAttribute(PackageID.marshal());
		return elem;
	}
	/**
 * Unmarshal a object from a JDOM Element.
 * @param elem element
 * @exclude
 */   
	public static Template unmarshal(Element elem)
	{
		//create object
		Template __objTemplate = (Template) EmptyElement.unmarshal(elem,new Template());
		// Attributes are read only when the base unmarshal returned an object; otherwise null is
		// passed back to the caller.
		if ( __objTemplate != null  )
		{
			//Process attribute
			__objTemplate.HisPkgID.setValue(elem.getAttribute("HisPkgID"));
			__objTemplate.PackageID.setValue(elem.getAttribute("PackageID"));
		}
		return __objTemplate;
	}
	/**
	 * Validate DataType
	 * @param firstError Does it return when it finds the first error.
	 * @return ErrorList The list of invalid type.
	 */
	public ErrorList validate(boolean firstError)
	{
		ErrorList errors = new ErrorList();
		// The list is created empty and nothing is added to it, so this always returns null,
		// meaning no errors. The REQUIRED attributes are not checked here.
		return errors.size() == 0 ? null : errors;
	}
	/**
	 * Return the root tag name for DataType.
	*/
	public String get_TagName()
	{
		return _tagName;
	}
}
