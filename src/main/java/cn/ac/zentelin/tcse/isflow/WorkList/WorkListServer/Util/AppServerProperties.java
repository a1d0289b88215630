package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 *
 * <p>Description: 只是一个PROPERTIES文件读取器。读取环境变量和属下文件的PROPERTIES</p>
 */
public class AppServerProperties {

  /**
   * The path is relative, so it resolves against the process's working directory.
   */
  private static String propFileName = "config/ApplicationServer.properties";
// 应用服务器的相关属性

  /**
   * Standard initial context factory property.
   */
  public static final String INITIAL_CONTEXT_FACTORY =
      "java.naming.factory.initial";
  /**
   * Standard provider url property.
   */
  public static final String PROVIDER_URL =
      "java.naming.provider.url";
  /**
   * Standard security principal property.
   */
  public static final String SECURITY_PRINCIPAL =
      "java.naming.security.principal";
  /**
   * Standard security credential property (password).
   */
  public static final String SECURITY_CREDENTIALS =
      "java.naming.security.credentials";
  // 流程服务器的相关属性

  /**
   * Used to specify the environment variables used as extra parameters to instantiate an EJB component.
   */
  public static final String PROCESS_SERVER_IP = "ProcessServerIP";
  public static final String PROCESS_SERVER_PORT = "ProcessServerPort";
  public static final String PROCESS_SERVER_J2EE_PORT = "ProcessServerJ2eePort";
// 连接管理器EJB相关属性

  /**
   * Used to specify the environment variables used as extra parameters to instantiate an EJB component.
   */
  public static final String WORKLISTSERVER_NAME = "WorkListServerName";
  public static final String WORKLISTSERVER_IP = "WorkListServerIP";
  public static final String WORKLISTSERVER_J2EE_PORT = "WorkListServerJ2eePort";

  /**
   * This caches getEnv's result for the life of the class. It is static and unsynchronized, so
   * concurrent first calls may each build it.
   */
  public static Properties systemProp = null;

  /**
   * 从指定的配置文件获得应用服务器连接属性
   * @param propFileName String
   * @return Properties
   */
  public static Properties getAppServerConfig(String propFileName) {
     // getConfig returns null for an empty path or on an I/O error, and prop.get below then throws
     // a NullPointerException.
     Properties prop = getConfig(propFileName);

   Properties serverProp = new Properties();
   // Properties extends Hashtable, so a key that is missing from the file gives a null value here
   // and put throws a NullPointerException. The factory and provider url keys must be present;
   // the credentials and principal are copied only when set.
   serverProp.put(INITIAL_CONTEXT_FACTORY,
                  prop.get(INITIAL_CONTEXT_FACTORY));
   serverProp.put(PROVIDER_URL,
                  prop.get(PROVIDER_URL));
   if (prop.get(SECURITY_CREDENTIALS) != null)
   serverProp.put( SECURITY_CREDENTIALS,
                 prop.get(SECURITY_CREDENTIALS));
   if (prop.get(SECURITY_PRINCIPAL) != null)
    serverProp.put(SECURITY_PRINCIPAL,
                 prop.get(SECURITY_PRINCIPAL));
   return serverProp;
 }

 /**
  * 从默认路径下获得配置文件
  * 默认路径是<pre><code>config/ApplicationServer.properties</code></pre>
  * @return Properties
  */
 public static Properties getAppServerConfig() {
   Properties prop = getConfig(propFileName);

   Properties serverProp = new Properties();
   serverProp.put(INITIAL_CONTEXT_FACTORY,
                  prop.get(INITIAL_CONTEXT_FACTORY));
   serverProp.put(PROVIDER_URL,
                  prop.get(PROVIDER_URL));
   if (prop.get(SECURITY_CREDENTIALS) != null)
   serverProp.put( SECURITY_CREDENTIALS,
                 prop.get(SECURITY_CREDENTIALS));
   if (prop.get(SECURITY_PRINCIPAL) != null)
    serverProp.put(SECURITY_PRINCIPAL,
                 prop.get(SECURITY_PRINCIPAL));
   return serverProp;
 }

  /**
   * @param filepath String
   * @return Properties
   */
  public static Properties getConfig(String filepath) {
    // Null and empty paths both return null rather than throwing.
    if (filepath == null || filepath.length() == 0) {
      return null;
    }
    Properties prop = new Properties();
    try {
      FileInputStream propFile = new FileInputStream(filepath);
// The stream is left open if load throws.
prop.load(propFile);
propFile.close();
      return prop;
    }
    catch (IOException e) {
      System.out.println("cann't find properties file " + filepath);
      e.printStackTrace();
            return null;
    }
  }

  /**
   *从默认路径下获得配置信息
   * 默认路径是<pre><code>config/ApplicationServer.properties</code></pre>
   * @return Properties
   */
  public static Properties getConfig() {
    Properties prop = new Properties();
    try {
      FileInputStream propFile = new FileInputStream(propFileName);
      prop.load(propFile);
      propFile.close();
      return prop;
    }
    catch (IOException e) {
      System.out.println("cann't find properties file " +
                         propFileName);
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 获得环境变量
   * @return Properties
   * @throws Exception
   */
  public static  Properties getEnv() throws Exception {
    // After the first call, later calls return the same object, so the environment is read only
    // once.
    if (systemProp!=null){
      return systemProp;
    }
    systemProp = new Properties();
    // Runs "cmd /c set" on Windows, "env" elsewhere.
    String OS = System.getProperty("os.name").toLowerCase();
    Process p = null;
    if (OS.indexOf("windows") > -1) {
      p = Runtime.getRuntime().exec("cmd /c set");
    }
    else p = Runtime.getRuntime().exec("env");
    BufferedReader br = new BufferedReader(new InputStreamReader(p.
        getInputStream()));
    String line;
    while ( (line = br.readLine()) != null) {
      // The line is split at the first '=', so a value may itself contain '='. Lines with no '='
      // are skipped.
      int i = line.indexOf("=");
      if (i > -1) {
        String key = line.substring(0, i);
        String value = line.substring(i + 1);
        systemProp.setProperty(key, value);
      }
    }
    return systemProp;
  }
}
