// Stand-in for the data grid's admin API: one sample of a grid JVM's load, read from this JVM (java.lang.management).
package org.openspaces.admin.vm;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;

import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.internal.standin.Sample;

/**
 * Fields are captured from this JVM's management beans at construction, so each sample is fixed;
 * GC time sums all collectors, treating an unavailable -1 as 0.
 */
public class VirtualMachineStatistics extends Sample<VirtualMachineStatistics> {
    private final long heapUsed = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed();
    private final long heapMax = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getMax();
    private final int threads = ManagementFactory.getThreadMXBean().getThreadCount();
    private final double cpuPerc = Grid.cpuLoad("ProcessCpuLoad");
    private final long gcTime = gcTime();

    private static long gcTime() {
        long total = 0;
        for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
            total += Math.max(0, gc.getCollectionTime());
        }
        return total;
    }

    public double getCpuPerc() {
        return cpuPerc;
    }

    public String getCpuPercFormatted() {
        return String.format("%.1f%%", cpuPerc * 100);
    }

    public long getMemoryHeapUsedInBytes() {
        return heapUsed;
    }

    public double getMemoryHeapUsedInMB() {
        return heapUsed / 1024.0 / 1024.0;
    }

    public double getMemoryHeapUsedPerc() {
        return heapMax <= 0 ? 0 : heapUsed * 100.0 / heapMax;
    }

    public int getThreadCount() {
        return threads;
    }

    /** Share of the time since the previous sample spent in garbage collection, in percent. */
    public double getGcCollectionPerc() {
        return getPrevious() == null ? 0 : perSecond(gcTime, getPrevious().gcTime) / 10.0;
    }
}
