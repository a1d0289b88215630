/*
 * Turns each row of a meta template query into a WLMetaTemplateRecord and returns the records in
 * row order; a result with no rows gives an empty list.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MetaResultProcessor implements ResultProcessor
{

    public MetaResultProcessor()
    {
    }

    public ArrayList process(ResultSet rs)
        throws SQLException
    {
        ArrayList reclist = new ArrayList();
        while(rs.next())
        {
            WLMetaTemplateRecord rec = new WLMetaTemplateRecord();
            rec.MetaTemplateID = rs.getString("MetaTemplateID");
            rec.MetaTemplateNote = rs.getString("MetaTemplateNote");
            byte inputxml[] = rs.getBytes("MetaTemplateInputXml");
            // The three XML and XSLT columns are read as bytes and decoded with the platform
            // default charset, and a SQL NULL stays null instead of becoming a string.
            rec.MetaTemplateInputXML = inputxml != null ? new String(inputxml) : null;
            byte outputxml[] = rs.getBytes("MetaTemplateOutputXml");
            rec.MetaTemplateOutputXML = outputxml != null ? new String(outputxml) : null;
            byte xslt[] = rs.getBytes("MetaTemplateXslt");
            rec.MetaTemplateXslt = xslt != null ? new String(xslt) : null;
            reclist.add(rec);
        }
        return reclist;
    }

}
