// Stand-in for the grid's cluster description of a space: schema, instances, backups and mirror.
package com.mileren.internal.cluster;

import com.mileren.cluster.replication.MirrorServiceConfig;

public class SpaceClusterInfo {

    private final String clusterSchema;
    private final int numberOfInstances;
    private final int numberOfBackups;
    private final MirrorServiceConfig mirrorServiceConfig;

    public SpaceClusterInfo(String clusterSchema, int numberOfInstances, int numberOfBackups,
            MirrorServiceConfig mirrorServiceConfig) {
        this.clusterSchema = clusterSchema;
        this.numberOfInstances = numberOfInstances;
        this.numberOfBackups = numberOfBackups;
        this.mirrorServiceConfig = mirrorServiceConfig;
    }

    public String getClusterSchema() {
        return clusterSchema;
    }

    public int getNumberOfInstances() {
        return numberOfInstances;
    }

    public int getNumberOfBackups() {
        return numberOfBackups;
    }

    /** More than one member: several partitions, or a primary with backups. */
    public boolean isClustered() {
        return numberOfInstances * (numberOfBackups + 1) > 1;
    }

    /** Members hold copies of each other: there are backups. */
    public boolean isReplicated() {
        return numberOfBackups > 0;
    }

    public boolean isMirrorServiceEnabled() {
        return mirrorServiceConfig != null;
    }

    public MirrorServiceConfig getMirrorServiceConfig() {
        return mirrorServiceConfig;
    }
}
