// Stand-in for the grid's blob store statistics of a space instance whose unit's pu.xml gives it a blob-store data policy.
package org.openspaces.admin.internal.standin;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import com.mileren.blobstore.rocksdb.RocksDBBlobStoreStatistics;
import com.mileren.server.blobstore.BlobStoreStatistics;
import com.mileren.server.blobstore.BlobStoreStorageStatistics;

/**
 * One sample, from the instance's counters: the stand-in keeps all the instance's documents in
 * memory, so its cache holds every one and serves every read (none misses, none reaches the
 * storage), and the storage has written each key written or updated, with the bytes of each.
 */
public class StandInBlobStore implements BlobStoreStatistics, RocksDBBlobStoreStatistics {
    private final Map<String, Long> counts;
    private final long objectCount;

    public StandInBlobStore(Map<String, Long> counts, long objectCount) {
        this.counts = counts;
        this.objectCount = objectCount;
    }

    public long getCacheSize() { return objectCount; }
    public long getCacheHitCount() { return counts.get("read"); }
    public long getCacheMissCount() { return 0; }
    public long getHotDataCacheMissCount() { return 0; }
    public long getOffHeapCacheUsedBytes() { return 0; }
    public Collection<BlobStoreStorageStatistics> getStorageStatistics() {
        return Collections.<BlobStoreStorageStatistics>singletonList(this);
    }

    public long getMemtableHit() { return 0; }
    public long getMemtableMiss() { return 0; }
    public long getGetHitL0() { return 0; }
    public long getGetHitL1() { return 0; }
    public long getHitL2AndUp() { return 0; }
    public long getNumberKeysWritten() { return counts.get("write"); }
    public long getNumberKeysRead() { return 0; }
    public long getNumberKeysUpdated() { return counts.get("update"); }
    public long getBytesWritten() { return counts.get("written-bytes"); }
    public long getBytesRead() { return 0; }
    public long getIterBytesRead() { return 0; }
    public long getNumberMultigetCalls() { return 0; }
    public long getNumberMultigetKeysRead() { return 0; }
    public long getNumberMultigetBytesRead() { return 0; }
}
