// Stand-in for the data grid's admin API: an elastic decision about a processing unit.
package org.openspaces.admin.pu.elastic.events;

public interface ElasticProcessingUnitDecisionEvent extends ElasticProcessingUnitProgressChangedEvent {
    String getDecisionDescription();
}
