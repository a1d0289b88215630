package cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ResultProcessor;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.RoleIDResultProcessor;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

/**
 * LDAP Directory Server  role process
 */
public class LDAPUserRole {
	final static String USER_ROLE = "Manager";
	static Logger logger = Logger.getLogger(LDAPUserRole.class);
	
	public static void main(String argv[]){
        try{
          ArrayList list=null;
          attachUserRole("cn=pi,ou=Sales, dc=my-domain,dc=com","cn=pi,ou=Sales, dc=my-domain,dc=com", "247");
          list=getRolesIDByUserDN("cn=pi,ou=Sales, dc=my-domain,dc=com");
          System.out.println(list);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
	}
	
	
	static ArrayList getRolesByUserDN(String queryUserDN) 
	throws MalformedURLException, NamingException, IOException{
	    ArrayList RoleList=new ArrayList();
	    LDAPBase ldapService=null;
	    try{
              ldapService=LDAPServiceFactory.getInstance();
              LDAPURL userURL=ldapService.buildURL(queryUserDN);
              if(ldapService.existAttribute(userURL,USER_ROLE)){
                Attributes attrs = ldapService.readEntry(userURL);
                Attribute attr = attrs.get(USER_ROLE);
                NamingEnumeration aenum = attr.getAll();
                while (aenum.hasMore()) {
                  RoleList.add(ldapService.getList((String)aenum.next(),"=")[1]);
                }
              }
              return RoleList;
	    }catch(NamingException ex1){
          String  err="NamingException occurred when readEntry in getRolesByUserCN";
          logger.error(err);
          throw new NamingException(err);
        }catch(MalformedURLException ex1){
            String  err="MalformedURLException occurred when buildURL in getRolesByUserCN";
            logger.error(err);
            throw new MalformedURLException(err);
          }catch(IOException ex1){
              String  err="IOException occurred when get ldapService";
              logger.error(err);
              throw new IOException(err);
          }
              
	}
	
	//***************USER MANAGE*******************************************
	/**
	 * attach LDAP User to the related Role
	 * @param  attachUserDN  a LDAP user'dn will be attach to a role
	 * @param  RoleName  the name of the role
	 * @return  null if the user already has the role, otherwise "1"
	 */
	public static String attachUserRoleName(String attachUserDN, String RoleName) throws NamingException,
	  IOException, NoPermissionException, ParameterException, DBException {
	  LDAPBase ldapService = null;
	    try {
		  ldapService = LDAPServiceFactory.getInstance();
		  LDAPURL userURL = ldapService.buildURL(attachUserDN);
		  Attributes attrs = ldapService.readEntry(userURL);
		  Attribute attr = null;
		  boolean hasKey = false;
    
		  String formRoleName = new StringBuffer("cn=").append(RoleName).
			toString();
		  if ((attr = attrs.get(USER_ROLE)) != null) {
			hasKey = true;
			if (attr.contains(formRoleName)) {
			  return null;
			}
			else {
			  attr.add(formRoleName);
			}
		  }
		  if (!hasKey) {
			attr = new BasicAttribute(USER_ROLE);
			attr.add(formRoleName);
		  }
		  attrs.put(attr);
		  ldapService.updateEntry(userURL, attrs);
		  return "1";
	    }
	    catch (IOException ex) {
		  String err = "IOException occurred when get ldapService";
		  logger.error(err);
		  throw new IOException(err);
	    }
	    catch (NamingException ex) {
		  String err = "NamingException occurred  in attachUserRole";
		  logger.error(err);
		  throw new NamingException(err);
	    }
	  }
	
	/**
	 * attach LDAP User to the related Role
	 * @param  UserDN  the user who operates the method
	 * @param  attachUserDN  a LDAP user'dn will be attach to a role
	 * @param  RoleID  the id of the role
	 * @return  null if the user already has the role, otherwise "1"
	 */
   public static String attachUserRole(String UserDN,String attachUserDN,String RoleID) throws NamingException,IOException, 
    NoPermissionException, ParameterException, DBException{
	  String RoleName;
	  ArrayList list = new ArrayList();
	  list.add(RoleID);
	  if (!Permission.hasPermission(UserDN,"10",4L)) {
		throw new NoPermissionException(UserDN,"attachUserRole()");
	  }
	  RoleName= (String)switchNameAndID(list,
		  "SELECT RoleName from Role where RoleID=?",
		  new RoleNameResultProcessor()).get(0);
	  return attachUserRoleName(attachUserDN,RoleName);
	}

	/**
	 *  detach user from a  the related Role
	 *  @param UserDN the user who operates the method
	 *  @param detachUserDN the dn of a user whose role will be detached from the Role
	 *  @param RoleName the role to detach
	 *  @return  true if the role was removed from the user
	 */
	public static boolean detachUserRoleName(String UserDN,String detachUserDN,String RoleName) throws NamingException,IOException,
	 ParameterException, DBException, NoPermissionException{
	   LDAPBase ldapService=null;
          try{
            ldapService=LDAPServiceFactory.getInstance();
            LDAPURL userURL=ldapService.buildURL(detachUserDN);
            Attributes attrs = ldapService.readEntry(userURL);
            Attribute attr=null;
            boolean hasKey=false;
            String  formRoleName=new StringBuffer("cn=").append(RoleName).toString();
            if((attr=attrs.get(USER_ROLE))!=null){
              hasKey=true;
              if(attr.contains(formRoleName)){
                attr.remove(formRoleName);
              }else return false;
            }else {
              return hasKey;
            }
            attrs.put(attr);
            ldapService.updateEntry(userURL,attrs);
            return hasKey;
          }catch(IOException ex){
            String  err="IOException occurred when get ldapService";
            logger.error(err);
            throw new IOException(err);
          }catch(NamingException ex){
            String  err="NamingException occurred  in detachUserRole";
            logger.error(err);
            throw new NamingException(err);
          }
      }
	
	 /**
	 * detach  a user from related Role
	 * @param UserDN the userDN who wants to operate on detach evething
	 * @param detachUserDN the user whose role will be detached
	 * @param RoleID   the  RoleID whose user will be detached
	 * @return boolean show resault
	 */

      public static boolean detachUserRole(String UserDN, String detachUserDN,
										   String RoleID) throws NamingException, IOException,
		  ParameterException, DBException, NoPermissionException {
		if (!Permission.hasPermission(UserDN, "10", 8L)) {
		  throw new NoPermissionException(UserDN, "detachUserRole()");
		}
		ArrayList list = new ArrayList();
		list.add(RoleID);
		String RoleName = (String) switchNameAndID(list,
		"SELECT RoleName from Role where RoleID=?",
		new RoleNameResultProcessor()).
		get(0);
		return detachUserRoleName(UserDN, detachUserDN, RoleName);
	  }

	/**
	 * get a ArrayList that includes the DNs of the users having a role
	 * @param UserDN the user who operates the method
	 * @param RoleName the name of the role
	 * @return ArrayList of user DNs, or null if no user has the role
	 */
   public static ArrayList getUsersDNByRole(String UserDN, String RoleName) throws
	NamingException, IOException, ParameterException, DBException,
	NoPermissionException {
	  if (!Permission.hasPermission(UserDN, "10", 1L)) {
		throw new NoPermissionException(UserDN, "getUsersDNByRole)");
	  }
	  Vector v = null;
	  ArrayList result = new ArrayList();
	  String formRoleName = new StringBuffer("cn=").append(RoleName).
		  toString();
	  LDAPBase ldapService = null;
	  try {
		ldapService = LDAPServiceFactory.getInstance();
                v = ldapService.search(ldapService.buildURL(ldapService.getBaseDN()),
			new StringBuffer(USER_ROLE + "=").append(escapeFilterValue(formRoleName)).
			toString(), 2);
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
		  result.add( ( (LDAPURL) e.nextElement()).getDN());
		}
		if (result.size() > 0) {
		  return result;
		}
		else {
		  return null;
		}
	  }
	  catch (IOException ex) {
		String err = "IOException occurred when get ldapService";
		logger.error(err);
		throw new IOException(err);
	  }
	  catch (NamingException ex) {
		String err = "NamingException occurred when search in ldap server";
		logger.error(err);
		throw new NamingException(err);
	  }

	}

