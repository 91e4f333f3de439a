// Stand-in for the data grid's admin API: space instance mode callback.
package org.openspaces.admin.space.events;

public interface SpaceModeChangedEventListener {
    void spaceModeChanged(SpaceModeChangedEvent event);
}
