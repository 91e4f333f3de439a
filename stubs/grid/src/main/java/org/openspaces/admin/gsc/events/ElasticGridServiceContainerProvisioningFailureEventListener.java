// Stand-in for the data grid's admin API: elastic container failure callback.
package org.openspaces.admin.gsc.events;

public interface ElasticGridServiceContainerProvisioningFailureEventListener {
    void elasticGridServiceContainerProvisioningFailure(ElasticGridServiceContainerProvisioningFailureEvent event);
}
