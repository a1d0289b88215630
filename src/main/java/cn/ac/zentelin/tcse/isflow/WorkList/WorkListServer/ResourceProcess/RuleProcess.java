package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess;

import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * <code>RuleProcess</code> class is the local interface of the <code>RuleProcessBean</code>.
 * It provides information about the client who can view
 * the <code>RuleProcessBean</code> 's methods to obtain information which is not
 * stored in the <code>RuleProcessBean</code>.
 */
public interface RuleProcess extends EJBLocalObject
{
    /**
     * This method returns the activity type according the string property defined in the schema.
     *
     * @return int  0:Application, 1:Normal, 2:Starter, 3:UserAssign, 4:Wait
     */
    public int activityType();

    /**
     * This method returns the Application ID.
     *
     * @return String
     */
    public String getApplicationID();

    /**
     * This method returns the roles involved in this activity.
     *
     * @return List
     */
    public List getRoleList();

    /**
     * This method returns the required participant number of COLLABORATION role
     *  in this activity.
     *
     * @param roleID String  the role's ID
     * @return int  the required number, 1 if it is missing or not a number
     */
    public int getRequiredParNum(String roleID);

    /**
     * This method returns COLLABORATION role's type such as "XOR" or "AND_OR".
     *
     * @param roleID String
     * @return String
     */
    public String getRoleType(String roleID);

    /**
     * This method returns the participants in a COLLABORATION role.
     *
     * @param roleID String
     * @return List
     */
    public List getParticipants(String roleID);
    
    /**
     * This method returns the roleID in Assign element
     *
     * @return String
     */
    public String getRoleID();
    
    /**
     * This method returns the userID in Assign element.
     *
     * @return String
     */    
    public String getParticipantID();

}
