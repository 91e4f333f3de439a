// Stand-in for the data grid's admin API: elastic agent progress callback.
package org.openspaces.admin.gsa.events;

public interface ElasticGridServiceAgentProvisioningProgressChangedEventListener {
    void elasticGridServiceAgentProvisioningProgressChanged(ElasticGridServiceAgentProvisioningProgressChangedEvent event);
}
