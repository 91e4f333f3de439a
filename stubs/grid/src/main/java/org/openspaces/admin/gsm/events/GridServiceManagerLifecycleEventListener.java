// Stand-in for the data grid's admin API: manager added/removed callbacks.
package org.openspaces.admin.gsm.events;

import org.openspaces.admin.gsm.GridServiceManager;

public interface GridServiceManagerLifecycleEventListener {
    void gridServiceManagerAdded(GridServiceManager gridServiceManager);
    void gridServiceManagerRemoved(GridServiceManager gridServiceManager);
}
