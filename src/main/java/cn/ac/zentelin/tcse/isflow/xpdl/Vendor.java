/*
 * Represents the text content of a Vendor XML element; storage and parsing come from the toolkit's
 * TextElement, and this class supplies only the tag name and a typed unmarshal.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Element;

/**
 * Vendor/creator of the XPDL document.
 */
public class Vendor extends com.borland.xml.toolkit.TextElement
{
    public static String _tagName = "Vendor";

    //-----------/
    //- Methods -/
    //-----------/

    public Vendor()
    {
        super();
    }

    public Vendor(String value)
    {
        super(value);
    }

    /**
     * Method unmarshal
     * 
     * @param elem
     * 
     * @return Vendor
    **/
    public static Vendor unmarshal(Element elem)
    {
        Vendor __objVendor;
        // A fresh Vendor is handed to TextElement.unmarshal to be filled from elem.
        __objVendor =
            (Vendor)com.borland.xml.toolkit.TextElement.unmarshal(elem, new Vendor());
        return __objVendor;
    }

    /**
     * get _TagName
     */
    public String get_TagName()
    {
        return(_tagName);
    }
}
