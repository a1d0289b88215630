// Stand-in for the plugin base class of the component container (org.welvelix.container) that the signer library was built for, which no registry serves.
package org.welvelix.container.component;

public abstract class BaseComponentPlugin implements ComponentPlugin {
}
