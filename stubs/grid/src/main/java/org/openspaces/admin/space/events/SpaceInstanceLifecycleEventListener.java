// Stand-in for the data grid's admin API: space instance lifecycle callbacks.
package org.openspaces.admin.space.events;

public interface SpaceInstanceLifecycleEventListener extends SpaceInstanceAddedEventListener, SpaceInstanceRemovedEventListener {
}
