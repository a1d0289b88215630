package cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager;

import java.io.IOException;

import javax.naming.NamingException;

/**
 * Keeps one shared, initialised LDAPBase.
 */
public class LDAPServiceFactory {
    private static LDAPBase instance = null;

    protected LDAPServiceFactory() {
    }

    /**
     * Not synchronized: two first callers at once can each create and initialise an instance.
     */
    public static LDAPBase getInstance() throws NamingException, IOException {
        if (instance != null) {
            return instance;
        }
        instance = new LDAPBase();
        instance.init();
        return instance;
    }
}
