// Stand-in for the data grid's admin API: one sample of a space instance's operation counters.
package org.openspaces.admin.space;

import java.util.Map;

import org.openspaces.admin.internal.standin.OperationCounters;

import com.j_spaces.core.filters.ReplicationStatistics;
import com.mileren.cluster.replication.async.mirror.MirrorStatistics;
import com.mileren.server.blobstore.BlobStoreStatistics;

public class SpaceInstanceStatistics extends OperationCounters<SpaceInstanceStatistics> {
    private final ReplicationStatistics replicationStatistics;

    public SpaceInstanceStatistics(Map<String, Long> counts, long objectCount, ReplicationStatistics replicationStatistics) {
        super(counts, objectCount);
        this.replicationStatistics = replicationStatistics;
    }

    public ReplicationStatistics getReplicationStatistics() {
        return replicationStatistics;
    }

    /** The stand-in's spaces have no mirror. */
    public MirrorStatistics getMirrorStatistics() {
        return null;
    }

    /** The stand-in's spaces keep everything in memory. */
    public BlobStoreStatistics getBlobStoreStatistics() {
        return null;
    }
}
