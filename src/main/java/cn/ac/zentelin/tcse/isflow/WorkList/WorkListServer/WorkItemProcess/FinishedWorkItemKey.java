/*
 * Composite primary key for finished work items, pairing an activity instance ID with an executor.
 * The public fields and public no-argument constructor follow the EJB form for a container-filled
 * key class, and equals and hashCode both use both fields.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkItemProcess;

import java.io.Serializable;

/**
 * 历史任务项Key类
 */

public class FinishedWorkItemKey implements Serializable {

	public String activityInstanceID;
    public String executor;

    public FinishedWorkItemKey() {
    }

    public FinishedWorkItemKey(String activityInstanceID,String executor) {
        this.activityInstanceID = activityInstanceID;
        this.executor = executor;
    }

    public String getActivityInstanceID() {
        return this.activityInstanceID;
    }

    public String getExecutor() {
        return this.executor;
    }

    public boolean equals(Object other) {
        if (other instanceof FinishedWorkItemKey) {
            // Both fields are dereferenced, so they must be set before comparing or hashing; a key
            // from the no-argument constructor left empty throws NullPointerException.
            if ((this.activityInstanceID.equals(((FinishedWorkItemKey)other).activityInstanceID)) && (this.executor.equals(((FinishedWorkItemKey)other).executor))){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Hashing the concatenation keeps equal keys equal in hash; ("a1","bob") and ("a1b","ob")
        // both hash "a1bob" yet are unequal, which hashCode allows.
        return (this.activityInstanceID.concat(this.executor)).hashCode();
    }	

}
