// Stand-in for the data grid's admin API: state of an alert.
package org.openspaces.admin.alert;

public enum AlertStatus {
    RAISED("RAISED", 1), RESOLVED("RESOLVED", 0), NA("NA", -1);

    private final String name;
    private final int value;

    AlertStatus(String name, int value) {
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
