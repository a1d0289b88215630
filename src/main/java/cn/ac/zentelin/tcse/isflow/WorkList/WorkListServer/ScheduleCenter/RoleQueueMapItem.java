package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

/**
 * One role-to-logical-queue pair of RoleQueueMapping: the name pair of LogicalRealQueueNameMap,
 * read as role name and queue name; equal when both names are.
 */
public class RoleQueueMapItem extends LogicalRealQueueNameMap
{
    /**
     * roleName is stored as the logical name of the pair, and queueName as the real name.
     */
    public RoleQueueMapItem(String roleName, String queueName)
    {
        super(roleName, queueName);
    }

    public String getRoleName()
    {
        return getLogicalName();
    }

    public String getQueueName()
    {
        return getRealName();
    }
}
