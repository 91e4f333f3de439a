// Stand-in for the data grid's admin API: a space (its primary and backup instances).
package org.openspaces.admin.space;

import org.openspaces.admin.space.events.SpaceInstanceLifecycleEventListener;
import org.openspaces.core.GigaSpace;

public interface Space extends Iterable<SpaceInstance> {
    String getUid();
    String getName();
    SpaceInstance[] getInstances();
    GigaSpace getGigaSpace();
    SpaceStatistics getStatistics();
    SpaceStatistics getPrimariesStatistics();
    SpaceRuntimeDetails getRuntimeDetails();
    void addLifecycleListener(SpaceInstanceLifecycleEventListener listener);
    void removeLifecycleListener(SpaceInstanceLifecycleEventListener listener);
}
