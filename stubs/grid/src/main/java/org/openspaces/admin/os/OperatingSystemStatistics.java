// Stand-in for the data grid's admin API: one sample of this machine's load and memory (java.lang.management).
package org.openspaces.admin.os;

import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.internal.standin.Sample;

public class OperatingSystemStatistics extends Sample<OperatingSystemStatistics> {
    private final double cpuPerc = Grid.cpuLoad("SystemCpuLoad");
    private final long total = Grid.osBean("TotalPhysicalMemorySize");
    private final long free = Grid.osBean("FreePhysicalMemorySize");

    public double getCpuPerc() {
        return cpuPerc;
    }

    public String getCpuPercFormatted() {
        return String.format("%.1f%%", cpuPerc * 100);
    }

    public long getActualMemoryUsed() {
        return total - free;
    }

    public double getPhysicalMemoryUsedPerc() {
        return total <= 0 ? 0 : (total - free) * 100.0 / total;
    }

    @Override
    public boolean isNA() {
        return total <= 0;
    }
}
