/*
 * Carries a fixed snapshot of fourteen long counters: memtable hits and misses, get hits split by
 * level, key and byte counts for writes, reads and updates, iterator bytes read, and multiget
 * calls, keys and bytes. Values are set once through the all-argument constructor and only read
 * afterwards through getters. The class has no setters, so a built object does not change.
 */
package com.mileren.admin.webui.shared.statistics;

import java.io.Serializable;

/**
 * Every field is a primitive long, so the serialized form holds no references to other objects.
 */
public class SpaceRocksDbStatisticsDTO implements Serializable {

    /**
     * Memtable hits and misses are kept as two raw counts. A hit ratio is hit / (hit + miss), so
     * 90 hits and 10 misses give 0.9. That division is left to callers.
     */
    private long memtableHit;
    private long memtableMiss;
    /**
     * Get hits fall into three buckets. The third bucket folds level 2 and every higher level into
     * one value, so it holds no per-level detail beyond L1.
     */
    private long getHitL0;
    private long getHitL1;
    private long getHitL2AndUp;
    /**
     * Key counts sit apart from the byte totals below, so an average size per key can be derived:
     * 4096 bytesWritten over 64 numberKeysWritten gives 64 bytes per key.
     */
    private long numberKeysWritten;
    private long numberKeysRead;
    private long numberKeysUpdated;
    private long bytesWritten;
    private long bytesRead;
    /**
     * Bytes read through iteration are counted separately from bytesRead.
     */
    private long iterBytesRead;
    /**
     * Multiget calls, keys and bytes together give a batch size: 500 keys over 50 calls is 10 keys
     * per call.
     */
    private long numberMultigetCalls;
    private long numberMultigetKeysRead;
    private long numberMultigetBytesRead;

    /**
     * Leaves every counter at 0, the default for long fields.
     */
    public SpaceRocksDbStatisticsDTO() {
    }

    /**
     * Takes the fourteen counters by position in field order. All of them are long, so swapping
     * two arguments compiles without error, and callers must keep the order exactly.
     */
    public SpaceRocksDbStatisticsDTO(long memtableHit, long memtableMiss, long getHitL0, long getHitL1,
                                     long getHitL2AndUp, long numberKeysWritten, long numberKeysRead,
                                     long numberKeysUpdated, long bytesWritten, long bytesRead, long iterBytesRead,
                                     long numberMultigetCalls, long numberMultigetKeysRead, long numberMultigetBytesRead) {
        this.memtableHit = memtableHit;
        this.memtableMiss = memtableMiss;
        this.getHitL0 = getHitL0;
        this.getHitL1 = getHitL1;
        this.getHitL2AndUp = getHitL2AndUp;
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

    public long getGetHitL2AndUp() {
        return getHitL2AndUp;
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

    /**
     * Lists all fourteen counters as name=value pairs in field order after a literal label string.
     */
    @Override
    public String toString() {
        return "SpaceBlobStoreStatisticsDTO{" +
                "memtableHit=" + memtableHit +
                ", memtableMiss=" + memtableMiss +
                ", getHitL0=" + getHitL0 +
                ", getHitL1=" + getHitL1 +
                ", getHitL2AndUp=" + getHitL2AndUp +
                ", numberKeysWritten=" + numberKeysWritten +
                ", numberKeysRead=" + numberKeysRead +
                ", numberKeysUpdated=" + numberKeysUpdated +
                ", bytesWritten=" + bytesWritten +
                ", bytesRead=" + bytesRead +
                ", iterBytesRead=" + iterBytesRead +
                ", numberMultigetCalls=" + numberMultigetCalls +
                ", numberMultigetKeysRead=" + numberMultigetKeysRead +
                ", numberMultigetBytesRead=" + numberMultigetBytesRead +
                '}';
    }
}
