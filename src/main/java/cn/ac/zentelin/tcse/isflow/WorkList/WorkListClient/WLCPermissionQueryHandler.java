/*
 * Answers permission questions for a user's roles from RolePermission records fetched from a
 * ConnectionManager. initialize must run first to set the server and the role names;
 * obtainAllPermission then fetches one record per role, in the same order. Every query finds the
 * role's index in the role list and reads the record at that index, so the two lists must stay
 * aligned. The priority queries map 0, 1 and 2 to low, mid and high, and rollback is granted for
 * every role.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManager;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.RolePermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WLCPermissionQueryHandler
    implements Serializable {

  private ConnectionManager worklistServer = null;
  /**
   * Stores the caller's list itself, so any change to it after obtainAllPermission shifts the
   * indexes used to find permission records.
   */
  private List roleList = null;
  /**
   * Starts empty, so a query after initialize but before obtainAllPermission finds the role and
   * then fails with IndexOutOfBoundsException when it reads the record.
   */
  private List rolePermissions = new ArrayList();

  // 初始化服务端接口和角色列表
  public void initialize(ConnectionManager api, List roles) {
    worklistServer = api;
    roleList = roles;
  }

  /**
   * Makes one remote call per role and swaps in the new list only after all calls succeed; if a
   * call throws, the earlier permissions stay in place. Throws NullPointerException if initialize
   * has not been called.
   */
  public void obtainAllPermission() throws Exception {
    List permissionList = new ArrayList();
    String role = null;
    RolePermission roleP = null;
    for (int i = 0; i < roleList.size(); i++) {
      role = (String) roleList.get(i); // 待优化：可否直接转化为String[]
      roleP = worklistServer.getRolePermission(role);
      permissionList.add(roleP);
    }
    this.setRolePermissionList(permissionList);
  }

  /**
   * indexOf uses equals, so the first matching entry wins when a role is listed twice. A result of
   * -1 means the role is not listed.
   */
  private int getRoleLocation(String role) {
    return roleList.indexOf(role);
  }

  /**
   * Example: with roles [r1, r2], asking for r2 reads index 1 and returns that record's worklist
   * admin flag. A role that is not listed throws.
   */
  public boolean getWorklistManagerPermission(String role) throws Exception {
    boolean wlManger = false;
    List rolePermissionList = this.getRolePermissionList();
    // 获取当前用户角色权限列表值
    int i = getRoleLocation(role);
    if (i < 0)
      throw new Exception("Error Role in getPermission of ConnectionManager!");
    else
      wlManger = ( (RolePermission) rolePermissionList.get(i)).
          isWorklistAdimnPermission();
    return wlManger;
  }

  /**
   * Same lookup as above, returning the config admin flag.
   */
  public boolean getDeployManagerPermission(String role) throws Exception {
    boolean deployManger = false;
    List rolePermissionList = this.getRolePermissionList();
    // 获取当前用户角色权限列表值
    int i = getRoleLocation(role);
    if (i < 0)
      throw new Exception("Error Role in getPermission of ConnectionManager!");
    else {
      deployManger = ( (RolePermission) rolePermissionList.get(i)).
          isConfigAdminPermission();
    }
    return deployManger;
  }

  /**
   * Same lookup, returning the instance admin flag.
   */
  public boolean getProcessTemplateManagerPermission(String role) throws
      Exception {
    boolean pTemplateManger = false;
    List rolePermissionList = this.getRolePermissionList();
    // 获取当前用户角色权限列表值
    int i = getRoleLocation(role);
    if (i < 0)
      throw new Exception("Error Role in getPermission of ConnectionManager!");
    else {
      pTemplateManger = ( (RolePermission) rolePermissionList.get(i)).
          isInstanceAdminPermission();
    }
    return pTemplateManger;
  }

  // priority: 0 低，1 中，2 高
  public boolean getShowTaskPermission(String role, int priority) throws
      Exception {
    boolean showTask = false;
    List rolePermissionList = this.getRolePermissionList();
    // 获取当前用户角色权限列表值
    int i = getRoleLocation(role);
    if (i < 0)
      throw new Exception("Error Role in getPermission of ConnectionManager!");
    else {
      // A priority other than 0, 1 or 2 falls to the default branch and returns false instead of
      // throwing. For example, priority 2 reads the high-priority show flag.
      switch (priority) {
        case 0:
          showTask = ( (RolePermission) rolePermissionList.get(i)).
              isShowTaskLowPermission();
          break;
        case 1:
          showTask = ( (RolePermission) rolePermissionList.get(i)).
              isShowTaskMidPermission();
          break;
        case 2:
          showTask = ( (RolePermission) rolePermissionList.get(i)).
              isShowTaskHighPermission();
          break;
        default:
          break;
      }
    }
    return showTask;
  }

  /**
   * Same role lookup and priority mapping as the show check, reading the execute flags. Priorities
   * outside 0 to 2 give false.
   */
  public boolean getExecuteTaskPermission(String role, int priority) throws
      Exception {
    boolean execute = false;
    List rolePermissionList = this.getRolePermissionList();
    // 获取当前用户角色权限列表值
    int i = getRoleLocation(role);
    if (i < 0)
      throw new Exception("Error Role in getPermission of ConnectionManager!");
    else {
      switch (priority) {
        case 0:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isExecuteTaskLowPermission();
          break;
        case 1:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isExecuteTaskMidPermission();
          break;
        case 2:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isExecuteTaskHighPermission();
          break;
        default:
          break;
      }
    }
    return execute;
  }

  /**
   * Reads the reassign flags with the same lookup and priority mapping.
   */
  public boolean getReassignTaskPermission(String role, int priority) throws
      Exception {
    boolean execute = false;
    List rolePermissionList = this.getRolePermissionList();
    // 获取当前用户角色权限列表值
    int i = getRoleLocation(role);
    if (i < 0)
      throw new Exception("Error Role in getPermission of ConnectionManager!");
    else {
      switch (priority) {
        case 0:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isReassignLowPermission();
          break;
        case 1:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isReassignMidPermission();
          break;
        case 2:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isReassignHighPermission();
          break;
        default:
          break;
      }
    }
    return execute;
  }

  /**
   * Reads the modify-attribute flags the same way.
   */
  public boolean getModifyAttributePermission(String role, int priority) throws
      Exception {
    boolean execute = false;
    List rolePermissionList = this.getRolePermissionList();
    // 获取当前用户角色权限列表值
    int i = getRoleLocation(role);
    if (i < 0)
      throw new Exception("Error Role in getPermission of ConnectionManager!");
    else {
      switch (priority) {
        case 0:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isModifyAttributeLowPermission();
          break;
        case 1:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isModifyAttributeMidPermission();
          break;
        case 2:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isModifyAttributeHighPermission();
          break;
        default:
          break;
      }
    }
    return execute;
  }

  /**
   * Reads the modify-operation flags the same way. Unknown priorities give false.
   */
  public boolean getModifyOperationPermission(String role, int priority) throws Exception {
    boolean execute = false;
    List rolePermissionList = this.getRolePermissionList();
    // 获取当前用户角色权限列表值
    int i = getRoleLocation(role);
    if (i < 0)
      throw new Exception("Error Role in getPermission of ConnectionManager!");
    else {
      switch (priority) {
        case 0:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isModifyOperationLowPermission();
          break;
        case 1:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isModifyOperationMidPermission();
          break;
        case 2:
          execute = ( (RolePermission) rolePermissionList.get(i)).
              isModifyOperationHighPermission();
          break;
        default:
          break;
      }
    }
    return execute;

  }
  /**
   * Replaces the reference outright and keeps the given list without copying it.
   */
  private void setRolePermissionList(List permissionList) {
    rolePermissions = permissionList;
  }

  private List getRolePermissionList() {
    return rolePermissions;
  }

  /**
   * 返回针对指定角色的回退权限，始终允许回退。
   *
   * @param roleID String
   * @return boolean
   */
  public boolean getRollbackPermission(String roleID)
  {
    // The role argument is ignored and nothing is fetched, so this also works before initialize.
    return true;
  }
}
