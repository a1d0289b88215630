/*
 * Checked exception built from a PermissionData; its message quotes pd.PermissionName, so pd must
 * be non-null.
 */
package cn.ac.zentelin.tcse.isflow.utils;

import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.PermissionData;

public class PermissionExistException extends Exception{
	public PermissionExistException(PermissionData pd ){
		super(new StringBuffer().append("The Permission:").append(pd.PermissionName).append(" aready exist!").toString());
	}
}
