/*
 * Keeps one role name with an ordered list of FlowTemplateInfo entries in which no two are equal,
 * and writes the pair out as an XML string. addTemplate calls hasTemplate first, so membership is
 * always decided by FlowTemplateInfo.equals. toXML walks the same list in insertion order.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.ListIterator;

public class RoleListItem implements Serializable {

  private String rolename;

  /**
   * Raw list holding only FlowTemplateInfo objects; the loops below cast every element to that
   * type.
   */
  private LinkedList templatelist;

  public RoleListItem() {
    rolename = null ;
    templatelist = new LinkedList();
  }

  public RoleListItem( String rolename ) {
    this.rolename = rolename ;
    templatelist = new LinkedList();
  }

  /**
   * Adding an entry equal to one already present does nothing, so the list never holds duplicates.
   */
  public void addTemplate( FlowTemplateInfo ti ) {
    if( ! hasTemplate( ti ) ) {
      templatelist.add( ti );
    }
  }

  /**
   * Removes the first equal entry and returns true, or returns false if none matches; one removal
   * is enough because addTemplate never stores duplicates.
   */
  public boolean deleteTemplate( FlowTemplateInfo ti ) {

    ListIterator iter = templatelist.listIterator();
    FlowTemplateInfo tmp = null;
    while( iter.hasNext() ) {
      tmp = (FlowTemplateInfo) iter.next();
      if( tmp.equals(ti) ) {
        iter.remove();
        return true ;
      }
    }

    return false ;
  }

  public String getRoleName() {
    return rolename;
  }

  /**
   * Returns the internal list itself, so changes made by callers go straight into this item.
   */
  public LinkedList getTemplateList() {
    return templatelist ;
  }

  public boolean hasTemplate( FlowTemplateInfo ti ) {
    ListIterator iter = templatelist.listIterator();
    FlowTemplateInfo tmp = null;
    while( iter.hasNext() ) {
      tmp = (FlowTemplateInfo) iter.next();
      if( tmp.equals(ti) ) {
        return true ;
      }
    }

    return false ;
  }

  /**
   * True when at least one template is listed.
   */
  public boolean hasTemplate() {
    ListIterator iter = templatelist.listIterator();
    return iter.hasNext();
  }

  /**
   * Values are joined as they are, so a null role name comes out as the text null.
   */
  public String toXML() {
    String retString = new String("");

    retString += "<RoleListItem>";

    retString += "<Role>";
    retString += rolename;
    retString += "</Role>";

    retString += "<Templates>";
    ListIterator iter = templatelist.listIterator();
    FlowTemplateInfo tmp = null;
    while( iter.hasNext() ) {
      tmp = (FlowTemplateInfo) iter.next();
      retString += "<TemplateInfo>";
      retString += "<PackageID>";
      retString += tmp.getPkgID() ;
      retString += "</PackageID>";
      retString += "<ProcessID>";
      retString += tmp.getWpID() ;
      retString += "</ProcessID>";
      retString += "</TemplateInfo>";
    }
    retString += "</Templates>";

    retString += "</RoleListItem>";

    return retString ;
  }

}
