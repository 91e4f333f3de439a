// Stand-in for the data grid's admin API: elastic auto scaling failure callback.
package org.openspaces.admin.pu.elastic.events;

public interface ElasticAutoScalingFailureEventListener {
    void elasticAutoScalingFailure(ElasticAutoScalingFailureEvent event);
}
