package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess;

import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Application;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Assign;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Roles;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * <code>RuleProcessBean</code> is a Session bean.
 * It reads the activity type, the application and the roles
 * from the Rule object it is created with.
 *
 */
public class RuleProcessBean
    implements SessionBean
{
    private Rule ruleObj = null;
    private Application app = null;
    private List roleList = null;
    private String appID = null;
    private int activityType;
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
     * No arguments constructor for <code>RuleProcessBean</code>.
     */
    public RuleProcessBean()
    {
    }

    /**
     * This method is the creater of the <code>RuleProcessBean</code> which accepts
     * a Rule object.
     *
     * @param    rule Rule object to be processed
     * @throws    CreateException if there are some errors when create this bean
     */
    public void ejbCreate(Rule rule)
        throws CreateException
    {
        // The order matters. setRuleObj must run first because every later step reads ruleObj, and
        // setApplication must come before setAppID, which reads app. Any exception from these
        // steps ends in the same CreateException, including a NullPointerException when the rule
        // has no type.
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
		   
           throw new CreateException (
                 "Error: the input string may not conform to the Rule schema.");
        }

       
    }

    /**
     * This method obtains the Rule object from the User-Agent.
     *
     * @param    rule Rule object to be processed
     * @throws   Exception if no rule object was accepted
     */
    private void setRuleObj(Rule rule) throws Exception
    {
        // ruleObj is assigned before the check, so after a null rule the field is already null
        // when the exception is thrown.
        ruleObj = rule;
       
            if(rule == null)
            {
				System.out.println("ruleObj IS NULL by setRuleObj()");

                throw new Exception("no rule object is input.");
            }
        
    }

    /**
     * This method set activity type according to the activity types such as "APPLICATION" or "NORMAL".
     */
    public void setActivityType()
    {
		// The comparison is case-sensitive. For any other type string, activityType keeps its
		// current value; on a new bean that is 0, the APPLICATION code.
		if(ruleObj.getType().equals("APPLICATION"))
		{
		    activityType = 0;
		}
		else if(ruleObj.getType().equals("NORMAL"))
		{
		    activityType = 1;
		}
		else if(ruleObj.getType().equals("STARTER"))
		{
		    activityType = 2;
		}
		else if(ruleObj.getType().equals("USERASSIGN"))
		{
		    activityType = 3;
		}
		else if(ruleObj.getType().equals("WAIT"))
		{
		    activityType = 4;
		}

    }

    /**
     * This method obtains an Application object within the Rule.
     *
     * @throws Exception if no Application object was set in the Rule
     */
    public void setApplication() throws Exception
    {

        app = ruleObj.getApplication();
        if(app == null)
        {

			System.out.println("this.app IS NULL by setApplication()");
            throw new Exception("no application element in the rule.");
        }
        else
            return;
    }

    /**
     * This method obtains the ID of the Application within the given Rule object.
     *
     * @throws Exception if no ID defined in the Application which is set in the Rule
     */
    public void setAppID() throws Exception
    {
        appID = app.getID();
        if(appID == null)
        {

			System.out.println("this.appID IS NULL by setAppID()");
            throw new Exception("no ID attribute in Application element.");
        }
        else
            return;
    }

    /**
     * This method acquires a list of Roles stored in the Rule object.
     */
    public void setRoleList()
    {
        roles = ruleObj.getRoles();
        // Without a Roles element roleList stays null. getRole and the role lookups below read
        // roles directly, so they need it to be set.
        if(roles != null) {
		    roleList = roles.getRoleList();
        }
    }

    /**
     * This method returns the activity type according the string property defined in the schema.
     *
     * @return int  0:Application, 1:Normal, 2:Starter, 3:UserAssign, 4:Wait
     */
    public int activityType()
    {
        return activityType;
    }

    /**
     * This method returns the Application ID.
     *
     * @return String
     */
    public String getApplicationID()
    {
        return appID;
    }

    /**
     * This method returns the roles involved in this activity.
     *
     * @return List
     */
    public List getRoleList()
    {
        return roleList;
    }

    /**
     * This method is an auxiliary method for the role lookups.
     * It stores the index of the requested Role in roleIndex.
     *
     * @param roleID String
     */
	public void getRole(String roleID)
	{
	 	// The loop does not stop at a match, so with duplicate role IDs the last one wins.
	 	// roleIndex is reset on every call. An unmatched or null ID leaves it at -1, and the
	 	// callers below pass that value to roles.getRole unchanged.
	 	roleCount = roles.getRoleCount();
		roleIndex = -1;
		
	    	for(int i=0; i<roleCount; i++)
	    	{
			if(roles.getRole(i).getID().equals(roleID))
			{
                		roleIndex = i;
			}
	    	}
                if(roleIndex == -1)
                {

			System.out.println("there is no Role in Roles element");
			return;
		}


	}


    /**
     * This method returns the required participant number of COLLABORATION role
     *  in this activity.
     *
     * @param roleID String  the role's ID
     * @return int  the required number, 1 if it is missing or not a number
     */
	
	public int	getRequiredParNum(String roleID)
	{
     		getRole(roleID);
		
	 	// The result is also kept in the public field requiredParNum. A missing value becomes "1",
	 	// and text that does not parse also yields 1. So "3" gives 3, "abc" gives 1, and "-2"
	 	// passes through as -2.
	 	requiredParNum = roles.getRole(roleIndex).getRequiredNumber();
		if(requiredParNum == null)
		{
			requiredParNum = "1";
		}
		int ret = 1;
		try{
			ret = Integer.parseInt(requiredParNum);
		}
		catch(NumberFormatException e){
			ret = 1 ;
		}
		  return ret ;
	}


    /**
     * This method returns COLLABORATION role's type such as "XOR" or "AND_OR".
     *
     * @param roleID String
     * @return String
     */
	public String getRoleType(String roleID)
	{
		getRole(roleID);
		roleType = roles.getRole(roleIndex).getType();
		return roleType;

	}
    /**
     * This method returns the participants in a COLLABORATION role.
     *
     * @param roleID String
     * @return List
     */

	public List getParticipants(String roleID)
	{

        	getRole(roleID);
		
		participantList = roles.getRole(roleIndex).getParticipantList();

		return participantList;
		
	}

    /**
     * This method returns the roleID in Assign element.
     * if it is not Assign, return null;
     *
     * @return String
     */

	public String getRoleID()
	{
		// assRoleID is a field. When the rule has no Assign element, this returns whatever an
		// earlier call stored, which is null on a new bean.
		assign = ruleObj.getAssign();
		if(assign != null)	//users assigned 
		{
			assRoleID = assign.getRoleID();
			if(assRoleID == null)
				return null;			
		}
		else
		{
			System.out.println("it's not an assign element");
		}

		return assRoleID;

	}

    /**
     * This method returns the userID in Assign element.
     * if it is not Assign, return null;
     *
     * @return String
     */
     
	public String getParticipantID()
	{
		// As in getRoleID, without an Assign element the value stored by an earlier call is
		// returned.
		assign = ruleObj.getAssign();
		if(assign != null)	//users assigned 
		{
			assParticipantID = assign.getParticipantID();
			if(assParticipantID == null)
				return null;			
		}
		else
		{
			System.out.println("it's not an assign element");
		}

		return assParticipantID;


	}
	
    /**
     * The lifecycle callbacks only print a trace line and hold no resources.
     */
    public void ejbRemove() throws EJBException, RemoteException {
		System.out.println("RuleProcessBean : ejbRemove");	
	}

    public void ejbActivate() throws EJBException, RemoteException {
		System.out.println("RuleProcessBean : ejbActivate");
	}
    public void ejbPassivate() throws EJBException, RemoteException {
		System.out.println("RuleProcessBean : ejbPassivate");
	}
    public void setSessionContext(SessionContext sc) throws EJBException, RemoteException {
		System.out.println("RuleProcessBean : setSessionContext");
	}
}
