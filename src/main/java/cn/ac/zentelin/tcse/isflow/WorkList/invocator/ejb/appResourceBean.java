/*
 * Session bean that turns an XML application description into one ApplicationConnector and
 * forwards invocations to it. ejbCreate parses the description into applicationDoc, maps its type
 * text to a code, and calls the matching new* builder. Each builder reads that type's section and
 * stores the connector through setConnector. invoke only delegates to the stored connector, so
 * create must finish first. Any failure while building leaves connector null, and every later
 * invoke then fails with an ISWFAppInvokeException instead of the create failing.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.invocator.ejb;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ApplicationConnector;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ISWFAppInvokeException;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ISWFClassApplicationConnector;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ISWFEJBConnector;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ISWFRuntimeAppConnector;
import cn.ac.zentelin.tcse.isflow.WorkList.invocator.ISWFStaticWebServiceConnector;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.ApplicationResource;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.Command;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.Environment;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.Environments;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.JavaClass;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.ParameterType;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.ParameterTypes;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.StatelessSessionBean;
import cn.ac.zentelin.tcse.isflow.studio.appmanager.App.StaticWebService;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class appResourceBean
	implements SessionBean {

	/**
	 * Parsed description, set by setApplicationDoc and read by each new* builder.
	 */
	private ApplicationResource applicationDoc;
	/**
	 * Target of every invoke; stays null when the type is unknown or building fails.
	 */
	private ApplicationConnector connector;
	/**
	 * Codes 1 to 5 must equal the values toInt returns, since ejbCreate switches on them.
	 */
	private final static int STATICWEBSERVICE = 1;
	private final static int UDDIWEBSERVICE = 2;
	private final static int COMMAND = 3;
	private final static int JAVACLASS = 4;
	private final static int STATELESSSESSIONBEAN = 5;
	private final static String tempFile = "appResConverterTemp.xml";
	
/*  ----------------------------------------------------
 * 
 *  public methods
 * 
 * ----------------------------------------------------
 */
	public void ejbCreate(String appDescription) {
	    try {
	        setApplicationDoc(appDescription);
	        String appType = applicationDoc.getType();
	        // Example: type text " JavaClass " trims and lowercases to "javaclass", giving 4 and
	        // newJavaClass; a null type text makes toInt throw and lands in the catch.
	        int type = toInt(appType);
	        switch (type) {
	            case STATICWEBSERVICE:
	                newStaticWebService();
	                break;
	            case UDDIWEBSERVICE:
	                newUDDIWebService();
	                break;
	            case COMMAND:
	                newCommand();
	                break;
	            case JAVACLASS:
	                newJavaClass();
	                break;
	            case STATELESSSESSIONBEAN:
	                newStatelessSessionBean();
	                break;
	            // Unknown type (code 0) builds nothing, so connector keeps its default null and
	            // invoke later reports it.
	            default:
	                break;
	        }

	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        // Relative paths, such as the properties file read in correctURL, resolve against this
	        // directory.
	        System.out.println("current path:" + System.getProperty("user.dir"));
	        // The exception is swallowed, so the bean is still created; the failure only surfaces
	        // when invoke finds this null.
	        connector = null;
	    }
	 }

	  public java.util.List invoke(Parameter[] param) throws ISWFAppInvokeException {
	    // Guards against a create that failed or matched no type.
	    if (connector == null)
	      throw new ISWFAppInvokeException("application connector is null.");
	    try {
	      // Any connector exception, checked or runtime, is replaced by a generic message; the
	      // cause is printed but not passed on.
	      return connector.invoke(param);
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	      throw new ISWFAppInvokeException("Error in invoking application!");
	    }
	  }

