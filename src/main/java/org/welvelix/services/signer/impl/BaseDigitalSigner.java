/*
 * Common base for signer plugins. It holds the hash service and a logger for subclasses, plus the
 * node type names read from the signer.supported.nodetypes values parameter.
 * DigitalSignatureServiceImpl registers the signer under each of those names. Subclasses such as
 * NTFileSigner supply computeDigest.
 */
package org.welvelix.services.signer.impl;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.welvelix.container.component.BaseComponentPlugin;
import org.welvelix.container.xml.InitParams;
import org.welvelix.services.log.LogService;
import org.welvelix.services.signer.DigitalSigner;
import org.welvelix.services.signer.HashFunctionService;

/**
 * Base digital signer to derive from.
 */

public abstract class BaseDigitalSigner 
          extends BaseComponentPlugin
          implements DigitalSigner {

	protected HashFunctionService hashFunctionService;
    protected Log logger;
	private String[] nodeTypeNames;
	
	public BaseDigitalSigner(InitParams params,
			                 HashFunctionService hashFunctionSrv,
			                 LogService logSrv)
	{
		this.hashFunctionService = hashFunctionSrv;
		// The log is requested for DigitalSigner.class, so every subclass logs under that one
		// name.
		logger = logSrv.getLog(DigitalSigner.class);

		List<String> initNames =
			params.getValuesParam("signer.supported.nodetypes").getValues();
		nodeTypeNames = initNames.toArray(new String[initNames.size()]);
	}
	
	protected byte[] getHashValue(InputStream data, String algorithm)
	        throws NoSuchAlgorithmException, IOException {
	    
	    // Subclasses hash through this wrapper. The caller remains responsible for closing the
	    // stream, as NTFileSigner does.
	    return hashFunctionService.getHashValue(data, algorithm);
	}
	
	public String[] getNodeTypeNames() {
		return this.nodeTypeNames;
	}	
}
