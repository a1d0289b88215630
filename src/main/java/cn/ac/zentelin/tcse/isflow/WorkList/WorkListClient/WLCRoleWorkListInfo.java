/*
 * Pairs a role name with the physical queue it uses. Equality covers both fields, so
 * WLCMapSortHandler can compare and cache lists of these.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import java.io.Serializable;

/**
 * 记录各一个角色的它所访问的物理队列
 */

public class WLCRoleWorkListInfo
    implements Cloneable,Serializable {

  /**
   * 某一个角色的名称
   */
  private String roleId = null;

  /**
   * 某一个角色访问的物理队列
   */
  private String physicalQueue = null;

  public WLCRoleWorkListInfo() {
  }

  public WLCRoleWorkListInfo(String role, String queue) {
    this.roleId = role;
    this.physicalQueue = queue;
  }

  public String getRoleId() {
    return roleId;
  }

  public String getPhysicalQueue() {
    return physicalQueue;
  }

  /**
   * Makes a shallow copy through Object.clone, so the copy shares the two String references.
   * Because the class implements Cloneable, super.clone does not throw here.
   */
  public Object clone() {
    Object o = null;
    try {
      o = super.clone();
    }
    catch (CloneNotSupportedException e) {
      System.out.println("WLCRoleWorkListInfo can't clone");
    }
    return o;
  }

  public boolean equals(Object other) {
    // typesafe equals
    if (other instanceof WLCRoleWorkListInfo) {
      WLCRoleWorkListInfo that = (WLCRoleWorkListInfo) other;
      // Calls equals on this object's fields, so both must be non-null here; null fields in the
      // other object just give false.
      if (this.roleId.equals(that.roleId) &&
          this.physicalQueue.equals(that.physicalQueue)) {
        return true;
      } else {
        return false;
      }
    }
    // May now assume that other is null or is not a WLCRoleWorkListInfo
    return false;
  }

  public int hashCode() {
    // Null fields hash as 0; for example, two null fields give 31 * 0 + 0 = 0.
    int h = (roleId == null) ? 0 : roleId.hashCode();
    h = 31 * h + ((physicalQueue == null) ? 0 : physicalQueue.hashCode());
    return h;
  }

  public String toString() {
    String id = "WLCRoleWorkListInfo is " + roleId + "_" + physicalQueue +
        " Map";
    return id;
  }
}
