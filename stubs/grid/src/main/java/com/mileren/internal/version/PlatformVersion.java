// Stand-in for the grid's version information: the stand-in's own version, taken from its jar when packaged.
package com.mileren.internal.version;

public class PlatformVersion {

    private static final PlatformVersion INSTANCE = new PlatformVersion();

    private final String id;

    private PlatformVersion() {
        String implementationVersion = PlatformVersion.class.getPackage() == null ? null
                : PlatformVersion.class.getPackage().getImplementationVersion();
        id = System.getProperty("grid.standin.version", implementationVersion != null ? implementationVersion : "1.0-SNAPSHOT");
    }

    public static PlatformVersion getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    public static String getOfficialVersion() {
        return "Grid stand-in " + INSTANCE.id;
    }

    /** Where help is found: a setting, else nothing. */
    public static String getProductHelpUrl() {
        return System.getProperty("grid.standin.help.url", "");
    }
}
