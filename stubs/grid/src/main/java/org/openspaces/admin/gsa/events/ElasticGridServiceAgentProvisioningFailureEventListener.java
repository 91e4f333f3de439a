// Stand-in for the data grid's admin API: elastic agent failure callback.
package org.openspaces.admin.gsa.events;

public interface ElasticGridServiceAgentProvisioningFailureEventListener {
    void elasticGridServiceAgentProvisioningFailure(ElasticGridServiceAgentProvisioningFailureEvent event);
}
