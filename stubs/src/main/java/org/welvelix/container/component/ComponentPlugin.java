// Stand-in for the plugin type of the component container (org.welvelix.container) that the signer library was built for, which no registry serves.
package org.welvelix.container.component;

/**
 * A part that the container builds and hands to a component's set-method.
 */
public interface ComponentPlugin {
}
