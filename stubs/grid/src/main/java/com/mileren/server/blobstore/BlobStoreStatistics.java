// Stand-in for the grid's statistics of a space instance's blob store cache and storage.
package com.mileren.server.blobstore;

import java.util.Collection;

public class BlobStoreStatistics {

    private final long cacheSize;
    private final long cacheHitCount;
    private final long cacheMissCount;
    private final long hotDataCacheMissCount;
    private final long offHeapCacheUsedBytes;
    private final Collection<BlobStoreStorageStatistics> storageStatistics;

    public BlobStoreStatistics(long cacheSize, long cacheHitCount, long cacheMissCount, long hotDataCacheMissCount,
            long offHeapCacheUsedBytes, Collection<BlobStoreStorageStatistics> storageStatistics) {
        this.cacheSize = cacheSize;
        this.cacheHitCount = cacheHitCount;
        this.cacheMissCount = cacheMissCount;
        this.hotDataCacheMissCount = hotDataCacheMissCount;
        this.offHeapCacheUsedBytes = offHeapCacheUsedBytes;
        this.storageStatistics = storageStatistics;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public long getCacheHitCount() {
        return cacheHitCount;
    }

    public long getCacheMissCount() {
        return cacheMissCount;
    }

    public long getHotDataCacheMissCount() {
        return hotDataCacheMissCount;
    }

    public long getOffHeapCacheUsedBytes() {
        return offHeapCacheUsedBytes;
    }

    public Collection<BlobStoreStorageStatistics> getStorageStatistics() {
        return storageStatistics;
    }
}
