/*
 * Binds the WLMetaTemplateRecord found in the first slot of the values array onto a prepared
 * update statement, and always reports a count of 1.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class MetaUpdateProcessor implements InsertProcessor
{

    public MetaUpdateProcessor()
    {
    }

    public long buildStatement(PreparedStatement ps, Object pStmntValues[])
        throws SQLException
    {
        WLMetaTemplateRecord rec = (WLMetaTemplateRecord)pStmntValues[0];
        // Placeholders 1 to 4 take the note and the three texts and placeholder 5 takes the ID, so
        // the statement must list its columns in that order; texts are encoded with the platform
        // default charset, matching MetaResultProcessor's decoding.
        ps.setString(1, rec.MetaTemplateNote);
        byte inputxml[] = rec.MetaTemplateInputXML != null ? rec.MetaTemplateInputXML.getBytes() : null;
        ps.setBytes(2, inputxml);
        byte outputxml[] = rec.MetaTemplateOutputXML != null ? rec.MetaTemplateOutputXML.getBytes() : null;
        ps.setBytes(3, outputxml);
        byte xslt[] = rec.MetaTemplateXslt != null ? rec.MetaTemplateXslt.getBytes() : null;
        ps.setBytes(4, xslt);
        ps.setString(5, rec.MetaTemplateID);
        return 1L;
    }
}
