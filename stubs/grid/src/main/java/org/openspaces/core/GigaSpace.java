// Stand-in for the data grid's space client API: the operations the console uses on a space.
package org.openspaces.core;

import com.j_spaces.core.IJSpace;
import com.mileren.internal.standin.SpaceData;
import com.mileren.internal.standin.StandInSpaceProxy;

public class GigaSpace {
    private final String spaceName;
    private final IJSpace space;

    /** A client of the whole space. */
    public GigaSpace(String spaceName) {
        this(spaceName, null, SpaceData.Partition.ALL);
    }

    /** A client of the documents one space instance (of that container name) holds. */
    public GigaSpace(String spaceName, String containerName, SpaceData.Partition partition) {
        this.spaceName = spaceName;
        this.space = new StandInSpaceProxy(spaceName, containerName, partition);
    }

    public IJSpace getSpace() {
        return space;
    }

    public GigaSpaceTypeManager getTypeManager() {
        return new GigaSpaceTypeManager(spaceName);
    }

    /** Removes the documents matching the template through the space's proxy: all of its type (a null template clears the space). */
    public void clear(Object template) {
        ((StandInSpaceProxy) space).clear(template);
    }
}
