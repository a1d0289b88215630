/*
 * Provides static user and department management on an LDAP directory: adding, deleting, modifying
 * and reading users, checking a name and password, and creating or checking departments. Each
 * permission-checked user operation validates its arguments and calls Permission.hasPermission on
 * resource "02" with an operation code (1 read, 2 modify, 4 add, 8 delete). It then takes the
 * shared LDAPBase from LDAPServiceFactory and works on entries through LDAPURLs built from DNs.
 * User DNs have the form cn=<name>,ou=<department>,<base DN>, and the read methods parse the
 * department back out of that shape. modiUser reuses addUser and delUser for renames, addUser
 * reuses isDepartmentExist and addDepartment, and failures are logged and rethrown as DBException
 * or ParameterException.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.LDAPUserManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.UserExistException;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;

import org.apache.log4j.Logger;

public class LDAPUser {

  static Logger logger = Logger.getLogger(LDAPUser.class.getName());
  /**
   * Attribute name used when writing the password and in the getUserDN filter; the read methods
   * use the literal "userPassword", so the two must stay equal.
   */
  static String m_password = "userPassword";
  /**
   * Department that addUser falls back to when UserData.department is null or empty; it is created
   * on first use.
   */
  static String defaultDep = "Default";

  /**
   * Holds no state; every operation is static, and only main creates an instance.
   */
  public LDAPUser() throws NamingException, IOException {
  }

  /**
   * 通过dn检查就权限，添加一个新的用户,并把其添加到指定部门中<br>
   * 如果用户不属于任何部门，，则将其加入到默认部门,defaultDep<br>
   * 如果默认部门不存在，则建立此新部门。<br>
   *
   * @param UserDN -- 操作用户dn 检查权限
   * @param ud -- 新用户信息
   * @return String -- 返回新用户ID 全路径:cn=Administrator,ou=dep1,o=c-a-grid
   * @throws NoPermissionException
   * @throws ParameterException
   * @throws DBException
   * @throws UserExistException
   */
  static public String addUser(String UserDN, UserData ud) throws
      NoPermissionException,
      ParameterException, DBException, UserExistException {
      
      // Runs before the log line below, which calls ud.toString() and so needs ud to be non-null.
      Utils.isValidParameter("User name or ud is not right!",
			     new Object[]{UserDN, ud});
    logger.info("addUser(), UserDN:" + UserDN + ",UserData:" +
                ud.toString());

    // Adding a user requires operation code 4 on resource "02".
    if (!Permission.hasPermission(UserDN, "02", 4)) {
      throw new NoPermissionException(UserDN, "addUser()");
    }

    LDAPBase base = null;
    try {
      base = LDAPServiceFactory.getInstance();
    }
    catch (Exception ex) {
      String err = "LDAP Service initialize failed!" + ex.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
    // The cn search runs from the base URL, not only inside the target department, so a name
    // already used in any department is refused.
    if (isUserExist(ud.UserName)) {
      String err = "User:" + ud.UserName + " is already exist!";
      logger.error(err);
      throw new UserExistException(ud);
    }
    // New users are inetOrgPerson entries whose sn attribute carries the UserData description.
    Attribute oc = new BasicAttribute("objectClass");
    oc.add("inetOrgPerson");

    Attributes newAttrs = new BasicAttributes();
    newAttrs.put(oc);
    newAttrs.put("cn", ud.UserName);
    newAttrs.put(m_password, ud.Password);
    newAttrs.put("sn", ud.Description);

    String addUserDN = "";
    // The default department is created before the user entry is added, so the new entry always
    // has an existing parent ou.
    if (ud.department == null || ud.department.length() == 0) {
      if (!isDepartmentExist(defaultDep)) {
        addDepartment(defaultDep);
      }

      // With UserName "alice" and base DN "o=c-a-grid" this gives
      // "cn=alice,ou=Default,o=c-a-grid".
      addUserDN = "cn=" + ud.UserName + "," + "ou=" + defaultDep + "," +
          base.
          getBaseDN();
      try {
        LDAPURL temp = base.buildURL(addUserDN);
        base.addEntry(temp, newAttrs);
        // UserID is written back into ud only after addEntry succeeds, so on failure the caller's
        // UserID is left unchanged.
        ud.UserID = addUserDN;
      }
      catch (Exception ex) {
        String err = "can't add entry to the server!" + ex.getMessage();
        logger.error(err);
        throw new DBException(err);
      }
    }
    else { //normal situation;
      // Unlike the default branch, the given department is not checked or created here; addEntry
      // fails with DBException if the ou entry is absent.
      addUserDN = "cn=" + ud.UserName + "," + "ou=" + ud.department + "," +
          base.getBaseDN();
      try {
        LDAPURL temp = base.buildURL(addUserDN);
        base.addEntry(temp, newAttrs);
        ud.UserID = addUserDN;
      }
      catch (Exception ex) {
        String err = "can't add entry to the server!" + ex.getMessage();
        logger.error(err);
        throw new DBException(err);
      }
    }
    return ud.UserID;
  }

  /**
   * 检查权限，删除指定用户<br>
   *
   * @param UserDN -- 操作用户Id 用于权限检查用
   * @param delUserDN -- 被删除用户ID
   * @return 是否删除成功
   * @throws NoPermissionException
   * @throws ParameterException
   * @throws DBException
   */
  static public boolean delUser(String UserDN, String delUserDN) throws
      NoPermissionException, ParameterException, DBException {

    Utils.isValidParameter("UserID or delUserID is NULL!",
                      new Object[] {UserDN, delUserDN});
    logger.info("delUser(), UserCN:" + UserDN + ",delUserCN:" + delUserDN);
    
    // Deleting requires operation code 8.
    if (!Permission.hasPermission(UserDN, "02", 8)) { //delete 8
      throw new NoPermissionException(UserDN, "delUser()" + delUserDN);
    }
    // The entry whose cn is "pi" is protected; this check runs before any LDAP access.
    if (getCNFromDN(delUserDN).equals("pi")) {
      throw new NoPermissionException(UserDN,
                                      "delete pi. pi can't be deleted!");
    }

    LDAPBase base = null;
    try {
      base = LDAPServiceFactory.getInstance();
    }
    catch (Exception ex1) {
      String err = "LDAP Service initialize failed!" + ex1.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
    try {
      // A failed build or delete is reported as ParameterException, not DBException.
      LDAPURL result = base.buildURL(delUserDN);
      base.deleteEntry(result);
    }
    catch (Exception ex) {
      String err = "delUser() failed!" + ex.getMessage();
      logger.error(err);
      throw new ParameterException(err);
    }
    return true;
  }

  /**
   * 检查权限，修改指定用户信息<br>
   *
   * @param UserDN -- 操作用户Id 用于操作权限检查
   * @param modiUserDN -- 被修改用户ID 格式为: cn=Administrator,ou=dep1,o=c-a-grid
   * @param ud -- 被修改用户新信息
   * @return -- 是否修改成功
   * @throws ParameterException
   * @throws DBException
   * @throws NoPermissionException
   */
  static public boolean modiUser(String UserDN, String modiUserDN,
                                 UserData ud) throws
      ParameterException, DBException, NoPermissionException {
    Utils.isValidParameter("modi User data is not right!", new Object[] {UserDN, modiUserDN, ud});
    logger.info("modiUser()," + "UserCN:" + UserDN + "modiUserCN:" + modiUserDN +
                "ud:" + ud.toString());

    // An in-place modification requires operation code 2.
    if (!Permission.hasPermission(UserDN, "02", 2)) {
      throw new NoPermissionException(UserDN, "modiUser()");
    }

    LDAPBase base = null;
    try {
      base = LDAPServiceFactory.getInstance();
    }
    catch (Exception ex1) {
      String err = "LDAP Service initialize failed!" + ex1.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
    // When the cn in modiUserDN equals the new UserName, the entry keeps its DN and only cn,
    // password and sn are replaced; the result is updateEntry's return value.
    if (getCNFromDN(modiUserDN).equals(ud.UserName)) {
      LDAPURL modiUserURL = null;
      try {
        modiUserURL = base.buildURL(modiUserDN);
        Attributes newAttrs = new BasicAttributes();
        newAttrs.put("cn", ud.UserName);
        newAttrs.put(m_password, ud.Password);
        newAttrs.put("sn", ud.Description);
        return base.updateEntry(modiUserURL, newAttrs);
      }
      catch (Exception ex) {
        String err = "modiUser() failed!" + ex.getMessage();
        logger.error(err);
        throw new ParameterException(err);
      }
    }
    else if (getCNFromDN(modiUserDN).equals("pi")) {
      throw new NoPermissionException(UserDN,
                                      "delete pi. pi can't be deleted!");
    }
    else {
      // A rename adds a new entry under ud.department and then deletes the old one, so it also
      // needs add (4) and delete (8) rights. It returns false once both steps finish, so true only
      // comes from the in-place update. If delUser throws after addUser succeeded, both entries
      // remain.
      try {
        addUser(UserDN, ud);
        delUser(UserDN, modiUserDN);
        return false;
      }
      catch (UserExistException ex) {
        String err = ud.UserName + ":";
        err += "User Already exists!" + ex.getMessage();
        logger.error(err);
        throw new DBException(err);
      }
    }
  }

  /**
   * 进行用户验证，获得用户dn<br>
   *
   * @param UserName -- 用户名
   * @param Password -- 用户密码
   * @return - 用户dn 如果没有此用户，或者密码错误，返回null
   * @throws DBException
   */
  static public String getUserDN(String UserName, String Password) throws DBException {
    // Only the user name is logged; the password is never written to the log.
    logger.info("getUserCN()," + "UserName:" + UserName);
    try {
      LDAPURL resultUrl = null;
      SearchControls controls = new SearchControls();
      LDAPURL LDAPBaseurl = null;
      List result = new ArrayList();

      LDAPBase base = LDAPServiceFactory.getInstance();
      LDAPBaseurl = base.getBaseURL();

      // The first search finds the entry by cn alone; if several match, the first one returned is
      // used.
      result = base.search(
          LDAPBaseurl, "cn=" + escapeFilterValue(UserName), 2);
      if (result.size() > 0) {
        resultUrl = (LDAPURL) result.iterator().next();
      }
      else {
        return null;
      }
      if (Password != null) {
        // When the entry stores a password, a second search combines cn and password equality in
        // one filter. For example, user "a*b" gives "(&(cn=a\2ab)(userPassword=...))", so the
        // server does the comparison.
        if (base.existAttribute(resultUrl, "userPassword")) {
          result = base.search(
              LDAPBaseurl,
              "(&(cn=" + escapeFilterValue(UserName) + ")" + "(" + m_password + "=" +
              escapeFilterValue(Password) + "))", 2);
        }
        else if (Password == null || Password.length() == 0) {
          // entry has no password attribute: an empty password is accepted
        } else {
          // An entry without a password attribute only accepts an empty password; any other
          // password fails.
          return null;
        }
        // When the no-password branch was taken, result still holds the first search, so this
        // picks the same entry again.
        if (result.size() > 0) {
          resultUrl = (LDAPURL) result.iterator().next();
        }
        else {
          return null;
        }
      }
      return resultUrl.getDN();
    }
    catch (Exception ex) {
      String err = "LDAP search failed!" + ex.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
  }

  /**
   * Escapes the special characters of a value used in an LDAP search filter.
   */
  private static String escapeFilterValue(String value) {
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    // Each character is mapped on its own, so escapes never interact. For example, "a(b)" becomes
    // "a\28b\29" and "x*" becomes "x\2a", which keeps user input from adding filter operators or
    // wildcards.
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\':
          sb.append("\\5c");
          break;
        case '*':
          sb.append("\\2a");
          break;
        case '(':
          sb.append("\\28");
          break;
        case ')':
          sb.append("\\29");
          break;
        case '\0':
          sb.append("\\00");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * 获得指定用户信息<br>
   *
   * @param UserDN -- 查询用户id // 检查权限
   * @param QueryUserDN -- 被查询用户id
   * @return -- 返回用户信息
   * @throws ParameterException
   * @throws DBException
   * @throws NoPermissionException
   */
  static public UserData getUserData(String UserDN, String QueryUserDN) throws
      ParameterException, DBException, NoPermissionException {
    Utils.isValidParameter( "get UserData parameter is not right!", new Object[] {UserDN, QueryUserDN});
    logger.info("getUserData()," + "UserdN:" + UserDN + ",QueryUserDN:" +
                QueryUserDN);

    // Reading user data requires operation code 1.
    if (!Permission.hasPermission(UserDN, "02", 1)) {
      throw new NoPermissionException(UserDN, "getUserData()");
    }
    LDAPBase base = null;
    try {
      base = LDAPServiceFactory.getInstance();
    }
    catch (Exception ex1) {
      String err = "LDAP Service initialize failed!" + ex1.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
    try {
      LDAPURL userUrl = base.buildURL(QueryUserDN);
      javax.naming.directory.Attributes userAttrs = base.readEntry(userUrl);
      UserData ud = new UserData();
      Attribute attr = null;
      String tempStr = userUrl.getDN();
      // For "cn=alice,ou=dep1,o=c-a-grid" the text after ",ou=" is "dep1,o=c-a-grid", and cutting
      // at the next comma leaves "dep1". A DN with no comma after the ou value makes substring
      // throw, which the outer catch turns into DBException.
      tempStr = tempStr.substring(tempStr.indexOf(",ou=") + 4, tempStr.length());
      tempStr = tempStr.substring(0, tempStr.indexOf(","));
      ud.department = tempStr;

      attr = userAttrs.get("cn"); //user name
      ud.UserName = (attr != null ? attr.get().toString() : "");

      ud.UserID = userUrl.getDN();

      attr = userAttrs.get("sn"); //user description
      ud.Description = (attr != null ? attr.get().toString() : "");

      // The password is stored as a byte array and decoded as UTF-8. An absent attribute yields an
      // empty string rather than null.
      attr = userAttrs.get("userPassword");
      if (attr != null) {
        try {
          String password = new String( (byte[]) attr.get(), "UTF-8");
          ud.Password = password;
        }
        catch (Exception ex) {
          String err = "Unexpected error -- charset is a basic one" +
              ex.getMessage();
          logger.error(err);
          throw new DBException(err);
        }
      }
      else {
        ud.Password = "";
      }
      // ResourceID is always set to 0 for users read from LDAP.
      ud.ResourceID = 0;
      return ud;
    }
    catch (Exception ex) {
      String err = "getUserData() failed! " + ex.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
  }

  static public ArrayList getAllUserDatas(String UserDN) throws
      NoPermissionException, ParameterException,
      DBException {
    if(null == UserDN && UserDN.trim().length()==0){
       String err = "UserDN is null" ;
       logger.error( err );
       throw new ParameterException(err);
    }
    
    logger.info("getAllUserDatas()," + "UserCN:" + UserDN);
    // Listing every user uses the same read code 1 as getUserData.
    if (!Permission.hasPermission(UserDN, "02", 1)) {
      throw new NoPermissionException(UserDN, "getAllUserDatas()");
    }

    ArrayList udlist = new ArrayList();

    SearchControls controls = new SearchControls();
    LDAPBase base = null;
    LDAPURL LDAPBaseurl = null;
    try {
      base = LDAPServiceFactory.getInstance();
      LDAPBaseurl = base.getBaseURL();
    }
    catch (Exception ex1) {
      String err = "LDAP Service initialize failed!" + ex1.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
    try {
      // "(cn=*)" matches every entry with a cn, and each match is then read separately. Department
      // entries made by addDepartment have no cn, so they are not listed.
      List tempList = base.search(LDAPBaseurl,
                                  "(cn=*)",
                                  2);
      // No matches returns null rather than an empty list, so callers must handle null.
      if (tempList.size() > 0) {
        Iterator it = tempList.iterator();
        while (it.hasNext()) {
          LDAPURL userUrl = (LDAPURL) it.next();

          javax.naming.directory.Attributes userAttrs = base.readEntry(userUrl);
          UserData ud = new UserData();
          Attribute attr = null;
          String tempStr = userUrl.getDN();
          tempStr = tempStr.substring(tempStr.indexOf(",ou=") + 4,
                                      tempStr.length());
          tempStr = tempStr.substring(0, tempStr.indexOf(","));
          ud.department = tempStr;

          attr = userAttrs.get("cn"); //user name
          ud.UserName = (attr != null ? attr.get().toString() : "");

          ud.UserID = userUrl.getDN();

          attr = userAttrs.get("sn"); //user description
          ud.Description = (attr != null ? attr.get().toString() : "");

          attr = userAttrs.get("userPassword");
          if (attr != null) {
            try {
              String password = new String( (byte[]) attr.get(), "UTF-8");
              ud.Password = password;
            }
            catch (Exception ex) {
              String err = "Unexpected error -- charset is a basic one" +
                  ex.getMessage();
              logger.error(err);
              throw new DBException(err);
            }
          }
          else {
            ud.Password = "";
          }
          ud.ResourceID = 0;
          udlist.add(ud);
        }
      }
      else {
        return null;
      }
    }
    catch (NamingException ex) {

      String err = "getAllUserDatas() failed!" + ex.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
    return udlist;

  } //get all users datas


  /**
   * 判断给定用户名用户是否存在<br>
   *
   * @param UserCN -- 用户名
   * @return 是否存在，true，存在， false，不存在
   * @throws DBException
   */
  static boolean isUserExist(String UserCN) throws DBException {

    logger.info("isUserExist(), UserName:" + UserCN);
    try {
      LDAPBase base = LDAPServiceFactory.getInstance();
      LDAPURL LDAPBaseurl = base.getBaseURL();
      SearchControls controls = new SearchControls();
      // The name is trimmed before it is escaped, so surrounding spaces do not affect the match.
      List result = base.
          search(LDAPBaseurl, "cn=" + escapeFilterValue(UserCN.trim()),
                 2);
      if (result.size() > 0) {
        return true;
      }
      return false;
    }
    catch (Exception ex) {
      String err = "isUserExist failed!" + ex.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
  }

  /**
   * Prints "aaa", the cn parsed from the sample DN.
   */
  public static void main(String[] args) {
    try {
      LDAPUser test = new LDAPUser();
      String tt = "cn=aaa,na=bbb";

      System.out.println(getCNFromDN(tt));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }
  /**
   * Creates a new department (organizational unit) under the base DN.
   *
   * @param department name of the department to create
   * @return true if the department entry was added
   * @throws ParameterException if the department already exists
   * @throws DBException if the LDAP service fails
   * @throws NoPermissionException
   */
  public static boolean addDepartment(String department) throws
      ParameterException, DBException, NoPermissionException {
    // No permission check is done here; addUser calls it only after its own add check.
    LDAPBase base = null;
    LDAPURL LDAPBaseurl = null;
    try {
      base = LDAPServiceFactory.getInstance();
      LDAPBaseurl = base.getBaseURL();
    }
    catch (Exception ex) {
      String err = "LDAP Service initialize failed!" + ex.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
    // An existing department raises ParameterException, which is why addUser tests for existence
    // before calling this.
    if (isDepartmentExist(department)) {
      String err = "the department:" + department + " is already exists!";
      logger.error(err);
      throw new ParameterException(err);
    }

    // For department "Default" and base DN "o=c-a-grid" this gives "ou=Default,o=c-a-grid".
    String dn = "ou=" + department + "," +
        base.getBaseDN();

    Attributes newAttrs = new BasicAttributes();
    Attribute oc = new BasicAttribute("objectClass");
    oc.add("organizationalUnit");
    newAttrs.put(oc);
    newAttrs.put("ou", department);
    try {
      base.addEntry(base.buildURL(dn), newAttrs);
      return true;
    }
    catch (Exception ex) {
      String err = "can't add entry to the server!" + ex.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
  }

  /**
   * Checks whether a department with the given name exists.
   *
   * @param department name of the department
   * @return true if the department exists
   * @throws DBException if the LDAP service cannot be initialized
   * @throws ParameterException if the search fails
   */
  static boolean isDepartmentExist(String department) throws DBException,
      ParameterException {
    LDAPBase base = null;
    LDAPURL LDAPBaseurl = null;
    try {
      base = LDAPServiceFactory.getInstance();
      LDAPBaseurl = base.getBaseURL();
    }
    catch (Exception ex) {
      String err = "LDAP Service initialize failed!" + ex.getMessage();
      logger.error(err);
      throw new DBException(err);
    }
    SearchControls controls = new SearchControls();
    List result;
    try {
      // Returns true for any entry found from the base URL whose ou equals the trimmed name.
      result = base.
          search(LDAPBaseurl, "ou=" + escapeFilterValue(department.trim()),
                 2);
      if (result.size() > 0) {
        return true;
      }
      return false;
    }
    catch (NamingException ex) {
      String err = "if department is existed failed!" + ex.getMessage();
      logger.error(err);
      throw new ParameterException(err);
    }
  }

  /**
   * Returns the text between the first '=' and the first ','. For example, "cn=aaa,na=bbb" gives
   * "aaa". A DN without a comma makes indexOf return -1 and substring throw
   * StringIndexOutOfBoundsException.
   */
  static String getCNFromDN(String aString) {
    int from = aString.indexOf("=") + 1;
    int to = aString.indexOf(",");
    return aString.substring(from, to);
  }
}
