// Stand-in for the data grid's admin API: a new statistics sample of an operating system.
package org.openspaces.admin.os.events;

import org.openspaces.admin.os.OperatingSystem;
import org.openspaces.admin.os.OperatingSystemStatistics;

public class OperatingSystemStatisticsChangedEvent {
    private final OperatingSystem operatingSystem;
    private final OperatingSystemStatistics statistics;

    public OperatingSystemStatisticsChangedEvent(OperatingSystem operatingSystem, OperatingSystemStatistics statistics) {
        this.operatingSystem = operatingSystem;
        this.statistics = statistics;
    }

    public OperatingSystem getOperatingSystem() {
        return operatingSystem;
    }

    public OperatingSystemStatistics getStatistics() {
        return statistics;
    }
}
