/*
 * Signer for file nodes. It hashes the binary stored in the jcr:data property of the node's
 * jcr:content child and logs the digest as space-separated hex at debug level.
 */
package org.welvelix.services.signer.impl;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import javax.jcr.Node;
import javax.jcr.RepositoryException;

import org.welvelix.container.xml.InitParams;
import org.welvelix.services.log.LogService;
import org.welvelix.services.signer.HashFunctionService;

/**
 * The file handler implementation.
 */

public class NTFileSigner extends BaseDigitalSigner {

	public NTFileSigner(InitParams params,
			            HashFunctionService hashFunctionSrv,
			            LogService logSrv)
	{
		super(params, hashFunctionSrv, logSrv);
	}

    public byte[] computeDigest(Node fileNode, String algorithm)
            throws NoSuchAlgorithmException, IOException {
    	byte[] digest = null;
    	try {
            Node jcrContent = fileNode.getNode("jcr:content");
            InputStream data = jcrContent.getProperty("jcr:data").getStream();
			try {
				digest = getHashValue(data, algorithm);
			} finally {
				// Closing in finally releases the repository stream even when hashing throws.
				data.close();
			}
    		StringBuffer hexDigest = new StringBuffer();
    		for (byte octet : digest) {
    			if (hexDigest.length() > 0) {
    				hexDigest.append(' ');
    			}
    			// Uses the same two-digit padding as Digest.byteArrayToHexString with a space
    			// step, so bytes 0x0A and 0xFF log as "0a ff".
    			hexDigest.append(Integer.toHexString((octet & 0xFF) | 0x100).substring(1));
    		}
    		logger.debug("[" + fileNode.getPath()
    			         + "] calculated digest (using ["
    			         + algorithm
    			         + "] algorithm) is: "
    			         + hexDigest.toString());
    	} catch (RepositoryException e) {
    		// Repository errors are logged, not thrown. A missing jcr:content or jcr:data leaves
    		// the result null, while a getPath failure after hashing still returns the computed
    		// digest.
    		logger.error("Unexpected repository exception", e);
    	}
    	return digest;
	}
    
}
