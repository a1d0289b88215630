/*
 * Command-line tool that hashes its second argument with the JCA algorithm named by its first and
 * prints the result as lowercase hex. The tests also use its hex helpers to turn digest bytes into
 * comparable strings.
 */
package org.welvelix.services.signer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Java application used to calculate a message digest using
 * the algorithm given on the command line.
 */

public class Digest 
{
	public static void main(String[] args)
	{
		System.out.println("eXo Digest program ($Rev: 7555 $).");
        System.out.println();
    
        if (args.length != 2) {
	        System.out.println("Usage:");
	        System.out.println("  java Digest <algorithm> <value>");
	        System.exit(1);
		}
		
		String algorithm = args[0];
		String value = args[1];
		
		MessageDigest md = null;

        try {
            md = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
		    System.out.println("No such algorithm: " + algorithm);
		    System.exit(-1);
		}
		
		// getBytes() uses the platform default charset, so non-ASCII input can hash differently on
		// different machines.
		md.update(value.getBytes());
		byte[] digest = md.digest();
		
		System.out.println(algorithm + " (\"" + value + "\") = " + byteArrayToHexString(digest));
	    System.exit(0);
	}
	
	public static String byteArrayToHexString(byte[] hashValue)
	{
		return byteArrayToHexString(hashValue, null);
	}
	
	public static String byteArrayToHexString(byte[] hashValue, String step)
	{
		StringBuffer hexDigest = new StringBuffer();
		for (byte octet : hashValue) {
		    // The step goes before every byte except the first, and a null step means no
		    // separator. An empty array yields an empty string.
		    if (hexDigest.length() > 0 && step != null) {
		        hexDigest.append(step);
		    }
			// OR-ing in 0x100 forces three hex digits, and substring(1) drops the leading 1,
			// padding each byte to two digits: 0x0A becomes 0x10A, then "10a", then "0a", and 0xFF
			// becomes "1ff", then "ff".
			hexDigest.append(Integer.toHexString((octet&0xFF) | 0x100).substring(1));
		}
		return hexDigest.toString();
	}
}
