// Stand-in for the data grid's admin API: an elastic failure about a processing unit.
package org.openspaces.admin.pu.elastic.events;

public interface ElasticProcessingUnitFailureEvent extends ElasticProcessingUnitEvent {
    String getFailureDescription();
}
