/*
 * Carries one user's fields between the managers and the storage layers, with helpers that
 * normalise and check them. Until initial() runs, any string field may be null; isValid() runs it
 * itself.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.utils.DataInterface;

import java.io.Serializable;

public class UserData implements Serializable, DataInterface {
    public String UserID = null;
    public long ResourceID = 0;
    public String UserName = null;
    public String Password = null;
    public String Description = null;
    public String department = null;


    /**
     * Calls initial() first, so checking also changes the object; valid only if UserName is
     * non-empty after trimming, so "  " becomes "" and fails.
     */
    public boolean isValid() {
        initial();
        if (UserName.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Turns null into "" and trims the name, password, description and department; UserID and
     * ResourceID are left as they are.
     */
    public void initial() {
        if (UserName == null) {
            UserName = "";
        } else {
            UserName = UserName.trim();
        }
        if (Password == null) {
            Password = "";
        } else {
            Password = Password.trim();
        }
        if (Description == null) {
            Description = "";
        } else {
            Description = Description.trim();
        }
        if (department == null) {
            department = "";
        } else {
            department = department.trim();
        }
    }

    public String toString() {
        return new String(new StringBuffer().append("UserID:").append(UserID).append(",UserName:").append(UserName).
                append(",ResourceID:").append(ResourceID).append(",Password:").append(Password).append(",Description:").append(Description).
                append(",Department:").append(department));
    }


}
