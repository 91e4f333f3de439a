// Stand-in for the data grid's admin API: the load of all the grid's machines together.
package org.openspaces.admin.os;

import java.util.ArrayList;
import java.util.List;

import org.openspaces.admin.machine.Machine;

public class OperatingSystemsStatistics {
    private final List<OperatingSystemStatistics> all = new ArrayList<OperatingSystemStatistics>();
    private final List<OperatingSystemStatistics> timeline;

    public OperatingSystemsStatistics(Machine[] machines) {
        for (Machine machine : machines) {
            all.add(machine.getOperatingSystem().getStatistics());
        }
        timeline = all.isEmpty() ? new ArrayList<OperatingSystemStatistics>() : all.get(0).getTimeline();
    }

    private OperatingSystemsStatistics(OperatingSystemStatistics one) {
        all.add(one);
        timeline = new ArrayList<OperatingSystemStatistics>();
    }

    public long getTimestamp() {
        return all.isEmpty() ? System.currentTimeMillis() : all.get(0).getTimestamp();
    }

    public double getCpuPerc() {
        double sum = 0;
        for (OperatingSystemStatistics s : all) {
            sum += s.getCpuPerc();
        }
        return all.isEmpty() ? 0 : sum / all.size();
    }

    public double getMinCpuPerc() {
        double min = all.isEmpty() ? 0 : Double.MAX_VALUE;
        for (OperatingSystemStatistics s : all) {
            min = Math.min(min, s.getCpuPerc());
        }
        return min;
    }

    public double getMaxCpuPerc() {
        double max = 0;
        for (OperatingSystemStatistics s : all) {
            max = Math.max(max, s.getCpuPerc());
        }
        return max;
    }

    public double getMemoryUsedPerc() {
        double sum = 0;
        for (OperatingSystemStatistics s : all) {
            sum += s.getPhysicalMemoryUsedPerc();
        }
        return all.isEmpty() ? 0 : sum / all.size();
    }

    public double getMinMemoryUsedPerc() {
        double min = all.isEmpty() ? 0 : Double.MAX_VALUE;
        for (OperatingSystemStatistics s : all) {
            min = Math.min(min, s.getPhysicalMemoryUsedPerc());
        }
        return min;
    }

    public double getMaxMemoryUsedPerc() {
        double max = 0;
        for (OperatingSystemStatistics s : all) {
            max = Math.max(max, s.getPhysicalMemoryUsedPerc());
        }
        return max;
    }

    /** Newest first; built from the first machine's history. */
    public List<OperatingSystemsStatistics> getTimeline() {
        List<OperatingSystemsStatistics> result = new ArrayList<OperatingSystemsStatistics>();
        for (OperatingSystemStatistics s : timeline) {
            result.add(new OperatingSystemsStatistics(s));
        }
        return result;
    }
}
