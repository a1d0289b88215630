package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;

/**
 * Specifies a date (and time) from which this object is valid.
 */
public class ValidFrom extends com.borland.xml.toolkit.TextElement
{
    /**
     * Tag name for this text element.
     */
    public static String _tagName = "ValidFrom";

    //-----------/
    //- Methods -/
    //-----------/

    public ValidFrom()
    {
        super();
    }

    public ValidFrom(String value)
    {
        super(value);
    }

    /**
     * Method unmarshal
     * 
     * @param elem
     * 
     * @return ValidFrom
    **/
    public static ValidFrom unmarshal(Element elem)
    {
        ValidFrom __objValidFrom;
        __objValidFrom =
            (ValidFrom)com.borland.xml.toolkit.TextElement.unmarshal(elem, new ValidFrom());
        return __objValidFrom;
    }

    /**
     * get _TagName
     */
    public String get_TagName()
    {
        return(_tagName);
    }
}
