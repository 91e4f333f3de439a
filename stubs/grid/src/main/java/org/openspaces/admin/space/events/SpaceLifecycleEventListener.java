// Stand-in for the data grid's admin API: space lifecycle callbacks.
package org.openspaces.admin.space.events;

public interface SpaceLifecycleEventListener extends SpaceAddedEventListener, SpaceRemovedEventListener {
}
