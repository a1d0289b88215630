package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only JNDIName element: the JNDI name of the session bean's home.
 */
public class JNDIName extends TextElement
{
   /**
    * StatelessSessionBean.unmarshal matches child names against this field to find the JNDI name.
    */
   public static String _tagName = "JNDIName";

   public static JNDIName unmarshal(Element elem)
   {
      return (JNDIName)TextElement.unmarshal(elem, new JNDIName());
   }

   public String get_TagName() {return _tagName;}
}