	/**
	 * escape the special characters of a LDAP search filter value
	 */
	private static String escapeFilterValue(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\5c"); break;
			case '*': sb.append("\\2a"); break;
			case '(': sb.append("\\28"); break;
			case ')': sb.append("\\29"); break;
			case '\0': sb.append("\\00"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	//************************************************/
	//*****************ROLE MANAGE********************/
	//************************************************/
	
	/**
	 * To Conver process UserName-->UserID or RoleName-->Role ID
	 * @param former the names or ids to convert
	 * @param resultProcessor   SQL's RS processor type
	 * @param queryStmt  to get the format data SQL 
	 * @return ArrayList of UserID or RoleID
	 */
		
	static ArrayList switchNameAndID(ArrayList former,String queryStmt,ResultProcessor resultProcessor) throws DBException{
	    ArrayList laterList=null;
	    ArrayList resultList=new ArrayList();
	    try{
              SQLProcessor processor=new SQLProcessor();
              Iterator it=former.iterator();
              while(it.hasNext()){
                 laterList=processor.executeQuery(queryStmt,
                                       new Object[]{it.next()},
		  				       resultProcessor);		   
                   if(laterList.size()<=0){
		    String err=new StringBuffer().append("Name or ID ").append(former).append(":not exists!").toString();
		    logger.error(err) ;
                    throw new DBException(err);
                   }
		   resultList.add(laterList.get(0));
              }
              return resultList;
            }catch(Exception e){
             String err=new StringBuffer().append("nameToID() error! ").append(e.getMessage()).toString();
	     logger.error(err) ;
              throw new DBException(err);
            }		 		 
	}
	
	/**
	 * get user's  roleID
	 * @param queryUserDN  whose RoleID list will be geted
	 * @return ArrayList  including roleID
	 */
	public static ArrayList getRolesIDByUserDN(String queryUserDN) throws MalformedURLException, NamingException, IOException, DBException{
	   ArrayList namelist=getRolesByUserDN(queryUserDN);
	   return switchNameAndID(namelist,"SELECT RoleID from Role where RoleName=?",new RoleIDResultProcessor());
	}
	
	
	/**
	 * get user's  roleID
	 * @param UserDN which operate the method
	 * @param queryUserDN whose RoleID list will be geted
	 * @return ArrayList  including roleID
	 */
	public static ArrayList  getRolesIDByUserDN(String UserDN,String queryUserDN) 
	 throws MalformedURLException, IOException, DBException, NoPermissionException, ParameterException,NamingException{
	   
	   if(!Permission.hasPermission(UserDN,"10",1L)){
			  throw new NoPermissionException( UserDN,"getRolesIDByUserDN");
           }
	   ArrayList namelist=getRolesByUserDN(queryUserDN);
	   return switchNameAndID(namelist,"SELECT RoleID from Role where RoleName=?",new RoleIDResultProcessor());
	}
	
	/**
	 * get user's LDAP DN
	 * @param  RoleID
	 *
	 */
	public static ArrayList getUsersDNByRoleID(String UserDN,String RoleID) 
	 throws NamingException, IOException, ParameterException,DBException, NoPermissionException{
	    String RoleName;
	    ArrayList list=new ArrayList();
	    list.add(RoleID);
	    RoleName=(String)switchNameAndID(list,"SELECT RoleName from Role where RoleID=?",new RoleNameResultProcessor()).get(0);
	    return getUsersDNByRole(UserDN,RoleName);
	}
}
