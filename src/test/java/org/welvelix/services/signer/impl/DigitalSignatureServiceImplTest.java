/*
 * Opens one transient Jackrabbit repository per class in a temporary folder, logs in as admin and
 * takes the DigitalSignatureService from the PortalContainer. An nt:file node's digest is checked
 * against the SHA-1 of its content in hex, and an nt:folder node is checked to be refused. The
 * repository and session are shared by both tests, so the node names they add must not clash.
 */
package org.welvelix.services.signer.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import javax.jcr.Node;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;

import org.apache.jackrabbit.core.TransientRepository;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.welvelix.container.PortalContainer;
import org.welvelix.services.signer.Digest;
import org.welvelix.services.signer.DigitalSignatureService;

/**
 * Digests of nodes of a Jackrabbit repository, through the service the container hands out.
 */
public class DigitalSignatureServiceImplTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static TransientRepository repository;

	private static Session session;

	private static DigitalSignatureService service;

	@BeforeClass
	public static void openRepository() throws Exception {
		// Derby's error log goes into the temporary folder instead of the working directory.
		System.setProperty("derby.stream.error.file", folder.newFile("derby.log").getPath());
		// The repository's files live under the class rule's folder, which is removed after the
		// class.
		repository = new TransientRepository(folder.getRoot());
		session = repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
		service = (DigitalSignatureService) PortalContainer.getInstance()
				.getComponentInstanceOfType(DigitalSignatureService.class);
	}

	@AfterClass
	public static void closeRepository() {
		session.logout();
		repository.shutdown();
	}

	@Test
	public void fileDigestIsSha1OfContent() throws Exception {
		Node file = session.getRootNode().addNode("note.txt", "nt:file");
		Node content = file.addNode("jcr:content", "nt:resource");
		content.setProperty("jcr:data", session.getValueFactory().createBinary(
				new ByteArrayInputStream("eXo digest of an nt:file node\n".getBytes("UTF-8"))));
		// The node is saved before the digest is asked for.
		session.save();

		// printf 'eXo digest of an nt:file node\n' | sha1sum
		assertEquals("2b572d79e1456277d90aa0523ed1fb82afca846b",
				Digest.byteArrayToHexString(service.computeDigest(file)));
	}

	@Test
	public void nodeTypeWithoutSignerIsRefused() throws Exception {
		Node folderNode = session.getRootNode().addNode("docs", "nt:folder");
		try {
			service.computeDigest(folderNode);
			fail("nt:folder has no signer");
		} catch (Exception e) {
			// The message is compared in full, so this test fixes the service's exact wording.
			assertEquals("Cannot handle nodeType: nt:folder", e.getMessage());
		}
	}
}
