// Stand-in for the data grid's admin API: a deployment of a data grid (a processing unit holding only a space).
package org.openspaces.admin.space;

import java.io.File;

import org.openspaces.admin.pu.topology.ProcessingUnitConfigHolder;

public class SpaceDeployment {
    private final ProcessingUnitConfigHolder config = new ProcessingUnitConfigHolder();

    public SpaceDeployment(String spaceName) {
        config.processingUnit = spaceName;
        config.name = spaceName;
        config.space = true;
    }

    public SpaceDeployment numberOfInstances(int n) {
        config.numberOfInstances = n;
        return this;
    }

    public SpaceDeployment numberOfBackups(int n) {
        config.numberOfBackups = n;
        return this;
    }

    public SpaceDeployment clusterSchema(String schema) {
        config.clusterSchema = schema;
        return this;
    }

    public SpaceDeployment maxInstancesPerVM(int n) {
        config.maxInstancesPerVM = n;
        return this;
    }

    public SpaceDeployment maxInstancesPerMachine(int n) {
        config.maxInstancesPerMachine = n;
        return this;
    }

    public SpaceDeployment maxInstancesPerZone(String zone, int n) {
        config.maxInstancesPerZone.put(zone, n);
        return this;
    }

    public SpaceDeployment addZone(String zone) {
        config.zones.add(zone);
        return this;
    }

    public SpaceDeployment setContextProperty(String key, String value) {
        config.contextProperties.put(key, value);
        return this;
    }

    public SpaceDeployment secured(boolean secured) {
        config.secured = secured;
        return this;
    }

    /**
     * The password argument is ignored in this stub and only the user name is kept, unlike the
     * data grid's SpaceDeployment, which keeps both as the deployment's user details.
     */
    public SpaceDeployment userDetails(String userName, String password) {
        config.userName = userName;
        return this;
    }

    public SpaceDeployment slaLocation(File sla) {
        config.slaLocation = sla;
        return this;
    }

    public ProcessingUnitConfigHolder create() {
        return config;
    }
}
