// Stand-in for the data grid's space client API: the type descriptors a space knows.
package org.openspaces.core;

import com.mileren.internal.standin.SpaceData;
import com.mileren.metadata.SpaceTypeDescriptor;

public class GigaSpaceTypeManager {
    private final String spaceName;

    public GigaSpaceTypeManager(String spaceName) {
        this.spaceName = spaceName;
    }

    public SpaceTypeDescriptor getTypeDescriptor(String typeName) {
        return SpaceData.of(spaceName).getTypeDescriptor(typeName);
    }
}
