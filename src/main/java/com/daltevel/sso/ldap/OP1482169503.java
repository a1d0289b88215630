package com.daltevel.sso.ldap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The native-interface focused client-side registration class, which includes the
 * application registry data load, delete and check function interfaces
 * and the remote software-registry server communication interfaces.
 * <B>Mandatory</B> This class needs the native library dllpro.
 */

public class OP1482169503
{

    /**
     * Constant as State, which mean the system first Installed
     */
    public static int SYS_INSTALLED = -2;

    /**
     * Constant as State, which mean the register duration expired.
     */
    public static int SYS_EXPIRED = -1;

    /**
     * Constant as State, which mean the system is being evaluated.
     */
    public static int SYS_EVALUATED = 0;

    /**
     * Constant as State, which mean the system registered.
     */
    public static int SYS_REGISTERED = 1;

    /**
     * Constant as State, which mean the software Destroyed.
     */
    public static int SYS_DESTROYED = -3;

    private String server;

    /**
     * Constructor; loads the native library.
     * 
     * @param libFile
     *            The native lib name, without the platform prefix or suffix
     */
    public OP1482169503(String libFile)
    {
        // System.loadLibrary adds the platform prefix and suffix to the name, for example
        // dllpro.dll on Windows or libdllpro.so on Linux. It throws UnsatisfiedLinkError if the
        // library is not on java.library.path. Loading the same library again in the same class
        // loader does nothing, so building several instances is allowed.
        System.loadLibrary(libFile);
    }

    public static void main(String[] args)
    {
        testRegister1();
        testIni();
    }

