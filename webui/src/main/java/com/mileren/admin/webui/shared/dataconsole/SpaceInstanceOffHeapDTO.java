/*
 * Carries one uid's off-heap figures: cache bytes used, blob store bytes used, blob store off-heap
 * memory, and the cache memory threshold. The constructor copies the values in, and afterwards
 * they are only read. No totals or ratios are computed here.
 */
package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;

public class SpaceInstanceOffHeapDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    //members
    private String _uid;
    /**
     * All four longs are 0 after the no-arg constructor, and that cannot be told apart from a real
     * zero reading.
     */
    private long _offHeapCacheUsedBytes;
    private long _offHeapBlobStoreUsedBytes;
    private long _blobstoreOffheapMemory;
    private long _offHeapCacheMemoryThreshold;


    //Ctors
    public SpaceInstanceOffHeapDTO() {
    }

    public SpaceInstanceOffHeapDTO(String uid,
                                   long offHeapCacheUsedBytes,
                                   long offHeapBlobStoreUsedBytes,
                                   long blobstoreOffheapMemory,
                                   long offHeapCacheMemoryThreshold) {
        this._uid = uid;
        this._offHeapCacheUsedBytes = offHeapCacheUsedBytes;
        this._offHeapBlobStoreUsedBytes = offHeapBlobStoreUsedBytes;
        this._blobstoreOffheapMemory = blobstoreOffheapMemory;
        this._offHeapCacheMemoryThreshold = offHeapCacheMemoryThreshold;
    }

    public String getUid() {
        return _uid;
    }

    public long getOffHeapCacheUsedBytes() {
        return _offHeapCacheUsedBytes;
    }

    public long getOffHeapBlobStoreUsedBytes() {
        return _offHeapBlobStoreUsedBytes;
    }

    public long getBlobstoreOffheapMemory() {
        return _blobstoreOffheapMemory;
    }

    public long getOffHeapCacheMemoryThreshold() {
        return _offHeapCacheMemoryThreshold;
    }

    @Override
    public String toString() {
        // Lists every field for logging, with the uid in single quotes.
        return "SpaceInstanceOffHeapDTO{" +
                "_uid='" + _uid + '\'' +
                ", _offHeapCacheUsedBytes=" + _offHeapCacheUsedBytes +
                ", _offHeapBlobStoreUsedBytes=" + _offHeapBlobStoreUsedBytes +
                ", _blobstoreOffheapMemory=" + _blobstoreOffheapMemory +
                ", _offHeapCacheMemoryThreshold=" + _offHeapCacheMemoryThreshold +
                '}';
    }
}
