// Stand-in for the data grid's admin API: a deployment of a memcached front over a space (deployed like a data grid).
package org.openspaces.admin.memcached;

import org.openspaces.admin.pu.topology.ProcessingUnitConfigHolder;

public class MemcachedDeployment {
    private final ProcessingUnitConfigHolder config = new ProcessingUnitConfigHolder();

    public MemcachedDeployment(String spaceUrl) {
        config.processingUnit = spaceUrl;
        config.space = true;
    }

    public MemcachedDeployment addZone(String zone) {
        config.zones.add(zone);
        return this;
    }

    public MemcachedDeployment maxInstancesPerZone(String zone, int n) {
        config.maxInstancesPerZone.put(zone, n);
        return this;
    }

    public MemcachedDeployment setContextProperty(String key, String value) {
        config.contextProperties.put(key, value);
        return this;
    }

    public ProcessingUnitConfigHolder create() {
        return config;
    }
}
