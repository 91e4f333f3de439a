// Stand-in for the data grid's mirror statistics (the stand-in's spaces have no mirror).
package com.mileren.cluster.replication.async.mirror;

public interface MirrorStatistics {
    long getFailedOperationCount();
    OperationStatistics getWriteOperationStatistics();
    OperationStatistics getUpdateOperationStatistics();
    OperationStatistics getRemoveOperationStatistics();

    interface OperationStatistics {
        long getOperationCount();
    }
}
