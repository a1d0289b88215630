/*
 * Text element for a priority value that adds only its tag name and a typed unmarshal to the
 * inherited TextElement behavior.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

public class Priority extends com.borland.xml.toolkit.TextElement
{
//****************** Class Variables ***************

	public static String	_tagName = "Priority";

//****************** Constructors ***************

	public Priority()
	{
		super();
	}

	public Priority(String value)
	{
		super(value);
	}

//****************** Marshalling Methods ***************

	//unmarshal Element
	public static Priority unmarshal(com.borland.xml.toolkit.Element elem)
	{
		// The inherited unmarshal fills the fresh instance from elem, and the cast gives callers
		// such as ProcessHeader.unmarshal a Priority.
		Priority newPriority = (Priority)unmarshal(elem, new Priority());

		return newPriority;
	}

//****************** tag name methods ***************

	//get tag name
	public String get_TagName()
	{
		return _tagName;
	}

}
