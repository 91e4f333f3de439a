// Stand-in for the data grid's admin API: statistics callback of operating systems.
package org.openspaces.admin.os.events;

public interface OperatingSystemStatisticsChangedEventListener {
    void operatingSystemStatisticsChanged(OperatingSystemStatisticsChangedEvent event);
}
