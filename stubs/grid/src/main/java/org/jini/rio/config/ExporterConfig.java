// Stand-in for Rio's ExporterConfig: the exporter a configuration names for a component, by default one that keeps calls in this JVM.
package org.jini.rio.config;

import java.rmi.Remote;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;
import net.jini.export.Exporter;

public class ExporterConfig {
    public static Exporter getExporter(Configuration config, String component, String entry)
        throws ConfigurationException {
        return (Exporter) config.getEntry(component, entry, Exporter.class, new Exporter() {
            public Remote export(Remote impl) {
                return impl;
            }

            public boolean unexport(boolean force) {
                return true;
            }
        });
    }
}
