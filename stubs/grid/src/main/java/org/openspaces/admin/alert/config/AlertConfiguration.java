// Stand-in for the data grid's admin API: one configured alert (its kind, whether enabled, its properties).
package org.openspaces.admin.alert.config;

import java.util.Map;

public class AlertConfiguration {
    private final String name;
    private final boolean enabled;
    private final Map<String, String> properties;

    public AlertConfiguration(String name, boolean enabled, Map<String, String> properties) {
        this.name = name;
        this.enabled = enabled;
        this.properties = properties;
    }

    public String getName() { return name; }
    public boolean isEnabled() { return enabled; }
    public Map<String, String> getProperties() { return properties; }
}
