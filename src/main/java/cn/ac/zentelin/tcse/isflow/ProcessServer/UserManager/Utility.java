/*
 * Resolves user references against an LDAP directory and reports the configured data server type.
 * A user may be given as a DN, a numeric id or a common name. getDNFromCN sorts these and passes
 * numeric ids to getDNFromID, which searches the subtree under the base URL by uid, while names
 * are searched by cn. getIDFromDN goes the other way and gives an entry a newly generated uid the
 * first time one is missing. LDAP failures are logged and rethrown as DBException.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager.LDAPBase;
import cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager.LDAPServiceFactory;
import cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager.LDAPURL;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.OncePIProperties;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;

import org.apache.log4j.Logger;

public class Utility {
    /**
     * Cached by the first call to getServerType that reads a non-null value.
     */
    static String servertype = null;
    static Logger logger;
    static Class userClass;

    static {
        // userClass has no initializer and this block runs right after its declaration, so it is
        // null here and the class is loaded by name; the logger then takes that class's name.
        Class cls = userClass;
        if (cls == null) {
            try {
                cls = Class.forName("cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.User");
            } catch (ClassNotFoundException e) {
                // Turning the checked exception into an error makes initialization of this class
                // fail outright.
                throw new NoClassDefFoundError(e.getMessage());
            }
            userClass = cls;
        }
        logger = Logger.getLogger(cls.getName());
    }

    public static String getServerType() throws IOException {
        // If the configuration yields null, the next call reads the configuration again.
        if (servertype != null)
            return servertype;
        OncePIProperties PIProperties = OncePIProperties.getConfig();
        servertype = PIProperties.dataservertype;
        return servertype;
    }

    static String getDNFromCN(String userCN) throws DBException, ParameterException {

        // Any '=' marks the input as already a DN, which is returned unchanged; for example
        // "cn=alice,ou=people" splits into three parts.
        if (userCN.split("=").length > 1) {
            return userCN;
        }
        try {
            // Only input that parses as a long reaches getDNFromID; "12a" or
            // "12345678901234567890" (beyond long range) throws and goes to the cn search.
            Long.parseLong(userCN);
            return getDNFromID(userCN);
        } catch (Exception e) {
            // not a known numeric id: fall back to a lookup by cn
        }
        new SearchControls();
        LDAPBase base = null;
        LDAPURL LDAPBaseurl = null;

        try {
            // The service and its base URL are fetched before searching, and a failure here
            // surfaces as DBException rather than as a NamingException.
            base = LDAPServiceFactory.getInstance();
            LDAPBaseurl = base.getBaseURL();
        } catch (Exception initEx) {
            String err = new StringBuffer().
                    append("LDAP Service initialize failed!").
                    append(initEx.getMessage()).
                    toString();
            logger.error(err);
            throw new DBException(err);
        }

        try {
            // The trimmed name is escaped before going into the filter, so "a*" matches the
            // literal text instead of acting as a wildcard.
            List result = base.search(LDAPBaseurl, new StringBuffer("cn=").append(escapeFilterValue(userCN.trim())).toString(), SearchControls.SUBTREE_SCOPE);
            for (Iterator it = result.iterator(); it.hasNext(); ) {
                // Returns the DN of the first match, so when several entries share a cn the
                // search's order decides which one is used.
                return ((LDAPURL) result.get(0)).getDN();
            }

            // Reached only when the search returns an empty list.
            String err = new StringBuffer().append("getDNFromCN() failed!").append(userCN).
                    append(":not exists!").
                    toString();
            logger.error(err);
            throw new DBException(err);
        } catch (NamingException ex) {
            String err = new StringBuffer().append("getDNFromCN() failed!").append(ex.getMessage()).
                    toString();
            logger.error(err);
            throw new DBException(err);
        }
    }


    public static String getIDFromDN(String UserDN) throws DBException {
        try {
            LDAPBase base = null;
            LDAPURL url = null;
            base = LDAPServiceFactory.getInstance();
            url = base.buildURL(UserDN);
            Attributes attrs = base.readEntry(url);
            Attribute attr = attrs.get("uid");
            if (attr == null) {
                // A fresh id is generated and written to the entry with ADD_ATTRIBUTE, so later
                // calls on the same DN read it back instead of generating another.
                String id = cn.ac.zentelin.tcse.isflow.utils.Number.getUserID().trim();
                Attributes newAttrs = new BasicAttributes();
                newAttrs.put("uid", id);
                base.modifyAttributes(url, DirContext.ADD_ATTRIBUTE, newAttrs);
                return id;
            } else {
                return attr.get().toString();
            }
        } catch (Exception ex1) {
            String err = "Utility:getIDFromDN failed!" + ex1.getMessage();
            logger.error(err);
            throw new DBException(err);
        }
    }

    static String getDNFromID(String id) throws DBException {
        new SearchControls();
        LDAPBase base = null;
        LDAPURL LDAPBaseurl = null;
        try {
            base = LDAPServiceFactory.getInstance();
            LDAPBaseurl = base.getBaseURL();
        } catch (Exception initEx) {
            String err = new StringBuffer()
                    .append("LDAP Service initialize failed!").append(initEx.getMessage())
                    .toString();
            logger.error(err);
            throw new DBException(err);
        }
        try {
            // Same search as in getDNFromCN but on uid, across the whole subtree under the base
            // URL.
            List result = base.search(LDAPBaseurl, new StringBuffer("uid=").append(escapeFilterValue(id.trim())).toString(), SearchControls.SUBTREE_SCOPE);
            for (Iterator it = result.iterator(); it.hasNext();) {
                return ((LDAPURL) result.get(0)).getDN();
            }
            // Reached only when no entry carries this uid.
            String err = new StringBuffer().append("getDNFromID() failed!").append(id).append(":not exists!").toString();
            logger.error(err);
            throw new DBException(err);
        } catch (NamingException ex) {
            String err = new StringBuffer().append("getDNFromID() failed!").append(ex.getMessage()).toString();
            logger.error(err);
            throw new DBException(err);
        }
    }

    /**
     * Backslash, asterisk, parentheses and NUL become a backslash plus two hex digits so the value
     * is matched literally; for example "j*(x)" becomes "j\2a\28x\29". All other characters pass
     * through unchanged.
     */
    private static String escapeFilterValue(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
