// Stand-in for the data grid's admin API: a deployment of a processing unit from a file or the manager's deploy folder.
package org.openspaces.admin.pu;

import java.io.File;

import org.openspaces.admin.pu.topology.ProcessingUnitConfigHolder;

public class ProcessingUnitDeployment {
    protected final ProcessingUnitConfigHolder config = new ProcessingUnitConfigHolder();

    public ProcessingUnitDeployment(String processingUnit) {
        config.processingUnit = processingUnit;
    }

    public ProcessingUnitDeployment(File processingUnit) {
        config.file = processingUnit;
        config.processingUnit = processingUnit.getName();
    }

    public ProcessingUnitDeployment name(String name) {
        config.name = name;
        return this;
    }

    public ProcessingUnitDeployment numberOfInstances(int n) {
        config.numberOfInstances = n;
        return this;
    }

    public ProcessingUnitDeployment numberOfBackups(int n) {
        config.numberOfBackups = n;
        return this;
    }

    public ProcessingUnitDeployment clusterSchema(String schema) {
        config.clusterSchema = schema;
        return this;
    }

    public ProcessingUnitDeployment maxInstancesPerVM(int n) {
        config.maxInstancesPerVM = n;
        return this;
    }

    public ProcessingUnitDeployment maxInstancesPerMachine(int n) {
        config.maxInstancesPerMachine = n;
        return this;
    }

    public ProcessingUnitDeployment maxInstancesPerZone(String zone, int n) {
        config.maxInstancesPerZone.put(zone, n);
        return this;
    }

    public ProcessingUnitDeployment addZone(String zone) {
        config.zones.add(zone);
        return this;
    }

    public ProcessingUnitDeployment setContextProperty(String key, String value) {
        config.contextProperties.put(key, value);
        return this;
    }

    public ProcessingUnitDeployment secured(boolean secured) {
        config.secured = secured;
        return this;
    }

    public ProcessingUnitDeployment userDetails(String userName, String password) {
        // This stub drops the password, while the admin API keeps it with the user name as the
        // deployment's user details.
        config.userName = userName;
        return this;
    }

    public ProcessingUnitDeployment slaLocation(File sla) {
        config.slaLocation = sla;
        return this;
    }

    public ProcessingUnitConfigHolder create() {
        return config;
    }
}
