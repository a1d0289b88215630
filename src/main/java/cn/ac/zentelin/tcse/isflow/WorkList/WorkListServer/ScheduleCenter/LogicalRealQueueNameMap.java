/*
 * Serializable pair linking a logical queue name to a real queue name. LogicalRealQueueNameMapping
 * keeps these pairs and uses equals to detect exact duplicates, and equality and hash both cover
 * both names.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import java.io.Serializable;

public class LogicalRealQueueNameMap implements Serializable
{
    private String logicalName;
    private String realName;
    
    public LogicalRealQueueNameMap(String ln, String rn)
    {
        logicalName = ln;
        realName = rn;    
    }    
    
    public String getLogicalName(){
        return logicalName;
    }
    
    public String getRealName()
    {
        return realName;
    }
    
    public void setLogicalName(String ln)
    {
        logicalName = ln;    
    }
    
    public void setRealName(String rn)
    {
        realName = rn;    
    }


    /**
     * Both names must match. Throws NullPointerException if this object's names are null; hashCode
     * uses both names.
     */
    public boolean equals(Object other)
    {
        if (other instanceof LogicalRealQueueNameMap)
        {
            if (((this.logicalName.equals(((LogicalRealQueueNameMap)other).getLogicalName())) &&
                 (this.realName.equals(((LogicalRealQueueNameMap)other).getRealName()))))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    public int hashCode()
    {
        // Null names count as 0 here, e.g. logicalName null and realName "b" give 31*0 + 98 = 98.
        return 31*(logicalName==null?0:logicalName.hashCode())+(realName==null?0:realName.hashCode());
    }
}
