package cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate;

import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.utils.DBConnection;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.sql.ResultSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MetatemplateManage
{

    static Logger logger;

    public MetatemplateManage()
    {
    }

    /**
     * Returns every meta template ID in the table, with no filter by user, once the permission
     * check passes.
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
        // Reading meta templates needs the 0x4000000 permission bit under "01"; the same check
        // guards getWLMetaTemplate.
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
            String err = "getWLMetaTemplateIDs() failed!";
            logger.error(err);
            throw new DBException(err);
        }
        return ids;
    }

    public static void addWLMetaTemplate(String UserID, WLMetaTemplateRecord rec)
        throws ParameterException, DBException, NoPermissionException
    {

    }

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
        // Single quotes in the ID are doubled so the value stays inside the SQL string literal.
        String sql = (new StringBuffer("select * from MetaTemplateDB where MetaTemplateID='")).
            append(id.replace("'", "''")).
            append("'").toString();
        WLMetaTemplateRecord rec = null;
        try
        {
            ResultSet rs = DBConnection.executeSQLQuery(sql);
            // Only the first matching row is used; with no match the method returns null rather
            // than throwing.
            if(rs.next())
            {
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
     * Always returns false and changes nothing.
     */
    public static boolean saveWLMetaTemplate(String UserID, WLMetaTemplateRecord rec)
        throws ParameterException, DBException, NoPermissionException
    {
        return false;
    }

    /**
     * Always returns false and deletes nothing.
     */
    public static boolean delWLMetaTemplate(String UserID, String id)
        throws ParameterException, DBException, NoPermissionException
    {
        return false;
    }

    /**
     * The logger is set when the class loads, before any static method can log.
     */
    static 
    {
        logger = Logger.getLogger(cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.MetatemplateManage.class.getName());
    }
}
