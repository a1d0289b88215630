package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean wrapping one Rule; most getters also cache their last answer in a field.
 */
public class RuleProcessBean
    implements SessionBean
{
  //access private elements inside the rule document
  private Rule ruleObj = null;
  private Application app = null;
  private List roleList = null;
  private String appID = null;
  private int activityType;

  //the following is used to get the role event
  private int roleCount;
  private int roleIndex = -1;
  public String requiredParNum = null;
  private Roles roles = null;
  private Assign assign = null;
  public String assRoleID = null;
  public String roleType = null;
  public String assParticipantID = null;
  public List participantList = null;

  /**
   * Order matters: the Application must be set before its ID is read. Any failure is reported with
   * a single generic schema message.
   */
  public void ejbCreate(Rule rule) throws Exception
  {
    try{
      setRuleObj(rule);
      setApplication();
      setActivityType();
      setAppID();
      setRoleList();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new Exception("Error: the input string may not conform to the Rule schema.");
    }
  }

  /** set the private ruleObj in the bean */
  private void setRuleObj(Rule rule) throws Exception
  {
    this.ruleObj = rule;
    if(rule == null)
    {
      System.out.println("ruleObj IS NULL by setRuleObj()");
      throw new Exception("no rule object is input.");
    }
  }

  /** give out the activity type */
  private void setActivityType()
    //activityType = 0, is the APPLICATION Rule;
    //activityType = 1, is the NORMAL RULE;
    //activityType = 2, is the STARTER RULE;
    //activityType = 3, is the USERASSIGN RULE;
  {
    // An unknown Type leaves activityType at its default 0, the same as APPLICATION; a missing
    // Type fails here and surfaces as the schema error.
    if( this.ruleObj.getType().equals("APPLICATION") )
      this.activityType = 0;
    else if( this.ruleObj.getType().equals("NORMAL") )
      this.activityType =1;
    else if( this.ruleObj.getType().equals("STARTER") )
      this.activityType = 2;
    else if( this.ruleObj.getType().equals("USERASSIGN") )
      this.activityType = 3;
  }

  /** get the "Application" element */
  private void setApplication() throws Exception
  {
    this.app = this.ruleObj.getApplication();
    if(app == null)
    {
      System.out.println("this.app IS NULL by setApplication()");
      throw new Exception("no application element in the rule.");
    }
  }

  /** get the "Application" element's attribute "ID" */
  private void setAppID() throws Exception
  {
    this.appID = this.app.getID();
    if(this.appID == null)
    {
      System.out.println("this.appID IS NULL by setAppID()");
      throw new Exception("no ID attribute in Application element.");
    }
  }

  /** set the roleList for the rule */
  private void setRoleList()
  {
    // A Rule without Roles leaves roles and roleList null, so the role lookups below must not be
    // called for it.
    this.roles = this.ruleObj.getRoles();
    if( this.roles != null )
      this.roleList = this.roles.getRoleList();
  }

  /** give out the activityType */
  public int activityType()
  {
    return this.activityType;
  }

  /** give out the AppID */
  public String getApplicationID()
  {
    return this.appID;
  }

  /** give out the roleList */
  public List getRoleList()
  {
    return this.roleList;
  }

  /** find the index of the "Role" element tagged by roleID */
  public void getRole(String roleID)
  {
    this.roleIndex = -1;
    this.roleCount = this.roles.getRoleCount();
    for( int i = 0; i < this.roleCount; i++)
    {
      if(this.roles.getRole(i).getID().equals(roleID))
        this.roleIndex = i;
    }
    if(this.roleIndex == -1){
      System.out.println("there is no Role in Roles element");
      return;
    }
  }

  /** give out the required number of the role; "1" if none is given */
  public String getRequiredParNum(String roleID){
    // With an unknown roleID the index is -1 and getRole(-1) is called on Roles.
    getRole(roleID);
    this.requiredParNum = this.roles.getRole(roleIndex).getRequiredNumber();
    if(this.requiredParNum == null)
      this.requiredParNum = "1";
    return this.requiredParNum;
  }

  /** give out the type of the Role */
  public String getRoleType(String roleID){
    getRole(roleID);
    this.roleType = this.roles.getRole(roleIndex).getType();
    return this.roleType;
  }

  /** get participants for the role tagged by roleID */
  public List getParticipants(String roleID){
    getRole(roleID);
    this.participantList = this.roles.getRole(roleIndex).getParticipantList();
    return this.participantList;
  }




  /** give out the RoleID of the assign element */
  public String getRoleID() throws Exception{
    this.assign = this.ruleObj.getAssign();
    if(this.assign != null)
    {
      this.assRoleID = this.assign.getRoleID();
      if(this.assRoleID == null)
      {
        System.out.println("this.assRoleID is null by setRoleID()");
        throw new Exception("no RoleID attribute in assign element");
      }
    }
    else
      System.out.println("it's not an assign element");
    return this.assRoleID;
  }

  public String getParticipantID() throws Exception{
    this.assign = this.ruleObj.getAssign();
    if(this.assign != null)
    {
      this.assParticipantID = this.assign.getParticipantID();
      if(this.assParticipantID == null)
      {
        System.out.println("this.assParticipantID is null by setParticipantID()");
        throw new Exception("no participantID attribute in assign element");
      }
    }
    else
      System.out.println("it's not an assign element");
    return this.assParticipantID;
  }





  public void ejbRemove()
    throws EJBException, RemoteException
  {
    System.out.println("RuleProcessBean : ejbRemove");
  }

  public void ejbActivate()
    throws EJBException, RemoteException
  {
    System.out.println("RuleProcessBean : ejbActivate");
  }

  public void ejbPassivate()
    throws EJBException, RemoteException
  {
    System.out.println("RuleProcessBean : ejbPassivate");
  }

  public void setSessionContext(SessionContext sc)
    throws EJBException, RemoteException
  {
    System.out.println("RuleProcessBean : setSessionContext");
  }
}
