// Stand-in for the data grid's admin API: space instance suspend type callback.
package org.openspaces.admin.space.events;

public interface SpaceSuspendTypeChangedEventListener {
    void spaceSuspendTypeChanged(SpaceSuspendTypeChangedEvent event);
}
