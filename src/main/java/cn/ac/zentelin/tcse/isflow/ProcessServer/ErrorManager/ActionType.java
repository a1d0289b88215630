/*
 * Defines five error-handling actions as shared constants, each pairing an int code with a name,
 * and turns action names from storage back into those constants. ErrorHandler compares actions
 * with ==, so only these constant instances trigger its branches.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

/**
 * <p>Title: Isflow</p>
 * <p>Description:  用来定义ActionType的类，提供Action代码和Action名称的对照关系。</p>
 */

public class ActionType implements java.io.Serializable {
    private int type = -1;
    private String stringValue = null;
    public static final int NotifyType = 0;
    public static final ActionType Notify = new ActionType(NotifyType, "Notify");

    public static final int RetryType = 1;
    public static final ActionType Retry = new ActionType(RetryType, "Retry");

    public static final int IgnoreType = 2;
    public static final ActionType Ignore = new ActionType(IgnoreType, "Ignore");

    public static final int RollbackType = 3;
    public static final ActionType Rollback = new ActionType(RollbackType, "Rollback");

    public static final int ProcedureCallType = 4;
    public static final ActionType ProcedureCall = new ActionType(
        ProcedureCallType,
        "ProcedureCall");

    /**
     * An instance built here is never == to a constant, even with the same name, so ErrorHandler
     * reacts to none of its branches.
     */
    public ActionType(int type, String value) {
        this.type = type;
        stringValue = value;
    }

    public String getValue() {
        return stringValue;
    }

    /**
     * The name is trimmed and matched case-sensitively, and null or unknown names give Ignore.
     * Example: " Retry " gives Retry, while "retry" gives Ignore.
     */
    public static ActionType getActionType(String act) {
        if (act == null) {
            return ActionType.Ignore;
        }
        String action = act.trim();
        if (action.equals("Ignore")) {
            return ActionType.Ignore;
        }
        if (action.equals("Notify")) {
            return ActionType.Notify;
        } else if (action.equals("ProcedureCall")) {
            return ActionType.ProcedureCall;
        } else if (action.equals("Retry")) {
            return ActionType.Retry;
        } else if (action.equals("Rollback")) {
            return ActionType.Rollback;
        } else
            return ActionType.Ignore;
    }


}
