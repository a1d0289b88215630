// Stand-in for the component container (org.welvelix.container) that the signer library was built for, which no registry serves.
package org.welvelix.container;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.welvelix.container.xml.InitParams;

/**
 * Builds the components named in the class path resources conf/components.properties:
 * <ul>
 * <li><code>type = implementation</code>: the class built for the type;</li>
 * <li><code>implementation@name = value</code>: an init param of the class
 * (a values param lists its values separated by commas);</li>
 * <li><code>implementation#method = plugin, ...</code>: plugins built and handed to the component's method.</li>
 * </ul>
 * A constructor's parameters are filled with the class's InitParams and with other components;
 * a type that is not named is built as it is. Each type is built once.
 */
public class PortalContainer {

	public static final String CONFIGURATION = "conf/components.properties";

	private static PortalContainer instance;

	private Properties configuration = new Properties();

	private Map<Class, Object> components = new HashMap<Class, Object>();

	public static synchronized PortalContainer getInstance() {
		if (instance == null) {
			instance = new PortalContainer();
		}
		return instance;
	}

	private PortalContainer() {
		try {
			Enumeration<URL> urls = PortalContainer.class.getClassLoader().getResources(CONFIGURATION);
			while (urls.hasMoreElements()) {
				InputStream in = urls.nextElement().openStream();
				try {
					configuration.load(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + CONFIGURATION, e);
		}
	}

	public synchronized Object getComponentInstanceOfType(Class type) {
		Object component = components.get(type);
		if (component == null) {
			String implementation = configuration.getProperty(type.getName());
			try {
				Class impl = implementation == null ? type : Class.forName(implementation.trim());
				component = newInstance(impl);
				components.put(type, component);
				addPlugins(impl, component);
			} catch (Exception e) {
				throw new RuntimeException("Cannot create component " + type.getName(), e);
			}
		}
		return component;
	}

	private Object newInstance(Class impl) throws Exception {
		Constructor constructor = null;
		for (Constructor c : impl.getConstructors()) {
			if (constructor == null || c.getParameterTypes().length > constructor.getParameterTypes().length) {
				constructor = c;
			}
		}
		if (constructor == null) {
			throw new InstantiationException(impl.getName() + " has no public constructor");
		}
		Class[] types = constructor.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			args[i] = types[i] == InitParams.class ? initParams(impl) : getComponentInstanceOfType(types[i]);
		}
		return constructor.newInstance(args);
	}

	private InitParams initParams(Class impl) {
		String prefix = impl.getName() + "@";
		Map<String, String> params = new HashMap<String, String>();
		for (String key : configuration.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				params.put(key.substring(prefix.length()), configuration.getProperty(key).trim());
			}
		}
		return new InitParams(params);
	}

	private void addPlugins(Class impl, Object component) throws Exception {
		String prefix = impl.getName() + "#";
		for (String key : configuration.stringPropertyNames()) {
			if (!key.startsWith(prefix)) {
				continue;
			}
			String methodName = key.substring(prefix.length());
			for (String pluginName : configuration.getProperty(key).split(",")) {
				Object plugin = newInstance(Class.forName(pluginName.trim()));
				Method setMethod = null;
				for (Method m : impl.getMethods()) {
					if (m.getName().equals(methodName) && m.getParameterTypes().length == 1
							&& m.getParameterTypes()[0].isInstance(plugin)) {
						setMethod = m;
					}
				}
				if (setMethod == null) {
					throw new NoSuchMethodException(impl.getName() + "." + methodName + "(" + pluginName.trim() + ")");
				}
				setMethod.invoke(component, plugin);
			}
		}
	}
}
