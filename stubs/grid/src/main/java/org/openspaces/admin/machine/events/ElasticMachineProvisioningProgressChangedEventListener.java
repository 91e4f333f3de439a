// Stand-in for the data grid's admin API: elastic machine progress callback.
package org.openspaces.admin.machine.events;

public interface ElasticMachineProvisioningProgressChangedEventListener {
    void elasticMachineProvisioningProgressChanged(ElasticMachineProvisioningProgressChangedEvent event);
}
