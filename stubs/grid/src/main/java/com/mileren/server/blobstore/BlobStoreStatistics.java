// Stand-in for the grid's statistics of a space instance's blob store cache and storage (the stand-in's spaces have no blob store).
package com.mileren.server.blobstore;

import java.util.Collection;

public interface BlobStoreStatistics {
    long getCacheSize();
    long getCacheHitCount();
    long getCacheMissCount();
    long getHotDataCacheMissCount();
    long getOffHeapCacheUsedBytes();
    Collection<BlobStoreStorageStatistics> getStorageStatistics();
}
