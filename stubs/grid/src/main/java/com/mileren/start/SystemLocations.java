// Stand-in for the data grid's install locations: the home folder (setting grid.standin.home, else the working folder) and its config folder.
package com.mileren.start;

import java.nio.file.Path;
import java.nio.file.Paths;

public class SystemLocations {
    private static final SystemLocations INSTANCE = new SystemLocations();

    public static SystemLocations singleton() {
        return INSTANCE;
    }

    public Path home() {
        return Paths.get(System.getProperty("grid.standin.home", System.getProperty("user.dir"))).toAbsolutePath();
    }

    public Path config() {
        return home().resolve("config");
    }

    public Path config(String component) {
        return config().resolve(component);
    }

    public Path deploy() {
        return home().resolve("deploy");
    }
}
