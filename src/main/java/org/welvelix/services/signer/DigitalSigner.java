package org.welvelix.services.signer;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.jcr.Node;

/**
 * If we need to have some specific computing of digest for some nodes domain
 * we initialize the new 'signer' for this nodes type. For example: if we want
 * to sign nt:file documents only by jcr:data, we initialize the new signer
 * that knows which properties have to be read and in which order and register
 * this new signer.
 * 
 * See also {@link org.welvelix.services.signer.DigitalSignatureService}
 * 
 */
public interface DigitalSigner {

	/**
	 * Compute digest (hash value) of the node.
	 * 
	 * @param node
	 *            hash for.
	 * @param alg
	 *            the name of the digest algorithm.
	 * @return hash value.
	 * @throws NoSuchAlgorithmException
	 *             If no algorithm with given name can be instantiated in
	 *             implementation.
	 * @throws IOException
	 *             If any IO exception occur.
	 */
	byte[] computeDigest(Node node, String alg) throws NoSuchAlgorithmException, IOException;

	/**
	 * Get list of supporting node types.
	 * 
	 * @return list of supporting node types.
	 */
	String[] getNodeTypeNames();
}
