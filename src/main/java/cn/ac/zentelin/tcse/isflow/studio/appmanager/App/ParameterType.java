package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only ParameterType element: the class name of one call parameter.
 */
public class ParameterType extends TextElement
{
   public static String _tagName = "ParameterType";

   public static ParameterType unmarshal(Element elem)
   {
      return (ParameterType)TextElement.unmarshal(elem, new ParameterType());
   }

   public String get_TagName() {return _tagName;}
}
