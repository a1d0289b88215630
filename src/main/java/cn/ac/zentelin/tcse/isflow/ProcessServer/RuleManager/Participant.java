/*
 * Maps the XML element named Participant, with one required ID attribute, to a Java object and
 * back: marshal adds the ID to the element the parent builds, and unmarshal reads the ID from an
 * element into a new instance.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class Participant  extends EmptyElement {
   public static String _tagName = "Participant";
   public Attribute ID = new Attribute("ID", "CDATA", "REQUIRED", "");

   public Participant(){
   }
   public Participant(boolean state){
      super(state);
   }

   public String getID(){
      return ID.getValue();
   }

   public void setID(String value_){
      ID.setValue(value_);
   }

  public Element marshal(){
      Element elem = super.marshal();
      elem.addAttribute(ID.marshal());
      return elem;
   }

   public static Participant unmarshal(Element elem){
      Participant __objParticipant;
      // If the parent's unmarshal returns null, the method returns null without reading any
      // attribute.
      __objParticipant = (Participant)EmptyElement.unmarshal(elem, new Participant());
      if (__objParticipant == null) return null;
      __objParticipant.ID.setValue(elem.getAttribute("ID"));
      return __objParticipant;
   }

   /**
    * A null result stands for no errors; nothing is added to the list here, so the method returns
    * null.
    */
   public ErrorList validate(boolean firstError){
	    ErrorList errors = new ErrorList();
	    return (errors.size() == 0) ? null : errors;
   }
   
   public String get_TagName(){
		return _tagName;
   }
}
