/*
 * Maps each row of an InstanceTemplateDB query to a WLInsTemplateRecord and returns the records in
 * row order. InstanceManage.getWLInsTemplate runs it with a PackageID, ProcessID and ActivityID
 * filter and returns the first record, or null when the list is empty.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * the InstanceTemplate records process
 */
public class InstanceResultProcessor implements ResultProcessor {
	public ArrayList process(ResultSet rs) throws SQLException{
	      ArrayList  reclist=new ArrayList();
	      WLInsTemplateRecord rec=null;
	      while(rs.next()){
		  rec=new WLInsTemplateRecord();
		  // Surrounding whitespace is trimmed from the three key columns only; the other text
		  // columns are kept as stored.
		  rec.PackageID=rs.getString("PackageID").trim();
		  rec.ProcessID=rs.getString("ProcessID").trim();
		  rec.ActivityID=rs.getString("ActivityID").trim();
		  rec.InstanceTemplateNote=rs.getString("InstanceTemplateNote");
		  // getShort gives 0 when the column is SQL NULL, so a NULL value can't be told apart from
		  // a stored 0.
		  rec.TaskPriority=rs.getShort("TaskPriority");
		  rec.TaskDueDay=rs.getString("TaskdueDay");
		  rec.TaskPermission=rs.getShort("TaskPermission");
		  rec.MetaTemplateID=rs.getString("MetaTemplateID");
		  // The large text columns are read as bytes and decoded with the platform default
		  // charset, which matches the getBytes() encoding in the insert and update processors; a
		  // NULL column stays null.
		  byte[] inputxml=rs.getBytes("InstanceTemplateInputXml");
		  rec.InstanceTemplateInputXml=(inputxml==null)?null:new String(inputxml);
		  byte[] outputxml=rs.getBytes("InstanceTemplateOutputXml");
		  rec.InstanceTemplateOutputXml=(outputxml==null)?null:new String(outputxml);
		  byte[] jsp=rs.getBytes("JspDocument");
			rec.JspDocument = (jsp==null) ? null : new String(jsp);
		  byte[] inputmap=rs.getBytes("InputMapTable");
		  rec.InputMapTable=(inputmap==null)?null:new String(inputmap);
		  byte[] outputmap=rs.getBytes("OutputMapTable");
		  rec.OutputMapTable=(outputmap==null)?null:new String(outputmap);
		  byte[] xslt=rs.getBytes("InstanceTemplateXslt");
			rec.InstanceTemplateXslt = (xslt==null) ? null : new String(xslt);
		  reclist.add(rec);
	      }
	      return  reclist;
	}	
}
