/*
 * Hashes an InputStream with a named JCA algorithm by reading it in fixed-size chunks. The chunk
 * size comes from the optional buffer.size init parameter.
 */
package org.welvelix.services.signer.impl;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.welvelix.container.xml.InitParams;
import org.welvelix.container.xml.ValueParam;
import org.welvelix.services.signer.HashFunctionService;

/**
 * The hash function service implementation.
 */

public class HashFunctionServiceImpl implements HashFunctionService
{
	private static final int DEFAULT_READ_BLOCK_SIZE = 4096;

	private int bufferSize = DEFAULT_READ_BLOCK_SIZE;
	
	
	public HashFunctionServiceImpl(InitParams params) {
		ValueParam param = params.getValueParam("buffer.size");
		if (param != null) {
			// A non-numeric value makes the constructor throw NumberFormatException. Zero or
			// negative sizes are ignored and 4096 is kept.
			int sizeParam = Integer.parseInt(param.getValue());
			if (sizeParam > 0) {
				bufferSize = sizeParam;
			}
		}
	}

    /* (non-Javadoc)
     * @see org.welvelix.services.signer.HashFunctionService#getHashValue(java.io.InputStream, java.lang.String)
     */
	public byte[] getHashValue(InputStream data, String algorithm)
	                             throws NoSuchAlgorithmException, IOException {

        // An unknown algorithm throws NoSuchAlgorithmException here, before any of the stream is
        // read.
        MessageDigest md = MessageDigest.getInstance(algorithm);

        byte[] buffer = new byte[bufferSize];
        
        int read;
		while ((read = data.read(buffer)) != -1) {
			// Only the bytes actually read are hashed, so a short last chunk is handled: a
			// 10000-byte stream with a 4096-byte buffer gives updates of 4096, 4096 and 1808. An
			// empty stream yields the digest of empty input.
			md.update(buffer, 0, read);
		}
		
		buffer = null;
		
		return md.digest();		
	}
}
