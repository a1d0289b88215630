/*
 * Checks HashFunctionService against fixed expected digests. Each test wraps the same ASCII bytes
 * in a fresh stream, hashes them with one of six algorithms, renders the result with
 * Digest.byteArrayToHexString and compares it to a lowercase hex string. setUp fetches the service
 * from the portal container, so the container must be able to build that component before any test
 * runs.
 */
package org.welvelix.services.signer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import junit.framework.TestCase;

import org.welvelix.container.PortalContainer;

/**
 * Tests the hash value function service.
 */

public class TestHashFunctionService extends TestCase 
{
	/**
	 * Every test shares these bytes. The text is ASCII, so the default charset used by getBytes
	 * gives the same bytes under any ASCII-compatible charset.
	 */
	public static final byte[] EXO_TEXT_TO_DIGEST = "eXo".getBytes();
	
	private HashFunctionService hfService;
	
    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        PortalContainer container = PortalContainer.getInstance();
        hfService = (HashFunctionService) container
                .getComponentInstanceOfType(HashFunctionService.class);

        super.setUp();
    }

	public void testMD5HashValue() throws Exception
	{
		// Each test needs a new stream because the service reads the stream to its end.
		InputStream is = new ByteArrayInputStream(EXO_TEXT_TO_DIGEST);
		byte[] hashValue = hfService.getHashValue(is, "MD5");
    	String digest = Digest.byteArrayToHexString(hashValue);
    	// An MD5 digest is 16 bytes, so the helper yields 32 hex characters. There is no separator
    	// because the one-argument overload passes a null step.
    	assertEquals("c819aaa891119a3a8592b08d8491038f", digest.toLowerCase());
	}

	public void testMD2HashValue() throws Exception
	{
		InputStream is = new ByteArrayInputStream(EXO_TEXT_TO_DIGEST);
		byte[] hashValue = hfService.getHashValue(is, "MD2");
    	String digest = Digest.byteArrayToHexString(hashValue);
    	assertEquals("28a8161fe5e04129c09de283db2fb593", digest.toLowerCase());
	}
	
	public void testSHA1HashValue() throws Exception
	{
		InputStream is = new ByteArrayInputStream(EXO_TEXT_TO_DIGEST);
		byte[] hashValue = hfService.getHashValue(is, "SHA-1");
    	String digest = Digest.byteArrayToHexString(hashValue);
    	assertEquals("6656dbddcac36eab9fe72b7b32c596f003d847a5", digest.toLowerCase());
	}
	
    public void testSHA256HashValue() throws Exception
    {
        InputStream is = new ByteArrayInputStream(EXO_TEXT_TO_DIGEST);
        byte[] hashValue = hfService.getHashValue(is, "SHA-256");
        String digest = Digest.byteArrayToHexString(hashValue);
        assertEquals("865fd15b0f1d9ecb6549c02eae764c5b9a84a9af124db9fa0d21d43a72cedfec", digest.toLowerCase());
    }
    
    public void testSHA384HashValue() throws Exception
    {
        InputStream is = new ByteArrayInputStream(EXO_TEXT_TO_DIGEST);
        byte[] hashValue = hfService.getHashValue(is, "SHA-384");
        String digest = Digest.byteArrayToHexString(hashValue);
        // SHA-384 gives 48 bytes, hence the 96 hex characters expected here.
        assertEquals("b05440e8a7a146e1451c46232af1096369673f605167f57b09066a0b9e851a37d7e3889c288de6ed8bedd36683c4eb88", digest.toLowerCase());
    }

    public void testSHA512HashValue() throws Exception
    {
        InputStream is = new ByteArrayInputStream(EXO_TEXT_TO_DIGEST);
        byte[] hashValue = hfService.getHashValue(is, "SHA-512");
        String digest = Digest.byteArrayToHexString(hashValue);
        assertEquals("44e927cc5fc8724414e2b7b5aa629fef95578717de25aba6bc25a38c18b4422870484e94b5ba6ceec7a71be62f8d217313ba13841e20e38d2cf2c81077e785a8", digest.toLowerCase());
    }

}
