// Stand-in for the init params of the component container (org.welvelix.container) that the signer library was built for, which no registry serves.
package org.welvelix.container.xml;

import java.util.Map;

/**
 * The init params of a component: names and values from the container's configuration.
 */
public class InitParams {

	private Map<String, String> params;

	public InitParams(Map<String, String> params) {
		this.params = params;
	}

	/** The named param, or null when it is not set. */
	public ValueParam getValueParam(String name) {
		String value = params.get(name);
		return value == null ? null : new ValueParam(value);
	}

	/** The named param as a list of its comma separated values, or null when it is not set. */
	public ValuesParam getValuesParam(String name) {
		String value = params.get(name);
		return value == null ? null : new ValuesParam(value.split("\\s*,\\s*"));
	}
}
