// Stand-in for the grid's Locator: the product's home folder and paths under it.
package com.mileren.start;

import java.io.File;
import java.util.Properties;

public class Locator {
    /** com.gs.home: the system property of that name, else the grid's home folder. */
    public static Properties deriveDirectories(Class c) {
        Properties props = new Properties();
        props.setProperty("com.gs.home", System.getProperty("com.gs.home", SystemLocations.singleton().home().toString()));
        return props;
    }

    public static String derivePath(String base, String sub) {
        return new File(base, sub).getAbsolutePath();
    }
}
