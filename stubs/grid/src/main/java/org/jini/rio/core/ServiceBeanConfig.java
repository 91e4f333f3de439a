// Stand-in for Rio's ServiceBeanConfig: the configuration of one service (name, deployment, instance id).
package org.jini.rio.core;

import java.util.HashMap;
import java.util.Map;

public class ServiceBeanConfig implements java.io.Serializable {
    public static final String NAME = "serviceName";
    public static final String OPSTRING = "opStringName";
    public static final String INSTANCE_ID = "instanceID";
    private final Map<String, Object> configMap;
    private final String[] configArgs;

    public ServiceBeanConfig(Map configMap, String[] configArgs) {
        this.configMap = new HashMap<String, Object>(configMap);
        this.configArgs = configArgs;
    }

    public String getName() {
        return (String) configMap.get(NAME);
    }

    public String getOperationalStringName() {
        return (String) configMap.get(OPSTRING);
    }

    public Long getInstanceID() {
        return (Long) configMap.get(INSTANCE_ID);
    }

    public Map getConfigurationParameters() {
        return new HashMap<String, Object>(configMap);
    }

    public String[] getConfigArgs() {
        return configArgs;
    }
}
