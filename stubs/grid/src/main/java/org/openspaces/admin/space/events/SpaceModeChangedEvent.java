// Stand-in for the data grid's admin API: a change of a space instance's mode (primary/backup).
package org.openspaces.admin.space.events;

import org.openspaces.admin.space.SpaceInstance;
import com.mileren.cluster.activeelection.SpaceMode;

/**
 * Immutable record of a space instance's mode change, holding the previous and new mode.
 */
public class SpaceModeChangedEvent {
    private final SpaceInstance spaceInstance;
    private final SpaceMode previousMode;
    private final SpaceMode newMode;

    public SpaceModeChangedEvent(SpaceInstance spaceInstance, SpaceMode previousMode, SpaceMode newMode) {
        this.spaceInstance = spaceInstance;
        this.previousMode = previousMode;
        this.newMode = newMode;
    }

    public SpaceInstance getSpaceInstance() {
        return spaceInstance;
    }

    public SpaceMode getPreviousMode() {
        return previousMode;
    }

    public SpaceMode getNewMode() {
        return newMode;
    }
}
