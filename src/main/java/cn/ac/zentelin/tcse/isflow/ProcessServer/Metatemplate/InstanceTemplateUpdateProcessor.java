/*
 * Binds a WLInsTemplateRecord to the UPDATE in InstanceManage.saveWLInsTemplate. Indexes 1 to 11
 * fill the SET list in its written order, and 12 to 14 fill the WHERE keys, so reordering either
 * the SQL or these calls breaks the mapping.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * the InstanceTemplate update process
 */
public class InstanceTemplateUpdateProcessor implements InsertProcessor {
	
	public long buildStatement(PreparedStatement ps, Object[] pStmntValues)
			throws SQLException {
		// The record is read from element 0 of the one-element array the caller passes.
		WLInsTemplateRecord rec=(WLInsTemplateRecord) pStmntValues[0];
		ps.setString(1,rec.InstanceTemplateNote);
		ps.setShort(2,rec.TaskPriority);
		ps.setString(3,rec.TaskDueDay);
		ps.setShort(4,rec.TaskPermission);
		ps.setString(5,rec.MetaTemplateID);
		// Text bodies use the platform default charset, matching the decoding in
		// InstanceResultProcessor.
		byte[] inputxml=(rec.InstanceTemplateInputXml==null)? null: rec.InstanceTemplateInputXml.getBytes();	
		ps.setBytes(6,inputxml);
		byte[] outputxml=(rec.InstanceTemplateOutputXml==null)? null: rec.InstanceTemplateOutputXml.getBytes();	
		ps.setBytes(7,outputxml);
		byte[] jsp = (rec.JspDocument == null) ? null : rec.JspDocument.getBytes();
		ps.setBytes(8,jsp);
		byte[] inputmap=(rec.InputMapTable==null)?null:rec.InputMapTable.getBytes();
		ps.setBytes(9,inputmap);
		byte[] outputmap=(rec.OutputMapTable==null)?null:rec.OutputMapTable.getBytes();
		ps.setBytes(10,outputmap);
		byte[] xslt = (rec.InstanceTemplateXslt == null) ? null : rec.InstanceTemplateXslt.getBytes();
		ps.setBytes(11,xslt);
		
		// The key fields come last because the WHERE clause follows the SET list; they choose
		// which rows are changed.
		ps.setString(12,rec.PackageID);
		ps.setString(13,rec.ProcessID);
		ps.setString(14,rec.ActivityID);
		return 1;
	}
}
