/*
 * Static entry points for listing, reading, adding, rewriting and deleting meta template rows.
 * Each call first rejects null arguments, and for add and save an invalid record, with a logged
 * ParameterException. It then logs the request and checks the user's permission under "01": bit
 * 0x4000000 for the two reads and bit 0x8000000 for the three writes. Reads run plain SQL through
 * DBConnection and map the rows themselves. Writes hand a record or ID to SQLProcessor, with
 * MetaInsertProcessor or MetaUpdateProcessor supplying the statement values.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLConstants;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.utils.DBConnection;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MetatemplateManage
{

    /**
     * Set by the static block at the end of the class, which runs before any static method here,
     * so it is in place for the first call.
     */
    static Logger logger;

    public MetatemplateManage()
    {
    }

    /**
     * Returns every MetaTemplateID in MetaTemplateDB in the order the database yields them; an
     * empty table gives an empty Vector, not null.
     */
    public static Vector getWLMetaTemplateIDs(String UserID)
        throws ParameterException, DBException, NoPermissionException
    {
        if(UserID == null)
        {
            String err = "UserID is null!";
            logger.error(err);
            throw new ParameterException(err);
        }
        logger.info((new StringBuffer("getWLMetaTemplateIDs(),UserID")).append(UserID));
        if(!Permission.hasPermission(UserID, "01", 0x4000000L))
            throw new NoPermissionException(UserID, "getWLMetaTemplateIDs()");
        String sql = "select MetaTemplateID from MetaTemplateDB";
        Vector ids = new Vector();
        try
        {
            ResultSet rs = DBConnection.executeSQLQuery(sql);
            while(rs.next()) 
            {
                String id = rs.getString("MetaTemplateID");
                ids.add(id);
            }
        }
        catch(Exception ex)
        {
            // Any exception from the query or from reading rows becomes a DBException that carries
            // only this fixed message; the original exception is not attached.
            String err = "getWLMetaTemplateIDs() failed!";
            logger.error(err);
            throw new DBException(err);
        }
        return ids;
    }

    public static void addWLMetaTemplate(String UserID, WLMetaTemplateRecord rec)
        throws ParameterException, DBException, NoPermissionException
    {
        // A record with a null MetaTemplateID fails isValid and is rejected here, before any
        // permission check or database work.
        if(UserID == null || rec == null || !rec.isValid())
        {
            String err = "UserID or rec is not right!";
            logger.error(err);
            throw new ParameterException(err);
        }
        logger.info((new StringBuffer("addWLMetaTemplate(),UserID:")).append(UserID).append(",rec:").append(rec));
        // Writing meta templates needs the 0x8000000 permission bit under "01", as do save and del.
        if(!Permission.hasPermission(UserID, "01", 0x8000000L))
            throw new NoPermissionException(UserID, "addWLMetaTemplate()");
        SQLProcessor processor = new SQLProcessor();
        // The record is passed as the single element of the values array that MetaInsertProcessor
        // receives.
        processor.executeInsert(SQLConstants.SQL_INSERT_METATEMPLATE, new Object[] {rec}, new MetaInsertProcessor());
    }

    /**
     * Returns the record whose ID matches, or null when no row matches; it needs the same
     * permission bit as listing the IDs.
     */
    public static WLMetaTemplateRecord getWLMetaTemplate(String UserID, String id)
        throws ParameterException, DBException, NoPermissionException
    {
        if(UserID == null || id == null)
        {
            String err = "UserID or id is null!";
            logger.error(err);
            throw new ParameterException(err);
        }
        logger.info((new StringBuffer("getWLMetaTemplate(),UserID:")).append(UserID).append(",id:").append(id));
        if(!Permission.hasPermission(UserID, "01", 0x4000000L))
            throw new NoPermissionException(UserID, "getWLMetaTemplate()");
        // The ID is placed into the SQL text, so each single quote is doubled first: an id of a'b
        // gives the condition MetaTemplateID='a''b'.
        String sql = (new StringBuffer("select * from MetaTemplateDB where MetaTemplateID='")).
            append(id.replace("'", "''")).
            append("'").toString();
        WLMetaTemplateRecord rec = null;
        try
        {
            ResultSet rs = DBConnection.executeSQLQuery(sql);
            if(rs.next())
            {
                // Only the first row is mapped, using the same null-preserving decoding as
                // MetaResultProcessor.
                rec = new WLMetaTemplateRecord();
                rec.MetaTemplateID = rs.getString("MetaTemplateID");
                rec.MetaTemplateNote = rs.getString("MetaTemplateNote");
                byte inputxml[] = rs.getBytes("MetaTemplateInputXml");
                rec.MetaTemplateInputXML = inputxml != null ? new String(inputxml) : null;
                byte outputxml[] = rs.getBytes("MetaTemplateOutputXml");
                rec.MetaTemplateOutputXML = outputxml != null ? new String(outputxml) : null;
                byte xslt[] = rs.getBytes("MetaTemplateXslt");
                rec.MetaTemplateXslt = xslt != null ? new String(xslt) : null;
                // consume the remaining rows
                while(rs.next())
                {
                }
            }
        }
        catch(Exception ex)
        {
            String err = "getWLMetaTemplate() failed!";
            logger.error(err);
            throw new DBException(err);
        }
        return rec;
    }

    /**
     * Rewrites the note, XML and XSLT of the row with the record's ID; returns true, failures throw.
     */
    public static boolean saveWLMetaTemplate(String UserID, WLMetaTemplateRecord rec)
        throws ParameterException, DBException, NoPermissionException
    {
        if(UserID == null || rec == null || !rec.isValid())
        {
            String err = "UserID or rec is not right!";
            logger.error(err);
            throw new ParameterException(err);
        }
        logger.info((new StringBuffer("saveWLMetaTemplate(),UserID:")).append(UserID).append(",rec:").append(rec));
        if(!Permission.hasPermission(UserID, "01", 0x8000000L))
            throw new NoPermissionException(UserID, "saveWLMetaTemplate()");
        SQLProcessor processor = new SQLProcessor();
        // executeInsert runs the update statement here, and MetaUpdateProcessor binds the record's
        // ID last, so it selects the row to rewrite.
        processor.executeInsert(SQLConstants.SQL_MODI_META, new Object[] {rec}, new MetaUpdateProcessor());
        return true;
    }

    /**
     * Deletes the row with this ID; returns true, failures throw.
     */
    public static boolean delWLMetaTemplate(String UserID, String id)
        throws ParameterException, DBException, NoPermissionException
    {
        if(UserID == null || id == null)
        {
            String err = "UserID or id is null!";
            logger.error(err);
            throw new ParameterException(err);
        }
        logger.info((new StringBuffer("delWLMetaTemplate(),UserID:")).append(UserID).append(",id:").append(id));
        if(!Permission.hasPermission(UserID, "01", 0x8000000L))
            throw new NoPermissionException(UserID, "delWLMetaTemplate()");
        SQLProcessor processor = new SQLProcessor();
        ArrayList sqllist = new ArrayList();
        // The delete statement goes in a one-element list, the ID is its only bound value, and no
        // processor is passed.
        sqllist.add(SQLConstants.SQL_DEL_MEAT);
        processor.executeDel(sqllist, new Object[] {id}, null);
        return true;
    }

    static 
    {
        // The logger is named after the class, so log configuration can target this class alone.
        logger = Logger.getLogger(cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.MetatemplateManage.class.getName());
    }
}
