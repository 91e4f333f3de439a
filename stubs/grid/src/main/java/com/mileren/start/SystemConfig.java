// Stand-in for the grid's SystemConfig: the configuration (Jini) the program was started with.
package com.mileren.start;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;
import net.jini.config.ConfigurationProvider;
import net.jini.config.EmptyConfiguration;

public class SystemConfig {
    private static SystemConfig instance;
    private final String[] parms;
    private Configuration config;

    private SystemConfig(String[] parms) {
        this.parms = parms;
    }

    /** The start arguments: [0] a Jini configuration file (or "-"), [1] a service override descriptor. */
    public static synchronized SystemConfig getInstance(String[] parms) {
        instance = new SystemConfig(parms == null ? new String[0] : parms);
        return instance;
    }

    public static synchronized SystemConfig getInstance() {
        return instance == null ? getInstance(null) : instance;
    }

    public String[] getConfigurationParms() {
        return parms.clone();
    }

    public synchronized Configuration getConfiguration() throws ConfigurationException {
        if (config == null)
            config = parms.length == 0 || parms[0].equals("-") ? EmptyConfiguration.INSTANCE
                : ConfigurationProvider.getInstance(new String[]{parms[0]});
        return config;
    }
}
