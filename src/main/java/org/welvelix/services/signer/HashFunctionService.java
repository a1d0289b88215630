package org.welvelix.services.signer;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

/**
 * This service computes the hash value (hash sum) of the given data.
 * 
 */
public interface HashFunctionService {

	/**
	 * Reads the data from the stream and computes its hash value with the
	 * given algorithm.
	 * 
	 * @param stream
	 *            the data to compute the hash value of.
	 * @param alg
	 *            the name of algorithm. If the algorithm name is not registered
	 *            (or unknown for system security provider) an exception will be
	 *            raised with appropriate message.
	 * @return hash value computed from the data of the stream.
	 * @throws NoSuchAlgorithmException
	 *             If no Provider supports a MessageDigestSpi implementation for
	 *             the specified algorithm.
	 * @throws IOException
	 *             If any IO exception occur.
	 */
	byte[] getHashValue(InputStream stream, String alg) throws NoSuchAlgorithmException, IOException;
}
