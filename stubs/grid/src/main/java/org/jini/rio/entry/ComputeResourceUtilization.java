// Stand-in for Rio's ComputeResourceUtilization entry: a machine's load (0..1) in total and per resource.
package org.jini.rio.entry;

import java.util.HashMap;

import net.jini.entry.AbstractEntry;

public class ComputeResourceUtilization extends AbstractEntry implements Comparable {
    public String hostName;
    public String address;
    public Double utilization;
    public HashMap utilizationMap;

    public ComputeResourceUtilization() {
    }

    public int compareTo(Object o) {
        ComputeResourceUtilization other = (ComputeResourceUtilization) o;
        double mine = utilization == null ? 0 : utilization.doubleValue();
        double theirs = other.utilization == null ? 0 : other.utilization.doubleValue();
        return Double.compare(mine, theirs);
    }
}
