package com.mileren.admin.webui.client.admin.utils;

/**
 * Where a PU instance sits in its cluster: the cluster schema and name, its instance and backup ids,
 * and the number of instances and backups of the whole cluster.
 */
public class WebClusterInfo {

    private final String _schema;
    private final String _name;
    private final Integer _instanceId;
    private final Integer _backupId;
    private final Integer _numberOfInstances;
    private final Integer _numberOfBackups;

    public WebClusterInfo(String schema, String name, int instanceId, int backupId, int numberOfInstances,
            int numberOfBackups) {
        _schema = schema;
        _name = name;
        _instanceId = instanceId;
        _backupId = backupId;
        _numberOfInstances = numberOfInstances;
        _numberOfBackups = numberOfBackups;
    }

    public String getSchema() {
        return _schema;
    }

    public String getName() {
        return _name;
    }

    public Integer getInstanceId() {
        return _instanceId;
    }

    public Integer getBackupId() {
        return _backupId;
    }

    public Integer getNumberOfInstances() {
        return _numberOfInstances;
    }

    public Integer getNumberOfBackups() {
        return _numberOfBackups;
    }
}
