// Stand-in for the data grid's admin API: one sample of a space's operation counters (what its documents went through).
package org.openspaces.admin.space;

import java.util.Map;

import org.openspaces.admin.internal.standin.OperationCounters;

public class SpaceStatistics extends OperationCounters<SpaceStatistics> {
    public SpaceStatistics(Map<String, Long> counts, long objectCount) {
        super(counts, objectCount);
    }
}
