/*
 * Maps the XML element named Assign to a Java object and back; the element carries two required
 * attributes, ParticipantID and RoleID. marshal appends both attributes to the element the parent
 * class builds, and unmarshal copies both from an element into a fresh instance.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class Assign  extends EmptyElement {
   public static String _tagName = "Assign";
   public Attribute ParticipantID = new Attribute("ParticipantID", "CDATA", "REQUIRED", "");
   public Attribute RoleID = new Attribute("RoleID", "CDATA", "REQUIRED", "");

   public Assign(){
   }

   public Assign(boolean state){
      super(state);
   }

   public String getParticipantID(){
      return ParticipantID.getValue();
   }

   public void setParticipantID(String value_){
      ParticipantID.setValue(value_);
   }

   public String getRoleID(){
      return RoleID.getValue();
   }

   public void setRoleID(String value_){
      RoleID.setValue(value_);
   }

  public Element marshal(){
      Element elem = super.marshal();
      elem.addAttribute(ParticipantID.marshal());
      elem.addAttribute(RoleID.marshal());
      return elem;
   }

   public static Assign unmarshal(Element elem){
      Assign __objAssign;
      // A null from the parent's unmarshal ends the method with null before any attribute is read.
      __objAssign = (Assign)EmptyElement.unmarshal(elem, new Assign());
      if (__objAssign == null) return null;
      __objAssign.ParticipantID.setValue(elem.getAttribute("ParticipantID"));
      __objAssign.RoleID.setValue(elem.getAttribute("RoleID"));
      return __objAssign;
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
