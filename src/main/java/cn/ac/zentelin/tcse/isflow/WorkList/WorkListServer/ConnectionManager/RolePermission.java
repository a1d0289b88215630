package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

/**
 * Holds one role's flags as plain booleans, all false by default; nothing here sets or checks any
 * rule between the flags.
 */
public class RolePermission implements java.io.Serializable{
	
	
	/**
	 * roleId starts as null until setRoleId is called.
	 */
	private String roleId = null;
	
	/**
	 * The misspelt name "Adimn" is kept in the field, setter and getter, so bean-style access goes
	 * through setWorklistAdimnPermission and isWorklistAdimnPermission.
	 */
	private boolean worklistAdimnPermission;
	
	private boolean configAdminPermission;
	
	private boolean instanceAdminPermission;
	
	/**
	 * showTask, executeTask, reassign, modifyAttribute and modifyOperation each have separate
	 * High, Mid and Low flags; each flag is stored on its own and setting one changes no other.
	 */
	private boolean showTaskHighPermission;
	
	private boolean showTaskMidPermission;
	
	private boolean showTaskLowPermission;
	
	private boolean executeTaskHighPermission;
	
	private boolean executeTaskMidPermission;
	
	private boolean executeTaskLowPermission;
	
	private boolean reassignHighPermission;
	
	private boolean reassignMidPermission;
	
	private boolean reassignLowPermission;
	
	/**
	 * The twelve action flags are four actions times three levels, plus the three showTask flags,
	 * for fifteen level flags in all.
	 */
	private boolean modifyAttributeHighPermission;
	
	private boolean modifyAttributeMidPermission;
	
	private boolean modifyAttributeLowPermission;
	
	private boolean modifyOperationHighPermission;
	
	private boolean modifyOperationMidPermission;
	
	private boolean modifyOperationLowPermission;
	
	

	/**
	 * @param configAdminPermission the configAdminPermission to set
	 */
	public void setConfigAdminPermission(boolean configAdminPermission) {
		// Setters and getters store and return the value directly, without validation and without
		// any side effects.
		this.configAdminPermission = configAdminPermission;
	}

	/**
	 * @param showTaskHighPermission the showTaskHighPermission to set
	 */
	public void setShowTaskHighPermission(boolean showTaskHighPermission) {
		this.showTaskHighPermission = showTaskHighPermission;
	}

	/**
	 * @param modifyOperationHighPermission the modifyOperationHighPermission to set
	 */
	public void setModifyOperationHighPermission(
			boolean modifyOperationHighPermission) {
		this.modifyOperationHighPermission = modifyOperationHighPermission;
	}

	/**
	 * @param instanceAdminPermission the instanceAdminPermission to set
	 */
	public void setInstanceAdminPermission(boolean instanceAdminPermission) {
		this.instanceAdminPermission = instanceAdminPermission;
	}

	/**
	 * @param roleId the roleId to set
	 */
	public void setRoleId(String roleId) {
		// No check is made on roleId, so null or an empty string is stored as given.
		this.roleId = roleId;
	}

	/**
	 * @param reassignHighPermission the reassignHighPermission to set
	 */
	public void setReassignHighPermission(boolean reassignHighPermission) {
		this.reassignHighPermission = reassignHighPermission;
	}

	/**
	 * @param worklistAdimnPermission the worklistAdimnPermission to set
	 */
	public void setWorklistAdimnPermission(boolean worklistAdimnPermission) {
		this.worklistAdimnPermission = worklistAdimnPermission;
	}

	/**
	 * @param executeTaskHighPermission the executeTaskHighPermission to set
	 */
	public void setExecuteTaskHighPermission(boolean executeTaskHighPermission) {
		this.executeTaskHighPermission = executeTaskHighPermission;
	}

	/**
	 * @param modifyAttributeHighPermission the modifyAttributeHighPermission to set
	 */
	public void setModifyAttributeHighPermission(
			boolean modifyAttributeHighPermission) {
		this.modifyAttributeHighPermission = modifyAttributeHighPermission;
	}

	/**
	 * @param modifyAttributeLowPermission the modifyAttributeLowPermission to set
	 */
	public void setModifyAttributeLowPermission(
			boolean modifyAttributeLowPermission) {
		this.modifyAttributeLowPermission = modifyAttributeLowPermission;
	}

	/**
	 * @param modifyOperationMidPermission the modifyOperationMidPermission to set
	 */
	public void setModifyOperationMidPermission(
			boolean modifyOperationMidPermission) {
		this.modifyOperationMidPermission = modifyOperationMidPermission;
	}

	/**
	 * @param showTaskMidPermission the showTaskMidPermission to set
	 */
	public void setShowTaskMidPermission(boolean showTaskMidPermission) {
		this.showTaskMidPermission = showTaskMidPermission;
	}

