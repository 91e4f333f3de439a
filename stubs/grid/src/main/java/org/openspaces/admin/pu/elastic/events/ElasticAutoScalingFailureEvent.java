// Stand-in for the data grid's admin API: elastic auto scaling provisioning failure (the stand-in grid runs no elastic manager).
package org.openspaces.admin.pu.elastic.events;

public interface ElasticAutoScalingFailureEvent extends ElasticProcessingUnitFailureEvent {
}
