package org.welvelix.services.signer;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.jcr.Node;

/**
 * If we need to switch to another hash function over ASCII (for example
 * SHA-256), we initialize this service as a component. And if we want only
 * smaller part of the document to be signed (for example jcr:data) we register
 * DigitalSigner that knows which properties have to be read and in which order.
 * 
 * See Javadoc of {@link org.welvelix.services.signer.HashFunctionService}.
 * 
 */
public interface DigitalSignatureService {

	/**
	 * Compute digest (hash value) of the node. Choose the algorithm of digest
	 * (hash function) according to the node type.
	 * 
	 * @param node
	 *            hash for
	 * @return hash value
	 * @throws NoSuchAlgorithmException
	 *             If no registered DigitalSigner supports chosen algorithm on
	 *             the node.
	 * @throws IOException
	 *             If any IO exception occur.
	 * @throws Exception
	 *             If any unexpected error occur
	 */
	byte[] computeDigest(Node node) throws NoSuchAlgorithmException,
			IOException, Exception;

	/**
	 * Get name of digest algorithm used for computing digest of the node of
	 * specified type.
	 * 
	 * @param nodeType
	 *            the node type of which we need to know the algorithm.
	 * @param node
	 *            the node to compute the digest for.
	 * @return name of digest algorithm used for computing digest of node of
	 *         specified type.
	 */
	String getDigestAlgorithm(String nodeType, Node node);

	/**
	 * Get all supporting node types.
	 * 
	 * @return all supporting node types.
	 */
	String[] getSupportedNodeTypeNames();
}
