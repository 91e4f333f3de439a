// Stand-in for the grid's metrics manager: where its metrics configuration file is.
package com.mileren.metrics;

import com.mileren.start.SystemLocations;

public class MetricManager {

    /** The file named by the setting grid.standin.metrics.config, else metrics.xml in the grid's config folder. */
    public static String getConfigFilePath() {
        String path = System.getProperty("grid.standin.metrics.config");
        return path != null ? path : SystemLocations.singleton().config("metrics").resolve("metrics.xml").toString();
    }
}
