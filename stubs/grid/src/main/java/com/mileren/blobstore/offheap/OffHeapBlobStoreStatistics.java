// Stand-in for the grid's statistics of an off-heap blob store (the stand-in's blob store is not one).
package com.mileren.blobstore.offheap;

import com.mileren.server.blobstore.BlobStoreStorageStatistics;

public interface OffHeapBlobStoreStatistics extends BlobStoreStorageStatistics {
    long getUsedBytes();
}
