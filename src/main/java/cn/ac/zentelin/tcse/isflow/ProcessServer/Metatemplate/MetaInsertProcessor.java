/*
 * Binds a WLMetaTemplateRecord to five placeholders: ID and note, then input XML, output XML and
 * XSLT as bytes, and returns 1.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * the MetaTemplate Insert process
 */
public class MetaInsertProcessor implements InsertProcessor {

	public long buildStatement(PreparedStatement ps, Object[] pStmntValues)
			throws SQLException {
		WLMetaTemplateRecord rec=(WLMetaTemplateRecord) pStmntValues[0];
		ps.setString(1,rec.MetaTemplateID);
		ps.setString(2,rec.MetaTemplateNote);
		// Null text stays null; other text is encoded by getBytes with the platform default
		// charset.
		byte[] inputxml=(rec.MetaTemplateInputXML==null)? null: rec.MetaTemplateInputXML.getBytes();	
		ps.setBytes(3,inputxml);
		byte[] outputxml=(rec.MetaTemplateOutputXML==null)? null: rec.MetaTemplateOutputXML.getBytes();	
		ps.setBytes(4,outputxml);
		byte[] xslt = (rec.MetaTemplateXslt == null) ? null : rec.MetaTemplateXslt.getBytes();
		ps.setBytes(5, xslt);
		return 1;
	}
}
