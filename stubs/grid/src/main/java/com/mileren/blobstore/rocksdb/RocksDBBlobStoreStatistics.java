// Stand-in for the grid's statistics of a disk blob store (key-value store counters).
package com.mileren.blobstore.rocksdb;

import com.mileren.server.blobstore.BlobStoreStorageStatistics;

public class RocksDBBlobStoreStatistics implements BlobStoreStorageStatistics {

    private final long memtableHit;
    private final long memtableMiss;
    private final long getHitL0;
    private final long getHitL1;
    private final long hitL2AndUp;
    private final long numberKeysWritten;
    private final long numberKeysRead;
    private final long numberKeysUpdated;
    private final long bytesWritten;
    private final long bytesRead;
    private final long iterBytesRead;
    private final long numberMultigetCalls;
    private final long numberMultigetKeysRead;
    private final long numberMultigetBytesRead;

    public RocksDBBlobStoreStatistics(long memtableHit, long memtableMiss, long getHitL0, long getHitL1, long hitL2AndUp, long numberKeysWritten, long numberKeysRead, long numberKeysUpdated, long bytesWritten, long bytesRead, long iterBytesRead, long numberMultigetCalls, long numberMultigetKeysRead, long numberMultigetBytesRead) {
        this.memtableHit = memtableHit;
        this.memtableMiss = memtableMiss;
        this.getHitL0 = getHitL0;
        this.getHitL1 = getHitL1;
        this.hitL2AndUp = hitL2AndUp;
        this.numberKeysWritten = numberKeysWritten;
        this.numberKeysRead = numberKeysRead;
        this.numberKeysUpdated = numberKeysUpdated;
        this.bytesWritten = bytesWritten;
        this.bytesRead = bytesRead;
        this.iterBytesRead = iterBytesRead;
        this.numberMultigetCalls = numberMultigetCalls;
        this.numberMultigetKeysRead = numberMultigetKeysRead;
        this.numberMultigetBytesRead = numberMultigetBytesRead;
    }

    public long getMemtableHit() {
        return memtableHit;
    }

    public long getMemtableMiss() {
        return memtableMiss;
    }

    public long getGetHitL0() {
        return getHitL0;
    }

    public long getGetHitL1() {
        return getHitL1;
    }

    public long getHitL2AndUp() {
        return hitL2AndUp;
    }

    public long getNumberKeysWritten() {
        return numberKeysWritten;
    }

    public long getNumberKeysRead() {
        return numberKeysRead;
    }

    public long getNumberKeysUpdated() {
        return numberKeysUpdated;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getIterBytesRead() {
        return iterBytesRead;
    }

    public long getNumberMultigetCalls() {
        return numberMultigetCalls;
    }

    public long getNumberMultigetKeysRead() {
        return numberMultigetKeysRead;
    }

    public long getNumberMultigetBytesRead() {
        return numberMultigetBytesRead;
    }
}
