// Stand-in for the grid's Locator: finds the product's home directory and paths under it.
package com.mileren.start;

import java.io.File;
import java.util.Properties;

public class Locator {
    /** com.gs.home: the system property of that name, else the directory of the JAR or classes folder that holds the class. */
    public static Properties deriveDirectories(Class c) {
        Properties props = new Properties();
        String home = System.getProperty("com.gs.home");
        if (home == null) {
            try {
                File f = new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
                home = f.getParentFile().getAbsolutePath();
            } catch (Exception e) {
                home = System.getProperty("user.dir");
            }
        }
        props.setProperty("com.gs.home", home);
        return props;
    }

    public static String derivePath(String base, String sub) {
        return new File(base, sub).getAbsolutePath();
    }
}
