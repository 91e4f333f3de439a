// Stand-in for the grid's log configuration loader: logging is set up by the host (slf4j binding), so it only records the component names.
package com.mileren.logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GSLogConfigLoader {

    private static final Map<String, GSLogConfigLoader> LOADERS = new ConcurrentHashMap<String, GSLogConfigLoader>();

    private final String componentName;

    private GSLogConfigLoader(String componentName) {
        this.componentName = componentName;
    }

    public static GSLogConfigLoader getLoader(String componentName) {
        GSLogConfigLoader loader = LOADERS.get(componentName);
        if (loader == null) {
            loader = new GSLogConfigLoader(componentName);
            LOADERS.put(componentName, loader);
        }
        return loader;
    }

    public static GSLogConfigLoader getLoader() {
        return getLoader("default");
    }

    public String getComponentName() {
        return componentName;
    }
}
