// Stand-in for the data grid's admin API: elastic agent provisioning progress (the stand-in grid runs no elastic manager).
package org.openspaces.admin.gsa.events;

import org.openspaces.admin.pu.elastic.events.ElasticProcessingUnitProgressChangedEvent;

public interface ElasticGridServiceAgentProvisioningProgressChangedEvent extends ElasticProcessingUnitProgressChangedEvent {
}
