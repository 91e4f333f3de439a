// Stand-in for the data grid's admin API: a change of a space instance's suspend type.
package org.openspaces.admin.space.events;

import org.openspaces.admin.space.SpaceInstance;
import com.mileren.server.space.suspend.SuspendType;

/**
 * Immutable record of a space instance's suspend type change, holding the previous and new type.
 */
public class SpaceSuspendTypeChangedEvent {
    private final SpaceInstance spaceInstance;
    private final SuspendType previousSuspendType;
    private final SuspendType newSuspendType;

    public SpaceSuspendTypeChangedEvent(SpaceInstance spaceInstance, SuspendType previousSuspendType, SuspendType newSuspendType) {
        this.spaceInstance = spaceInstance;
        this.previousSuspendType = previousSuspendType;
        this.newSuspendType = newSuspendType;
    }

    public SpaceInstance getSpaceInstance() {
        return spaceInstance;
    }

    public SuspendType getPreviousSuspendType() {
        return previousSuspendType;
    }

    public SuspendType getNewSuspendType() {
        return newSuspendType;
    }
}
