// Stand-in for the data grid's admin API: container added/removed callbacks.
package org.openspaces.admin.gsc.events;

import org.openspaces.admin.gsc.GridServiceContainer;

public interface GridServiceContainerLifecycleEventListener {
    void gridServiceContainerAdded(GridServiceContainer gridServiceContainer);
    void gridServiceContainerRemoved(GridServiceContainer gridServiceContainer);
}
