/*
 * Carries one meta template row as strings that may each be null: its ID, note, input XML, output
 * XML and XSLT. isValid requires only the ID, and MetatemplateManage checks it before adding or
 * saving a record.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import java.io.Serializable;

public class WLMetaTemplateRecord
    implements Serializable
{

    public String MetaTemplateID;
    public String MetaTemplateNote;
    public String MetaTemplateInputXML;
    public String MetaTemplateOutputXML;
    public String MetaTemplateXslt;

    public WLMetaTemplateRecord()
    {
        MetaTemplateID = null;
        MetaTemplateNote = null;
        MetaTemplateInputXML = null;
        MetaTemplateOutputXML = null;
        MetaTemplateXslt = null;
    }

    public boolean isValid()
    {
        if(MetaTemplateID == null)
            return false;
        else
            return true;
    }

    public String toString()
    {
        // Null fields appear as the text null, for example MetaTemplateID:null.
        return new String((new StringBuffer("MetaTemplateID:")).append(MetaTemplateID).append(",MetaTemplateNote:").append(MetaTemplateNote).append(",MetaTemplateInputXML:").append(MetaTemplateInputXML).append(",MetaTemplateOutputXML:").append(MetaTemplateOutputXML).append(",MetaTemplateXslt:").append(MetaTemplateXslt));
    }
}
