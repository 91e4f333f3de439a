// Stand-in for the grid's logical version of a component, compared between the two ends of a connection.
package com.mileren.internal.version;

public class PlatformLogicalVersion {

    private final String version;

    public PlatformLogicalVersion(String version) {
        this.version = version;
    }

    /** The version of the code running in this process. */
    public static PlatformLogicalVersion getLogicalVersion() {
        return new PlatformLogicalVersion(PlatformVersion.getInstance().getId());
    }

    @Override
    public String toString() {
        return version;
    }
}
