/*
 * Text element for a priority unit that adds only its tag name and a typed unmarshal to the
 * inherited TextElement behavior.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

public class PriorityUnit extends com.borland.xml.toolkit.TextElement
{
//****************** Class Variables ***************

	public static String	_tagName = "PriorityUnit";

//****************** Constructors ***************

	public PriorityUnit()
	{
		super();
	}

	public PriorityUnit(String value)
	{
		super(value);
	}

//****************** Marshalling Methods ***************

	//unmarshal Element
	public static PriorityUnit unmarshal(com.borland.xml.toolkit.Element elem)
	{
		// The inherited unmarshal fills the fresh instance from elem, and the cast gives callers
		// such as PackageHeader.unmarshal a PriorityUnit.
		PriorityUnit newPriorityUnit = (PriorityUnit)unmarshal(elem, new PriorityUnit());

		return newPriorityUnit;
	}

//****************** tag name methods ***************

	//get tag name
	public String get_TagName()
	{
		return _tagName;
	}

}
