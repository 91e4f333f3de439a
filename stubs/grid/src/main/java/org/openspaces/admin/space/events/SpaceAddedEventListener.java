// Stand-in for the data grid's admin API: space added callback.
package org.openspaces.admin.space.events;

import org.openspaces.admin.space.Space;

public interface SpaceAddedEventListener {
    void spaceAdded(Space space);
}