    public static void testGetAuthenID(String serialNO)
    {
        OP1482169503 l = new OP1482169503("dllpro");
        RegisterFile r = new RegisterFile("cc", "cc", "XXXX-XXXX-XXXX-XXXX", serialNO);
        try
        {
            String aid = l.getAuthenIDFromServer("http://registry.example:8081/DalteVel/RegistryServlet", r);
            // A null reply makes equals throw a NullPointerException, which the catch below
            // prints.
            if (aid.equals("1")) System.out.println("error serialNO");
            if (aid.equals("2")) System.out.println("the given serialno has beeb Register in the system");

            System.out.println(new StringBuffer("aid:").append(aid).toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void testFile()
    {
        File file = new File("cc.bin");
        if (file.exists())
        {
            // The result of delete is ignored, so a file that cannot be removed is left in place
            // without notice.
            file.delete();
        }
    }

    public static void testIni()
    {
        OP1482169503 s = new OP1482169503("dllpro");
        // libIni has to run before any other native call. The codes printed below are the SYS_
        // constants, from -3 (destroyed) to 1 (registered); any other value prints nothing.
        int i = s.libIni("cc.bin", false);
        switch (i)
        {
            case -3 :
                System.out.println("destroyed");
                break;
            case -2 :
                System.out.println("installed");
                break;
            case -1 :
                System.out.println("expired");
                break;
            case 0 :
                System.out.println("evaluated");
                break;
            case 1 :
                System.out.println("registered");
                break;
        }
    }

    public static void testRegister1()
    {
        OP1482169503 s = new OP1482169503("dllpro");
        // The init result is ignored here, so activation is attempted whatever state the info file
        // is in.
        s.libIni("cc.bin", false);
        s.setSerialNO("XXXX-XXXX-XXXX-XXXX-XXXX");
        s.setUserName("sampleuser");
        s.setCompany("samplecorp");
        s.setAuthenID("XXXX-XXXX-XXXX");
        if (s.active())
        {
            System.out.println("active success");
        } 
        else
        {
            System.out.println("active failed");
        }
        // update() writes the info file given to libIni, whether or not activation succeeded.
        s.update();
    }

    public static void testRegister2()
    {
        OP1482169503 s = new OP1482169503("dllpro");
        s.libIni("cc.bin", false);
        // This serial has four groups, while testRegister1 uses five, so the two tests exercise
        // different serial lengths.
        s.setSerialNO("XXXX-XXXX-XXXX-XXXX");
        s.setUserName("sampleuser");
        s.setCompany("samplecorp");
        s.setAuthenID("XXXX-XXXX-XXXX");
        if (s.active())
        {
            System.out.println("active success");
        } 
        else
        {
            System.out.println("active failed");
        }
        s.update();
    }

    /**
     * must first call the ini function do ,the following operation must after
     * this function performed.
     */
    public native int libIni(String infoFile, boolean force);


    /**
     * Update the full Info File
     * 
     * @param infoFile
     *            the Info File to write to
     */
    public native boolean update(String infoFile);

    /**
     * Update the original Info File
     */
    public native boolean update();

    /**
     * Set the Authen ID
     */   
    public native void setAuthenID(String authenID);

    /**
     * Get Local ID
     */   
    public native String getLocalID();

    /**
     * Get Registered user name
     */    
    public native String getUserName();

    /**
     * Set Registered user name.
     * 
     * @param userName
     *            The user name.
     */    
    public native void setUserName(String userName);

    /**
     * Get the serial NO., which like "XXXX-XXXX-XXXX-XXXX".
     */
    public native String getSerialNO();

    /**
     * Set the serial NO., which like "XXXX-XXXX-XXXX-XXXX".
     */   
    public native void setSerialNO(String serialNO);

    /**
     * Whether the software is active.
     */    
    public native boolean isActive();

    /**
     * Get the company Name.
     */    
    public native String getCompany();

    /**
     * Set the company Name.
     */    
    public native void setCompany(String company);

    /**
     * Check whether the serialNO match the require format.
     */
    public native boolean checkFormat(String serialNO);

    /**
     * Get the data time of the software first installed.
     */
    public native String getInstallDate();

    /**
     * Get the process id used for the registration.
     */
    public native int getPid();

    /**
     * Set the process id used for the registration.
     */
    public native void setPid(int pid);

    /**
     * Whether the registration has expired.
     */    
    public native boolean getIsExpired();

    /**
     * Get the file path of the InfoFile
     */    
    public native String getInfoFile();

    /**
     * Set the InfoFile, like "cc.bin".
     */    
    public native void setInfoFile(String infoFile);

    /**
     * Activate the system with the serial NO., user name, company and
     * Authen ID set before.
     */    
    public native boolean active();

    /**
     * Get the evaluation period, in days.
     */
    public native int getEvalDate();

    public String getServer()
    {
        return server;
    }

    public void setServer(String server)
    {
        this.server = server;
    }

    /**
     * Request the authentication ID from the server set by setServer.
     */
    public String getAuthenIDFromServer(RegisterFile profile)
            throws MalformedURLException, IOException, ClassNotFoundException
    {
        // If setServer was never called, server is null and new URL(null) throws
        // MalformedURLException.
        return this.getAuthenIDFromServer(this.server, profile);
    }

    /**
     * Request the authentication ID from the given server.
     * 
     * @param server :
     *            the remote server, from which user want to receive the
     *            authentication ID, to active the system.
     * @param profile :
     *            the registration data sent to the server; may be null.
     * @throws IOException
     */
    public String getAuthenIDFromServer(String server, RegisterFile profile)
            throws MalformedURLException, IOException, ClassNotFoundException
    {
        String authenID = null;
        URL url = new URL(server);
        URLConnection con = url.openConnection();

        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestProperty("content-type", "application/octet-stream");
        con.setAllowUserInteraction(false);

        // The ObjectOutputStream constructor writes the stream header at once. The server
        // therefore always receives a header, even when profile is null and no object follows.
        ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream());
        if (profile != null)
        {
            out.writeObject(profile);
        }
        // read the reply
        ObjectInputStream in = openReplyStream(con.getInputStream());
        // A null written by the server comes back as null. The cast then passes, so callers must
        // handle a null authen ID.
        authenID = (String) in.readObject();

        //close
        out.close();
        in.close();

        return authenID;

    }

    /**
     * Opens the object stream of a server reply, which carries only a String.
     */
    private static ObjectInputStream openReplyStream(InputStream stream) throws IOException
    {
        // String objects are written to the stream in their own form and never pass through
        // resolveClass, so a plain String reply is read directly. Any other class descriptor
        // reaches this check and is refused with InvalidClassException before the class is loaded.
        return new ObjectInputStream(stream)
        {
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException
            {
                if (!String.class.getName().equals(desc.getName()))
                {
                    throw new InvalidClassException(desc.getName(), "unexpected type in server reply");
                }
                return super.resolveClass(desc);
            }

            // Dynamic proxies are refused as well, so the reply can only be a String or null.
            protected Class<?> resolveProxyClass(String[] interfaces)
                    throws IOException, ClassNotFoundException
            {
                throw new InvalidClassException("proxy", "unexpected type in server reply");
            }
        };
    }
}
