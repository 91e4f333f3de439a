// Stand-in for the data grid's admin API: elastic container provisioning failure (the stand-in grid runs no elastic manager).
package org.openspaces.admin.gsc.events;

import org.openspaces.admin.pu.elastic.events.ElasticProcessingUnitFailureEvent;

public interface ElasticGridServiceContainerProvisioningFailureEvent extends ElasticProcessingUnitFailureEvent {
}
