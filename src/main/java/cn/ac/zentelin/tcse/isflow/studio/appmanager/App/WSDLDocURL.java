package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only WSDLDocURL element: URL of the WSDL document of a static web service.
 */
public class WSDLDocURL extends TextElement
{
   /**
    * StaticWebService.unmarshal matches child names against this field to find the WSDL document
    * URL.
    */
   public static String _tagName = "WSDLDocURL";

   public static WSDLDocURL unmarshal(Element elem)
   {
      return (WSDLDocURL)TextElement.unmarshal(elem, new WSDLDocURL());
   }

   public String get_TagName() {return _tagName;}
}
