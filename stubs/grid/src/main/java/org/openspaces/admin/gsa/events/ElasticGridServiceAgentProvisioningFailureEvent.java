// Stand-in for the data grid's admin API: elastic agent provisioning failure (the stand-in grid runs no elastic manager).
package org.openspaces.admin.gsa.events;

import org.openspaces.admin.pu.elastic.events.ElasticProcessingUnitFailureEvent;

public interface ElasticGridServiceAgentProvisioningFailureEvent extends ElasticProcessingUnitFailureEvent {
}
