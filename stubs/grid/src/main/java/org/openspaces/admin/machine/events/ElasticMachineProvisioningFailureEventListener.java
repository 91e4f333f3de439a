// Stand-in for the data grid's admin API: elastic machine failure callback.
package org.openspaces.admin.machine.events;

public interface ElasticMachineProvisioningFailureEventListener {
    void elasticMachineProvisioningFailure(ElasticMachineProvisioningFailureEvent event);
}
