/*
 * Routes digest requests to signer plugins by the node's primary type. addDigitalSigner registers
 * each plugin under its lowercased node type names. computeDigest finds the signer for a node,
 * picks the algorithm through getDigestAlgorithm and hands the hashing to that signer.
 */
package org.welvelix.services.signer.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.jcr.Node;

import org.apache.commons.logging.Log;
import org.welvelix.container.component.ComponentPlugin;
import org.welvelix.container.xml.InitParams;
import org.welvelix.services.log.LogService;
import org.welvelix.services.signer.DigitalSignatureService;

/**
 * The digital signature service implementation.
 */

public class DigitalSignatureServiceImpl implements DigitalSignatureService 
{
    private Log logger;
	
	// The digital signers keyed by the lowercased nodeType name.
	private Map<String, BaseDigitalSigner> signers;
	

	public DigitalSignatureServiceImpl(InitParams params,
			                           LogService logSvr)
	{
	    logger = logSvr.getLog(DigitalSignatureService.class);
		this.signers = new HashMap<String, BaseDigitalSigner>();
	}
	
	
	/* (non-Javadoc)
	 * @see org.welvelix.services.signer.DigitalSignatureService#computeDigest(javax.jcr.Node)
	 */
	public byte[] computeDigest(Node node) throws Exception {
		String nodeTypeName = node.getPrimaryNodeType().getName();
		
        // Lowercasing on both storage and lookup makes the match case-insensitive, so a signer
        // registered for "nt:File" also handles "nt:file".
        BaseDigitalSigner signer = signers.get(nodeTypeName.toLowerCase());
        if (signer != null) {
        	String user = "<user>";
        	String algorithm = getDigestAlgorithm(user, node);
        	return signer.computeDigest(node, algorithm);
        } else {
        	// A node whose type has no registered signer is rejected with a plain Exception
        	// instead of a null digest.
        	throw new Exception("Cannot handle nodeType: " + nodeTypeName);
        }
	}
    
    
	/* (non-Javadoc)
	 * @see org.welvelix.services.signer.DigitalSignatureService#getDigestAlgorithm(java.lang.String, javax.jcr.Node)
	 */
	public String getDigestAlgorithm(String user, Node node)
	{
		// The algorithm is fixed and user and node are ignored, so every digest made through
		// computeDigest is SHA-1.
		String algorithm = "SHA-1";
		logger.debug("No configured digest algorithm is obtained (TODO). Using: " + algorithm);
		return algorithm;
	}
	
	
	/* (non-Javadoc)
	 * @see org.welvelix.services.signer.DigitalSignatureService#getSupportedNodeTypeNames()
	 */
	public String[] getSupportedNodeTypeNames() {
	    Set<String> keys = signers.keySet();
		// Names come back lowercased and in HashMap order, not in the casing or order they were
		// configured in.
		return keys.toArray(new String[keys.size()]);
	}
	

	/* (non-Javadoc)
	 * @see org.welvelix.services.signer.DigitalSignatureService#addDigitalSigner(org.welvelix.container.component.ComponentPlugin)
	 */
	public void addDigitalSigner(ComponentPlugin plugin) {
		// The cast throws ClassCastException for any plugin that is not a BaseDigitalSigner.
		BaseDigitalSigner signer = (BaseDigitalSigner) plugin;
		
		String[] nodeTypeNames = signer.getNodeTypeNames();
    	for (String supportedNodeTypeName : nodeTypeNames) {
      	    // A name that is already mapped is overwritten, so the last plugin registered for a
      	    // node type wins.
      	    signers.put(supportedNodeTypeName.toLowerCase(), signer);
    	}
	}
}
