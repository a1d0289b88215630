/*
 * Represents the text content of a Version XML element; TextElement does the storage and parsing,
 * and this class adds only the tag name and a typed unmarshal.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;

/**
 * Version of the XPDL document.
 */
public class Version extends com.borland.xml.toolkit.TextElement
{
    public static String _tagName = "Version";

    //-----------/
    //- Methods -/
    //-----------/

    public Version()
    {
        super();
    }

    public Version(String value)
    {
        super(value);
    }

    /**
     * Method unmarshal
     * 
     * @param elem
     * 
     * @return Version
    **/
    public static Version unmarshal(Element elem)
    {
        Version __objVersion;
        // A new Version instance is passed to TextElement.unmarshal, which fills it from elem.
        __objVersion =
            (Version)com.borland.xml.toolkit.TextElement.unmarshal(elem, new Version());
        return __objVersion;
    }

    /**
     * get _TagName
     */
    public String get_TagName()
    {
        return(_tagName);
    }
}
