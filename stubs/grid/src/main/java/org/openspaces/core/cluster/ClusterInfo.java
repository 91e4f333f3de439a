// Stand-in for the data grid's cluster facts of one processing unit instance.
package org.openspaces.core.cluster;

/**
 * Unlike the library's ClusterInfo, whose values are nullable Integers with setters, these values
 * are primitives fixed at construction and never null.
 */
public class ClusterInfo {
    private final String schema;
    private final int numberOfInstances;
    private final int numberOfBackups;
    private final int instanceId;
    private final int backupId;

    public ClusterInfo(String schema, int instanceId, int backupId, int numberOfInstances, int numberOfBackups) {
        this.schema = schema;
        this.instanceId = instanceId;
        this.backupId = backupId;
        this.numberOfInstances = numberOfInstances;
        this.numberOfBackups = numberOfBackups;
    }

    public String getSchema() { return schema; }
    public int getNumberOfInstances() { return numberOfInstances; }
    public int getNumberOfBackups() { return numberOfBackups; }
    public Integer getInstanceId() { return instanceId; }
    public Integer getBackupId() { return backupId; }
}
