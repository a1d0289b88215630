/*
 * Sends commands to a workflow process server over one TCP socket using Java object serialization,
 * and turns each reply into a return value. The connecting constructor sends a user name and
 * password first. Each later call writes an int command code, then its arguments in a fixed order,
 * and flushes. It then reads an ISWFRETCODE, followed by one payload object or primitive only when
 * that code reports success. All methods share the single socket and its two streams, and the
 * input stream is created lazily by getReader when the first reply is awaited. In most methods
 * write failures map to code 4354 and read failures to 4353, either thrown as ISWFException or
 * returned as an ISWFRETCODE, depending on the return type.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ErrorData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.WLInsTemplateRecord;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Metatemplate.WLMetaTemplateRecord;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.PermissionData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ApplicationData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager.ServiceInterfaceData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.RoleData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageDescription;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageHistory;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template.TemplateList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Holds one connection's socket and object streams; the no-arg constructor opens nothing, while
 * the four-argument one connects and sends credentials. There is no locking, so each call's
 * write-then-read exchange must finish before another call on the same instance begins, or one
 * caller would read another's reply from the shared stream.
 */
public class ISWFClient {

    /**
     * The single socket every command travels over; only close() shuts it, and only the
     * constructors assign it.
     */
    private Socket mySocket;
    /**
     * Stays null until getReader first needs a reply, then is reused for every later reply on this
     * connection.
     */
    private ObjectInputStream myReader;
    /**
     * Created in the connecting constructor right after the socket; every command method writes
     * through it directly and must flush so the server receives the whole request before the reply
     * is awaited.
     */
    private ObjectOutputStream myWriter;

    /**
     * Leaves the socket and both streams null and connects to nothing; no method in this class
     * assigns the socket or writer afterwards.
     */
    public ISWFClient() {
        super();
        mySocket = null;
        myReader = null;
        myWriter = null;
    }


    /**
     * Opens the socket to the given host and port, wraps its output in an ObjectOutputStream, and
     * sends user then passwd as two serialized objects before any command. The writer is built
     * here because ObjectOutputStream writes its stream header on construction, and the server's
     * object input side needs that header before it can read anything. No reply is read, so the
     * constructor returns as soon as the flush completes.
     */
    public ISWFClient(InetAddress basicServerHost, int basicServerPort, String user, String passwd) {
        super();
        mySocket = null;
        myReader = null;
        myWriter = null;
        try {
            mySocket = new Socket(basicServerHost, basicServerPort);
            myWriter = new ObjectOutputStream(mySocket.getOutputStream());
            myWriter.writeObject(user);
            myWriter.writeObject(passwd);
            // Pushes the stream header and both credentials onto the socket now instead of leaving
            // them in the stream's internal buffer.
            myWriter.flush();

        } catch (IOException e) {
            // Connection and write failures are printed and rethrown unchecked as
            // IllegalStateException, so when this constructor returns normally the socket and
            // writer are both set.
            System.out.println(e);
            throw new IllegalStateException(e);
        }
    }


    /**
     * Returns the shared input stream, building it on the first call. Command methods call it only
     * after flushing their request, because the ObjectInputStream constructor blocks until it has
     * read the server's stream header; deferring construction to here moves that blocking read to
     * the point where a reply is expected anyway. Successful data calls invoke it twice, once for
     * the code and once for the payload.
     */
    private ObjectInputStream getReader() {
        try {
            // forget the objects sent before, so the next command carries an object's current state
            myWriter.reset();
        } catch (IOException e) {
            // A failed reset is only printed; the method still goes on to return the reader, so
            // the caller proceeds to read the reply.
            System.out.println(e);
        }
        // The null check makes the header read happen once; after that every call returns the same
        // stream, so replies for all commands are read in sequence from one object stream.
        if (myReader == null) {
            try {
                myReader = new ObjectInputStream(mySocket.getInputStream());
            } catch (IOException e) {
                System.out.println(e);
                // A failure to read the header is rethrown as IllegalStateException, which the
                // command methods do not catch, so it escapes them instead of becoming code 4353.
                throw new IllegalStateException(e);
            }
        }
        return myReader;
    }


    /**
     * Closes the socket, which per the Socket contract also closes its input and output streams;
     * an IOException is printed and not rethrown, so callers need no try block.
     */
    public void close() {
        try {
            mySocket.close();
        } catch (IOException e) {
            System.out.println(e);
        }
    }


    /**
     * Starts a process instance by sending command code 32769 through startProcessAsync; returns
     * the String the server sends back, or null when the server's code is not a success.
     */
    public String newInstanceAsync(String packageID, String processID, List parameterList)
            throws ISWFException {
        return startProcessAsync(packageID, processID, parameterList, 32769);
    }


    /**
     * Same exchange as newInstanceAsync but with command code 61441, so the server receives
     * identical arguments and only the code tells the requests apart.
     */
    public String debugProcess(String packageID, String processID, List parameterList)
            throws ISWFException {
        return startProcessAsync(packageID, processID, parameterList, 61441);
    }


    /**
     * Same exchange once more with command code 61442; all three wrappers share
     * startProcessAsync's error handling and its String result.
     */
    public String simulateProcess(String packageID, String processID, List parameterList)
            throws ISWFException {
        return startProcessAsync(packageID, processID, parameterList, 61442);
    }


    /**
     * Writes commandID as a primitive int, then packageID, processID and parameterList as objects,
     * in that order, which the server must read back in the same order. Because commandID is a
     * parameter, any code can be sent through here, but the reply is always read as a result code
     * followed, on success, by a String. Example: newInstanceAsync("p1","proc",args) sends 32769,
     * "p1", "proc", args and returns the String written after a successful code.
     */
    public String startProcessAsync(String packageID, String processID, List parameterList,
                                     int commandID) throws ISWFException {
        String instanceID=null;
        try {
            myWriter.writeInt(commandID);
            myWriter.writeObject(packageID);
            myWriter.writeObject(processID);
            // The list is serialized as a whole, so every element must be Serializable; otherwise
            // writeObject throws NotSerializableException, an IOException reported below as 4354.
            myWriter.writeObject(parameterList);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed send throws ISWFException(4354) before any read is attempted, so this call
            // never waits on the socket for a reply.
            throw new ISWFException(4354);
        }
        try {
            // The reply always begins with an ISWFRETCODE; the instance ID follows only on
            // success, so on a failing code the method returns null without reading any further
            // object.
            ISWFRETCODE result =(ISWFRETCODE) getReader().readObject();
            if(result.isSuccess())
                {
                    // Calling getReader again resets the writer a second time, which changes
                    // nothing here because no object is written between the two reads.
                    instanceID=(String)getReader().readObject();
                }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            // Both a read failure and a reply class unknown to this client end in
            // ISWFException(4353) rather than a null return.
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
         return instanceID;
     }


    /**
     * Sends ISWF_CONTROL_GETINSTANCEPROPERTIES and the instance ID, then reads a result code and,
     * on success, an ISWFWorkflowContext. Returns null when the server reports failure; the
     * initial ISWFRETCODE(0) is always replaced by the server's code before it is tested.
     */
    public ISWFWorkflowContext getInstanceProperties(String instanceID) throws ISWFException{
        ISWFRETCODE result=new ISWFRETCODE(0);
        ISWFWorkflowContext prop=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_GETINSTANCEPROPERTIES);
            myWriter.writeObject(instanceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
            if(result.isSuccess())
                {
                    prop=(ISWFWorkflowContext)getReader().readObject();
                }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            // A reply class missing on this side throws ISWFException(8961) here, while an
            // IOException throws 4353, so callers can tell the two cases apart for this command.
            throw new ISWFException(8961);
        }
        return prop;
    }


