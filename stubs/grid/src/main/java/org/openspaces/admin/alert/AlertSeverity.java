// Stand-in for the data grid's admin API: severity of an alert.
package org.openspaces.admin.alert;

public enum AlertSeverity {
    SEVERE("SEVERE", 1000), WARNING("WARNING", 900), INFO("INFO", 800);

    private final String name;
    private final int value;

    AlertSeverity(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
