// Stand-in for the data grid's admin API: one sample of a space instance's operation counters.
package org.openspaces.admin.space;

import java.util.Map;

import org.openspaces.admin.internal.standin.OperationCounters;

import com.j_spaces.core.filters.ReplicationStatistics;
import com.mileren.cluster.replication.async.mirror.MirrorStatistics;
import com.mileren.server.blobstore.BlobStoreStatistics;

public class SpaceInstanceStatistics extends OperationCounters<SpaceInstanceStatistics> {
    private final ReplicationStatistics replicationStatistics;
    private final BlobStoreStatistics blobStoreStatistics;

    public SpaceInstanceStatistics(Map<String, Long> counts, long objectCount, ReplicationStatistics replicationStatistics,
            BlobStoreStatistics blobStoreStatistics) {
        super(counts, objectCount);
        this.replicationStatistics = replicationStatistics;
        this.blobStoreStatistics = blobStoreStatistics;
    }

    public ReplicationStatistics getReplicationStatistics() {
        return replicationStatistics;
    }

    /** The stand-in's spaces have no mirror. */
    public MirrorStatistics getMirrorStatistics() {
        return null;
    }

    /** Null unless the space has a blob store. */
    public BlobStoreStatistics getBlobStoreStatistics() {
        return blobStoreStatistics;
    }
}
