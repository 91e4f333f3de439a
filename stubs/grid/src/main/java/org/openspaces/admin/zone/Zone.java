// Stand-in for the data grid's admin API: a named zone.
package org.openspaces.admin.zone;

public class Zone {
    private final String name;

    public Zone(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
