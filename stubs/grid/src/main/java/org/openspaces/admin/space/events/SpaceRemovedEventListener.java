// Stand-in for the data grid's admin API: space removed callback.
package org.openspaces.admin.space.events;

import org.openspaces.admin.space.Space;

public interface SpaceRemovedEventListener {
    void spaceRemoved(Space space);
}
