// Stand-in for the data grid's admin API: elastic manager added/removed callbacks.
package org.openspaces.admin.esm.events;

import org.openspaces.admin.esm.ElasticServiceManager;

public interface ElasticServiceManagerLifecycleEventListener {
    void elasticServiceManagerAdded(ElasticServiceManager elasticServiceManager);
    void elasticServiceManagerRemoved(ElasticServiceManager elasticServiceManager);
}
