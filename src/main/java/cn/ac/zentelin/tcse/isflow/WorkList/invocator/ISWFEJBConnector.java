package cn.ac.zentelin.tcse.isflow.WorkList.invocator;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameParser;

/**
 * Calls one method on a stateless session bean: it looks up the home object through JNDI, calls
 * its no-argument create, and invokes the configured method on the result.
 */
public class ISWFEJBConnector implements ApplicationConnector {

    /**
     * ISWFEJBConnector constructor
     * @param JNDIName   the JNDI name of the EJB
     * @param factoryInitial   the name of the factory class of the JNDI initial context
     * @param providerURL  url of the cotainer hosting the EJB
     * @param clientJarURL  url of the jar file containing the client stubs
     * @param homeName  name of the EJB home interface
     * @param remoteName  name of the EJB remote interface
     * @param methodName  name of the EJB method to called
     * @param parameterTypes   types of the parameters passed to the method
     */
    public ISWFEJBConnector(String JNDIName,String factoryInitial,
                               String providerURL, String clientJarURL,
                               String homeName, String remoteName,
                               String methodName, Class[] parameterTypes){
       setJNDIName(JNDIName);
       setEnv(factoryInitial,providerURL);
       setClientJarURL(clientJarURL);
       setHomeName(homeName);
       setRemoteName(remoteName);
       setMethodName(methodName);
       setParameterTypes(parameterTypes);
    }

    /**
     * Returns the OUT and INOUT parameters that received a value, in parameter order. The objects
     * in the passed array are updated in place.
     */
    public List invoke(Parameter[] parameters) throws Exception{

        java.util.ArrayList returnValues=new java.util.ArrayList();
        // The thread's context class loader is replaced during the call. This saved loader is put
        // back in the finally block, whether the call succeeds or fails.
        ClassLoader saved = Thread.currentThread().getContextClassLoader();
        try{
            Context ctx = new InitialContext(env);

            NameParser parser = ctx.getNameParser("");
            Name curName = parser.parse(JNDIName);

            URL urlarray[] = new URL[1];
            urlarray[0] = new URL(clientJarURL);

            ClassLoader temp = Thread.currentThread().getContextClassLoader();
            // The jar loader delegates to the current context loader, so a class already visible
            // there wins over a same-named class in the client jar.
            URLClassLoader cl = new URLClassLoader(urlarray,temp);
            // This is set before the lookup, create and invoke calls, so classes resolved through
            // the context loader during those calls can come from the client jar.
            Thread.currentThread().setContextClassLoader(cl);

            Class home = cl.loadClass(homeName);
            Class remote = cl.loadClass(remoteName);

            Object homeObject = ctx.lookup(curName);
            Class[] homeCreateParamTypes = new Class[] {};
            Method homeCreate = home.getMethod("create", homeCreateParamTypes);

            if (homeCreate == null){
                throw new Exception("create method not found in home interface");
            }
            Object[] args = new Object[] {};
            Object remoteObject = homeCreate.invoke(homeObject, args);
            Method operation = remote.getMethod(methodName, parameterTypes);

            if (operation == null) {
                throw new Exception("the required operation not found in remote interface");
            }
            //@ key point, find the params for the announced method
            java.util.ArrayList values = new java.util.ArrayList();
            // Arguments are positional, in the order the IN and INOUT parameters appear, and OUT
            // parameters add nothing. For example, modes [IN, OUT, INOUT] give a two-element array
            // built from entries 0 and 2.
            for ( int i = 0; i < parameters.length; i++) {
                if (parameters[i].getMode().getValue() == ParameterMode.IN.getValue() ||
                    parameters[i].getMode().getValue() == ParameterMode.INOUT.getValue()){
                    values.add(parameters[i].getValue());
                }
            }
            values.trimToSize();
            Object result = operation.invoke(remoteObject, values.toArray(new Object[values.size()]));


            // A Map result is looked up by the name of each OUT or INOUT parameter. Any other
            // result, including null, goes only to the first OUT or INOUT parameter, and the loop
            // then stops.
            for (int i = 0; i < parameters.length; i++) {
               if (parameters[i].getMode().getValue() == ParameterMode.OUT.getValue() ||
                    parameters[i].getMode().getValue() == ParameterMode.INOUT.getValue()) {
                    if (!(result instanceof java.util.Map)) {
                        parameters[i].setValue(result);
                        returnValues.add(parameters[i]);
                        break;
                    }
                    String name = parameters[i].getName();
                    Object value = ( (java.util.Map) result).get(name);
                    parameters[i].setValue(value);
                    returnValues.add(parameters[i]);
                }
            }
            returnValues.trimToSize();
            return returnValues;
           }catch(Exception e){
              e.printStackTrace();
              // The original exception is rethrown unchanged after printing.
              throw e;
           }finally{
              Thread.currentThread().setContextClassLoader(saved);
           }
    }
    /**
     *
     * @param JNDIName JNDI name of Home Object
     */
    private void setJNDIName(String JNDIName){
        this.JNDIName= JNDIName;
    }

    /**
     *
     * @param factoryInitial Name of the initial of the factory implementation
     * @param providerURL URL of the provider (JNDI server's host and port)
     * Construct the env attribute of the InitialContext
     */
     private void setEnv(String factoryInitial,String providerURL){
         // These are the standard JNDI initial-factory and provider-URL keys. A null argument
         // makes put throw NullPointerException, because Properties rejects null values.
         env = new java.util.Properties();
         env.put("java.naming.factory.initial", factoryInitial);
         env.put("java.naming.provider.url", providerURL);

     }

    /**
     *
     * @param url  URL of the Jar file containing the cilent proxys
     */
    private void setClientJarURL(String url){
        clientJarURL = url;
    }

    private void setHomeName(String homeName){
        this.homeName = homeName;
    }
    private void setRemoteName(String remoteName){
        this.remoteName = remoteName;
    }

    private void setMethodName(String methodName){
        this.methodName = methodName;
    }
    private void setParameterTypes(Class[] parameterTypes){
        this.parameterTypes = parameterTypes;
    }

    private String JNDIName=null ;
    private java.util.Properties env;
    private String clientJarURL = null;
    private String  homeName =null;
    private String  remoteName = null;
    private String  methodName = null;
    private Class[]   parameterTypes = null;

}