    /**
     * Runs a process and collects its output in one exchange: the request carries the same three
     * arguments as startProcessAsync, but the successful payload is read as a List. The socket has
     * no read timeout set in this class, so the call waits on the reply read for as long as the
     * server takes to answer.
     */
    public List newInstanceSync(String packageID, String processID, List parameterList)
            throws ISWFException {
        List returnValue = null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_NEWINSTANCESYNC);
            myWriter.writeObject(packageID);
            myWriter.writeObject(processID);
            myWriter.writeObject(parameterList);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try{
            ISWFRETCODE result =(ISWFRETCODE) getReader().readObject();
            if(result.isSuccess())
            {
                // The cast throws ClassCastException if the server sends something other than a
                // List; that unchecked exception is not caught here and reaches the caller.
                returnValue=(List)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return returnValue;
    }



    /**
     * Asks the server to reroute an instance to the given activity. Despite the throws clause, an
     * ISWFException arises only when sending fails; a failed read comes back as ISWFRETCODE(4353)
     * instead.
     */
    public ISWFRETCODE reRoute(String instanceID, String activityID)
            throws ISWFException {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_REROUTE);
            myWriter.writeObject(instanceID);
            myWriter.writeObject(activityID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try{
             // No payload follows the code for this command, so the server's ISWFRETCODE is
             // returned exactly as received.
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }


    /**
     * Pauses an instance. pauseInstance, resumeInstance, stopInstance, saveInstance, loadInstance,
     * removeInstance and removeContext all send one command code plus the instance ID and return
     * the server's ISWFRETCODE without reading any payload.
     */
    public ISWFRETCODE pauseInstance(String instanceID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_PAUSEINSTANCE);
            myWriter.writeObject(instanceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Failures here are never thrown: a send error returns ISWFRETCODE(4354) and a read
            // error ISWFRETCODE(4353), so callers must inspect the returned code rather than
            // catch.
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }


    /**
     * Resumes an instance with ISWF_CONTROL_RESUMEINSTANCE; same request and reply shape as
     * pauseInstance.
     */
    public ISWFRETCODE resumeInstance(String instanceID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_RESUMEINSTANCE);
            myWriter.writeObject(instanceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
            result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }


    /**
     * Stops an instance; the reply carries only the server's result code, and local I/O failures
     * become codes 4354 or 4353.
     */
    public ISWFRETCODE stopInstance(String instanceID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_STOPINSTANCE);
            myWriter.writeObject(instanceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }


    /**
     * Sends ISWF_CONTROL_SAVEINSTANCE with the instance ID; nothing follows the code in the reply.
     */
    public ISWFRETCODE saveInstance(String  instanceID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_SAVEINSTANCE);
            myWriter.writeObject(instanceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    /**
     * Fetches the List the server returns as an instance's result; null when the code reports
     * failure, and an ISWFException with 4354 or 4353 when the send or the read fails.
     */
    public List getInstanceResult(String instanceID) throws ISWFException{
        ISWFRETCODE result=new ISWFRETCODE(0);
        List process_result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_GETINSTANCERESULT);
            myWriter.writeObject(instanceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
            result =(ISWFRETCODE) getReader().readObject();
            if(result.isSuccess())
            {
                process_result=(List)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return process_result;
    }


    /**
     * Loads an instance by ID; the reply is a bare result code, and local I/O failures are
     * returned as codes 4354 or 4353 instead of being thrown.
     */
    public ISWFRETCODE loadInstance(String instanceID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_LOADINSTANCE);
            myWriter.writeObject(instanceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }


    /**
     * The command sent is ISWF_CONTROL_DESTROYINSTANCE with the instance ID as the only argument;
     * the returned code is the server's verdict.
     */
    public ISWFRETCODE removeInstance(String instanceID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_DESTROYINSTANCE);
            myWriter.writeObject(instanceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;

    }

    /**
     * Sends ISWF_CONTROL_DESTROYCONTEXT with the same single instance-ID argument as
     * removeInstance; the two requests differ only in their command code.
     */
    public ISWFRETCODE removeContext(String instanceID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_DESTROYCONTEXT);
            myWriter.writeObject(instanceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    /**
     * Reports Socket.isConnected, which stays true once a connection has been made, even after the
     * peer closes it, so it shows that the socket once connected rather than that the server is
     * still reachable.
     */
    public boolean isConnected() {
        return mySocket.isConnected();
    }

    /**
     * Lists the instances of one process: sends the process ID and, on success, reads a List; the
     * initial ISWFRETCODE(0) is overwritten by the reply before it is checked.
     */
    public List listInstance(String ProcessID) throws ISWFException{
        List result=null;
        ISWFRETCODE rtn=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_LISTINSTANCE);
            myWriter.writeObject(ProcessID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
             rtn =(ISWFRETCODE) getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(List)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Sends the command code alone, with no arguments, then reads a code and, on success, a List;
     * returns null when the server reports failure.
     */
    public List listInstanceInDB() throws ISWFException{
        ISWFRETCODE rtn=new ISWFRETCODE(0);
        List result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_LISTINSTANCEINDB);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
             rtn =(ISWFRETCODE) getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(List)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }


    /**
     * Registers an application: the port is written as a primitive int between two objects, so the
     * server must read object, int, object in exactly that order or every later reply is misread.
     */
    public ISWFRETCODE registry(String ApplicationName, int port, String ProcessID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_REGISTRY);
            myWriter.writeObject(ApplicationName);
            // writeInt puts the port into the stream's block data rather than as an object, so the
            // server has to call readInt here, not readObject.
            myWriter.writeInt(port);
            myWriter.writeObject(ProcessID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    /**
     * Mirror of registry with ISWF_CONTROL_UNREGISTRY and the same object, int, object argument
     * order. It declares ISWFException, but every failure path returns a code, so callers never
     * receive that exception from it.
     */
    public ISWFRETCODE unregistry(String ApplicationName, int port, String ProcessID)
            throws ISWFException{
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_CONTROL_UNREGISTRY);
            myWriter.writeObject(ApplicationName);
            myWriter.writeInt(port);
            myWriter.writeObject(ProcessID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }



    /**
     * Adds a rule for a service interface: sends the Rule object, then the interface ID, and on
     * success returns the String the server sends back, or null on a failing code.
     */
    public String addRule(Rule rule, String ServiceInterfaceID) throws ISWFException {
        String result = null;
        ISWFRETCODE rtn=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_RULEMANAGER_ADDRULE);
            myWriter.writeObject(rule);
            myWriter.writeObject(ServiceInterfaceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
            rtn = (ISWFRETCODE) getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(String)getReader().readObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
           } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Deletes a rule by ID; the reply is only a result code, returned as received.
     */
    public ISWFRETCODE delRule(String RuleID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_RULEMANAGER_DELRULE);
            myWriter.writeObject(RuleID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    /**
     * Sends the rule ID, the replacement Rule and the service interface ID, in that order; the
     * server's result code comes back unchanged.
     */
    public ISWFRETCODE modifyRule(String RuleID, Rule rule, String ServiceInterfaceID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_RULEMANAGER_MODIFYRULE);
            myWriter.writeObject(RuleID);
            myWriter.writeObject(rule);
            myWriter.writeObject(ServiceInterfaceID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }


    /**
     * Reads a Rule after a successful code; the Rule class must be on this client's classpath,
     * otherwise readObject throws ClassNotFoundException, reported as 4353.
     */
    public Rule getRule(String ruleID) throws ISWFException {
        Rule result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_RULEMANAGER_GETRULE);
            myWriter.writeObject(ruleID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
             result=(Rule)getReader().readObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
           } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Looks up the service interface ID for a rule and returns it as a String, or null when the
     * code reports failure.
     */
    public String getServiceInterfaceID(String ruleID) throws ISWFException {
        String result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_RULEMANAGER_GETSERVICEINTERFACEID);
            myWriter.writeObject(ruleID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(String)getReader().readObject();
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
           } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Sends its single argument with ISWF_RULEMANAGER_GETALLRULESBYSERVICEINTERFACEID. The payload
     * is cast to ArrayList, so a server that sends another List type causes a ClassCastException
     * that is not caught here.
     */
    public ArrayList getAllRulesByServiceInterfaceID(String ruleID) throws ISWFException {
        ArrayList result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_RULEMANAGER_GETALLRULESBYSERVICEINTERFACEID);
            myWriter.writeObject(ruleID);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(ArrayList) getReader().readObject();
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
           } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Sends one ServiceInterfaceData object and, on success, reads back a String; null when the
     * server's code reports failure.
     */
    public String addServiceInterface(ServiceInterfaceData sd) throws ISWFException {
        String result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_ADDSERVICE);
            myWriter.writeObject(sd);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(String)getReader().readObject();
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
           } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Deletes a service interface by ID and returns the server's code; I/O failures become codes,
     * not exceptions.
     */
    public ISWFRETCODE delServiceInterface(String ServiceID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
             myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_DELSERVICE);
             myWriter.writeObject(ServiceID);
             myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }


    /**
     * Writes the service ID before the ServiceInterfaceData, the same ID-then-data order that
     * every modify method in this class uses.
     */
    public ISWFRETCODE modifyServiceInterface(String ServiceID, ServiceInterfaceData sd) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
             myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_MODIFYSERVICE);
             myWriter.writeObject(ServiceID);
             myWriter.writeObject(sd);
             myWriter.flush();

        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }



    /**
     * Sends the command code alone and reads every service interface record as one ArrayList on
     * success.
     */
    public ArrayList getAllServiceInterfaceData() throws ISWFException {
        ArrayList result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_LISTSERVICE);
            myWriter.flush();

        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(ArrayList) getReader().readObject();
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
           } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Returns one ServiceInterfaceData by ID, or null on a failing code.
     */
    public ServiceInterfaceData getServiceInterfaceData(String serviceID) throws ISWFException {
        ServiceInterfaceData result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_GETSERVICE);
            myWriter.writeObject(serviceID);
            myWriter.flush();

        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(ServiceInterfaceData) getReader().readObject();
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
           } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }



    /**
     * Sends an ApplicationData and reads back a String on success. Between sending and reading it
     * prints a fixed progress message to standard output; the other command methods print only
     * when an exception occurs.
     */
    public String addApplication(ApplicationData ad) throws ISWFException{
        String result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_ADDAPPLICATION);
            myWriter.writeObject(ad);
            myWriter.flush();

        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        System.out.println("正在进行应用资源添加操作");
        try {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(String) getReader().readObject();
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
           } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }


    public ISWFRETCODE delApplication(String applicationID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
             myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_DELAPPLICATION);
             myWriter.writeObject(applicationID);
             myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    /**
     * Returns a boolean and catches every I/O failure without throwing or returning a code. The
     * result is true only when a reply was read and its code reports success; after a send failure
     * is printed, execution still goes on to the read step.
     */
    public boolean modifyApplication(String applicationID, ApplicationData ad) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        boolean r=false;
        try {
             myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_MODIFYAPPLICATION);
             myWriter.writeObject(applicationID);
             myWriter.writeObject(ad);
             myWriter.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
             if(result.isSuccess())
             {
                 r=true;
             }

        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();

        }
        return r;
    }


    /**
     * Reads an ApplicationData after a successful code; returns null otherwise.
     */
    public ApplicationData getApplicationData(String applicationID) throws ISWFException {
        ApplicationData result=null;
        try {
             myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_GETAPPLICATION);
             myWriter.writeObject(applicationID);
             myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
             ISWFRETCODE rtn =(ISWFRETCODE) getReader().readObject();
             if(rtn.isSuccess())
             {
                result=(ApplicationData) getReader().readObject();
             }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * No argument is sent; all applications arrive together as a single ArrayList, or null on a
     * failing code.
     */
    public ArrayList getAllApplications() throws ISWFException {
        ArrayList result=null;
        try {
             myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_GETALLAPPLICATION);
             myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
             ISWFRETCODE rtn =(ISWFRETCODE) getReader().readObject();
             if(rtn.isSuccess())
             {
                result=(ArrayList) getReader().readObject();
             }

        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Sends the application ID as an object and PermissionNo as a primitive long, so the server
     * must read them with readObject then readLong.
     */
    public ArrayList getAllRolesIDByApplication(String ApplicationID,long PermissionNo) throws ISWFException {
        ArrayList result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_GETALLROLESIDBYAPPLICATION);
            myWriter.writeObject(ApplicationID);
            // writeLong puts eight bytes into the stream's block data; writing an Integer or Long
            // object here instead would change what the server has to read.
            myWriter.writeLong(PermissionNo);
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
             ISWFRETCODE rtn =(ISWFRETCODE) getReader().readObject();
             if(rtn.isSuccess())
             {
                result=(ArrayList) getReader().readObject();
             }

        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * The type byte is boxed into a Byte and written with writeObject, not writeByte, so the
     * server must read it as an object; getAllPermissionsOfResourceType sends its byte as a
     * primitive instead.
     */
    public ArrayList getAppDataByType(byte ntype) throws ISWFException
    {

        ArrayList result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_GETAPPDATABYTYPE);
            myWriter.writeObject(new Byte(ntype));
            myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
             ISWFRETCODE rtn =(ISWFRETCODE) getReader().readObject();
             if(rtn.isSuccess())
             {
                result=(ArrayList) getReader().readObject();
             }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;

    }



    /**
     * Links a service to an application: sends serviceID, then applicationID, and returns the
     * server's code.
     */
    public ISWFRETCODE attachApplicationService(String serviceID, String applicationID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
             myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_ATTACHAPPLICATIONSERVICE);
             myWriter.writeObject(serviceID);
             myWriter.writeObject(applicationID);
             myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }


    /**
     * Same two arguments in the same order as attachApplicationService, with the detach command
     * code; returns the code as received.
     */
    public ISWFRETCODE detachApplicationService(String serviceID, String applicationID) {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
             myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_DETACHAPPLICATIONSERVICE);
             myWriter.writeObject(serviceID);
             myWriter.writeObject(applicationID);
             myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try {
             result =(ISWFRETCODE) getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }


    /**
     * Returns the service interface ID for an application as a String, or null on a failing code.
     */
    public String getServiceInterfaceIDByApplicationID(String applicationID) throws ISWFException {
        String result=null;
        try {
             myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_GETSERVICEINTERFACEIDBYAPPLICATIONID);
             myWriter.writeObject(applicationID);
             myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
             ISWFRETCODE rtn =(ISWFRETCODE) getReader().readObject();
             if(rtn.isSuccess())
             {
                 result=(String) getReader().readObject();
             }

        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Sends a service interface ID and returns the ArrayList the server replies with on success.
     */
    public ArrayList getAllApplicationDataByServiceInterfaceID(String serviceID) throws ISWFException {
        ArrayList result=null;
        try {
             myWriter.writeInt(ISWFConstants.ISWF_SERVICEMANAGER_GETALLAPPLICATIONDATABYSERVICEINTERFACEID);
             myWriter.writeObject(serviceID);
             myWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try {
             ISWFRETCODE rtn =(ISWFRETCODE) getReader().readObject();
             if(rtn.isSuccess())
             {
                 result=(ArrayList) getReader().readObject();
             }

        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }
    //Process Template Interface
   //WL MetaTemplate
    public Vector getWLMetaTemplateIDs() throws ISWFException
    {
        // Sends only the command code and reads a Vector, not an ArrayList, so the server must
        // send a Vector or a subclass for the cast to pass.
        Vector result=null;

          try {
              myWriter.writeInt(ISWFConstants.ISWF_WORKLISTTEMPLATE_GETWLMETATEMPLATEIDS);
              myWriter.flush();
          }
          catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4354);
          }
          try {
             ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
             if(rtn.isSuccess())
             {
                 result=(Vector)getReader().readObject();
             }
          }
          catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          catch(ClassNotFoundException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          return result;
    }


    /**
     * Fetches one WLMetaTemplateRecord by id; null when the code reports failure, and an
     * ISWFException with 4354 or 4353 on a local I/O failure.
     */
    public WLMetaTemplateRecord getWLMetaTemplate(String id) throws ISWFException
    {
        WLMetaTemplateRecord result=null;

          try {
                myWriter.writeInt(ISWFConstants.ISWF_WORKLISTTEMPLATE_GETWLMETATEMPLATE);
                myWriter.writeObject(id);
                myWriter.flush();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                throw new ISWFException(4354);
            }

          try {
              ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
              if(rtn.isSuccess())
              {
                  result=(WLMetaTemplateRecord)getReader().readObject();
              }
          }
            catch(IOException e)
            {
                e.printStackTrace();
                throw new ISWFException(4353);
            }
            catch(ClassNotFoundException e)
            {
                e.printStackTrace();
                throw new ISWFException(4353);
            }return result;
        }


    /**
     * Adds a meta-template record and returns the server's code; the record is serialized whole,
     * so every field it reaches must be Serializable or the send fails with code 4354.
     */
    public ISWFRETCODE addWLMetaTemplate(WLMetaTemplateRecord rec)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try {
            myWriter.writeInt(ISWFConstants.ISWF_WORKLISTTEMPLATE_ADDWLMETATEMPLATE);
            myWriter.writeObject(rec);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
         try
        {
            result=(ISWFRETCODE)getReader().readObject();
        }
         catch(IOException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
         }
         catch(ClassNotFoundException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
         }
         return result;
    }


    /**
     * Same request as addWLMetaTemplate, one record object after the command code, but with the
     * save command; the server's code comes back unchanged.
     */
    public ISWFRETCODE saveWLMetaTemplate(WLMetaTemplateRecord rec)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);

        try {
            myWriter.writeInt(ISWFConstants.ISWF_WORKLISTTEMPLATE_SAVEWLMETATEMPLATE);
            myWriter.writeObject(rec);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
         try
        {
            result=(ISWFRETCODE)getReader().readObject();
        }
         catch(IOException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
         }
         catch(ClassNotFoundException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
         }
         return result;
    }


    /**
     * Deletes by id and reports the outcome as a boolean read from a Boolean object payload. It
     * returns true only when the code reports success and the server sends Boolean.TRUE; a failing
     * code leaves result null, which the final expression turns into false instead of an unboxing
     * NullPointerException.
     */
    public boolean delWLMetaTemplate(String id) throws ISWFException
    {
        Boolean result=null;
        ISWFRETCODE rtn=new ISWFRETCODE(0);
        try {
           myWriter.writeInt(ISWFConstants.ISWF_WORKLISTTEMPLATE_DELWLMETATEMPLATE);
           myWriter.writeObject(id);
           myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
            rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(Boolean)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result != null && result;
    }

    //WL Instance Template
    public WLInsTemplateRecord getWLInstanceTemplate(String packageID , String processID, String activityID ) throws ISWFException
    {
        // Instance templates are keyed by three IDs, sent as packageID, processID and activityID
        // in that order; the successful payload is a WLInsTemplateRecord, otherwise null is
        // returned.
        WLInsTemplateRecord result=null;

        try {
           myWriter.writeInt(ISWFConstants.ISWF_WORKLISTTEMPLATE_GETWLINSTEMPLATE);
           myWriter.writeObject(packageID);
           myWriter.writeObject(processID);
           myWriter.writeObject(activityID);
           myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(WLInsTemplateRecord)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Adds an instance-template record and returns the server's code as received.
     */
    public ISWFRETCODE addWLInstanceTemplate(WLInsTemplateRecord rec)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);

        try {
             myWriter.writeInt(ISWFConstants.ISWF_WORKLISTTEMPLATE_ADDWLINSTEMPLATE);
             myWriter.writeObject(rec);
             myWriter.flush();
        }
         catch(IOException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4354);
         }
        try{
            result=(ISWFRETCODE)getReader().readObject();

        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    /**
     * Saves an instance-template record with the same one-object request as addWLInstanceTemplate,
     * differing only in the command code.
     */
    public ISWFRETCODE saveWLInstanceTemplate(WLInsTemplateRecord rec)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);

        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_WORKLISTTEMPLATE_SAVEWLINSTEMPLATE);
            myWriter.writeObject(rec);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try
        {
            result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    /**
     * Deletes by the same three-ID key as getWLInstanceTemplate; as in delWLMetaTemplate, a
     * failing code, a null payload and Boolean.FALSE all yield false.
     */
    public boolean delWLInstanceTemplate(String packageID , String processID, String activityID) throws ISWFException
    {
        Boolean result=null;
        ISWFRETCODE rtn=new ISWFRETCODE(0);
        try {
           myWriter.writeInt(ISWFConstants.ISWF_WORKLISTTEMPLATE_DELWLINSTEMPLATE);
           myWriter.writeObject(packageID);
           myWriter.writeObject(processID);
           myWriter.writeObject(activityID);
           myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
            rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(Boolean)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result != null && result;
    }

    //Error
    public String addError(String name,String action,String stategy) throws ISWFException
    {
        // Sends name, action and strategy as three objects in that order and, on success, returns
        // the String the server sends back; null otherwise.
        String result=null;
          try
          {
              myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_ADDERROR);
              myWriter.writeObject(name);
              myWriter.writeObject(action);
              myWriter.writeObject(stategy);
              myWriter.flush();
          }
            catch(IOException e)
            {
                e.printStackTrace();
               throw new ISWFException(4354);
            }
          try{
              ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
              if(rtn.isSuccess())
              {
                result=(String) getReader().readObject();
              }
          }
            catch(IOException e)
            {
                e.printStackTrace();
              throw new ISWFException(4353);
            }
            catch(ClassNotFoundException e)
            {
                e.printStackTrace();
                throw new ISWFException(4353);
            }
        return result;
    }

    /**
     * Deletes an error definition by ID; only the result code comes back.
     */
    public ISWFRETCODE delError(String errorID)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try{
            myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_DELERROR);
            myWriter.writeObject(errorID);
            myWriter.flush();
        }
        catch(IOException e)
        {
              e.printStackTrace();
              return new ISWFRETCODE(4354);
        }
         try{
             result=(ISWFRETCODE)getReader().readObject();
        }
         catch(IOException e)
            {
                e.printStackTrace();
                return new ISWFRETCODE(4353);
            }
            catch(ClassNotFoundException e)
            {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
            }
            return result;
    }


    /**
     * Sends the error ID, then the three fields in the same name, action, strategy order that
     * addError uses.
     */
    public ISWFRETCODE modifyError(String errorID,String name,String action,String strategy)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try{
            myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_MODIFYERROR);
            myWriter.writeObject(errorID);
            myWriter.writeObject(name);
            myWriter.writeObject(action);
            myWriter.writeObject(strategy);
            myWriter.flush();
        }
        catch(IOException e)
        {
              e.printStackTrace();
              return new ISWFRETCODE(4354);
        }
         try{
             result=(ISWFRETCODE)getReader().readObject();
        }
         catch(IOException e)
            {
                e.printStackTrace();
                return new ISWFRETCODE(4353);
            }
            catch(ClassNotFoundException e)
            {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
            }
            return result;
    }

    /**
     * Returns the ErrorData for an ID, or null when the code reports failure.
     */
    public ErrorData getError(String errorID) throws ISWFException
    {
        ErrorData result=null;

        try{
                myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_GETERROR);
                myWriter.writeObject(errorID);
                myWriter.flush();
            }
            catch(IOException e)
            {
                  e.printStackTrace();
                  throw new ISWFException(4354);
            }
             try{
                ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
                if(rtn.isSuccess())
                {
                   result=(ErrorData)getReader().readObject();
                }
            }
            catch(IOException e)
                {
                    e.printStackTrace();
                  throw new ISWFException(4353);
                }
                catch(ClassNotFoundException e)
                {
                 e.printStackTrace();
                throw new ISWFException(4353);
                }
            return result;
    }

    /**
     * Sends an error type String and reads back a List on success; null on a failing code.
     */
    public List getAllErrorsOfType(String errorType) throws ISWFException
    {
        List result=null;

            try{
                    myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_GETALLERRORSOFTYPE);
                    myWriter.writeObject(errorType);
                    myWriter.flush();
                }
                catch(IOException e)
                {
                      e.printStackTrace();
                      throw new ISWFException(4354);
                }
                 try{
                    ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
                    if(rtn.isSuccess())
                    {
                       result=(List)getReader().readObject();
                    }
                }
                catch(IOException e)
                    {
                        e.printStackTrace();
                      throw new ISWFException(4353);
                    }
                    catch(ClassNotFoundException e)
                    {
                     e.printStackTrace();
                    throw new ISWFException(4353);
                    }

                return result;
    }

    /**
     * Like getAllErrorsOfType but with no argument; only the command code is sent before the reply
     * is read.
     */
    public List getAllErrors() throws ISWFException
    {
        List result=null;
            try{
                    myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_GETALLERRORS);
                    myWriter.flush();
                }
                catch(IOException e)
                {
                      e.printStackTrace();
                      throw new ISWFException(4354);
                }
                 try{
                    ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
                    if(rtn.isSuccess())
                    {
                       result=(List)getReader().readObject();
                    }
                }
                catch(IOException e)
                    {
                        e.printStackTrace();
                      throw new ISWFException(4353);
                    }
                    catch(ClassNotFoundException e)
                    {
                     e.printStackTrace();
                    throw new ISWFException(4353);
                    }
            return result;
    }


    //TaskError
    public ISWFRETCODE delTaskError(String errorID)
    {
        // Deletes a task error record; its one String argument is sent right after
        // ISWF_EXCEPTIONHANDLE_DELTASKERROR.
        ISWFRETCODE result=new ISWFRETCODE(0);
        try{
                myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_DELTASKERROR);
                myWriter.writeObject(errorID);
                myWriter.flush();
            }
            catch(IOException e)
            {
                  e.printStackTrace();
                  return new ISWFRETCODE(4354);
            }
             try{
                 result=(ISWFRETCODE)getReader().readObject();
            }
             catch(IOException e)
                {
                    e.printStackTrace();
                    return new ISWFRETCODE(4353);
                }
                catch(ClassNotFoundException e)
                {
                 e.printStackTrace();
                 return new ISWFRETCODE(4353);
                }
                return result;
    }

    /**
     * Returns the List of task errors the server sends for a task ID; null when the server reports
     * failure.
     */
    public List getAllTaskErrorsOfTask(String taskID) throws ISWFException
    {
        List result=null;
        try {
                myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_GETALLTASKERRORSOFTASK);
                myWriter.writeObject(taskID);
                myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(List)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    //ErrorMap
    public String addErrorMap(String errorID,String externalError) throws ISWFException
    {
        // Sends an error ID and an external error string, in that order, and returns the String
        // replied on success.
        String result=null;

        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_ADDERRORMAP);
            myWriter.writeObject(errorID);
            myWriter.writeObject(externalError);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(String)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    public ISWFRETCODE delErrorMap(String mapID)
    {
        // Deletes an error mapping by its map ID and returns the server's code.
        ISWFRETCODE result=new ISWFRETCODE(0);
        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_DELERRORMAP);
            myWriter.writeObject(mapID);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try
        {
            result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }
    /**
     * Sends the map ID first, then the error ID and the external error in the same order
     * addErrorMap uses.
     */
    public ISWFRETCODE modifyErrorMap(String mapID,String ErrorID,String ExternalErr)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_MODIFYERRORMAP);
            myWriter.writeObject(mapID);
            myWriter.writeObject(ErrorID);
            myWriter.writeObject(ExternalErr);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try
        {
            result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    public List getAllErrorMap() throws ISWFException
    {
        // Sends only the command code and reads all error mappings as one List after a successful
        // code.
        List result=null;

        try {
                myWriter.writeInt(ISWFConstants.ISWF_EXCEPTIONHANDLE_GETALLERRORMAP);
                myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(List)getReader().readObject();
            }

        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    //User Manager
    //User
    public String addUser(UserData ud) throws ISWFException
    {
        // Sends a UserData object and returns the String the server replies with on success, or
        // null otherwise.
        String result=null;
        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_ADDUSER);
            myWriter.writeObject(ud);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
             ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
             if(rtn.isSuccess())
             {
                 result=(String)getReader().readObject();
             }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Deletes a user by ID; send and read failures come back as codes 4354 and 4353 rather than
     * exceptions.
     */
    public ISWFRETCODE delUser(String delUserID)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try
        {
               myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_DELUSER);
               myWriter.writeObject(delUserID);
               myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try
        {
            result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    /**
     * Sends the user ID, then the replacement UserData, and returns the server's code.
     */
    public ISWFRETCODE modifyUser(String modiUserID,UserData ud)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_MODIFYUSER);
            myWriter.writeObject(modiUserID);
            myWriter.writeObject(ud);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try
        {
            result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
         catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    /**
     * Sends the user name and password as two serialized String objects and returns the String the
     * server sends on success. It declares no exception: every I/O failure is printed and null is
     * returned, the same value as for a failing code, so a caller cannot tell the two apart.
     */
    public String getUserID(String UserName,String Password)
    {
        String result=null;
        ISWFRETCODE rtn=new ISWFRETCODE(0);
        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_GETUSERID);
            myWriter.writeObject(UserName);
            myWriter.writeObject(Password);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(String)getReader().readObject();
            }
        }
        catch(IOException e)
        {e.printStackTrace();}
           catch(ClassNotFoundException e)
        {e.printStackTrace();}

        return result;
    }

    /**
     * Returns one UserData by ID, or null when the code reports failure.
     */
    public UserData getUserData(String queryuserID) throws ISWFException
    {
        UserData result=null;
        try
        {
              myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_GETUSERDATA);
              myWriter.writeObject(queryuserID);
              myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
             ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
             if(rtn.isSuccess())
             {
                 result=(UserData) getReader().readObject();
             }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Sends only the command code and reads every user's data as a single ArrayList.
     */
    public ArrayList getAllUserDatas() throws ISWFException
    {
        ArrayList result=null;
        try
        {
                myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_GETALLUSERDATA);
                myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
             ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
             if(rtn.isSuccess())
             {
                 result=(ArrayList) getReader().readObject();
             }

        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    //Role
     public String addRole(RoleData rd) throws ISWFException
     {
         // Sends a RoleData object and returns the String the server replies with on success.
         String result=null;
         try
         {
             myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_ADDROLE);
             myWriter.writeObject(rd);
             myWriter.flush();
         }
         catch(IOException e)
         {
             e.printStackTrace();
             throw new ISWFException(4354);
         }
         try{
             ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
             if(rtn.isSuccess())
             {
                 result=(String)getReader().readObject();
             }
          }
         catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          catch(ClassNotFoundException e)
          {
            e.printStackTrace();
            throw new ISWFException(4353);
          }
         return result;
     }


     /**
      * Deletes a role by ID and returns the server's code.
      */
     public ISWFRETCODE delRole(String roleID)
     {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try
        {
           myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_DELROLE);
           myWriter.writeObject(roleID);
           myWriter.flush();
        }
        catch(IOException e)
        {
                e.printStackTrace();
                return new ISWFRETCODE(4354);
        }
        try
        {
            result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
         catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
     }


     /**
      * Writes the role ID, then the RoleData, the same ID-then-data order as modifyUser.
      */
     public ISWFRETCODE modifyRole(String RoleID, RoleData roleData)
     {
         ISWFRETCODE result=new ISWFRETCODE(0);
         try
         {
            myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_MODIFYROLE);
            myWriter.writeObject(RoleID);
            myWriter.writeObject(roleData);
            myWriter.flush();
         }
         catch(IOException e)
         {
                 e.printStackTrace();
                 return new ISWFRETCODE(4354);
         }
         try
         {
             result=(ISWFRETCODE)getReader().readObject();
         }
         catch(IOException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
         }
          catch(ClassNotFoundException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
         }
         return result;
     }


     /**
      * Fetches one RoleData by ID; null when the code reports failure.
      */
     public RoleData getRoleData(String roleID) throws ISWFException
     {
         RoleData result=null;
         try
         {
            myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_GETROLEDATA);
            myWriter.writeObject(roleID);
            myWriter.flush();
         }
         catch(IOException e)
         {
                 e.printStackTrace();
                 throw new ISWFException(4354);
         }
         try
         {
              ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
              if(rtn.isSuccess())
              {
                 result=(RoleData) getReader().readObject();
              }

         }
         catch(IOException e)
         {
             e.printStackTrace();
             throw new ISWFException(4353);
         }
          catch(ClassNotFoundException e)
         {
             e.printStackTrace();
             throw new ISWFException(4353);
         }
         return result;
     }

     /**
      * Sends just the command code and reads back all roles as an ArrayList.
      */
     public ArrayList getAllRoleData() throws ISWFException
     {
        ArrayList result=null;

        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_GETALLROLEDATA);
            myWriter.flush();
        }
        catch(IOException e)
        {
                e.printStackTrace();
                throw new ISWFException(4354);
        }
        try
        {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(ArrayList) getReader().readObject();
            }

        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
            catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
     }

     //User and Role
    public ISWFRETCODE attachUserRole(String attachUserID,String RoleID)
    {
        // Attaches a role to a user; the user ID is written before the role ID, and the server
        // must read them in that order.
        ISWFRETCODE result=new ISWFRETCODE(0);
        try
        {
             myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_ATTACHUSERROLE);
             myWriter.writeObject(attachUserID);
             myWriter.writeObject(RoleID);
             myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try
        {
            result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    public ISWFRETCODE detachUserRole(String attachUserID,String RoleID)
    {
        // Same two IDs in the same order as attachUserRole, with the detach command code.
        ISWFRETCODE result=new ISWFRETCODE(0);
        try
        {
             myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_DETACHUSERROLE);
             myWriter.writeObject(attachUserID);
             myWriter.writeObject(RoleID);
             myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try
        {
            result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;
    }

    public ArrayList getRolesIDByUserID(String queryUserID) throws ISWFException
    {
        // Returns the role IDs for a user as an ArrayList, or null on a failing code.
        ArrayList result=null;
        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_GETROLESIDBYUSERID);
            myWriter.writeObject(queryUserID);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(ArrayList)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }

    public ArrayList getUsersIDByRoleID(String queryRoleID) throws ISWFException
    {
        // Sends a role ID and reads an ArrayList back on success, the opposite direction of
        // getRolesIDByUserID.
        ArrayList result=null;
        try
        {
           myWriter.writeInt(ISWFConstants.ISWF_USERMANAGER_GETUSERSIDBYROLEID);
           myWriter.writeObject(queryRoleID);
           myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(ArrayList)getReader().readObject();
            }
        }
         catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
         catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
    }


    //Permission
     public String addPermission(PermissionData pd) throws ISWFException
     {
        // Sends a PermissionData object and returns the String the server replies with on success.
        String result=null;
        try
        {
        	myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_ADDPERMISSION);
            myWriter.writeObject(pd);
            myWriter.flush();
         }
        catch(IOException e)
        {
        	e.printStackTrace();
        	throw new ISWFException(4354);
        }
        try
        {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
            	result=(String)getReader().readObject();
            }

         }
        catch(IOException e)
        {
        	e.printStackTrace();
        	throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
        	e.printStackTrace();
        	throw new ISWFException(4353);
        }
        return result;
    }

    public ISWFRETCODE delPermission(String permissionID)
    {
        // Deletes a permission by ID and returns the server's code.
        ISWFRETCODE result = new ISWFRETCODE(0);
        try
       {
             myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_DELPERMISSION);
             myWriter.writeObject(permissionID);
             myWriter.flush();
       }
        catch (IOException e)
       {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
       }
        try
       {
           result = (ISWFRETCODE) getReader().readObject();
       }
        catch (IOException e)
       {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
       }
        catch (ClassNotFoundException e)
       {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
       }
       return result;
    }

    public ISWFRETCODE modifyPermission(String PermissionID, PermissionData pd)
    {
        // Sends the permission ID, then the replacement PermissionData, and returns the code as
        // received.
        ISWFRETCODE result = new ISWFRETCODE(0);
        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_MODIFYPERMISSION);
            myWriter.writeObject(PermissionID);
            myWriter.writeObject(pd);
            myWriter.flush();
         }
        catch (IOException e)
       {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try
        {
            result = (ISWFRETCODE) getReader().readObject();
        }
        catch (IOException e)
       {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
       }
        catch (ClassNotFoundException e)
       {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
       }
        return result;
     }

     public PermissionData getPermission(String permissionID) throws ISWFException
	{
		// Reads a PermissionData after a successful code; null otherwise.
		PermissionData result=null;
		try
		{
			myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_GETPERMISSION);
			myWriter.writeObject(permissionID);
			myWriter.flush();
		}
        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4354);
		}
        try
		{
        	ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
        	if(rtn.isSuccess())
        	{
        		result=(PermissionData)getReader().readObject();
        	}

         }
         catch(IOException e)
		{
				e.printStackTrace();
				throw new ISWFException(4353);
		}
        catch (ClassNotFoundException e)
        {
        	e.printStackTrace();
        	throw new ISWFException(4353);
        }
        return result;
	}

	public ArrayList getAllPermissionsOfResource(String resourceID) throws ISWFException
	{
		// Sends a resource ID and returns the ArrayList the server replies with on success.
		ArrayList result=null;
		try
		{
			myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_GETALLPERMISSIONSOFRESOURCE);
			myWriter.writeObject(resourceID);
			myWriter.flush();
		}
        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4354);
		}
        try
		{
        	ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
        	if(rtn.isSuccess())
        	{
        		result=(ArrayList)getReader().readObject();
        	}
        }
        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4353);
		}
        catch (ClassNotFoundException e)
        {
        	e.printStackTrace();
        	throw new ISWFException(4353);
        }
        return result;
	}

	public ArrayList getAllPermissionsOfResourceType(byte ResourceType) throws ISWFException
	{
		// The resource type is written as a primitive with writeByte, not as a Byte object as in
		// getAppDataByType, so the server must use readByte for this command.
		ArrayList result=null;
		try
		{
			myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_GETALLPERMISSIONSOFRESOURCETYPE);
			myWriter.writeByte(ResourceType);
			myWriter.flush();
		}
        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4354);
		}
        try
		{
        	ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
        	if(rtn.isSuccess())
        	{
        		result=(ArrayList)getReader().readObject();
        	}
         }
         catch (IOException e)
		 {
        	e.printStackTrace();
        	throw new ISWFException(4353);
		}
         catch (ClassNotFoundException e)
         {
        	e.printStackTrace();
        	throw new ISWFException(4353);
         }
        return result;
	}

	//Permission and Role
	public ISWFRETCODE assignPermission(String RoleID, String PermissionID)
	{
        // Gives a role a permission: the role ID goes first, then the permission ID, and the
        // server's code is returned.
        ISWFRETCODE result = new ISWFRETCODE(0);
        try
       {
    	    myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_ASSIGNPERMISSION);
    	    myWriter.writeObject(RoleID);
    	    myWriter.writeObject(PermissionID);
    	    myWriter.flush();
        }
        catch (IOException e)
       {
                 e.printStackTrace();
                 return new ISWFRETCODE(4354);
       }
        try
       {
            result = (ISWFRETCODE) getReader().readObject();
       }
        catch (IOException e)
       {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
       }
        catch (ClassNotFoundException e)
       {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
       }
        return result;

	}

	public ISWFRETCODE cancelPermission(String RoleID, String PermissionID)
	{
		// Sends the same two IDs in the same order as assignPermission, with the cancel command
		// code.
		ISWFRETCODE result = new ISWFRETCODE(0);
		try
		{
			myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_CANCELPERMISSION);
			myWriter.writeObject(RoleID);
			myWriter.writeObject(PermissionID);
			myWriter.flush();
		}
        catch (IOException e)
        {
        	e.printStackTrace();
        	return new ISWFRETCODE(4354);
        }
        try
		{
          result = (ISWFRETCODE) getReader().readObject();
		}
        catch(IOException e)
        {
        	e.printStackTrace();
        	return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
        	e.printStackTrace();
        	return new ISWFRETCODE(4353);
        }
        return result;
	}

	/**
	 * The role ID goes out as a primitive long, not as a String object as in the other role
	 * methods, followed by the resource ID object and the permission number as another long. The
	 * answer is read with readBoolean, so the server must write a primitive boolean rather than a
	 * Boolean object; false is returned when the code reports failure.
	 */
	public boolean roleHasPermission(long roleID, String ResourceID, long PermissionNo) throws ISWFException
	{
		boolean result=false;
		try
		{
			myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_ROLEHASPERMISSION);
			myWriter.writeLong(roleID);
			myWriter.writeObject(ResourceID);
			myWriter.writeLong(PermissionNo);
			myWriter.flush();
		}
        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4354);
		}
        try
		{
        	ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
        	if(rtn.isSuccess())
        	{
        	result=getReader().readBoolean();
        	}
        }
        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4353);
		}
        catch (ClassNotFoundException e)
        {
        	e.printStackTrace();
        	throw new ISWFException(4353);
        }
        return result;
	}

	/**
	 * Sends the user ID and resource ID as objects and the permission number as a long, then reads
	 * a primitive boolean on success. Example: hasPermission("u1","r1",2L) writes the command int,
	 * "u1", "r1" and 2L, and returns false without reading further if the code fails.
	 */
	public boolean hasPermission(String BeCheckedUserID, String ResourceID, long PermissionNo)
			throws ISWFException {
		boolean result=false;
		try
		{
			myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_HASPERMISSION);
			myWriter.writeObject(BeCheckedUserID);
			myWriter.writeObject(ResourceID);
			myWriter.writeLong(PermissionNo);
			myWriter.flush();
		}

        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4354);
		}
        try
		{
        	ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
        	if(rtn.isSuccess())
            {
                result=getReader().readBoolean();
            }

        }
        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4353);
		}
        catch (ClassNotFoundException e)
        {
        	e.printStackTrace();
        	throw new ISWFException(4353);
        }
        return result;
	}

	/**
	 * The isUser flag is written as a primitive boolean between the checked ID and the worklist
	 * server ID, so the server has to read object, boolean, object, long in exactly that order.
	 */
	public boolean worklistServerHasPermission(String BeCheckedID, boolean isUser,
			String WorklistServerID, long PermissionNo) throws ISWFException {
		boolean result=false;
		try
		{
			myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_WORKLISTSERVERHASPERMISSION);
			myWriter.writeObject(BeCheckedID);
			myWriter.writeBoolean(isUser);
			myWriter.writeObject(WorklistServerID);
			myWriter.writeLong(PermissionNo);
			myWriter.flush();
		}

        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4354);
		}
        try
		{
             ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
             if(rtn.isSuccess())
             {
                  result=getReader().readBoolean();
             }
        }
        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4353);
		}
        catch (ClassNotFoundException e)
        {
        	e.printStackTrace();
        	throw new ISWFException(4353);
        }
        return result;
	}

	/**
	 * Returns the ArrayList the server sends for a user; the element type is whatever the server
	 * put into the list.
	 */
	public ArrayList getUserPermissionNos(String user) throws ISWFException
	{
		ArrayList result=null;
		try
		{
			myWriter.writeInt(ISWFConstants.ISWF_ACCESSCONTROL_GETUSERPERMISSIONNOS);
			myWriter.writeObject(user);
			myWriter.flush();
		}

        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4354);
		}
        try
		{
             ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
             if(rtn.isSuccess())
             {
                result=(ArrayList)getReader().readObject();
             }

        }
        catch (IOException e)
		{
        	e.printStackTrace();
        	throw new ISWFException(4353);
		}
        catch (ClassNotFoundException e)
        {
        	e.printStackTrace();
        	throw new ISWFException(4353);
        }
        return result;
	}

     //Template Deployment
     public TemplateList getAllTemplates() throws ISWFException
     {
         // Sends only the command code and reads a TemplateList on success; null on a failing
         // code.
         TemplateList result=null;
        try {
            myWriter.writeInt(ISWFConstants.ISWF_PROCESSDEPLOY_GETALLTEMPLATES);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
        {
            ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
            if(rtn.isSuccess())
            {
                result=(TemplateList)getReader().readObject();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new ISWFException(4353);
        }
        return result;
     }

     /**
      * Returns the package for an ID as the fully qualified xpdl Package class, which must be on
      * this client's classpath for readObject to succeed.
      */
     public cn.ac.zentelin.tcse.isflow.xpdl.Package getTemplate(String packageID) throws ISWFException
     {
         cn.ac.zentelin.tcse.isflow.xpdl.Package result=null;
         try {
         myWriter.writeInt(ISWFConstants.ISWF_PROCESSDEPLOY_GETTEMPLATE);
         myWriter.writeObject(packageID);
         myWriter.flush();
         }catch(IOException e)
             {
                 e.printStackTrace();
                 throw new ISWFException(4354);
             }
         try{
         ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
         if(rtn.isSuccess())
         {
                result=(cn.ac.zentelin.tcse.isflow.xpdl.Package)getReader().readObject();
         }
         }
         catch(IOException e)
         {
             e.printStackTrace();
             throw new ISWFException(4353);
         }
        catch(ClassNotFoundException e)
         {
             e.printStackTrace();
             throw new ISWFException(4353);
         }
        return result;
     }

     /**
      * Deletes a template by package ID and returns the server's code.
      */
     public ISWFRETCODE delTemplate(String packageID)
     {
         ISWFRETCODE result=new ISWFRETCODE(0);
         try{
         myWriter.writeInt(ISWFConstants.ISWF_PROCESSDEPLOY_DELTEMPLATE);
         myWriter.writeObject(packageID);
         myWriter.flush();
         }
         catch(IOException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4354);
         }
         try
         {
             result=(ISWFRETCODE)getReader().readObject();
         }
        catch(IOException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
         }
        catch(ClassNotFoundException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
         }
        return result;
     }


     /**
      * Returns the String the server sends for a package ID on success, or null on a failing code.
      */
     public String getPackageHisID(String packageID) throws ISWFException
     {
         String result=null;
         try{
          myWriter.writeInt(ISWFConstants.ISWF_PROCESSDEPLOY_GETPKGHISID);
          myWriter.writeObject(packageID);
          myWriter.flush();
         }
         catch(IOException e)
         {
             e.printStackTrace();
             throw new ISWFException(4354);
         }
         try{
         ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
         if(rtn.isSuccess())
         {
             result=(String)getReader().readObject();
         }
         }
         catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          catch(ClassNotFoundException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
         return result;
     }


      /**
       * Sends the package ID, then the history ID, and returns the server's code.
       */
      public ISWFRETCODE deployTemplate(String packageID, String historyID)
      {
          ISWFRETCODE result=new ISWFRETCODE(0);
          try{
              myWriter.writeInt(ISWFConstants.ISWF_PROCESSDEPLOY_DEPLOYTEMPLATE);
              myWriter.writeObject(packageID);
              myWriter.writeObject(historyID);
              myWriter.flush();
          }
          catch(IOException e)
          {
              e.printStackTrace();
              return new ISWFRETCODE(4354);
          }
          try{
          result=(ISWFRETCODE)getReader().readObject();
          }
          catch(IOException e)
           {
               e.printStackTrace();
               return new ISWFRETCODE(4353);
           }
           catch(ClassNotFoundException e)
           {
               e.printStackTrace();
               return new ISWFRETCODE(4353);
           }
          return result;
      }

    //Repository Manager
      public ArrayList listPackage() throws ISWFException
      {
          // Sends only the command code and reads an ArrayList on success.
          ArrayList result=null;
          try{
          myWriter.writeInt(ISWFConstants.ISWF_VERSIONCONTROL_LISTPACKAGE);
          myWriter.flush();
          }
          catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4354);
          }
          try
          {
              ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
              if(rtn.isSuccess())
              {
                  result=(ArrayList) getReader().readObject();
              }
          }
          catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          catch(ClassNotFoundException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          return result;
      }

    /**
     * Sends a package ID and reads back an ArrayList on success.
     */
    public ArrayList listPackageHistory(String pkgID) throws ISWFException
    {
        ArrayList result=null;
        try{
            myWriter.writeInt(ISWFConstants.ISWF_VERSIONCONTROL_LISTPACKAGEHISTORY);
            myWriter.writeObject(pkgID);
            myWriter.flush();
        }
         catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
          try
          {
              ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
              if(rtn.isSuccess())
              {
                  result=(ArrayList) getReader().readObject();
              }
          }
          catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          catch(ClassNotFoundException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          return result;

    }
    /**
     * Sends a package description and a history record in that order; returns the String replied
     * on success.
     */
    public String createPackage(ISWFPackageDescription pkgDes,ISWFPackageHistory pkgHisDes) throws ISWFException
    {
        ISWFRETCODE rtn=new ISWFRETCODE(0);
        String result=null;
        try{
            myWriter.writeInt(ISWFConstants.ISWF_VERSIONCONTROL_CREATEPACKAGE);
            myWriter.writeObject(pkgDes);
            myWriter.writeObject(pkgHisDes);
            myWriter.flush();
        }
          catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
          try
          {
              rtn=(ISWFRETCODE)getReader().readObject();
              if(rtn.isSuccess())
              {
                      result=(String)getReader().readObject();
              }
          }
          catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          catch(ClassNotFoundException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          return result;
    }
    /**
     * Returns the package content as a byte array, read as one serialized object; null when the
     * code reports failure.
     */
    public byte[] getPackage(String pkgID) throws ISWFException
    {
        byte[] result=(byte[])null;
        try{
           myWriter.writeInt(ISWFConstants.ISWF_VERSIONCONTROL_GETPACKAGE);
           myWriter.writeObject(pkgID);
           myWriter.flush();
        }    catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4354);
          }
          try
          {
              ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
              if(rtn.isSuccess())
              {
                  result=(byte[]) getReader().readObject();
               }
          }
          catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
          catch(ClassNotFoundException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
            return result;


    }
    /**
     * Writes HispkgID after the command code and reads the package bytes as a single byte array on
     * success.
     */
    public byte[] getHistoryPackage(String pkgID, String HispkgID)
			throws ISWFException
    {
        byte[] result=(byte[])null;
        try{
             myWriter.writeInt(ISWFConstants.ISWF_VERSIONCONTROL_GETHISTORYPACKAGE);
             myWriter.writeObject(HispkgID);
             myWriter.flush();
          }    catch(IOException e)
                {
                   e.printStackTrace();
                   throw new ISWFException(4354);
                }
        try{
             ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
             if(rtn.isSuccess())
             {
                 result=(byte[]) getReader().readObject();
              }
           }
          catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);
          }
           catch(ClassNotFoundException e)
          {
             e.printStackTrace();
             throw new ISWFException(4353);
          }
        return result;
    }

    /**
     * Sends a package ID and reads back an ISWFPackageHistory on success.
     */
    public ISWFPackageHistory checkOutPackage(String pkgID)
			throws ISWFException
    {
        ISWFPackageHistory result=null;
        try{
                myWriter.writeInt(ISWFConstants.ISWF_VERSIONCONTROL_CHECKOUTPACKAGE);
                myWriter.writeObject(pkgID);
                myWriter.flush();
           }
           catch(IOException e)
                {
                    e.printStackTrace();
                    throw new ISWFException(4354);
                }
         try{
                ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
                if(rtn.isSuccess())
                 {
                     result=(ISWFPackageHistory)getReader().readObject();
                 }
            }
          catch(IOException e)
          {
             e.printStackTrace();
             throw new ISWFException(4353);
          }
          catch(ClassNotFoundException e)
          {
             e.printStackTrace();
             throw new ISWFException(4353);
          }
          return result;
    }

    /**
     * Wraps the raw bytes in a fresh ISWFPackageHistory whose PackageXML field is the only one set
     * here, and sends that object after the package ID.
     */
    public ISWFRETCODE checkInPackage(String pkgID, byte[] packageXML )
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try{
           myWriter.writeInt(ISWFConstants.ISWF_VERSIONCONTROL_CHECKINPACKAGE);
           myWriter.writeObject(pkgID);
           ISWFPackageHistory his=new ISWFPackageHistory();
           // The array is assigned by reference, so it is serialized with whatever contents it
           // holds when writeObject runs on the next line.
           his.PackageXML=packageXML;
           myWriter.writeObject(his);
           myWriter.flush();
        }catch(IOException e)
         {
             e.printStackTrace();
             return new ISWFRETCODE(4354);
         }
        try{
            result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
        }
        return result;
    }

    /**
     * Deletes a package by ID and returns the server's code.
     */
    public ISWFRETCODE delPackage(String pkgID)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try{
            myWriter.writeInt(ISWFConstants.ISWF_VERSIONCONTROL_DELPACKAGE);
            myWriter.writeObject(pkgID);
            myWriter.flush();
        }
        catch(IOException e)
        {
           e.printStackTrace();
           return new ISWFRETCODE(4354);
        }
        try{
             result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;

    }

    /**
     * Deletes one history entry: the package ID goes first, then the history package ID.
     */
    public ISWFRETCODE delHistoryPackage(String pkgID, String HisPkg)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try{
            myWriter.writeInt(ISWFConstants.ISWF_VERSIONCONTROL_DELHISTORYPACKAGE);
            myWriter.writeObject(pkgID);
            myWriter.writeObject(HisPkg);
            myWriter.flush();
        }
        catch(IOException e)
        {
           e.printStackTrace();
           return new ISWFRETCODE(4354);
        }
        try{
             result=(ISWFRETCODE)getReader().readObject();
        }
        catch(IOException e)
        {
             e.printStackTrace();
             return new ISWFRETCODE(4353);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4353);
        }
        return result;

    }

    //Work List Manager
    public String addWorklistServer(WorklistServerData wd) throws ISWFException
    {
        String result=null;
        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_WORKLISTSERVERMANAGER_ADDWORKLISTSERVER);
            myWriter.writeObject(wd);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);

        }
        try{
                ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
                if(rtn.isSuccess())
                {
                  result=(String)getReader().readObject();
                }
          }
          catch(IOException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);

          }
          catch(ClassNotFoundException e)
          {
              e.printStackTrace();
              throw new ISWFException(4353);

          }
        return result;
    }

    /**
     * Deletes a worklist server by ID and returns the server's code.
     */
    public ISWFRETCODE delWorklistServer(String WorklistServerID)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_WORKLISTSERVERMANAGER_DELWORKLISTSERVER);
            myWriter.writeObject(WorklistServerID);
            myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
       try
       {
           result=(ISWFRETCODE)getReader().readObject();
      }
       catch(IOException e)
       {
           e.printStackTrace();
           return new ISWFRETCODE(4353);
       }
      catch(ClassNotFoundException e)
       {
           e.printStackTrace();
           return new ISWFRETCODE(4353);
       }
      return result;
    }

    /**
     * Sends the worklist server ID, then its replacement data, and returns the code as received.
     */
    public ISWFRETCODE modifyWorklistServer(String WorklistServerID, WorklistServerData wd)
    {
        ISWFRETCODE result=new ISWFRETCODE(0);
        try
        {
           myWriter.writeInt(ISWFConstants.ISWF_WORKLISTSERVERMANAGER_MODIFYWORKLISTSERVER);
           myWriter.writeObject(WorklistServerID);
           myWriter.writeObject(wd);
           myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return new ISWFRETCODE(4354);
        }
        try
      {
          result=(ISWFRETCODE)getReader().readObject();
     }
      catch(IOException e)
      {
          e.printStackTrace();
          return new ISWFRETCODE(4353);
      }
     catch(ClassNotFoundException e)
      {
          e.printStackTrace();
          return new ISWFRETCODE(4353);
      }
     return result;
    }

    /**
     * Returns one WorklistServerData by ID, or null on a failing code.
     */
    public WorklistServerData getWorklistServerData(String WorklistServerID) throws ISWFException
    {
         WorklistServerData result=null;
        try
        {
            myWriter.writeInt(ISWFConstants.ISWF_WORKLISTSERVERMANAGER_GETWORKLISTSERVERDATA);
            myWriter.writeObject(WorklistServerID);
            myWriter.flush();
        }
        catch(IOException e)
       {
            e.printStackTrace();
            throw new ISWFException(4354);
       }
       try
       {
          ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
          if(rtn.isSuccess())
          {
                result=(WorklistServerData)getReader().readObject();
          }
       }
   catch(IOException e)
   {
       e.printStackTrace();
       throw new ISWFException(4353);
   }
   catch(ClassNotFoundException e)
   {
       e.printStackTrace();
       throw new ISWFException(4353);
   }return result;
    }

    /**
     * Sends only the command code and reads all worklist servers as an ArrayList.
     */
    public ArrayList getAllWorklistServers() throws ISWFException
    {
        ArrayList result=null;
        try
       {
          myWriter.writeInt(ISWFConstants.ISWF_WORKLISTSERVERMANAGER_GETALLWORKLISTSERVERS);
          myWriter.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new ISWFException(4354);
        }
        try
      {
          ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
          if(rtn.isSuccess())
          {
               result=(ArrayList)getReader().readObject();
          }
       }
        catch(IOException e)
        {
           e.printStackTrace();
           throw new ISWFException(4353);
        }
        catch(ClassNotFoundException e)
        {
           e.printStackTrace();
           throw new ISWFException(4353);
        }
        return result;
    }

    /**
     * Takes the same single WorklistServerData argument as addWorklistServer but sends the
     * register command code; returns the String replied on success.
     */
    public String registerWorklistServer(WorklistServerData wd) throws ISWFException
    {
        String result=null;
        try
        {
           myWriter.writeInt(ISWFConstants.ISWF_WORKLISTSERVERMANAGER_REGISTERWORKLISTSERVER);
           myWriter.writeObject(wd);
           myWriter.flush();
         }
          catch(IOException e)
         {
              e.printStackTrace();
              throw new ISWFException(4354);
         }
         try
         {
             ISWFRETCODE rtn=(ISWFRETCODE)getReader().readObject();
             if(rtn.isSuccess())
             {
                  result=(String)getReader().readObject();
             }
          }
      catch(IOException e)
      {
          e.printStackTrace();
          throw new ISWFException(4353);
      }
       catch(ClassNotFoundException e)
       {
           e.printStackTrace();
           throw new ISWFException(4353);
       }
           return result;
}

    /**
     * Sends the literal command code 8195 rather than a named constant, then the role ID and the
     * whole permission list as one object, so the list's elements must be Serializable. It
     * declares ISWFException, but every failure is returned as a code.
     */
    public ISWFRETCODE modifyRolePermissions(String roleID, ArrayList permissions)throws ISWFException

    {
    	ISWFRETCODE result=new ISWFRETCODE(0);
    	try
    	{
    		myWriter.writeInt(8195);
    		myWriter.writeObject(roleID);
    		myWriter.writeObject(permissions);
    		myWriter.flush();
    	}
    	catch (IOException e)
		{
    		e.printStackTrace();
    		return new ISWFRETCODE(4354);
		}
     try
	{
	  result = (ISWFRETCODE) getReader().readObject();
	}
     catch (IOException e)
	{
		e.printStackTrace();
		return new ISWFRETCODE(4353);
	}
     catch (ClassNotFoundException e)
	{
		e.printStackTrace();
		return new ISWFRETCODE(4353);
	}
	return result;
    }

    /**
     * Uses the literal command code 8194; the resource type is sent with writeByte, so the server
     * reads an object and then a primitive byte.
     */
    public ArrayList getPermissionsByRoleResType(String roleID,byte resourceType) throws ISWFException
	{
    	ArrayList result=null;
    	try
    	{
    		myWriter.writeInt(8194);
    		myWriter.writeObject(roleID);
    		myWriter.writeByte(resourceType);
    		myWriter.flush();
    	}
    	catch (IOException e)
		{
    		e.printStackTrace();
    		throw new ISWFException(4354);
		}
     try
	{
	  ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
	  if(rtn.isSuccess())
	  {
	    result=(ArrayList)getReader().readObject();
	  }
	}
     catch (IOException e)
	{
		e.printStackTrace();
		throw new ISWFException(4353);
	}
     catch (ClassNotFoundException e)
	{
		e.printStackTrace();
		throw new ISWFException(4353);
	}
	return result;
	}

    /**
     * Uses the literal command code 8193 with the role ID alone, and returns an ArrayList on
     * success.
     */
    public ArrayList getAllPermissionOfRole(String roleID) throws ISWFException
    {
    	ArrayList result=null;
    	try
    	{
    		myWriter.writeInt(8193);
    		myWriter.writeObject(roleID);
    		myWriter.flush();
    	}
    	catch (IOException e)
		{
    		e.printStackTrace();
    		throw new ISWFException(4354);
		}
     try
	{
	  ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
	  if(rtn.isSuccess())
	  {
	    result=(ArrayList)getReader().readObject();
	  }
	}
     catch (IOException e)
	{
		e.printStackTrace();
		throw new ISWFException(4353);
	}
     catch (ClassNotFoundException e)
	{
		e.printStackTrace();
		throw new ISWFException(4353);
	}
    	return result;
    }

    /**
     * Sends the role ID, then the worklist server ID, and on success returns a single String
     * rather than a list.
     */
    public String getWorklistServerAllPermission(String roleID, String worklistServerID)
	throws ISWFException
	{
    	String result=null;
    	try
    	{
    		myWriter.writeInt(ISWFConstants.ISWF_USREMANAGER_GETWORKLISTALLPERMISSION);
    		myWriter.writeObject(roleID);
    		myWriter.writeObject(worklistServerID);
    		myWriter.flush();
    	}
    	catch (IOException e)
		{
    		e.printStackTrace();
    		throw new ISWFException(4354);
		}
     try
	{
	  ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
	  if(rtn.isSuccess())
	  {
	    result=(String)getReader().readObject();
	  }
	}
     catch (IOException e)
	{
		e.printStackTrace();
		throw new ISWFException(4353);
	}
     catch (ClassNotFoundException e)
	{
		e.printStackTrace();
		throw new ISWFException(4353);
	}
	return result;
	}

	//InstanceManager

	/**
	 * 接受外部应用传入的状态改变消息
	 */
	public boolean notifyMessage(String prcInsID, String actInsID) throws ISWFException {

		// Sends the process instance ID, then the activity instance ID; the reply payload is a
		// Boolean object, and as in delWLMetaTemplate a failing code or a null payload yields
		// false.
		Boolean result=null;
		try
		{
			myWriter.writeInt(ISWFConstants.ISWF_CONTROL_NOTIFYPROCESS);
			myWriter.writeObject(prcInsID);
			myWriter.writeObject(actInsID);
			myWriter.flush();
		}
    	catch (IOException e)
		{
    		e.printStackTrace();
    		throw new ISWFException(4354);
		}
        try
		{
     	  ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
        if(rtn.isSuccess())
        {
     	  result=(Boolean)getReader().readObject();
        }
		}
     catch (IOException e)
	{
		e.printStackTrace();
		throw new ISWFException(4353);
	}
     catch (ClassNotFoundException e)
	{
		e.printStackTrace();
		throw new ISWFException(4353);
	}
	return result != null && result;

	}

	/**
	 * 获得指定流程实例ID的活动实例状态表
	 */
	public Hashtable getActivityStatus(String instanceID) throws ISWFException {
		// Starts from an empty Hashtable rather than null, so a failing code returns an empty
		// table and callers can iterate over the result without a null check.
		Hashtable result=new Hashtable();
		try
	    {
			// Uses the literal command code 8449 rather than a constant from ISWFConstants.
			myWriter.writeInt(8449);
			myWriter.writeObject(instanceID);
			myWriter.flush();
		}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    		throw new ISWFException(4354);
    	}
     try
    {
   	  ISWFRETCODE rtn=(ISWFRETCODE) getReader().readObject();
      if(rtn.isSuccess())
      {
   	   // On success the server's Hashtable replaces the empty default entirely, rather than being
   	   // merged into it.
   	   result=(Hashtable)getReader().readObject();
      }
     }
    catch (IOException e)
    {
		e.printStackTrace();
		throw new ISWFException(4353);
    }
    catch (ClassNotFoundException e)
    {
		e.printStackTrace();
		throw new ISWFException(4353);
    }
    return result;
	}
}
