// Stand-in for the data grid's admin API: the operating system of a machine.
package org.openspaces.admin.os;

public interface OperatingSystem {
    String getUid();
    OperatingSystemDetails getDetails();
    OperatingSystemStatistics getStatistics();
}
