// Stand-in for the grid's statistics of an off-heap blob store.
package com.mileren.blobstore.offheap;

import com.mileren.server.blobstore.BlobStoreStorageStatistics;

public class OffHeapBlobStoreStatistics implements BlobStoreStorageStatistics {

    private final long usedBytes;

    public OffHeapBlobStoreStatistics(long usedBytes) {
        this.usedBytes = usedBytes;
    }

    public long getUsedBytes() {
        return usedBytes;
    }
}
