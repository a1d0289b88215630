/*
 * Binds a WLInsTemplateRecord to the 14 placeholders of the INSERT in
 * InstanceManage.addWLInsTemplate. That INSERT names no columns, so the order must match the
 * table: three keys, note, priority, due day, permission and meta-template ID, then six text
 * bodies as bytes.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.InsertProcessor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * the InstanceTemplate insert process
 */
public class InstanceTemplateInsertProcessor implements InsertProcessor {

	public long buildStatement(PreparedStatement ps, Object[] pStmntValues)
			throws SQLException {
		// A null value array binds nothing and returns 0; otherwise the record must be element 0,
		// and 1 is returned.
		if(pStmntValues==null) return 0;
		
		WLInsTemplateRecord rec=(WLInsTemplateRecord) pStmntValues[0];
		ps.setString(1,rec.PackageID);
		ps.setString(2,rec.ProcessID);
		ps.setString(3,rec.ActivityID);
		ps.setString(4,rec.InstanceTemplateNote);
		ps.setShort(5,rec.TaskPriority);
		ps.setString(6,rec.TaskDueDay);
		ps.setShort(7,rec.TaskPermission);
		ps.setString(8,rec.MetaTemplateID);
		// Text bodies are encoded with the platform default charset, as InstanceResultProcessor
		// decodes them; null is passed to setBytes unchanged.
		byte[] inputxml=(rec.InstanceTemplateInputXml==null)? null: rec.InstanceTemplateInputXml.getBytes();	
		ps.setBytes(9,inputxml);
		byte[] outputxml=(rec.InstanceTemplateOutputXml==null)? null: rec.InstanceTemplateOutputXml.getBytes();	
		ps.setBytes(10,outputxml);
		byte[] jsp = (rec.JspDocument == null) ? null : rec.JspDocument.getBytes();
		ps.setBytes(11,jsp);
		byte[] inputmap=(rec.InputMapTable==null)?null:rec.InputMapTable.getBytes();
		ps.setBytes(12,inputmap);
		byte[] outputmap=(rec.OutputMapTable==null)?null:rec.OutputMapTable.getBytes();
		ps.setBytes(13,outputmap);
		byte[] xslt = (rec.InstanceTemplateXslt == null) ? null : rec.InstanceTemplateXslt.getBytes();
		ps.setBytes(14, xslt);
		return 1;
	}
}
