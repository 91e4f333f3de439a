// Stand-in for the data grid's admin API: elastic container progress callback.
package org.openspaces.admin.gsc.events;

public interface ElasticGridServiceContainerProvisioningProgressChangedEventListener {
    void elasticGridServiceContainerProvisioningProgressChanged(ElasticGridServiceContainerProvisioningProgressChangedEvent event);
}
