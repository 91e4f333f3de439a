// Stand-in for the data grid's admin API: lookup service added/removed callbacks.
package org.openspaces.admin.lus.events;

import org.openspaces.admin.lus.LookupService;

public interface LookupServiceLifecycleEventListener {
    void lookupServiceAdded(LookupService lookupService);
    void lookupServiceRemoved(LookupService lookupService);
}
