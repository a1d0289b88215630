/*
 * Bundles package, process and activity IDs, a meta template ID, task priority, due day and
 * permission, and several XML, XSLT, JSP and mapping texts into one serializable record. Callers
 * set the public fields directly. isValid checks the three identifying keys, and toString renders
 * the fields as one comma-separated text.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.utils.DataInterface;

import java.io.Serializable;

public class WLInsTemplateRecord
    implements Serializable, DataInterface
{

    public String PackageID;
    public String ProcessID;
    public String ActivityID;
    public String InstanceTemplateNote;
    /**
     * TaskPriority and TaskPermission are shorts that default to 0, so an unset value cannot be
     * told apart from an explicit 0.
     */
    public short TaskPriority;
    public String TaskDueDay;
    public short TaskPermission;
    public String MetaTemplateID;
    public String InstanceTemplateInputXml;
    public String InstanceTemplateOutputXml;
    public String JspDocument;
    public String InputMapTable;
    public String OutputMapTable;
    public String InstanceTemplateXslt;

    public WLInsTemplateRecord()
    {
        PackageID = null;
        ProcessID = null;
        ActivityID = null;
        InstanceTemplateNote = null;
        TaskPriority = 0;
        TaskDueDay = null;
        TaskPermission = 0;
        MetaTemplateID = null;
        InstanceTemplateInputXml = null;
        InstanceTemplateOutputXml = null;
        JspDocument = null;
        InputMapTable = null;
        OutputMapTable = null;
        InstanceTemplateXslt = null;
    }

    /**
     * Valid only when PackageID, ProcessID and ActivityID are all non-null; every other field,
     * including MetaTemplateID, may be null.
     */
    public boolean isValid()
    {
        if(PackageID == null || ProcessID == null || ActivityID == null)
            return false;
        else
            return true;
    }

    public String toString()
    {
        // Null fields are printed as the text null, for example PackageID:null, so a freshly
        // constructed record renders without throwing.
        return new String((new StringBuffer("PackageID:")).append(PackageID).append(",ProcessID:").append(ProcessID).append(",ActivityID:").append(ActivityID).append(",InstanceTemplateNote:").append(InstanceTemplateNote).append(",TaskPriority:").append(TaskPriority).append(",TaskDueDay:").append(TaskDueDay).append(",MetaTemplateID:").append(MetaTemplateID).append(",InstanceTemplateInputXml:").append(InstanceTemplateInputXml).append(",InstanceTemplateOutputXml:").append(InstanceTemplateOutputXml).append(",JspDocument:").append(JspDocument).append(",InputMapTable:").append(InputMapTable).append(",OutputMapTable:").append(OutputMapTable).append(",InstanceTemplateXslt:").append(InstanceTemplateXslt));
    }
}
