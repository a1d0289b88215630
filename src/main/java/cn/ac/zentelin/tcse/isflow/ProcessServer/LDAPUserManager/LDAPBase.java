/*
 * Wraps a JNDI LDAP directory with a small pool of DirContext connections and offers read, add,
 * modify, rename, delete, search, object bind/lookup and password checks on entries addressed by
 * LDAPURL. init() must run before any other call: it copies settings from OncePIProperties, builds
 * the shared JNDI environment and opens the first connection. Each operation borrows a context
 * through connect(), which pops one from availableCons and tops the pool up when too few are idle,
 * then hands it back with release(). connections records every context opened so that disconnect()
 * can close them all, while availableCons holds only the idle ones.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager;

import cn.ac.zentelin.tcse.isflow.utils.OncePIProperties;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LDAPBase {

    /**
     * LDAP_SERVICE_NAME service name for LDAP
     */
    public static String SERVICE_NAME = "ldap";

    /**
     * LDAP_DEFAULT_ATTR default attribute
     */
    private final static String[] DEFAULT_ATTR = { "objectclass" };
    /**
     * LDAP_DEFAULT_PORT default port
     */
    public final static int DEFAULT_PORT = 389; // default ldap server port
                                                // number
    /**
     * LDAP_DEFAULT_LIMIT default limit
     */
    public final static int DEFAULT_LIMIT = 0; // default result limit number
    /**
     * LDAP_DEFAULT_TIMEOUT default timeout
     */
    public final static int DEFAULT_TIMEOUT = 0; // default result timeout ms
    /**
     * LDAP_DEFAULT_VERSION default version
     */
    public final static int DEFAULT_VERSION = 3; // default LDAP protocol
                                                 // version

    private static String DEFAULT_CTX = "com.sun.jndi.ldap.LdapCtxFactory";

    private static String PROPERTYFILE = "ldapbase.properties";

    /**
     * Every context created by mainConnect, idle or borrowed; disconnect closes these and
     * getConCount counts them against maxCons.
     */
    private Vector connections;
    private String url;
    private String user;
    private String password;
    private String baseDn;
    private String filter;
    private Hashtable env;
    private String[] attributesList;
    /**
     * init loads this from the properties, but setDefaultEnv then overwrites it with whether
     * attributesList is non-null.
     */
    private boolean showOpAttributes;

    private int limit;
    private int timeOut;
    private int version;
    private String host;
    private int port;
    /**
     * init does not set this, so setDefaultEnv writes its default of 0 as the JNDI batch size.
     */
    private int batchSize;
    private String securityAuthentication;
    private String jndiProvider;
    private boolean anonymousBind;
    private boolean Init = false;
    /**
     * Upper bound on the total number of contexts that createCons will open.
     */
    private int maxCons = 800;
    /**
     * When fewer than this many contexts are idle, getAvailableCon opens this many more, within
     * the maxCons cap.
     */
    private int minSpareCons = 15;
    /**
     * Idle contexts used as a stack: getAvailableCon takes the last element and release appends,
     * so the most recently returned context is reused first.
     */
    private Vector availableCons = new Vector();
    private int count = 0;
    /**
     * Cache of the first object looked up under a DN starting with "cn=anon_obj"; getObject hands
     * out clones of it.
     */
    private Hashtable anonObj = null;

    /**
     * Returns null when no pooled context is free; with showOpAttributes set, only the attributes
     * named in attributesList are fetched. The context goes back to the pool on both the success
     * and the failure path.
     */
    public Attributes readEntry(LDAPURL url) throws NamingException {
        DirContext ctx = connect(url);
        if (ctx == null) {
            return null;
        }
        Attributes attrs = null;
        try {
            if (showOpAttributes) {
                attrs = ctx.getAttributes(url.getDN(), attributesList);
            } else {
                attrs = ctx.getAttributes(url.getDN());
            }
        } catch (NamingException e) {
            e.printStackTrace();
            release(ctx);
            throw e;
        }
        release(ctx);
        return attrs;
    }

    /**
     * Acts as an upsert: a missing entry is created with attrs, while an existing one has each
     * given attribute replaced. The existence check and the write borrow separate contexts.
     */
    public boolean updateEntry(LDAPURL url, Attributes attrs)
            throws NamingException {
        if (!exists(url)) {
            return addEntry(url, attrs);
        } else {
            return modifyAttributes(url, DirContext.REPLACE_ATTRIBUTE, attrs);
        }
    }

    /**
     * Holds one pooled context while search borrows a second. Because search turns a
     * NamingException such as a missing entry into an empty vector, an absent DN yields false
     * rather than an exception.
     */
    public boolean exists(LDAPURL url) throws NamingException {
        DirContext ctx = null;
        try {
            ctx = connect(url);
        } catch (NamingException ex) {
            throw ex;
        }
        if (ctx == null) {
            return false;
        }
        Vector v = search(url, "(objectclass=*)", SearchControls.OBJECT_SCOPE);
        release(ctx);
        if (v.size() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Goes through readEntry, so when showOpAttributes is set, an attribute outside attributesList
     * is never fetched and reads as absent.
     */
    public boolean existAttribute(LDAPURL url, String attr)
            throws NamingException {
        Attributes attrs = null;
        attrs = readEntry(url);
        if (attrs.get(attr) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * createSubcontext creates the entry at the URL's DN with the given attributes, and any
     * failure is rethrown after the context is released.
     */
    protected boolean addEntry(LDAPURL url, Attributes attrs)
            throws NamingException {
        DirContext ctx = connect(url);
        if (ctx == null) {
            return false;
        }
        try {
            String dn = url.getDN();
            ctx.createSubcontext(dn, attrs);
        } catch (NamingException e) {
            release(ctx);
            e.printStackTrace();
            throw e;
        }
        release(ctx);
        return true;
    }

    /**
     * destroySubcontext removes the entry at the URL's DN; failures are released and rethrown like
     * the other writers.
     */
    public boolean deleteEntry(LDAPURL url) throws NamingException {
        DirContext ctx = connect(url);
        if (ctx == null) {
            return false;
        }
        try {
            String dn = url.getDN();
            ctx.destroySubcontext(dn);
        } catch (NamingException e) {
            e.printStackTrace();
            release(ctx);
            throw e;
        }
        release(ctx);
        return true;
    }

    /**
     * The order matters: settings are copied before setDefaultEnv because the environment is built
     * from them, and mainConnect opens the first context so that an unreachable server surfaces
     * here. The init flag is set only after both succeed.
     */
    public void init() throws IOException, NamingException {
        connections = new Vector();
        // A Properties serves as the Hashtable environment passed to InitialDirContext for every
        // pooled connection.
        env = new Properties();
        OncePIProperties PIProperties = OncePIProperties.getConfig();
        this.host = PIProperties.ldap_host;
        this.port = PIProperties.ldap_port;

        this.limit = PIProperties.ldap_limit;
        this.timeOut = PIProperties.ldap_timeOut;
        this.version = PIProperties.ldap_version;
        this.filter = PIProperties.ldap_filter;
        this.baseDn = PIProperties.ldap_baseDn;
        this.user = PIProperties.ldap_user;
        this.password = PIProperties.ldap_password;
        this.attributesList = PIProperties.ldap_attributesList;
        this.showOpAttributes = PIProperties.ldap_showOpAttributes;
        this.anonymousBind = PIProperties.ldap_anonymousBind;
        this.securityAuthentication = PIProperties.ldap_securityAuthentication;
        this.jndiProvider = PIProperties.ldap_jndiProvider;

        setDefaultEnv();
        mainConnect();
        setInit(true);
        System.out.println("LDAP Service initialization success");
    }

    /**
     * Returns def when value is null; any other text goes through Integer.parseInt, so non-numeric
     * input throws NumberFormatException.
     */
    private int getIntValue(String value, int def) {
        if (value == null) {
            return def;
        } else {
            return Integer.parseInt(value);
        }
    }

    /**
     * Returns def when value is null; otherwise Boolean.parseBoolean yields true only for "true"
     * in any letter case.
     */
    private boolean getBoolValue(String value, boolean def) {
        if (value == null) {
            return def;
        } else {
            return Boolean.parseBoolean(value);
        }
    }

    /**
     * opType is one of DirContext.ADD_ATTRIBUTE, REPLACE_ATTRIBUTE or REMOVE_ATTRIBUTE, applied to
     * every attribute in attrs.
     */
    public boolean modifyAttributes(LDAPURL url, int opType, Attributes attrs)
            throws NamingException {
        DirContext ctx = connect(url);
        if (ctx == null) {
            return false;
        }
        try {
            String dn = url.getDN();
            ctx.modifyAttributes(dn, opType, attrs);
        } catch (NamingException e) {
            e.printStackTrace();
            release(ctx);
            throw e;
        }
        release(ctx);
        return true;
    }

    /**
     * Wraps a single attribute in a BasicAttributes so it can share the modifyAttributes path.
     */
    public boolean modifyAttribute(LDAPURL url, int opType, Attribute attr)
            throws NamingException {
        Attributes attrs = new BasicAttributes();
        attrs.put(attr);
        return modifyAttributes(url, opType, attrs);
    }

    /**
     * Unlike the other writers, this reports a NamingException by returning false instead of
     * rethrowing it.
     */
    public boolean renEntry(LDAPURL url, String newDN) throws NamingException {
        DirContext ctx = connect(url);
        if (ctx == null) {
            return false;
        }
        try {
            String dn = url.getDN();
            ctx.rename(dn, newDN);
        } catch (NamingException e) {
            e.printStackTrace();
            release(ctx);
            return false;
        }
        release(ctx);
        return true;
    }

    /**
     * Returns the matching entries as LDAPURLs on the caller's host and port. The result is null
     * when no context is free and an empty vector on any search failure. An empty
     * returning-attribute list means only names come back, and JNDI treats a count or time limit
     * of 0 as no limit.
     */
    public Vector search(LDAPURL url, String filter, int scope)
            throws NamingException {
        DirContext ctx = connect(url);
        if (ctx == null) {
            return null;
        }
        Vector result = new Vector();
        SearchControls constraints = new SearchControls();

        constraints.setSearchScope(scope);
        constraints.setReturningAttributes(new String[] {});
        constraints.setCountLimit(this.limit);
        constraints.setTimeLimit(this.timeOut);
        String dn = null;
        try {
            String sbase = url.getDN();
            NamingEnumeration ne = ctx.search(sbase, filter, constraints);
            while (ne != null && ne.hasMore()) {
                SearchResult sr = (SearchResult) ne.next();
                dn = sr.getName();
                // Result names are relative to the search base, so "cn=a" under base "dc=x,dc=com"
                // becomes "cn=a,dc=x,dc=com", and the empty name of an object-scope hit is the
                // base itself.
                if (!dn.equals("")) {
                    dn = dn + "," + sbase;
                } else {
                    dn = sbase;
                }
                LDAPURL lurl = new LDAPURL(url.getHost(), url.getPort(), dn);
                result.add(lurl);
            }
            release(ctx);
            return result;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            release(ctx);
            return new Vector(0);
        } catch (NamingException e) {
            release(ctx);
            return new Vector(0);
        }
    }

    /**
     * Splits src and keeps only the pieces that are not blank, leaving them untrimmed, so "a,, b"
     * with "," gives ["a", " b"]. A null src, or a split that yields only blank pieces, returns
     * null.
     */
    public String[] getList(String src, String regex) {
        String[] des = (String[]) null;
        if (src == null) {
            return null;
        }
        des = src.split(regex);
        if (des.length == 0) {
            return null;
        }
        int j = 0, k = 0;
        // The first pass counts the non-blank pieces so that the result array can be sized exactly
        // before the second pass fills it.
        if (des.length != 0) {
            for (k = 0; k <= des.length - 1; k++) {
                if (!des[k].trim().equals("")) {
                    j = j + 1;
                }
            }
        }
        if (j == 0) {
            return null;
        }
        String[] result = new String[j];
        int n = 0;
        for (k = 0; k < des.length; k++) {
            if (!des[k].trim().equals("")) {
                result[n++] = des[k];
            }
        }
        return result;
    }

    /**
     * A new context is registered both as owned and as idle, so it is immediately available to
     * getAvailableCon.
     */
    private DirContext mainConnect() throws NamingException {
        try {
            DirContext ctx = new InitialDirContext(this.env);
            availableCons.addElement(ctx);
            connections.add(ctx);
            return ctx;
        } catch (NamingException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * The URL does not choose the server: every pooled context points at the provider URL set in
     * setDefaultEnv, and DNs are resolved against it.
     */
    public DirContext connect(LDAPURL url) throws NamingException {
        return getAvailableCon();
    }

    /**
     * With anonymous binding the principal and credentials are removed, so the server sees no
     * identity. The provider URL is the base form of an LDAPURL built from the configured host,
     * port and base DN.
     */
    private void setDefaultEnv() {
        this.showOpAttributes = (this.attributesList != null);
        this.env.put("java.naming.referral", "ignore");
        this.env.put("java.naming.batchsize", String.valueOf(this.batchSize));

        if (this.anonymousBind) {
            this.env.remove("java.naming.security.principal");
            this.env.remove("java.naming.security.credentials");
        } else {
            this.env.put("java.naming.security.principal", this.user);
            this.env.put("java.naming.security.credentials", this.password);
        }
        this.env.put("java.naming.ldap.version",
                Integer.toString(this.version));
        this.env.put("java.naming.security.authentication",
                this.securityAuthentication);
        this.env.put("java.naming.factory.initial", this.jndiProvider);
        LDAPURL url = null;
        try {
            url = new LDAPURL(this.host, Integer.toString(this.port),
                    this.baseDn);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        String base = url.getBase();
        this.env.put("java.naming.provider.url", base);
    }

    /**
     * Closes every context ever opened, including borrowed ones, then empties both lists. If a
     * close fails, the exception is rethrown before the lists are cleared.
     */
    public boolean disconnect() throws NamingException {
        DirContext ctx = null;

        Enumeration elements = this.connections.elements();
        while (elements.hasMoreElements()) {
            try {
                ctx = (DirContext) elements.nextElement();
                ctx.close();
            } catch (NamingException e) {
                e.printStackTrace();
                throw e;
            }
        }
        this.connections.clear();
        this.availableCons.clear();
        return true;
    }

    /**
     * Builds a URL for dn on the configured host and port, without the base DN.
     */
    public LDAPURL buildURL(String dn) throws MalformedURLException {
        LDAPURL result = new LDAPURL(this.host, Integer.toString(this.port));
        result.setDN(dn);
        return result;
    }

    /**
     * A DN starting with "cn=anon_obj" is served as a clone of the cached object once one has been
     * looked up. The first successful lookup of such a DN is cast to Hashtable and stored, so
     * objects there must be Hashtables.
     */
    public Object getObject(LDAPURL url, String dn) throws NamingException {
        Object result = null;
        if ((dn.startsWith("cn=anon_obj")) && (this.anonObj != null)) {
            return this.anonObj.clone();
        }
        DirContext ctx = connect(url);
        if (ctx == null) {
            return null;
        }
        try {
            result = ctx.lookup(dn);
            release(ctx);
            if ((dn.startsWith("cn=anon_obj")) && (result != null))
                this.anonObj = ((Hashtable) result);
        } catch (NamingException e) {
            e.printStackTrace();
            release(ctx);
            throw e;
        }
        return result;
    }

    /**
     * For DNs starting with "cn=anon_obj", this reports success without writing if the object is
     * cached or the entry already exists. Otherwise an existing entry is rebound and a new one is
     * bound. A NamingException is turned into false.
     */
    public boolean setObject(LDAPURL url, Object obj) throws NamingException {
        if ((url.getDN().startsWith("cn=anon_obj"))
                && ((this.anonObj != null) || (exists(url)))) {
            return true;
        }
        boolean result = false;
        DirContext ctx = connect(url);
        if (ctx == null) {
            return false;
        }
        try {
            String dn = url.getDN();
            if (exists(url)) {
                ctx.rebind(dn, obj);
            } else {
                ctx.bind(dn, obj);
            }
        } catch (NamingException e) {
            e.printStackTrace();
            release(ctx);
            return false;
        }
        release(ctx);
        return true;
    }

    /**
     * Checks the password by opening a one-off context with the user's DN as principal instead of
     * a pooled one, then closes it. Success means the server accepted the bind; bad credentials
     * arrive as an AuthenticationException that is rethrown. The getList check only requires the
     * DN to have at least one non-blank comma-separated part.
     */
    public boolean authenticate(LDAPURL url, String passwd)
            throws NamingException {
        String udn = url.getDN();
        String u[] = getList(udn, ",");
        DirContext uctx = null;
        Hashtable lenv = null;
        // an empty password would result in an unauthenticated bind that succeeds
        if (passwd == null || passwd.length() == 0) {
            return false;
        }
        if ((u == null) || (u.length == 0)) {
            System.out.println("error url");
            return false;
        } else {
            try {
                lenv = new Hashtable();
                lenv.put("java.naming.security.authentication",
                        this.securityAuthentication);
                lenv.put("java.naming.factory.initial", this.jndiProvider);
                lenv.put("java.naming.security.principal", udn);
                lenv.put("java.naming.security.credentials", passwd);
                lenv.put("java.naming.provider.url", url.getBase());
                uctx = new InitialDirContext(lenv);
                uctx.close();
                return true;
            } catch (AuthenticationException e) {
                e.printStackTrace();
                throw e;
            } catch (CommunicationException e) {
                e.printStackTrace();
                throw e;
            } catch (NamingException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    public boolean isInit() {
        return this.Init;
    }

    public void setInit(boolean Init) {
        this.Init = Init;
    }

    /**
     * When the garbage collector finalizes the object, this closes all pooled contexts before the
     * superclass finalizer runs.
     */
    public void finalize() throws Throwable {
        disconnect();
        super.finalize();
    }

    public int getConCount() {
        return this.connections.size();
    }

    public int getAvailableConCount() {
        return this.availableCons.size();
    }

    /**
     * Appends the context back onto the idle stack; each borrowed context is expected to be
     * released exactly once.
     */
    private void release(DirContext con) {
        availableCons.addElement(con);
    }

    /**
     * The count is clamped so that the total never exceeds maxCons: with 790 open and a count of
     * 15, only 10 are created. At 800 or more open, this prints a message and creates none.
     */
    private synchronized void createCons(int count) throws NamingException {
        if ((getConCount() < this.maxCons)
                && (getConCount() + count > this.maxCons))
            count = this.maxCons - getConCount();
        else {
            if (getConCount() >= this.maxCons) {
                System.out
                        .println("LDAPService: can't creating more Connections");
                return;
            }
        }
        for (int i = 0; i < count; i++)
            mainConnect();
    }

    /**
     * Locks availableCons so that refilling and popping happen together. With the defaults, fewer
     * than 15 idle contexts triggers 15 new ones, capped by maxCons. The result is null only when
     * the cap is reached and nothing is idle.
     */
    private DirContext getAvailableCon() throws NamingException {
        synchronized (this.availableCons) {
            if (getAvailableConCount() < this.minSpareCons) {
                createCons(this.minSpareCons);
            }
            if (getAvailableConCount() == 0) {
                return null;
            }
            DirContext con = null;

            int id = availableCons.size() - 1;
            con = (DirContext) availableCons.elementAt(id);
            availableCons.removeElementAt(id);
            return con;
        }
    }

    /**
     * Lists every DN in the subtree of a sample URL. anonymousBind is set before init, but init
     * overwrites it with the configured value.
     */
    public static void main(String[] args) {
        LDAPBase base = new LDAPBase();
        base.anonymousBind = true;
        String url = "ldap://localhost:389/dc=my-domain,dc=com";
        try {
            LDAPURL LDAPurl = new LDAPURL(url);
            base.init();
            SearchControls controls = new SearchControls();
            List result = base.search(LDAPurl, "(objectclass=*)",
                    SearchControls.SUBTREE_SCOPE);
            for (Iterator it = result.iterator(); it.hasNext();) {
                LDAPURL urls = (LDAPURL) it.next();
                System.out.println(urls.getDN());
            }

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NamingException e) {

        }

    }

    public String getBaseDN() {
        return baseDn;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Builds a new URL from the configured host, port and base DN on each call.
     */
    public LDAPURL getBaseURL() throws MalformedURLException {
        return new LDAPURL(host, String.valueOf(port), baseDn);
    }

}
