/*
 * Parses and holds an LDAP server address and the DN of one entry. Every constructor goes through
 * init, which checks the host and port before storing them, so a built object always has a
 * non-empty host and a port string that parses to 0–65535. The DN is checked by nothing and can be
 * replaced later through setDN.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager;

import java.net.MalformedURLException;

/**
 * An LDAP URL, ldap://host:port/dn: the server (getBase) and the DN of one entry on it.
 */
public class LDAPURL {
    private String host;
    private String port;
    /**
     * Starts empty so that getDN never returns null, even when no DN was given.
     */
    private String dn = "";

    /**
     * Parses ldap://host[:port][/dn]; the port defaults to 389, and anything after a '?' in the DN
     * part (attributes, scope, filter) is dropped.
     */
    public LDAPURL(String url) throws MalformedURLException {
        if (url == null || !url.toLowerCase().startsWith("ldap://")) {
            throw new MalformedURLException("not an LDAP URL: " + url);
        }
        String rest = url.substring("ldap://".length());
        int slash = rest.indexOf('/');
        String hostport = (slash == -1) ? rest : rest.substring(0, slash);
        if (slash != -1) {
            String path = rest.substring(slash + 1);
            int query = path.indexOf('?');
            setDN((query == -1) ? path : path.substring(0, query));
        }
        int colon = hostport.lastIndexOf(':');
        if (colon == -1) {
            init(hostport, String.valueOf(LDAPBase.DEFAULT_PORT));
        } else {
            init(hostport.substring(0, colon), hostport.substring(colon + 1));
        }
    }

    public LDAPURL(String host, String port) throws MalformedURLException {
        init(host, port);
    }

    public LDAPURL(String host, String port, String dn) throws MalformedURLException {
        init(host, port);
        setDN(dn);
    }

    private void init(String host, String port) throws MalformedURLException {
        if (host == null || host.length() == 0) {
            throw new MalformedURLException("LDAP URL without a host");
        }
        try {
            int p = Integer.parseInt(port);
            // This exception is not caught by the NumberFormatException handler below, so it
            // reaches the caller as it is.
            if (p < 0 || p > 65535) {
                throw new MalformedURLException("LDAP port out of range: " + port);
            }
        } catch (NumberFormatException e) {
            throw new MalformedURLException("LDAP port is not a number: " + port);
        }
        this.host = host;
        // The port is stored exactly as given, so "0389" stays "0389" in getPort and getBase.
        this.port = port;
    }

    public String getDN() {
        return dn;
    }

    public void setDN(String dn) {
        this.dn = (dn == null) ? "" : dn;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    /**
     * The server part, ldap://host:port, without the DN.
     */
    public String getBase() {
        return "ldap://" + host + ":" + port;
    }
}
