// Stand-in for a single-valued init param of the component container (org.welvelix.container) that the signer library was built for, which no registry serves.
package org.welvelix.container.xml;

public class ValueParam {

	private String value;

	public ValueParam(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
