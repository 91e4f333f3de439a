// Stand-in for the data grid's admin API: space instance added callback.
package org.openspaces.admin.space.events;

import org.openspaces.admin.space.SpaceInstance;

public interface SpaceInstanceAddedEventListener {
    void spaceInstanceAdded(SpaceInstance spaceInstance);
}
