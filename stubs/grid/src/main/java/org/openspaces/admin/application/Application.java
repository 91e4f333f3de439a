// Stand-in for the data grid's admin API: a named group of processing units (those deployed with an application name).
package org.openspaces.admin.application;

import org.openspaces.admin.pu.ProcessingUnits;

public class Application {
    private final String name;

    public Application(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ProcessingUnits getProcessingUnits() {
        return new ProcessingUnits(name);
    }
}
