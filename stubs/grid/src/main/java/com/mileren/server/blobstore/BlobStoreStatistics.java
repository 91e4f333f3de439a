// Stand-in for the grid's statistics of a space instance's blob store cache and storage (the blob store a unit's pu.xml gives its space).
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
