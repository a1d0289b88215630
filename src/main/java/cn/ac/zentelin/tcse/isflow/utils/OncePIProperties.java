package cn.ac.zentelin.tcse.isflow.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
* <b>Function:    </b> To load properties <br>
*/
public class OncePIProperties {
	
	//config file name
	private static String propFileName = "config/OncePI.properties";
	
	//value corresponding with dataservertype
	public String dataservertype;
	
	//value corresponding with db_database
	public String db_database;
	
	//value corresponding with db_hostname
	public String db_hostname;
	
	//value corresponding with db_portno
	public int db_portno;
	
	//value corresponding with db_sid
	public String db_sid;
	
	//value corresponding with db_username
	public String db_username;
	
	//value corresponding with db_password
	public String db_password;
	
	//value corresponding with ldap_jndiProvider
	public String ldap_jndiProvider;
	
	//value corresponding with ldap_host
	public String ldap_host;
	
	//value corresponding with ldap_port
	public int ldap_port;
	
	//value corresponding with ldap_user
	public String ldap_user;
	
	//value corresponding with ldap_password
	public String ldap_password;
	
	//value corresponding with ldap_limit
	public int ldap_limit;
	
	//value corresponding with ldap_timeOut
	public int ldap_timeOut;
	
	//value corresponding with ldap_version
	public int ldap_version;
	
	//value corresponding with ldap_filter
	public String ldap_filter;
	
	//value corresponding with ldap_baseDn
	public String ldap_baseDn;
	
	//value corresponding with ldap_attributesList
	public String[] ldap_attributesList;
	
	//value corresponding with ldap_showOpAttributes
	public boolean ldap_showOpAttributes;
	
	//value corresponding with ldap_anonymousBind
	public boolean ldap_anonymousBind;
	
	//value corresponding with ldap_securityAuthentication
	public String ldap_securityAuthentication;
	
	//ldap_jndiProvider's default value
	private static String DEFAULT_CTX = "com.sun.jndi.ldap.LdapCtxFactory";
	
	//ldap_port's default value
	public static final int DEFAULT_PORT=389;
	
	//ldap_limit's default value
	public static final int DEFAULT_LIMIT=0;
	
	//ldap_timeOut's default value
	public static final int DEFAULT_TIMEOUT=0;
	
	//ldap_version's default value
	public static final int DEFAULT_VERSION=3;
	
	//path of the demo
	public String demopath;
	
	
	/**
	 * Parsed from "persistencelevel" with a default of 0; a non-numeric value makes getConfig
	 * throw NumberFormatException.
	 */
	public int persistencelevel=0;
	
	
	//class instance
	private static OncePIProperties globalProp=null;
	
	/**
	 * constructor initializing the fields.
	 *
	 */
	private OncePIProperties(){
		dataservertype=null;
		db_database=null;
		db_hostname=null;
		db_portno=0;
		db_sid=null;
		db_username=null;
		db_password=null;
	}
	/**
	 * to load properties.
	 *
	 */
	public static synchronized OncePIProperties getConfig(){
		// Lazy singleton, built and loaded under the class's lock: a thread that enters while
		// another loads it waits, and never gets an instance whose fields are not set yet.
		if(globalProp==null){
			globalProp=new OncePIProperties();
			
			// Left empty if the file cannot be read, so every field below then falls back to its
			// default or to null.
			java.util.Properties prop = new java.util.Properties();		
			try{
				// Environment lookup comes first because JONAS_ROOT, when set, replaces the
				// relative default path with JONAS_ROOT + "/conf/OncePI.properties".
				java.util.Properties sysProp=getEnv();
				String jonasRoot=sysProp.getProperty("JONAS_ROOT");
				if(jonasRoot!=null){				
					propFileName=new StringBuffer(jonasRoot).append("/").append("conf/OncePI.properties").toString();					
				}
				
				// A relative propFileName resolves against the working directory, which is why the
				// failure message prints user.dir.
				FileInputStream propFile=new FileInputStream(propFileName);	
				prop.load(propFile);

				propFile.close();			
			}
			catch (IOException e) {
				System.out.println(new StringBuffer("cann't find properties file ").append(propFileName).toString());
				System.out.println(new StringBuffer("current dir is ").append(System.getProperty("user.dir")).toString());
				e.printStackTrace(); 
			}
			catch(Exception e){
				System.out.println("cann't get system environment!");				
			}
			
			// Set before the loaders run, so globalProp is already non-null when they write into
			// it.
			try{
			globalProp.dataservertype = prop.getProperty("dataservertype","sql");
			
			loadDBProperties(prop);
			loadLdapProperties(prop);
			
			globalProp.demopath = prop.getProperty("demopath","c:/demo");	
			
			// Done last; if it or any load above throws, globalProp is reset to null so a later
			// call loads it again.
			globalProp.persistencelevel = Integer.parseInt(prop.getProperty("persistencelevel","0"));
			}
			catch(RuntimeException e){
				globalProp=null;
				throw e;
			}
		}			
		return globalProp;
		
	}
	
	
	/**
	 * to load properties about db.
	 * @param prop: property's instance.
	 */
	private static void loadDBProperties(java.util.Properties prop)
	{	
		
		globalProp.db_database = prop.getProperty("db_DataBaseServer");
		
		globalProp.db_hostname = prop.getProperty("db_Server");			
		
		// No default here: with "db_Port" absent, Integer.parseInt(null) throws
		// NumberFormatException out of getConfig.
		globalProp.db_portno=Integer.parseInt(prop.getProperty("db_Port"));
		
		globalProp.db_sid = prop.getProperty("db_DataBaseName");
		
		globalProp.db_username = prop.getProperty("db_UserName");
		
		globalProp.db_password = prop.getProperty("db_Password");
		
	}
	
