// Stand-in for the data grid's admin API: progress of a dump being generated.
package org.openspaces.admin.dump;

public interface DumpGeneratedListener {
    void onGenerated(DumpProvider provider, DumpResult dumpResult, int currentCount, int totalCount);
}
