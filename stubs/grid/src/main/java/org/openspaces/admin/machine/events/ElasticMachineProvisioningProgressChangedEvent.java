// Stand-in for the data grid's admin API: elastic machine provisioning progress (the stand-in grid runs no elastic manager).
package org.openspaces.admin.machine.events;

import org.openspaces.admin.pu.elastic.events.ElasticProcessingUnitProgressChangedEvent;

public interface ElasticMachineProvisioningProgressChangedEvent extends ElasticProcessingUnitProgressChangedEvent {
}