	/**
	 * @param reassignLowPermission the reassignLowPermission to set
	 */
	public void setReassignLowPermission(boolean reassignLowPermission) {
		this.reassignLowPermission = reassignLowPermission;
	}

	/**
	 * @param reassignMidPermission the reassignMidPermission to set
	 */
	public void setReassignMidPermission(boolean reassignMidPermission) {
		this.reassignMidPermission = reassignMidPermission;
	}

	/**
	 * @param executeTaskMidPermission the executeTaskMidPermission to set
	 */
	public void setExecuteTaskMidPermission(boolean executeTaskMidPermission) {
		this.executeTaskMidPermission = executeTaskMidPermission;
	}

	/**
	 * @param modifyAttributeMidPermission the modifyAttributeMidPermission to set
	 */
	public void setModifyAttributeMidPermission(
			boolean modifyAttributeMidPermission) {
		this.modifyAttributeMidPermission = modifyAttributeMidPermission;
	}

	/**
	 * @param executeTaskLowPermission the executeTaskLowPermission to set
	 */
	public void setExecuteTaskLowPermission(boolean executeTaskLowPermission) {
		this.executeTaskLowPermission = executeTaskLowPermission;
	}

	/**
	 * @param showTaskLowPermission the showTaskLowPermission to set
	 */
	public void setShowTaskLowPermission(boolean showTaskLowPermission) {
		this.showTaskLowPermission = showTaskLowPermission;
	}

	/**
	 * @param modifyOperationLowPermission the modifyOperationLowPermission to set
	 */
	public void setModifyOperationLowPermission(boolean modifyOperationLowPermission) {
		this.modifyOperationLowPermission = modifyOperationLowPermission;
	}

	/**
	 * @return the roleId
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * @return the worklistAdimnPermission
	 */
	public boolean isWorklistAdimnPermission() {
		// Boolean getters use the "is" prefix, so JavaBeans introspection sees them as properties
		// named after the field.
		return worklistAdimnPermission;
	}

	/**
	 * @return the configAdminPermission
	 */
	public boolean isConfigAdminPermission() {
		return configAdminPermission;
	}

	/**
	 * @return the instanceAdminPermission
	 */
	public boolean isInstanceAdminPermission() {
		return instanceAdminPermission;
	}

	/**
	 * @return the showTaskHighPermission
	 */
	public boolean isShowTaskHighPermission() {
		return showTaskHighPermission;
	}

	/**
	 * @return the modifyOperationHighPermission
	 */
	public boolean isModifyOperationHighPermission() {
		return modifyOperationHighPermission;
	}

	/**
	 * @return the reassignHighPermission
	 */
	public boolean isReassignHighPermission() {
		return reassignHighPermission;
	}

	/**
	 * @return the executeTaskHighPermission
	 */
	public boolean isExecuteTaskHighPermission() {
		return executeTaskHighPermission;
	}

	/**
	 * @return the modifyAttributeHighPermission
	 */
	public boolean isModifyAttributeHighPermission() {
		return modifyAttributeHighPermission;
	}

	/**
	 * @return the modifyAttributeLowPermission
	 */
	public boolean isModifyAttributeLowPermission() {
		return modifyAttributeLowPermission;
	}

	/**
	 * @return the modifyOperationMidPermission
	 */
	public boolean isModifyOperationMidPermission() {
		return modifyOperationMidPermission;
	}

	/**
	 * @return the showTaskMidPermission
	 */
	public boolean isShowTaskMidPermission() {
		return showTaskMidPermission;
	}

	/**
	 * @return the reassignLowPermission
	 */
	public boolean isReassignLowPermission() {
		return reassignLowPermission;
	}

	/**
	 * @return the reassignMidPermission
	 */
	public boolean isReassignMidPermission() {
		return reassignMidPermission;
	}

	/**
	 * @return the executeTaskMidPermission
	 */
	public boolean isExecuteTaskMidPermission() {
		return executeTaskMidPermission;
	}

	/**
	 * @return the modifyAttributeMidPermission
	 */
	public boolean isModifyAttributeMidPermission() {
		return modifyAttributeMidPermission;
	}

	/**
	 * @return the executeTaskLowPermission
	 */
	public boolean isExecuteTaskLowPermission() {
		return executeTaskLowPermission;
	}

	/**
	 * @return the showTaskLowPermission
	 */
	public boolean isShowTaskLowPermission() {
		return showTaskLowPermission;
	}

	/**
	 * @return the modifyOperationLowPermission
	 */
	public boolean isModifyOperationLowPermission() {
		return modifyOperationLowPermission;
	}


}
