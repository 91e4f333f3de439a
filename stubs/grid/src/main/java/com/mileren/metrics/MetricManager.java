// Stand-in for the grid's metrics manager: where its metrics configuration file is.
package com.mileren.metrics;

import java.io.File;

public class MetricManager {

    /** The file named by a setting, else metrics.xml in the config folder under the working directory. */
    public static String getConfigFilePath() {
        String path = System.getProperty("grid.standin.metrics.config");
        return path != null ? path : new File(System.getProperty("user.dir"), "config" + File.separator + "metrics.xml").getPath();
    }
}
