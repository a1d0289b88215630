/*
 * Identifies a work item by the pair of its queue name and its ID, and can serve as a map or set
 * key through value-based equals and hashCode.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.io.Serializable;

public class WorkItemInfo implements Serializable {
    String queueName;
    String workitemID;

    /**
     * Copies both fields from wiInfo, which must not be null; later changes to wiInfo do not reach
     * the copy.
     */
    public WorkItemInfo(WorkItemInfo wiInfo){
         queueName = wiInfo.queueName;
         workitemID = wiInfo.workitemID;
    }

    public WorkItemInfo(String queueName, String workitemID){
         this.queueName = queueName;
         this.workitemID = workitemID;
       }

     public String getQueueName() {
          return queueName;
       }

    public String getWorkItemID() {
          return  workitemID;
    }

    public void setQueueName(String queueName){
           this.queueName = queueName;
  }

    public void setWorkItemID(String workitemID){
        this.workitemID = workitemID;
    }

    /**
     * Both fields must be non-null on this object or equals throws. hashCode uses the same two
     * fields.
     */
    public boolean equals(Object other){
        if (other instanceof WorkItemInfo)
        {
            if ((queueName.equals(((WorkItemInfo) other).queueName))
                  &&(workitemID.equals(((WorkItemInfo)other).workitemID)))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    public int hashCode()
    {
        // Combines the two hashes as 31 times the queue hash plus the ID hash, with null counting
        // as 0; for queue "q" and ID "1" that is 31*113+49 = 3552.
        return 31*(queueName==null?0:queueName.hashCode())+(workitemID==null?0:workitemID.hashCode());
    }
}
