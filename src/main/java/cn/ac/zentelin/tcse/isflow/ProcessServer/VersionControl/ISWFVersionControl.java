package cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ConnectionPool;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.PermissionManager.Permission;
import cn.ac.zentelin.tcse.isflow.ProcessServer.UserManager.Utility;
import cn.ac.zentelin.tcse.isflow.utils.DBConnection;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.NoPermissionException;
import cn.ac.zentelin.tcse.isflow.utils.OraclTool;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.utils.StreamUtil;
import cn.ac.zentelin.tcse.isflow.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * ISWFVersionControl provides a set of methods to manipulate the version of
 * ISWF and lets the user check-in/check-out their workflow designs to the
 * repository. Users can browse the history of a workflow and remove a workflow
 * package from the repository.
 *
 */
public class ISWFVersionControl {

	/**
	 * Assigned by the static initializer at the end of the class and shared by every method.
	 */
	static Logger logger;
	static Class loggerClass;

	/**
	 * Return a list of all the workflow packages saved in the ISWF version
	 * database. This method returns an empty array if there isn't any workflow
	 * in the repository.
	 * 
	 * @param UserID
	 *            the user id of the current user operating on the server
	 * @exception and
	 *                ParameterException thrown if the user is null.
	 * 
	 * @exception and
	 *                NoPermissionException thrown if current user does not have
	 *                permission for this operation.
	 * @return the workflow definition package list.
	 */
	public static ArrayList listPackage(String UserID) throws DBException, ParameterException, NoPermissionException {
		if (UserID == null) {
			String err = "User is Null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("listPackage()," + "UserID:" + UserID);
		// Resource "01" bit 4194304 guards listing and reading packages. Bit 8388608 guards
		// checkout, checkin, delete and create.
		if (!Permission.hasPermission(UserID, "01", 4194304L)) {
			throw new NoPermissionException(UserID, "listPackage()");
		}
		ArrayList pkglist = null;
		try {
			SQLProcessor processor = new SQLProcessor();
			// The inner join drops any Package whose HisPkgID has no matching HistoryPackage row.
			pkglist = processor.executeQuery(
					"SELECT *  FROM Package INNER JOIN HistoryPackage ON Package.HisPkgID = HistoryPackage.HisPkgID",
					null, new PackageListResultProcessor());

		} catch (Exception ex) {
			String err = "listPackage() failed! " + ex.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
		return pkglist;

	}

	/**
	 * Return a list of all the workflow package history orderly. This method
	 * returns an empty array if there isn't any workflow pkg history in the
	 * repository.
	 * 
	 * @param UserID
	 *            the user id of the current user operating on the server
	 * 
	 * @param pkgID
	 *            the workflow package id to examine its history.
	 * @exception and
	 *                ParameterException thrown if the user is null or pkgID is
	 *                not correct or null.
	 * 
	 * @exception and
	 *                NoPermissionException thrown if current user does not have
	 *                permission for this operation.
	 * @return the history list of a workflow definition package
	 *         list(pkgHistory), pkgHistory is a collection of several elements,
	 *         the serial being: HisPkgID,UserID,ModifyTime,PackageID
	 */
	public static ArrayList listPackageHistory(String UserID, String pkgID) throws DBException, ParameterException, NoPermissionException {
		if (UserID == null || pkgID == null) {
			String err = "User or pkgID is Null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lUserID = 0;
		long lpkgID = 0;
		try {
			// The ID is parsed before the permission check, so " 7 " is accepted and "abc" fails
			// with ParameterException without a database call.
			lpkgID = Long.parseLong(pkgID.trim());
		} catch (Exception ex) {
			String err = "UserID or pkgID is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("listPackageHistory()," + "UserID:" + UserID + ",pkgID:" + pkgID);
		if (!Permission.hasPermission(UserID, "01", 4194304L)) {
			throw new NoPermissionException(UserID, "listPackage()");
		}
		ArrayList pkglist = null;
		try {
			SQLProcessor processor = new SQLProcessor();
			// Rows come highest HisPkgID first. The filter below removes entries in place, so the
			// remaining ones keep that order.
			pkglist = processor
					.executeQuery(
							"SELECT HisPkgID , UserID , ModifyTime , PackageID  FROM HistoryPackage  ORDER BY HisPkgID DESC",
							null, new HispkgResultProcessor());
			// the query lists every package's history: keep this package's
			for (java.util.Iterator it = pkglist.iterator(); it.hasNext();)
				if (((ISWFPackageHistory) it.next()).PackageID != lpkgID)
					it.remove();
		} catch (Exception ex) {
			String err = "listPackageHistory() failed! " + ex.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
		return pkglist;
	}

	/**
	 * Return the XML file for a history of a package given it's package history
	 * id. This method returns null if package is not found.
	 * 
	 * @param UserID
	 *            the user id of the current user operating on the server
	 * @param HispkgID
	 *            the ID of the package History to return.
	 * @exception and
	 *                ParameterException thrown if the user is null or HispkgID
	 *                is not correct or null.
	 * 
	 * @exception and
	 *                NoPermissionException thrown if current user does not have
	 *                permission for this operation.
	 * @return the workflow pkg XML definition
	 */
	public static byte[] getHistoryPackage(String UserID, String HispkgID) throws DBException, ParameterException, NoPermissionException {
		if (UserID == null || HispkgID == null) {
			String err = "UserID or HispkgID is null";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lUserID = 0;
		long lHispkgID = 0;
		try {
			lHispkgID = Long.parseLong(HispkgID.trim());

		} catch (Exception ex) {
			String err = "UserID or HispkgID is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("getHistoryPackage()," + "UserID:" + UserID + ",HispkgID:" + HispkgID);
		if (!Permission.hasPermission(UserID, "01", 4194304L)) {
			throw new NoPermissionException(UserID, "getHistoryPackage()");
		}
		byte[] resultBytes = null;
		try {
			SQLProcessor processor = new SQLProcessor();
			// This binds the untrimmed HispkgID string. The parse above only validates it.
			ArrayList xmllist = processor.executeQuery(
					"SELECT PackageXML FROM HistoryPackage WHERE (HisPkgID = ?)", new Object[] { HispkgID },
					new PkgXMLResultProcessor());
			// With no matching history row, resultBytes stays null and null is returned.
			if (xmllist.size() > 0)
				resultBytes = (byte[]) xmllist.get(0);
		} catch (Exception ex) {
			String err = "getHistoryPackage() failed! " + ex.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
		return resultBytes;
	}

	/**
	 * Return the XML file for a workflow package definition given it's id. This
	 * method returns null if the workflow package given by id is not found.
	 * 
	 * @param UserID
	 *            the user id of the current user operating on the server
	 * @param pkgID
	 *            the ID of the workflow definition package to process.
	 * @exception and
	 *                ParameterException thrown if the user is null or pkgID is
	 *                not correct or null.
	 * 
	 * @exception and
	 *                NoPermissionException thrown if current user does not have
	 *                permission for this operation.
	 * @return the XML file for a workflow package definition
	 */
	public static byte[] getPackage(String UserID, String pkgID) throws DBException, ParameterException, NoPermissionException {
		if (UserID == null || pkgID == null) {
			String err = "UserID or HispkgID is null";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lUserID = 0;
		long lpkgID = 0;
		try {
			lpkgID = Long.parseLong(pkgID.trim());
		} catch (Exception ex) {
			String err = "UserID or pkgID is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("getPackage()," + "UserID:" + UserID + ",pkgID:" + pkgID);
		if (!Permission.hasPermission(UserID, "01", 4194304L)) {
			throw new NoPermissionException(UserID, "getPackage()");
		}
		byte[] resultBytes = null;
		try {
			SQLProcessor processor = new SQLProcessor();
			// This binds the pkgID string as given, not the parsed long.
			ArrayList xmllist = processor
					.executeQuery(
							"SELECT HistoryPackage.PackageXML  FROM Package INNER JOIN      HistoryPackage ON Package.HisPkgID = HistoryPackage.HisPkgID"
									+ " WHERE (Package.PackageID = ?)", new Object[] { pkgID },
							new PkgXMLResultProcessor());
			if (xmllist.size() > 0)
				resultBytes = (byte[]) xmllist.get(0);
		} catch (Exception ex) {
			String err = "getPackage() failed! " + ex.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
		return resultBytes;
	}

	/**
	 * Return the last saved XML file for a workflow package definition given it
	 * id. This method lock the workflow package given by the id till
	 * check-in/check-out again, e.g. will deny the access of any other people
	 * to this workflow definition. This method also records who owns the
	 * access. This method returns null if the workflow package given by id is
	 * not found.
	 * 
	 * @param UserID
	 *            the user id of the current user operating on the server
	 * @param pkgID
	 *            the ID of the workflow definition package to process.
	 * @exception and
	 *                ParameterException thrown if the user ID is not correct or
	 *                user is null or pkgID is not correct or null.
	 * 
	 * @exception and
	 *                NoPermissionException thrown if current user does not have
	 *                permission for this operation.
	 * @return the XML file for a workflow package definition
	 */
	public static byte[] checkOutPackage(String UserID, String pkgID) throws DBException, ParameterException, NoPermissionException {
		if (UserID == null || pkgID == null) {
			String err = "UserID or pkgID is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lUserID = 0, lpkgID = 0;

		try {
			// A DN (any value containing '=') is first mapped to an ID. The result must parse as a
			// long, or the call fails with ParameterException.
			lUserID = Long.parseLong(getLDAPUserID(UserID));
			lpkgID = Long.parseLong(pkgID.trim());
		} catch (Exception ex) {
			String err = "UserID or pkgID is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("checkOutPackage()," + "UserID" + UserID + ",pkgID:" + pkgID);
		// Checkout uses the write bit 8388608, not the read bit used by getPackage.
		if (!Permission.hasPermission(UserID, "01", 8388608L)) {
			throw new NoPermissionException(UserID, "checkOutPackage()");
		}
		byte[] resultBytes = null;
		long checkoutUserID = 0;
		try {
			SQLProcessor processor = new SQLProcessor();
			// Here the parsed long is bound, unlike getPackage, which binds the string.
			ArrayList retlist = processor
					.executeQuery(
							"SELECT HistoryPackage.PackageXML, Package.CheckOutUserID FROM Package INNER JOIN "
									+ " HistoryPackage ON Package.HisPkgID = HistoryPackage.HisPkgID "
									+ " WHERE (Package.PackageID =?)", new Object[] { new Long(lpkgID) },
							new CheckResultProcessor());
			// Only the first row is used: index 0 is its XML and index 1 its CheckOutUserID.
			if (retlist.size() > 0) {
				resultBytes = (byte[]) retlist.get(0);
				checkoutUserID = ((Long) retlist.get(1)).longValue();
			}
		} catch (Exception ex) {
			String err = "CheckOutUserID() failed! " + ex.getMessage();
			logger.error(err);
			throw new DBException(err);
		}
		// checkoutUserID is 0 means permit check out
		if (checkoutUserID == 0 && resultBytes != null) {
			// The lock is written only when the package exists and nobody holds it. The read above
			// and this write are separate statements.
			String upSql = "update Package set CheckoutUserID=" + lUserID + " where PackageID=" + lpkgID;
			DBConnection.executeUpdate(upSql);
		} else if (checkoutUserID != 0 && checkoutUserID != lUserID) {
			logger.warn("This package pkgID has been checked out by another user!");
			return null;
		}
		return resultBytes;
	}

	/**
	 * Check in a workflow package into the repository. The modified XML file
	 * will be saved in the database. The ID of the new package history will be
	 * returned if the method has been finished successfully without error,
	 * otherwise null will be returned. If successful, the lock will be
	 * released.
	 * 
	 * @param UserID
	 *            the user id of the current user operating on the server
	 * @param pkgID
	 *            the ID of the workflow definition package to process.
	 * @param packageXML
	 *            the XML stream of the workflow package.
	 * @exception and
	 *                ParameterException thrown if the user ID or pkgID or
	 *                packageXML is null or not correct.
	 * 
	 * @exception and
	 *                NoPermissionException thrown if current user does not have
	 *                permission for this operation.
	 * @return the ID of the checked-in package history
	 */
	public static String checkInPackage(String UserID, String pkgID, byte[] packageXML) throws ParameterException, DBException, NoPermissionException {
		long lUserID = 0;
		long lpkgID = 0;
		if (UserID == null || pkgID == null || packageXML == null) {
			String err = "UserID or pkgID or packageXML is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		try {
			lUserID = Long.parseLong(getLDAPUserID(UserID));
			lpkgID = Long.parseLong(pkgID.trim());
		} catch (NumberFormatException ex) {
			String err = "UserID or pkgID is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		logger.info("checkInPackage()," + "UserID" + UserID + ",pkgID:" + pkgID);
		if (!Permission.hasPermission(UserID, "01", 8388608L)) {
			throw new NoPermissionException(UserID, "checkInPackage()");
		}
		// a package checked out by another user stays locked to that user
		long checkoutUserID = getCheckUserID(lpkgID);
		// Lock holder 0 means unlocked, so a check-in without a prior checkout is accepted.
		if (checkoutUserID != 0 && checkoutUserID != lUserID) {
			String err = "This package pkgID has been checked out by another user!";
			logger.warn(err);
			return null;
		}
		// The time is stored as Date.toString() text in the server's default time zone, not as a
		// SQL timestamp.
		String modifyTime = (new Date()).toString();
		InputStream packageXmlStream = StreamUtil.BytesToStream(packageXML);

		SQLProcessor processor = new SQLProcessor();
		// This connection is borrowed only to tell the driver by its toString text. It must be
		// freed on every exit, which is why each catch frees it.
		Connection conn = ConnectionPool.getConnection();
		long lnewHis = 0;
		// Insert into HistoryPackage table
		if ((conn.toString()).indexOf("mysql") == -1) {
			lnewHis = processor.executeInsert("INSERT into HistoryPackage values(?,?,?,?,EMPTY_BLOB())",
					new Object[] { new Long(lUserID), modifyTime, new Long(pkgID) }, new InsertHisProcessor());
			try {
				OraclTool.updateBlob(packageXmlStream, "HistoryPackage", "PACKAGEXML", "HISPKGID", String.valueOf(lnewHis));
			} catch (IOException e) {
				logger.error("checkInPackage() failed! " + e.getMessage());
				ConnectionPool.freeConnection(conn);
				return null;
			} catch (SQLException e) {
				logger.error("checkInPackage() failed! " + e.getMessage());
				ConnectionPool.freeConnection(conn);
				return null;
			}
		} else {
			lnewHis = processor.executeInsert("INSERT into HistoryPackage values(?,?,?,?,?)",
					new Object[] { new Long(lUserID), modifyTime, new Long(pkgID), packageXmlStream },
					new InsertHisProcessor());
		}
		ConnectionPool.freeConnection(conn);
		// checkInCommit moves Package to the new history and clears the lock in one update. If no
		// Package row matched, null is returned.
		if (checkInCommit(lpkgID, lnewHis))
			return String.valueOf(lnewHis);
		return null;
	}

	/**
	 * Delete a workflow package given it's id. This method returns true if it
	 * is deleted.
	 * 
	 * @param UserID
	 *            the user id of the current user operating on the server
	 * @param pkgID
	 *            the ID of the workflow definition package to delete.
	 * @exception and
	 *                ParameterException thrown if the user ID or pkgID is null
	 *                or not correct.
	 * 
	 * @exception and
	 *                NoPermissionException thrown if current user does not have
	 *                permission for this operation.
	 * @return return true if is deleted.
	 */
	public static boolean delPackage(String UserID, String pkgID) throws ParameterException, DBException, NoPermissionException {
		if (UserID == null || pkgID == null) {
			String err = "UserID or pkgID is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lpkgID = 0;
		try {
			// Unlike the other methods, the ID is not trimmed here, so " 7" is rejected.
			lpkgID = Long.parseLong(pkgID);
		} catch (Exception ex) {
			String err = "pkgID is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		if (!Permission.hasPermission(UserID, "01", 8388608L)) {
			throw new NoPermissionException(UserID, "delPackage()");
		}
		logger.info("delPackage(),UserID:" + UserID + ",pkgID:" + pkgID);

		// check the package has been checked out
		if (getCheckUserID(lpkgID) != 0) {
			String err = "This package pkgID has been checked!";
			logger.warn(err);
			return false;
		}
		SQLProcessor processor = new SQLProcessor();
		ArrayList sqllist = new ArrayList();
		sqllist.add("DELETE from Package where PackageID=?");
		sqllist.add("DELETE from HistoryPackage where PackageID=?");
		// Both deletes bind the same pkgID string, removing the package and all of its history.
		processor.executeDel(sqllist, new Object[] { pkgID }, null);
		return true;
	}

	/**
	 * Delete a history of a workflow package given it's package history id.
	 * This method returns true if it is deleted.
	 * 
	 * @param UserID
	 *            the user id of the current user operating on the server
	 * @param pkgID
	 *            the ID of the workflow definition package the history belongs to.
	 * @param HisPkg
	 *            the ID of the workflow definition package history to delete.
	 * @exception and
	 *                ParameterException thrown if the user ID or HisPkg is null
	 *                or not correct.
	 * 
	 * @exception and
	 *                NoPermissionException thrown if current user does not have
	 *                permission for this operation.
	 * @return return true if successfully delete a history of the workflow.
	 */
	public static boolean delHisPackage(String UserID, String pkgID, String HisPkg) throws ParameterException, DBException, NoPermissionException {
		// A null pkgID passes this check. Long.parseLong then throws NumberFormatException below,
		// which is reported as ParameterException.
		if (UserID == null || HisPkg == null) {
			String err = "UserID or pkgID is null!";
			logger.error(err);
			throw new ParameterException(err);
		}
		long lpkgID = 0, lHisPkgID = 0, lUserID = 0;
		try {
			lpkgID = Long.parseLong(pkgID);
			lUserID = Long.parseLong(getLDAPUserID(UserID));
			lHisPkgID = Long.parseLong(HisPkg);
		} catch (Exception ex) {
			String err = "HisPkg is not right!";
			logger.error(err);
			throw new ParameterException(err);
		}
		if (!Permission.hasPermission(UserID, "01", 8388608L)) {
			throw new NoPermissionException(UserID, "delHisPackage()");
		}
		logger.info("delHisPackage()," + "UserID:" + UserID + ",HisPkg:" + HisPkg);

		// the package must be checked out by the current user
		if (getCheckUserID(lpkgID) != lUserID) {
			String err = "You must check it out before you delete it!";
			logger.warn(err);
			return false;
		}
		SQLProcessor processor = new SQLProcessor();
		ArrayList sqllist = new ArrayList();
		sqllist.add("DELETE from HistoryPackage where HisPkgID=? and PackageID=?");
		// A row is removed only when both HisPkgID and PackageID match.
		processor.executeDel(sqllist, new Object[] { HisPkg, pkgID }, null);
		return true;
	}

	/**
	 * Add a new workflow package to the database. Save the XML file to the
	 * database. pkg package to add(HisPkgID is appointed here, but as a field
	 * of Package table!) hisPkg package history to add(the modifyTime
	 * parameter will be replaced by the real modify time) It returns the pkgID
	 * of the new package.
	 * 
	 * @param UserID
	 *            the user id of the current user operating on the server
	 * @param pkg
	 *            the description(pkg) of the package.
	 * @param hisPkg
	 *            the content of the package.
	 * @exception and
	 *                ParameterException thrown if a parameter is null or not
	 *                correct.
	 * @exception and
	 *                NoPermissionException thrown if current user does not have
	 *                permission to create this resource.
	 * 
	 * @return the workflow pkgID
	 */
	public static String createPackage(String UserID, ISWFPackageDescription pkg, ISWFPackageHistory hisPkg) throws DBException, ParameterException, NoPermissionException {
		Utils.isValidParameter("createPackage() parameter is not right!", new Object[] { UserID, pkg, hisPkg });
		logger.info("createPackage()," + "UserID:" + UserID);
		if (!Permission.hasPermission(UserID, "01", 8388608L)) {
			throw new NoPermissionException(UserID, "createPackage()");
		}
		InputStream packageXML = null;
		// A missing PackageXML gives a null stream, which is passed on to the insert.
		packageXML = hisPkg.PackageXML == null ? null : StreamUtil.BytesToStream(hisPkg.PackageXML);
		Long PkgID;
		long HisID;
		// The package ID is taken before any insert, so the history row can refer to it.
		PkgID = cn.ac.zentelin.tcse.isflow.utils.Number.getPackageIDLong();
		long lUserID = Long.parseLong(getLDAPUserID(UserID));
		String modifyTime = new Date().toString();
		SQLProcessor processor = new SQLProcessor();
		Connection conn = ConnectionPool.getConnection();
		HisID = 0;
		// Insert HistoryPackage table
		if ((conn.toString()).indexOf("mysql") == -1) {
			HisID = processor.executeInsert("INSERT into HistoryPackage values(?,?,?,?,EMPTY_BLOB())",
					new Object[] { new Long(lUserID), modifyTime, PkgID }, new InsertHisProcessor());
			try {
				OraclTool.updateBlob(packageXML, "HistoryPackage", "PACKAGEXML", "HISPKGID", String.valueOf(HisID));
			} catch (IOException e) {
				logger.error("createPackage() failed! " + e.getMessage());
				ConnectionPool.freeConnection(conn);
				return null;
			} catch (SQLException e) {
				logger.error("createPackage() failed! " + e.getMessage());
				ConnectionPool.freeConnection(conn);
				return null;
			}
		} else {
			HisID = processor.executeInsert("INSERT into HistoryPackage values(?,?,?,?,?)",
					new Object[] { new Long(lUserID), modifyTime, PkgID, packageXML }, new InsertHisProcessor());
		}
		ConnectionPool.freeConnection(conn);
		// The history row is inserted first so that its ID can be stored in Package. If the blob
		// write fails, null is returned and no Package row is created.
		processor
				.executeInsert("INSERT into Package values(?,?,?,?,?,?,?,?)",
						new Object[] { PkgID, new Long(HisID), pkg.name, new Long(pkg.creatorID), pkg.Description }, new InsertPkgProcessor());
		return PkgID.toString();
	}

	/**
	 * This returns the first row's CheckOutUserID, or 0 when the package does not exist, so a
	 * missing package looks unlocked to callers.
	 */
	private static long getCheckUserID(long PkgID) throws DBException {
		// read who has checked out the package, 0 if nobody
		SQLProcessor processor = new SQLProcessor();
		ArrayList idlist = processor.executeQuery("SELECT CheckOutUserID from Package where PackageID=?",
				new Object[] { new Long(PkgID) }, new CheckedIDResultProcessor());
		if (idlist.size() > 0)
			return ((Long) idlist.get(0)).longValue();
		return 0;
	}

	/**
	 * synchronized makes check-in commits take turns within this JVM only. It does not cover other
	 * processes using the same database.
	 */
	private synchronized static boolean checkInCommit(long pkgID, long newHisPkgID) throws DBException {
		SQLProcessor processor = new SQLProcessor();
		long ret = processor.executeUpdate("UPDATE Package set HisPkgID=?,CheckOutUserID=0 where (PackageID=?)",
				new Object[] { new Long(newHisPkgID), new Long(pkgID) }, null);
		if (ret > 0)
			return true;
		else
			return false;
	}

	/**
	 * A value containing '=' is treated as a DN and mapped through Utility.getIDFromDN. Any other
	 * value is returned unchanged. A null UserID throws NullPointerException from split.
	 */
	public static String getLDAPUserID(String UserID) throws DBException {
		if ((UserID.split("=")).length > 1) {
			return Utility.getIDFromDN(UserID);
		} else {
			return UserID;
		}
	}

	static {
		Class clazz;
		// loggerClass is null on first load, since only this block assigns it, so the forName
		// branch runs. A lookup failure surfaces as NoClassDefFoundError.
		if (loggerClass == null) {
			try {
				clazz = Class.forName("cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFVersionControl");
			} catch (ClassNotFoundException classnotfoundexception) {
				throw new NoClassDefFoundError(classnotfoundexception.getMessage());
			}
			loggerClass = clazz;
		} else
			clazz = loggerClass;
		logger = Logger.getLogger(clazz.getName());
	}
}
