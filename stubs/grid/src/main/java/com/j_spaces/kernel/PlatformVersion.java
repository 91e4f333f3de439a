// Stand-in for the grid's edition and version constants, as the Swing panels read them.
package com.j_spaces.kernel;

public final class PlatformVersion {

    /** The stand-in's edition; setting grid.standin.edition names another. */
    public static final String EDITION = System.getProperty("grid.standin.edition", "STANDIN");

    public static final String VERSION = com.mileren.internal.version.PlatformVersion.getInstance().getId();

    private PlatformVersion() {
    }
}
