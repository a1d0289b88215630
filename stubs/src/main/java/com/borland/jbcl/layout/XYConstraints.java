// Stand-in for JBuilder's XYConstraints (com.borland.jbcl.layout), which no registry serves: a component's place in an XYLayout.
package com.borland.jbcl.layout;

import java.io.Serializable;

/**
 * Position and size of one component in an XYLayout. A width or height of -1 (or less) means
 * the component's preferred width or height.
 */
public class XYConstraints implements Serializable {
	int x;
	int y;
	int width;
	int height;

	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
