// Stand-in for the data grid's admin API: elastic progress about a processing unit.
package org.openspaces.admin.pu.elastic.events;

public interface ElasticProcessingUnitProgressChangedEvent extends ElasticProcessingUnitEvent {
    boolean isComplete();
    boolean isUndeploying();
}
