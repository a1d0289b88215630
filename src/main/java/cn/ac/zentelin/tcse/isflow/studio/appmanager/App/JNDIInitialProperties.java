/*
 * Maps the empty JNDIInitialProperties element, which carries only the FACTORYINITIAL and
 * PROVIDERURL attributes, to an object and back.
 */
package cn.ac.zentelin.tcse.isflow.studio.appmanager.App;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;

/**
 * The JNDI properties a client needs to look up a session bean: the initial context factory and
 * the provider URL.
 */
public class JNDIInitialProperties extends EmptyElement
{
   public static String _tagName = "JNDIInitialProperties";

   public Attribute FACTORYINITIAL = new Attribute("FACTORYINITIAL", "CDATA", "IMPLIED", "");
   public Attribute PROVIDERURL = new Attribute("PROVIDERURL", "CDATA", "IMPLIED", "");

   public String getFACTORYINITIAL() { return FACTORYINITIAL.getValue(); }
   public String getPROVIDERURL() { return PROVIDERURL.getValue(); }

   public Element marshal()
   {
      // The base class builds the bare element, and the two attributes are added to it.
      Element elem = super.marshal();
      elem.addAttribute(FACTORYINITIAL.marshal());
      elem.addAttribute(PROVIDERURL.marshal());
      return elem;
   }

   public static JNDIInitialProperties unmarshal(Element elem)
   {
      // The base unmarshal fills the fresh instance passed in; the attributes are read only when
      // it returns an object, so a null result stays null.
      JNDIInitialProperties o = (JNDIInitialProperties)EmptyElement.unmarshal(elem, new JNDIInitialProperties());
      if (o != null)
      {
         o.FACTORYINITIAL.setValue(elem.getAttribute("FACTORYINITIAL"));
         o.PROVIDERURL.setValue(elem.getAttribute("PROVIDERURL"));
      }
      return o;
   }

   public String get_TagName() {return _tagName;}
}
