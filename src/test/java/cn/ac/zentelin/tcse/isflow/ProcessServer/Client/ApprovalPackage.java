package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageDescription;
import cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl.ISWFPackageHistory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The test package src/test/resources/process/approval.xml put in the repository as a user does:
 * created, checked out, its Package/@Id fitted to the PackageID the repository gave it, checked
 * in, deployed.
 */
public class ApprovalPackage {
	public static final String PROCESS = "approval";

	private static String[] shared;

	/**
	 * The package as a repository zip: the process file with Package/@Id ending with pkgID, and its
	 * .isf file, empty (deploy only tells the two apart by the name ending ".isf").
	 */
	public static byte[] zip(String pkgID) throws Exception {
		return zip(PROCESS, fit(read(PROCESS), pkgID));
	}

	/** The process file xml with its Package/@Id (the first Id ending with _1) ending with pkgID. */
	static String fit(String xml, String pkgID) {
		// replaceFirst treats its arguments as regex and replacement, so a pkgID holding $ or \
		// would be read specially. For example, Id="Approval_1" with pkgID 42 becomes
		// Id="Approval_42". Without "_1\"" the xml is unchanged.
		return xml.replaceFirst("_1\"", "_" + pkgID + "\"");
	}

	/** The process file src/test/resources/process/[name].xml. */
	public static String read(String name) throws Exception {
		// The path is relative, so tests must run from the project root.
		return new String(Files.readAllBytes(Paths.get("src/test/resources/process/" + name + ".xml")),
				StandardCharsets.UTF_8);
	}

	/** A repository zip of the process file [name].xml holding xml, and its .isf file, empty. */
	public static byte[] zip(String name, String xml) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name + ".xml"));
			zip.write(xml.getBytes(StandardCharsets.UTF_8));
			// The .isf entry gets no data. Its name ending alone marks it.
			zip.putNextEntry(new ZipEntry(name + ".isf"));
		}
		// Read after the try, because closing the ZipOutputStream writes the archive's end
		// records.
		return bytes.toByteArray();
	}

	/** Creates the package, fits its Id to the PackageID and checks it in; returns the PackageID. */
	public static String create(ISWFClient client) throws Exception {
		return create(client, "Approval", PROCESS, read(PROCESS));
	}

	/**
	 * Creates the package of process file [name].xml holding xml (its Package/@Id ending with _1)
	 * under the title, fits the Id to the PackageID and checks it in; returns the PackageID.
	 */
	public static String create(ISWFClient client, String title, String name, String xml) throws Exception {
		ISWFPackageDescription description = new ISWFPackageDescription();
		description.name = title;
		description.creatorID = "1";
		ISWFPackageHistory history = new ISWFPackageHistory();
		history.PackageXML = zip(name, xml);
		// The first version still holds the Id ending with _1, so deploy refuses it.
		String pkgID = client.createPackage(description, history);
		client.checkOutPackage(pkgID);
		// Check-out has to come before check-in. The checked-in version carries the fitted Id.
		assertTrue(client.checkInPackage(pkgID, zip(name, fit(xml, pkgID))).isSuccess());
		return pkgID;
	}

	/** Creates and deploys a package; returns its PackageID and the deployed HisPkgID. */
	public static String[] deploy(ISWFClient client) throws Exception {
		return deploy(client, "Approval", PROCESS, read(PROCESS));
	}

	/** create, then deploys the package; returns its PackageID and the deployed HisPkgID. */
	public static String[] deploy(ISWFClient client, String title, String name, String xml) throws Exception {
		String pkgID = create(client, title, name, xml);
		// Taken after check-in, so it names the fitted version.
		String hisID = client.getPackageHisID(pkgID);
		assertTrue(client.deployTemplate(pkgID, hisID).isSuccess());
		return new String[] { pkgID, hisID };
	}

	/** One package deployed for the tests of a run that only run instances of it. */
	public static synchronized String[] shared(ISWFClient client) throws Exception {
		// synchronized so concurrent tests deploy only once. The first caller's client does the
		// deploy, and the result is kept for the rest of the JVM's life.
		if (shared == null)
			shared = deploy(client);
		return shared;
	}
}
