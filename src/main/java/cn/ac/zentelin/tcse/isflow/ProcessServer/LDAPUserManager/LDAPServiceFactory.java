/*
 * Lazily creates a single LDAPBase and runs init() before publishing it in the volatile field. A
 * failed init leaves no instance stored, so the next call tries again.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager;

import java.io.IOException;

import javax.naming.NamingException;

public class LDAPServiceFactory {
    private static volatile LDAPBase instance = null;

    protected LDAPServiceFactory() {
    }

    public static LDAPBase getInstance() throws NamingException, IOException {
        if (instance != null) {
            return instance;
        }
        LDAPBase created = new LDAPBase();
        created.init();
        instance = created;
        return created;
    }
}
