// Stand-in for the data grid's admin API: zone added/removed callbacks.
package org.openspaces.admin.zone.events;

import org.openspaces.admin.zone.Zone;

public interface ZoneLifecycleEventListener {
    void zoneAdded(Zone zone);
    void zoneRemoved(Zone zone);
}
