// Stand-in for the grid's space address: container name and space name.
package com.j_spaces.core.client;

public class SpaceURL {

    private final String containerName;
    private final String spaceName;

    public SpaceURL(String containerName, String spaceName) {
        this.containerName = containerName;
        this.spaceName = spaceName;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getSpaceName() {
        return spaceName;
    }

    @Override
    public String toString() {
        return "jini://*/" + containerName + "/" + spaceName;
    }
}
