// Stand-in for the data grid's admin API: elastic machine provisioning failure (the stand-in grid runs no elastic manager).
package org.openspaces.admin.machine.events;

import org.openspaces.admin.pu.elastic.events.ElasticProcessingUnitFailureEvent;

public interface ElasticMachineProvisioningFailureEvent extends ElasticProcessingUnitFailureEvent {
}
