/*
 * Runs a Java method by reflection as a workflow application. The class is loaded, optionally from
 * a URL whose %NAME% segment is filled from server properties, and either its static main or a
 * named method is called. IN and INOUT parameter values, in array order, become the call's
 * arguments. For main no outputs are produced; for other methods the returned value is written
 * back into the OUT and INOUT parameters, which are returned as a list. Each call builds its own
 * class loader from the settings fixed by the constructor.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.invocator;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ISWFClassApplicationConnector implements ApplicationConnector {

    /**
     * constructor for the class
     * @param className   java class' name,it can not be null
     * @param methodName   the method to be invoked.If it is null ,the method set to default main
     * @param parameterTypes   method's parameter types, it should be null if the method is default "main"
     * @throws IllegalArgumentException when class name is null
     */
    public ISWFClassApplicationConnector(String classURL,String className,
            String methodName,ArrayList parameterTypes){
        setUrls(classURL);
        setClassName(className);
        setMethodName(methodName);
        setParameterTypes(parameterTypes);
    }

    public List invoke(Parameter[] parameters)  throws Exception{

        if(methodName.equals(MAIN_METHOD_NAME)){
            return mainInvoke(parameters);
        }else{
            return otherInvoke(parameters);
        }
    }

    private List mainInvoke(Parameter[] parameters)  throws Exception{
        Object  []args = (Object[])null;

        //@ key point, find the params for the announced method
        ArrayList values = new ArrayList();
        // Keeps only IN and INOUT values, in parameter order; OUT parameters add no arguments.
        for ( int i = 0; i < parameters.length; i++) {
            if (parameters[i].getMode().getValue() == ParameterMode.IN.getValue() ||
                parameters[i].getMode().getValue() == ParameterMode.INOUT.getValue()){
                values.add(parameters[i].getValue());
            }
        }
        values.trimToSize();
        args = values.toArray(new Object[values.size()]);

        ClassLoader cl = null;
        ClassLoader temp = Thread.currentThread().getContextClassLoader();
        // Without a class URL the thread's context loader is used; otherwise a new URLClassLoader
        // over that single URL is built on every call, with the context loader as its parent.
        if(urls == null){
            cl = temp;
        }else{
            URL urlarray[] = new URL[1];
            urlarray[0] = new URL(urls);
            cl = new URLClassLoader(urlarray,temp);
        }

        if(cl == null){
            throw new Exception("URLClassloader is not correctly created."+
                    "Please check the classURL. ");
        }

        Class c = cl.loadClass(className);

        // Resolves the String[] class once and caches it in the static field shared by all
        // instances, so main is looked up with the signature main(String[]).
        Class[] paramTypes = new Class[] { (stringArrayClass!=null)?stringArrayClass:
                    (stringArrayClass = classForName("[Ljava.lang.String;")) } ;

        Method m = c.getMethod(methodName, paramTypes);

        if (m == null){
            throw new Exception("Main method not found in "+className);
        }

        // An argument list of exactly one String[] is passed on as argv unchanged; otherwise each
        // value becomes one string element, e.g. values 7 and null give {"7", null}.
        if (args.length == 1 && args[0] instanceof String[]) {
            m.invoke(null, args);
        } else {
            String[] sargs = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                sargs[i] = (args[i] == null) ? null : args[i].toString();
            }
            m.invoke(null, new Object[] { sargs });
        }

        // main returns nothing, so the result is always an empty list and OUT parameters are left
        // untouched.
        ArrayList result = new ArrayList();
        result.trimToSize();
        return result;
    }

    private List otherInvoke(Parameter[] parameters)  throws Exception{
        //@ key point, find the params for the announced method
        ArrayList values = new ArrayList();
        for ( int i = 0; i < parameters.length; i++) {
            if (parameters[i].getMode().getValue() == ParameterMode.IN.getValue() ||
                parameters[i].getMode().getValue() == ParameterMode.INOUT.getValue()){
                values.add(parameters[i].getValue());
            }
        }
        values.trimToSize();


        ClassLoader cl = null;

        ClassLoader temp = Thread.currentThread().getContextClassLoader();
        if(urls == null){
            cl = temp;
        }else{
            URL urlarray[] = new URL[1];
            urlarray[0] = new URL(urls);
            cl = new URLClassLoader(urlarray,temp);
        }

        if(cl == null){
            throw new Exception("URLClassloader is not correctly created."+
                    "Please check the classURL. ");
        }

        Class c = cl.loadClass(className);

        Class[] paramTypes = new Class[parameterTypes.size()];

        // Each type name is first resolved through the application's loader without initialising
        // the class; primitive names such as int fail there and fall back to toClass, e.g. ["int",
        // "java.lang.String"] gives int.class and String.class.
        for(int i=0 ; i< parameterTypes.size(); i++){
            String cname = (String)parameterTypes.get(i);
            try {
                paramTypes[i] = Class.forName(cname, false, cl);
            } catch (ClassNotFoundException e) {
                paramTypes[i] = toClass(cname);
            }
        }

        Method m = null;

        m =  c.getMethod(methodName, paramTypes);

        if (m == null) {
            throw new Exception(" method:"+methodName+" not found in "+  className);
        }

        Object obj = null;

        // Construction needs a public no-argument constructor; if it fails, the target stays null,
        // which works only for static methods.
        try{
             obj = c.newInstance();
        }catch(Exception exp){
             obj = null;
        }
        Object result =
            m.invoke(obj, values.toArray(new Object[values.size()]));

        //@return output parameters
        ArrayList returnValues = new ArrayList();
        // A Map result is spread by name: each OUT or INOUT parameter gets the entry under its
        // name, or null if there is none. Any other result, including null, goes whole to the
        // first OUT or INOUT parameter and the loop stops, so later outputs are neither set nor
        // returned. For example, Map {total=5} with OUT parameters total and count sets total to 5
        // and count to null.
        for (int i = 0; i < parameters.length; i++) {
           if (parameters[i].getMode().getValue() == ParameterMode.OUT.getValue() ||
                parameters[i].getMode().getValue() == ParameterMode.INOUT.getValue()) {
                if (!(result instanceof Map)) {
                    parameters[i].setValue(result);
                    returnValues.add(parameters[i]);
                    break;
                }
                String name = parameters[i].getName();
                Object value = ( (Map) result).get(name);
                parameters[i].setValue(value);
                returnValues.add(parameters[i]);
            }
        }

        returnValues.trimToSize();
        return returnValues;
    }

    /**
     * Only a URL with at least two % signs is rewritten: it is split on %, the second piece is
     * replaced by the server property of that name, and all pieces are joined without the % signs.
     * For example, %BASE%/app.jar with BASE set to /opt gives /opt/app.jar; if the lookup throws,
     * the error is printed and the bare name is kept.
     */
    private String classURLReplace(String classURL) {
        String retStr = "";
        if (classURL.matches(".*%.*%.*")) {
            String[] splits = classURL.split("%");
            try {
                Properties prop = AppServerProperties.
                                            getEnv();
                splits[1] = prop.getProperty(splits[1]);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < splits.length; i++) {
                retStr += splits[i];
            }
            classURL = retStr;
            return classURL;
        }
        else {
            return classURL;

        }
    }

    /**
     * A null or empty URL is stored as null, which makes both invoke paths use the context class
     * loader.
     */
    private void setUrls(String classURL) {
        if (classURL == null || classURL.equals("")) {
            urls = null;
        }
        else {
            urls = classURLReplace(classURL);
        }
    }

    private String getClassName(){
        return className;
    }

    private void setClassName(String className){
        if(className==null){
            throw new IllegalArgumentException("class name can not be null");
        }
        this.className = className;
    }

    private String getMethodName(){
        return methodName;
    }

    /**
     * A null or empty name selects main, which routes invoke to the main(String[]) path and
     * ignores the parameter types.
     */
    private void setMethodName(String methodName){
        if(methodName ==null ||methodName.equals("")){
            this.methodName = MAIN_METHOD_NAME;
        }else{
            this.methodName = methodName;
        }
    }

    private ArrayList getParameterTypes(){
       return parameterTypes;
    }

    /**
     * A null list becomes an empty one, so a non-main method is looked up with no parameters.
     */
    private void setParameterTypes(ArrayList parameterTypes){
        if(parameterTypes==null){
            this.parameterTypes = new ArrayList();
            this.parameterTypes.trimToSize();
        }else{
            this.parameterTypes = parameterTypes;
        }
    }

   private String urls;
   private String className;
   private String methodName;
   private ArrayList parameterTypes;

   private static final String MAIN_METHOD_NAME="main";
   static Class stringArrayClass;

    private static Class classForName( String clsName )
    {
        try
        {
            return Class.forName( clsName );
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    /**
     * Class.forName cannot resolve primitive type names, so the eight primitives are mapped by
     * hand; any other name is loaded through this class's own loader.
     */
    private Class toClass(String className) throws ClassNotFoundException{
        if(className.equals("boolean")){
            return boolean.class;
        }else if(className.equals("char")){
            return char.class;
        }else if(className.equals("byte")){
            return byte.class;
        }else if(className.equals("short")){
            return short.class;
        }else if(className.equals("int")){
            return int.class;
        }else if(className.equals("long")){
            return long.class;
        }else if(className.equals("float")){
            return float.class;
        }else if(className.equals("double")){
            return double.class;
        }
        return Class.forName(className);
    }

}
