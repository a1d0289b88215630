// Stand-in for a multi-valued init param of the component container (org.welvelix.container) that the signer library was built for, which no registry serves.
package org.welvelix.container.xml;

import java.util.Arrays;
import java.util.List;

public class ValuesParam {

	private List<String> values;

	public ValuesParam(String[] values) {
		this.values = Arrays.asList(values);
	}

	public List<String> getValues() {
		return values;
	}
}
