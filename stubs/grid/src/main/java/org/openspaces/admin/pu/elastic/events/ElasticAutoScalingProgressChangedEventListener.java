// Stand-in for the data grid's admin API: elastic auto scaling progress callback.
package org.openspaces.admin.pu.elastic.events;

public interface ElasticAutoScalingProgressChangedEventListener {
    void elasticAutoScalingProgressChanged(ElasticAutoScalingProgressChangedEvent event);
}
