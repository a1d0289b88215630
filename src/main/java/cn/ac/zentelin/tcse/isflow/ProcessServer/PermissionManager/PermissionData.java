package cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager;

import cn.ac.zentelin.tcse.isflow.utils.DataInterface;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * PermissionData is a class used to exchange type between server and client The
 * member variable is data from Permissions table
 *  
 */
public class PermissionData implements Serializable, DataInterface {

    static Logger logger = Logger.getLogger(PermissionData.class.getName());
    
    public long PermissionID = 0;

    public String PermissionName = null;

    public String ResourceID = null;

    public byte ResourceType = 0;

    // permission number as a hex String
    public String PermissionNo = null;

    /**
     * PermissionData() create an empty permissionData
     */
    public PermissionData() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see utils.DataInterface#isValid()
     */
    public boolean isValid() {
        // This check also writes to the object: a null name becomes an empty string, so a valid
        // object never carries a null name.
        if (PermissionName == null) {
            PermissionName = "";
        }
        // ResourceType must be 1 to 99 inclusive; 0, the default, fails.
        if ((this.ResourceType < 1)
                || (this.ResourceType > 99)) {
            logger.warn("ResourceType " + String.valueOf(this.ResourceType)
                    + " is out of Range!");
            return false;
        }
        try {
            // PermissionNo must be hex text. A null value throws here and gives false, and so do
            // values above 7fffffffffffffff because the parse is signed.
            Long.parseLong(this.PermissionNo.trim(), 16);
        } catch (Exception e) {
            logger.warn("PermissionNo:" + this.PermissionNo + " is not right");
            return false;
        }
        try {
            Long.parseLong(this.ResourceID.trim());
        } catch (Exception e) {
            logger.warn("ResouceID is not Right!");
            return false;
        }
        return true;

    }

}
