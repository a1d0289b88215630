/*
 * Manages rules stored in the Rule table. The public methods check their arguments, then the
 * caller's permission through Permission.hasPermission, then run the database work through
 * DBConnection. Rule content is stored as marshalled XML and read back with Rule.unmarshal, either
 * from an Oracle BLOB or, when the result set's text names mysql, from a plain binary stream. A
 * static Vector of ISRuleData also caches rules in memory with a reference count: loadRule and
 * unloadRule change that count, and modiRule refreshes a cached copy after a successful database
 * update.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.utils.DBConnection;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;

import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import oracle.sql.BLOB;

import org.apache.log4j.Logger;

public class ISRules {
	static Logger logger = Logger.getLogger(ISRules.class.getName());

	// Rules Vector
	private static Vector rulelist;

	static {
		rulelist = new Vector();
	}

	// add rule to rule base
	public static String addRule(String UserID, Rule rule,
			String ServiceInterfaceID) throws DBException, NoPermissionException, ParameterException {

		// All three arguments are required; this check runs before the log line, which calls
		// rule.toString().
		if (UserID == null || rule == null || ServiceInterfaceID == null) {
			// UserID or rule or ServiceInterfaceID is null
			String err = "UserID or rule or ServiceInterfaceID is null";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("addRule()," + "UserID:" + UserID + "," + "Rule:"
				+ rule.toString() + "," + "ServiceInterfaceID"
				+ ServiceInterfaceID);
		// Adding a rule needs mask 2048 on resource "01".
		if (!Permission.hasPermission(UserID, "01", 2048L)) {
			throw new NoPermissionException(UserID, "addRule()");
		}
		// new Rule to rule table
		return DBConnection.insertIntoRule(rule, ServiceInterfaceID);
	}

	// get rule from rule base after a permission check
	public static Rule getRule(String UserID, String RuleID) throws DBException, NoPermissionException, ParameterException {
		// Reading needs mask 1024 on resource "01"; the lookup is delegated to the single-argument
		// getRule, which parses the ID itself.
		if (UserID == null || RuleID == null) {
			String err = "UserID or RuleID is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		if (!Permission.hasPermission(UserID, "01",
				1024L)) {
			throw new NoPermissionException(UserID, "getRule()");
		}
		return getRule(RuleID);
	}

	// getRule(RuleID), returns null if the rule does not exist
	public static Rule getRule(String RuleID) throws ParameterException,
			DBException {
		long lRuleID = 0;
		try {
			// Parsing only validates the ID: text that is not a decimal long, such as "12a",
			// becomes a ParameterException before any query runs. The query below is built from
			// the original RuleID text once it has passed this check.
			lRuleID = Long.parseLong(RuleID.trim());
		} catch (Exception e) {
			String err = "RuleID is not right! " + e.getMessage();
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("getRule()," + "RuleID:" + RuleID);
		String sql = new String("select * from Rule" + " where RuleID="
				+ RuleID);
		try {
			ResultSet rs = DBConnection.executeSQLQuery(sql);

			// Only the first row is used; with no row, the method logs a warning and falls through
			// to return null.
			if (rs.next()) {
				System.out.println(rs.getString(1));
				InputStream in = null;

				// The Oracle branch reads the content by column position 3, and the MySQL branch
				// reads it by the column name RuleContent.
				if (rs.toString().indexOf("mysql") == -1) {
					// oracle 
					BLOB blo = (BLOB) rs.getBlob(3);
					in = blo.getBinaryStream();
				} else {
					// mysql
					in = rs.getBinaryStream("RuleContent");
				}
				Rule rule = Rule.unmarshal(in);
				if (rule == null) {
					System.out.println("rule is null");
				}

				// Reads the result set to its end before returning the first row's rule.
				while (rs.next())
					;
				return rule;
			} else {
				logger.warn("The Query Rule:" + RuleID
						+ " is not exist!");
			}

		} catch (Exception e) {
			// Every failure inside the try block, unmarshalling errors included, is turned into a
			// DBException that carries the message.
			e.printStackTrace();
			String err = "getRule() failed! " + e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}

		return null;
	}

	public static boolean delRule(String UserID, String RuleID)
			throws DBException, ParameterException, NoPermissionException {
		if (UserID == null || RuleID == null) {
			String err = "UserID or RuleID is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lRuleID = 0, lUserID = 0;
		try {
			// Parsing only checks that RuleID is numeric; the parsed value is what the resource
			// lookup and the delete use.
			lRuleID = Long.parseLong(RuleID.trim());
		} catch (Exception e) {
			String err = "UserID or RuleID is not Right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("delRule()," + "UserID:" + UserID + "," + "RuleID:"
				+ RuleID);
		// check user's permission
		long resourceID = DBConnection.getResourceID("05", lRuleID);
		// Deleting is allowed with mask 8 on the rule's own resource, looked up under type "05",
		// or with mask 2048 on resource "01"; the second check runs only when the first fails.
		if (Permission.hasPermission(UserID, String.valueOf(resourceID),
				8L)
				|| Permission.hasPermission(UserID, "01",
						2048L)) {
			return DBConnection.delTable("05", lRuleID);
		} else {
			throw new NoPermissionException(UserID, "delRule()");
		}
	}

	public static boolean modiRule(String UserID, String RuleID, Rule rule,
			String ServiceInterfaceID) throws DBException, ParameterException,
			NoPermissionException {
		if (UserID == null || RuleID == null || rule == null
				|| ServiceInterfaceID == null) {
			String err = "UserID or RuleID or rule or ServiceInterfaceID is null! ";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lUserID = 0, lRuleID = 0, lSerID = 0;
		long resourceID = 0;
		// Any exception in this block, including one from the resource lookup, is reported as a
		// ParameterException.
		try {
			lRuleID = Long.parseLong(RuleID.trim());
			lSerID = Long.parseLong(ServiceInterfaceID.trim());
			resourceID = DBConnection.getResourceID("05", lRuleID);
		} catch (Exception ex) {
			String err = "UserID or RuleID or ServiceInterfaceID is not right!";
			throw new ParameterException(err);
		}

		logger.info("modiRule()," + "UserID:" + UserID + "," + "RuleID:"
				+ RuleID + "," + "ServiceInterfaceID:" + ServiceInterfaceID);
		// Editing needs mask 2 on the rule's resource or mask 2048 on "01".
		if (Permission.hasPermission(UserID, String.valueOf(resourceID),
				2L)
				|| Permission.hasPermission(UserID, "01",
						2048L)) {
			// The cached copy is replaced only after the database update reports success, so a
			// failed update leaves the cache unchanged.
			if (DBConnection.modiRule(lRuleID, rule, lSerID)) {
				updataRule(lRuleID, rule);
				return true;
			} else
				return false;
		} else {
			throw new NoPermissionException(UserID, "modiRule()");
		}

	}
	/**
	 * Replaces the Rule held by a cached entry and keeps its RefInstances count; a null rule, or a
	 * rule that is not cached, changes nothing.
	 */
	private static void updataRule(long ruleID,Rule rule){
		if(rule == null){
			return;
		}
		int index = 0;
		if ((index = isRuleExist(ruleID)) != -1) {
			((ISRuleData) rulelist.get(index)).rule = rule;
		} 
			
	}

	// get the service interface ID that a rule belongs to
	public static String getServiceInterfaceID(String UserID, String RuleID)
			throws DBException, ParameterException, NoPermissionException {
		if (UserID == null || RuleID == null) {
			String err = "UserID or RuleID is null! ";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lUserID = 0, lRuleID = 0;
		try {
			lRuleID = Long.parseLong(RuleID.trim());
		} catch (Exception ex) {
			String err = "UserID or RuleID is not Right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		// The permission check comes after parsing, so a malformed ID is reported before
		// permission is looked at.
		if (!Permission.hasPermission(UserID, "01", 1024L)) {
			throw new NoPermissionException(UserID, "getRule()");
		}
		String sql = new String(
				"select ServiceInterfaceID from Rule where RuleID=" + lRuleID);
		try {
			ResultSet rs = DBConnection.executeSQLQuery(sql);
			// Returns the first matching row's ID as decimal text, or null when no rule has this
			// ID.
			if (rs.next()) {
				long serID = rs.getLong("ServiceInterfaceID");
				while (rs.next())
					; // drain the result set
				return String.valueOf(serID);
			} else {
				logger.warn("The Query Rule:" + RuleID
						+ " is not exist!");
				return null;
			}
		} catch (Exception e) {
			String err = "getServiceInterfaceID() failed! " + e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
	}

	/**
	 * Returns the rules of one service interface in the order the query yields them; an interface
	 * with no rules gives an empty list, not null.
	 */
	public static ArrayList getAllRulesByServiceInterfaceID(String UserID,
			String ServiceInterfaceID) throws DBException, ParameterException,
			NoPermissionException {
		// CHECK PARAMETERS
		if (UserID == null || ServiceInterfaceID == null) {
			String err = "UserID or ServiceInterfaceID is null";
			logger.error(err);
			throw new ParameterException(err);
		}

		long lUserID = 0, lSerID = 0;
        try {
         lSerID = Long.parseLong(ServiceInterfaceID.trim());
        } catch (Exception ex) {
              String err = "UserID or ServiceInterfaceID is not right!";
              logger.error(err);
              throw new ParameterException(err);
        }

		logger.info("getAllRulesByServiceInterfaceID()," + "UserID:" + UserID
				+ "," + "ServiceInterfaceID:" + ServiceInterfaceID);
		// check permission
		if (!Permission.hasPermission(UserID, "01",
				1024L)) {
			throw new NoPermissionException(UserID,
					"getAllRulesByServiceInterfaceID()");

		}
		// The SQL uses the parsed long, so only a numeric value reaches the query.
		String sql = new String("select * from Rule"
				+ " where ServiceInterfaceID=" + lSerID);
		ArrayList ruleList = new ArrayList();
		try {
			ResultSet rs = DBConnection.executeSQLQuery(sql);
			while (rs.next()) {
				InputStream in = null;

				if (rs.toString().indexOf("mysql") == -1) {
					// oracle 
					BLOB blo = (BLOB) rs.getBlob("RuleContent");
					in = blo.getBinaryStream();
				} else {
					// mysql
					in = rs.getBinaryStream("RuleContent");
				}
				Rule rule = Rule.unmarshal(in);
				ruleList.add(rule);
			}
		} catch (Exception e) {
			String err = "getRule() failed! " + e.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
		return ruleList;
	}
	
	/**
	 * Reads every row of the Rule table under the read permission, mask 1024 on "01", and
	 * unmarshals each row into a Rule; any failure drops the whole list and raises a DBException.
	 */
	public static ArrayList showRulesFromDB(String UserID) throws DBException, ParameterException,
	NoPermissionException {
       if (UserID == null) {
		String err = "UserID is null!";
		logger.error(err);
		throw new ParameterException(err);
      }
	if (!Permission.hasPermission(UserID, "01", 1024L)) {
		throw new NoPermissionException(UserID, "showRulesFromDB()");
     }
	String sql = "select * from Rule";
    ArrayList ruleList = new ArrayList();
	try{ 
	    ResultSet rs = DBConnection.executeSQLQuery(sql);
	     while (rs.next()) {
		InputStream in = null;

			if (rs.toString().indexOf("mysql") == -1) {
				// oracle 
				BLOB blo = (BLOB) rs.getBlob("RuleContent");
				in = blo.getBinaryStream();
			} else {
				// mysql
				in = rs.getBinaryStream("RuleContent");
			}
			Rule rule = Rule.unmarshal(in);
			ruleList.add(rule);
		}
	}
	catch(Exception e){
		String err = "showRulesFromDB() failed! " + e.getMessage();
		logger.error(err);
		throw new DBException(err);
	}
	return ruleList;
							}
							
	/**
	 * Returns the shared Vector itself, not a copy, so callers see the live cache and can alter
	 * it.
	 */
	public static Vector showRulesFromMem(){
		return rulelist;
	}
      
	// load a rule into memory if not loaded yet, otherwise count one more reference
	private static void loadRule(long ruleID) {
		// For example, the first call for rule 7 adds an entry whose RefInstances is 1 from the
		// ISRuleData constructor; a second call raises it to 2.
		int index = 0;
		if ((index = isRuleExist(ruleID)) == -1) {
			// first load this rule to rulelist
			try {
				// A missing rule, where getRule returns null, adds nothing; any exception is
				// logged and swallowed, so the caller gets no sign of a failed load.
				Rule rule = getRule(String.valueOf(ruleID));
				if (rule != null) {
					ISRuleData ruleData = new ISRuleData();
					ruleData.RuleID = ruleID;
					ruleData.rule = rule;
					rulelist.add(ruleData);
				}
			} catch (Exception ex) {
				logger.error("loadRule() failed!");
			}
		} else {
			//rule instance have added and refs increase
			((ISRuleData) rulelist.get(index)).RefInstances++;
		}
	}

	// drop one reference to a rule and free it from rulelist when none remain
	private static void unloadRule(long ruleID) {
		int index = 0;
		if ((index = isRuleExist(ruleID)) != -1) {
			// Continuing the example, from 2 one call leaves 1 and the next call removes the
			// entry; an ID that is not cached is ignored.
			int refs = ((ISRuleData) rulelist.get(index)).RefInstances;
			refs = refs - 1;
			if (refs == 0) {
				rulelist.remove(index);
			} else {
				((ISRuleData) rulelist.get(index)).RefInstances = refs;
			}
		} 
	}

	// index of ruleID in rulelist, or -1 if it is not loaded
	private static int isRuleExist(long ruleID) {
		// A probe entry with only RuleID set is enough to search by, since ISRuleData equality
		// compares RuleID alone.
		ISRuleData ruleData = new ISRuleData();
		ruleData.RuleID = ruleID;
		return rulelist.indexOf(ruleData);
	}

}
