// Stand-in for the data grid's admin API: an elastic event about a processing unit.
package org.openspaces.admin.pu.elastic.events;

public interface ElasticProcessingUnitEvent {
    String getProcessingUnitName();
}
