// Stand-in for the grid's space configuration: schema, cluster layout and engine settings of one space.
package com.j_spaces.core.admin;

import java.util.Properties;

import com.mileren.internal.cluster.SpaceClusterInfo;

/**
 * Reports engine settings fixed by the constructor, the same for every space apart from the cache
 * policy and the mirror flag, and always reports persistence as off; the real class gives the
 * configuration the space actually runs with.
 */
public class SpaceConfig {

    private final String schemaName;
    private final SpaceClusterInfo clusterInfo;
    private final Properties properties = new Properties();
    private final Properties blobStoreProperties;

    /**
     * A space of the in-memory grid: everything in memory, nothing persisted; with blob store
     * properties, its cache policy is the blob store's (3), else all in cache (1). The engine
     * settings are the stand-in's own, readable under their keys by {@link #getProperty}.
     */
    public SpaceConfig(String schemaName, SpaceClusterInfo clusterInfo, Properties blobStoreProperties) {
        this.schemaName = schemaName;
        this.clusterInfo = clusterInfo;
        this.blobStoreProperties = blobStoreProperties;
        properties.setProperty("space-config.engine.cache_policy", blobStoreProperties == null ? "1" : "3");
        properties.setProperty("space-config.engine.cache_size", "100000");
        properties.setProperty("space-config.engine.memory_usage.enabled", "true");
        properties.setProperty("space-config.engine.memory_usage.high_watermark_percentage", "95");
        properties.setProperty("space-config.engine.memory_usage.low_watermark_percentage", "85");
        properties.setProperty("space-config.engine.memory_usage.write_only_block_percentage", "90");
        properties.setProperty("space-config.engine.memory_usage.write_only_check_percentage", "80");
        properties.setProperty("space-config.engine.memory_usage.eviction_batch_size", "500");
        properties.setProperty("space-config.mirror-service.enabled", String.valueOf(clusterInfo.isMirrorServiceEnabled()));
        properties.setProperty("space-config.persistent.enabled", "false");
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getSchemaName() {
        return schemaName;
    }

    public SpaceClusterInfo getClusterInfo() {
        return clusterInfo;
    }

    public boolean isClustered() {
        return clusterInfo.isClustered();
    }

    public boolean isPersistent() {
        return Boolean.parseBoolean(getProperty("space-config.persistent.enabled"));
    }

    public boolean isMirrorServiceEnabled() {
        return Boolean.parseBoolean(getProperty("space-config.mirror-service.enabled"));
    }

    public String getCachePolicy() {
        return getProperty("space-config.engine.cache_policy");
    }

    public String getCacheManagerSize() {
        return getProperty("space-config.engine.cache_size");
    }

    public String isEngineMemoryUsageEnabled() {
        return getProperty("space-config.engine.memory_usage.enabled");
    }

    public String getEngineMemoryUsageHighPercentageRatio() {
        return getProperty("space-config.engine.memory_usage.high_watermark_percentage");
    }

    public String getEngineMemoryUsageLowPercentageRatio() {
        return getProperty("space-config.engine.memory_usage.low_watermark_percentage");
    }

    public String getEngineMemoryUsageWriteOnlyBlockPercentageRatio() {
        return getProperty("space-config.engine.memory_usage.write_only_block_percentage");
    }

    public String getEngineMemoryWriteOnlyCheckPercentageRatio() {
        return getProperty("space-config.engine.memory_usage.write_only_check_percentage");
    }

    public Properties getBlobStoreProperties() {
        return blobStoreProperties;
    }
}