/*  ----------------------------------------------------
 * 
 *   private methods
 * 
 * ----------------------------------------------------
 */
	
	  private void newStaticWebService() throws Exception {
	    // The four WSDL coordinates are passed as read, with no check for missing values here.
	    StaticWebService ws = this.applicationDoc.getStaticWebService();
	    String WSDLDocURLStr = ws.getWSDLDocURLText();
	    String serviceNameStr = ws.getServiceNameText();
	    String portNameStr = ws.getPortNameText();
	    String operationNameStr = ws.getOperationNameText();

	    ISWFStaticWebServiceConnector connector = new ISWFStaticWebServiceConnector(WSDLDocURLStr, serviceNameStr, portNameStr, operationNameStr);
	    setConnector(connector);
	  }

	  private void newUDDIWebService() throws Exception {
	    // UDDI lookup is not supported: this always throws, so a UDDI description ends with a null
	    // connector.
	    throw new Exception("1_0版本不实现动态查询并调用Web服务的功能");
	  }

	  private void newCommand() throws Exception {
	    Command com = this.applicationDoc.getCommand();
	    String comStr = com.getCommandStringText();
	    String executeType = com.getExecuteTypeText();
	    Environments envss = com.getEnvironments();
	    Environment[] envs = null;
	    String[] env = (String[]) null;
	    // env stays null when there is no Environments element or no Environment entries;
	    // otherwise it holds each entry's text in document order.
	    if(envss != null){
	    	envs = envss.getEnvironment();
	    	if(envs != null){
	    		env = new String[envs.length];
	    		for(int index =0; index < envs.length; index++){
	    			env[index] = envs[index].getText();
	    		}
	    	}
	    }
	    String workingDirectory = com.getWorkingDirectoryText();
	    //判空操作必须，此处假定output.xml中workingDirectory字段为空时，用了空字符替代
	    if(workingDirectory != null)
	      if(workingDirectory.equals(""))
	        workingDirectory= null;
	    // workingDirectory reaches the connector as null both when it is absent and when it is
	    // empty.
	    ISWFRuntimeAppConnector connector = new ISWFRuntimeAppConnector(comStr, executeType, env, workingDirectory);
	    setConnector(connector);
	  }


	  /**
	   * Builds a class-based connector; the class location is turned into a file: URL by
	   * correctURL before use.
	   */
	  private void newJavaClass() throws Exception {
	    JavaClass jc = this.applicationDoc.getJavaClass();
	    ParameterType[] pts = null;
	    String className = jc.getClassNameText();
	    String classURL = jc.getClassURLText();
	    String methodName = jc.getMethodNameText();
	    ParameterTypes ptss = jc.getParameterTypes();
	    // Parameter type names stay strings in document order; the list is empty when none are
	    // declared.
	    ArrayList paraTypes = new ArrayList();
	    if(ptss != null){
	    	pts = ptss.getParameterType();
	    	if(pts != null){
	    		for(int index=0; index<pts.length; index++){
	    			paraTypes.add(pts[index].getText());
	    		}
	    	}
	    }
	    paraTypes.trimToSize();
	    ISWFClassApplicationConnector connector = new ISWFClassApplicationConnector(correctURL(classURL),  className, methodName, paraTypes);
	    setConnector(connector);

	  }

	  /**
	   * Builds an EJB connector; unlike newJavaClass, type names are resolved to Class objects
	   * here, so an unknown name makes the create fail.
	   */
	  private void newStatelessSessionBean() throws Exception {
	    StatelessSessionBean bean = this.applicationDoc.getStatelessSessionBean();
	    String JNDIName = bean.getJNDINameText();
	    // If getJNDIInitialProperties returns null these calls throw and ejbCreate leaves
	    // connector null.
	    String factory_initial = bean.getJNDIInitialProperties().getFACTORYINITIAL();
	    String provider_url = bean.getJNDIInitialProperties().getPROVIDERURL();
	    String clientJarURL = bean.getClientJarURLText();
	    String HomeClass = bean.getHomeClassText();
	    String RemoteClass = bean.getRemoteClassText();
	    String methodName = bean.getMethodNameText();
	    ParameterTypes ptss = bean.getParameterTypes();
	    ParameterType[] pts = null;
	    ArrayList paraTypes = new ArrayList();
	    if(ptss != null){
	    	pts = ptss.getParameterType();
	    	if(pts != null){
	    		for(int index=0; index<pts.length; index++){
	    			paraTypes.add(pts[index].getText());
	    		}
	    	}
	    }
	    paraTypes.trimToSize();
	    int typesSize, index;
	    typesSize = paraTypes.size();
	    Class[] parameterClasses = new Class[typesSize];
	    String cname;
	    // Example: types ["int", "java.lang.String"] become {int.class, String.class}; a
	    // ClassNotFoundException from toClass propagates to ejbCreate.
	    for(index = 0; index < typesSize; index++){
	    	cname = (String) paraTypes.get(index);
	    	parameterClasses[index] = toClass(cname);
	    }

	    ISWFEJBConnector connector = new ISWFEJBConnector(JNDIName,  factory_initial,  provider_url,clientJarURL, HomeClass, RemoteClass, methodName, parameterClasses);
	    setConnector(connector);
	  }

	  /**
	   * Turns a stored class location into a file: URL: null and values already starting with
	   * file: come back unchanged, drive-style paths get only the prefix, and other paths are
	   * first placed under demopath.
	   */
	  private String correctURL(String stringURL){
	  	String fileSep = System.getProperty("file.separator");		// File分隔符
		if((stringURL != null)&&(!stringURL.startsWith("file:"))){
			// Matches any one character followed by a colon, e.g. C:\lib\app.jar, which is taken
			// as already absolute.
			Pattern pattern = Pattern.compile(".:.*");
			Matcher matcher = pattern.matcher(stringURL);
			if(!matcher.matches()){
				try{
	    			// Read relative to the working directory, so ../conf must exist beside it; if
	    			// loading fails the original path is kept.
	    			FileInputStream fis = new FileInputStream(".."+fileSep+"conf"+fileSep+"OncePI.Properties");
	    			PropertyResourceBundle bundle = new PropertyResourceBundle(fis);
	    			String path = bundle.getString("demopath");
	    			fis.close();
	    	    	// Adds a separator when missing so demopath and the path do not run together.
	    	    	if(!stringURL.startsWith(fileSep)){
	    	    		stringURL = fileSep + stringURL;
	    	    	}
	    			// Example with separator "/": demopath /opt/demo and lib/app.jar give
	    			// /opt/demo/lib/app.jar.
	    			stringURL = path + stringURL;
				}
				catch(Exception ex){
					// Only printed; the method continues with the path unprefixed.
					ex.printStackTrace();
				}
			}
			// Example: /opt/demo/lib/app.jar becomes file:/opt/demo/lib/app.jar, while
			// C:\lib\app.jar becomes file:/C:\lib\app.jar.
			stringURL = (stringURL.startsWith("/") ? "file:" : "file:/") + stringURL;
		}
		return stringURL;
	  }

		  
		  private void setConnector(ApplicationConnector connector) {
		    this.connector = connector;
		  }
		 

	    /**
	     * Parses the XML description into applicationDoc; must run before any new* builder reads
	     * it.
	     */
	    private void setApplicationDoc(String appDescription) throws Exception {
	        InputStream xmlInputStream;
	        try {

	            // getBytes uses the platform default charset, so non-ASCII text depends on the
	            // server's encoding.
	            xmlInputStream = new ByteArrayInputStream(appDescription.getBytes());
	            applicationDoc = ApplicationResource.unmarshal(xmlInputStream);
	        } catch (Exception e) {
	            e.printStackTrace();
	            // Rethrown so that ejbCreate's catch takes the failure path.
	            throw e;
	        }
	    }
	    
	    /**
	     * Maps the type text to the switch codes, ignoring case and surrounding whitespace; any
	     * other text yields 0.
	     */
	    private int toInt(String typeName) {
	        int result = 0;
	        typeName = typeName.trim();
	        typeName = typeName.toLowerCase();
	        if (typeName.equals("staticwebservice")) {
	            result = 1;
	        } else if (typeName.equals("uddiwebservice")) {
	            result = 2;
	        } else if (typeName.equals("command")) {
	            result = 3;
	        } else if (typeName.equals("javaclass")) {
	            result = 4;
	        } else if (typeName.equals("statelesssessionbean")) {
	            result = 5;
	        }
	        return result;
	    }
	    
	    /**
	     * The eight primitive names are mapped by hand because Class.forName cannot load them; any
	     * other name goes to Class.forName and may throw ClassNotFoundException.
	     */
	    private Class toClass(String className) throws ClassNotFoundException{
	    	if(className.equals("boolean"))
	    		return boolean.class;
	    	if(className.equals("char"))
	    		return char.class;
	    	if(className.equals("byte"))
	    		return byte.class;
	    	if(className.equals("short"))
	    		return short.class;
	    	if(className.equals("int"))
	    		return int.class;
	    	if(className.equals("long"))
	    		return long.class;
	    	if(className.equals("float"))
	    		return float.class;
	    	if(className.equals("double"))
	    		return double.class;
	    	else return Class.forName(className);
	    }
	    
	    private boolean converter(String content) {
	        try {
	            long len = content.length();
	            File file = new File(tempFile);
	            FileWriter writer = new FileWriter(file);
	            BufferedWriter out = new BufferedWriter(writer);
	            out.write(content);
	            out.close();
	            writer.close();
	            return true;
	        } catch (Exception ex) {
	            ex.printStackTrace();
	            return false;
	        }
	    }


		
		/**
		 * Lifecycle callbacks do nothing; the connector lives as long as the bean instance.
		 */
		public void ejbRemove()throws EJBException, RemoteException{}
		public void ejbActivate()throws EJBException, RemoteException{};
		public void ejbPassivate()throws EJBException, RemoteException{};
		public void setSessionContext(SessionContext sc)throws EJBException, RemoteException{};
}
