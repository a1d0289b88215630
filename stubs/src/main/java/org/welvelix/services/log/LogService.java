// Stand-in for the log service of the component container (org.welvelix.container) that the signer library was built for, which no registry serves.
package org.welvelix.services.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hands out commons-logging logs (log4j underneath when it is on the class path).
 */
public class LogService {

	public Log getLog(Class type) {
		return LogFactory.getLog(type);
	}
}