	/**
	 * to load properties about ldap.
	 * @param prop: property's instance.
	 */
	private static void loadLdapProperties(java.util.Properties prop)
	{
		globalProp.ldap_host = prop.getProperty("ldap_host");

		globalProp.ldap_port = getIntValue(prop.getProperty("ldap_port"),DEFAULT_PORT);
		globalProp.ldap_limit = getIntValue(prop.getProperty("ldap_limit"),DEFAULT_LIMIT);
		// The key read is lowercase "ldap_timeout", unlike the field name ldap_timeOut.
		globalProp.ldap_timeOut = getIntValue(prop.getProperty("ldap_timeout"),DEFAULT_TIMEOUT);
		globalProp.ldap_version = getIntValue(prop.getProperty("ldap_version"),DEFAULT_VERSION);

		globalProp.ldap_filter = prop.getProperty("ldap_listfilter","(objectclass=*)"); 
		globalProp.ldap_baseDn = prop.getProperty("ldap_basedn");
		globalProp.ldap_user = prop.getProperty("ldap_managerdn");
		globalProp.ldap_password = prop.getProperty("ldap_password");				
		
		// Space-separated; "cn  sn" yields {"cn","sn"}, and a blank or missing value yields null.
		globalProp.ldap_attributesList= getList(prop.getProperty("ldap_attributeslist")," ");
		
		globalProp.ldap_showOpAttributes =  getBoolValue(prop.getProperty("ldap_showopattributes"),false);
		
		globalProp.ldap_anonymousBind = getBoolValue(prop.getProperty("ldap_anonymousbind"),false);
				
		globalProp.ldap_securityAuthentication = prop.getProperty("ldap_securityauthentication","simple");		

		globalProp.ldap_jndiProvider = prop.getProperty("ldap_jndiprovider",DEFAULT_CTX);				
	
	}
	
	/**
	 * to get int value from a string;
	 * @param value: unformated string.
	 * @param def:	default value.
	 * @return: if value is null, return default value, else return its int value.
	 */
	private static int getIntValue(String value ,int def)
	{
		if(value==null)
			return def;
		// A present but non-numeric value throws NumberFormatException instead of falling back to
		// def.
		return Integer.parseInt(value);
	}
	
	/**
	 * to get bool value from a string.
	 * @param value: unformated string.
	 * @param def: default value.
	 * @return: if value is null, return default value, else return its boolean value.
	 */
	private static boolean getBoolValue(String value,boolean def)
	{
		if(value==null)
			return def;
		// Any text other than "true" (case-insensitive) gives false, not def.
		return Boolean.parseBoolean(value);
	}
	
	/**
	 * to split a string into a list of non-blank entries.
	 * @param src: source string list.
	 * @param regex: delimiter.
	 * @return: if src is legal,return string list.\n else return null.
	 */
	private static String[] getList(String src,String regex)
	{
		
		String[] des=(String[])null;		
				
		if(src==null)
			return null;
				
		// split drops trailing empty strings, yet leading ones stay, so " a b" gives {"", "a",
		// "b"}; the blank-entry count below removes them.
		des = src.split(regex);
		
		if(des.length==0)
			return null;
		
		int j=0,k=0;
		
		if(des.length !=0)
		{		
			for(k=0;k<=des.length-1;k++)
			{
   				if(!(des[k].trim().equals("")))
			    	j++;
			}
		}
		// Two passes: the first sizes the result array exactly, the second copies the entries
		// untrimmed.
		if(j==0)
			return null;
		else	
			
		{ 
		    String[] result= new String[j];
		    int n=0;
		    for (k=0;k<des.length;k++)
		    {	
		    	if(!des[k].trim().equals(""))
		    		result[n++]=des[k];
                       
   		    }
   			return 	result;	
		}
		
	}
	
	 /**
	 * to get current system environment.
	 * @return java.util.Properties.
	 */
	public static java.util.Properties getEnv() throws Exception{

		java.util.Properties prop = new java.util.Properties();

		// Environment variables are taken by running "cmd /c set" on Windows, "env" elsewhere,
		// and parsing its KEY=VALUE lines.
		String OS = System.getProperty("os.name").toLowerCase();

		Process process = null;

		if (OS.indexOf("windows") > -1)

		{
			process = Runtime.getRuntime().exec("cmd /c set");
			
		}
		else process = Runtime.getRuntime().exec("env");
		BufferedReader br = new BufferedReader
			(new InputStreamReader(process.getInputStream()));
		String line;
		while ((line = br.readLine()) != null)
		{
			// Splits on the first '=', so a value containing '=' is kept whole.
			int i = line.indexOf("=");
			if (i > - 1)
			{
				String key = line.substring(0, i);
				String value = line.substring(i +1);
				prop.setProperty(key, value);
			}
		}
		return prop;
	}
	
	
	
	public static void main(String args[]){
		
		OncePIProperties onproperties=OncePIProperties.getConfig();
		
		System.out.println(onproperties.dataservertype);
		
	}
}
