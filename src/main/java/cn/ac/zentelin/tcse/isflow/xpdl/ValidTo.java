package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;

/**
 * Specifies a date (and time) until which this object is valid.
 */
public class ValidTo extends com.borland.xml.toolkit.TextElement
{
    /**
     * Tag name for this text element.
     */
    public static String _tagName = "ValidTo";

    //-----------/
    //- Methods -/
    //-----------/

    public ValidTo()
    {
        super();
    }

    public ValidTo(String value)
    {
        super(value);
    }

    /**
     * Method unmarshal
     * 
     * @param elem
     * 
     * @return ValidTo
    **/
    public static ValidTo unmarshal(Element elem)
    {
        ValidTo __objValidTo;
        __objValidTo =
            (ValidTo)com.borland.xml.toolkit.TextElement.unmarshal(elem, new ValidTo());
        return __objValidTo;
    }

    /**
     * get _TagName
     */
    public String get_TagName()
    {
        return(_tagName);
    }
}
