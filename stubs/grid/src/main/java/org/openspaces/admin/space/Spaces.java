// Stand-in for the data grid's admin API: the spaces of the grid.
package org.openspaces.admin.space;

import java.util.Arrays;
import java.util.Iterator;

import org.openspaces.admin.internal.standin.EventRegistration;
import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.internal.standin.StandInAdmin;
import org.openspaces.admin.space.events.SpaceAddedEventListener;
import org.openspaces.admin.space.events.SpaceInstanceLifecycleEventListener;
import org.openspaces.admin.space.events.SpaceRemovedEventListener;

/**
 * Answers each query from Grid.get() passed through admin.seen, so every lookup rebuilds the array
 * and scans it; name and UID lookups give null when nothing matches.
 */
public class Spaces implements Iterable<Space> {
    private final StandInAdmin admin;

    public Spaces(StandInAdmin admin) {
        this.admin = admin;
    }

    public Space[] getSpaces() {
        return admin.seen(Grid.get().spaces());
    }

    public Space getSpaceByName(String name) {
        for (Space space : getSpaces()) {
            if (space.getName().equals(name)) {
                return space;
            }
        }
        return null;
    }

    public Space getSpaceByUID(String uid) {
        for (Space space : getSpaces()) {
            if (space.getUid().equals(uid)) {
                return space;
            }
        }
        return null;
    }

    public EventRegistration<SpaceAddedEventListener> getSpaceAdded() {
        return new EventRegistration<SpaceAddedEventListener>(SpaceAddedEventListener.class, admin, null);
    }

    public EventRegistration<SpaceRemovedEventListener> getSpaceRemoved() {
        return new EventRegistration<SpaceRemovedEventListener>(SpaceRemovedEventListener.class, admin, null);
    }

    public void removeLifecycleListener(SpaceInstanceLifecycleEventListener listener) {
        Grid.get().registry().remove(listener);
    }

    public void setStatisticsHistorySize(int size) {
        Grid.get().setSpaceHistorySize(size);
    }

    public Iterator<Space> iterator() {
        return Arrays.asList(getSpaces()).iterator();
    }
}
