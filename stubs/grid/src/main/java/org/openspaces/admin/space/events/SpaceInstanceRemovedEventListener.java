// Stand-in for the data grid's admin API: space instance removed callback.
package org.openspaces.admin.space.events;

import org.openspaces.admin.space.SpaceInstance;

public interface SpaceInstanceRemovedEventListener {
    void spaceInstanceRemoved(SpaceInstance spaceInstance);
}
