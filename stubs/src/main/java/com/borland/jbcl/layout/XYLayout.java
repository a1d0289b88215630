// Stand-in for JBuilder's XYLayout (com.borland.jbcl.layout), which no registry serves: an absolute layout placing each component at its XYConstraints.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each component at the x, y, width and height of its XYConstraints, inside the
 * container's insets; -1 takes the preferred size. A component added without constraints sits
 * at 0, 0 with its preferred size.
 */
public class XYLayout implements LayoutManager2, Serializable {
	private Map constraints = new HashMap();

	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof XYConstraints)
			constraints.put(comp, constraint);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	/** Where the component goes, in the container's own coordinates without the insets. */
	private Rectangle bounds(Component comp) {
		XYConstraints c = (XYConstraints) constraints.get(comp);
		if (c == null)
			c = new XYConstraints(0, 0, -1, -1);
		Dimension pref = comp.getPreferredSize();
		return new Rectangle(c.x, c.y, c.width < 0 ? pref.width : c.width,
				c.height < 0 ? pref.height : c.height);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component comp = parent.getComponent(i);
				Rectangle r = bounds(comp);
				comp.setBounds(in.left + r.x, in.top + r.y, r.width, r.height);
			}
		}
	}

	/** The smallest size holding every visible component at its place. */
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			int w = 0, h = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component comp = parent.getComponent(i);
				if (!comp.isVisible())
					continue;
				Rectangle r = bounds(comp);
				w = Math.max(w, r.x + r.width);
				h = Math.max(h, r.y + r.height);
			}
			Insets in = parent.getInsets();
			return new Dimension(in.left + w + in.right, in.top + h + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
