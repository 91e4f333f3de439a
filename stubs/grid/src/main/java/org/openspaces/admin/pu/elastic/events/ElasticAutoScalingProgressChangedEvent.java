// Stand-in for the data grid's admin API: elastic auto scaling provisioning progress (the stand-in grid runs no elastic manager).
package org.openspaces.admin.pu.elastic.events;

public interface ElasticAutoScalingProgressChangedEvent extends ElasticProcessingUnitProgressChangedEvent {
}
