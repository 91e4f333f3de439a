// Stand-in for the grid's statistics of a disk blob store (key-value store counters; those of the blob store a unit's pu.xml gives its space).
package com.mileren.blobstore.rocksdb;

import com.mileren.server.blobstore.BlobStoreStorageStatistics;

public interface RocksDBBlobStoreStatistics extends BlobStoreStorageStatistics {
    long getMemtableHit();
    long getMemtableMiss();
    long getGetHitL0();
    long getGetHitL1();
    long getHitL2AndUp();
    long getNumberKeysWritten();
    long getNumberKeysRead();
    long getNumberKeysUpdated();
    long getBytesWritten();
    long getBytesRead();
    long getIterBytesRead();
    long getNumberMultigetCalls();
    long getNumberMultigetKeysRead();
    long getNumberMultigetBytesRead();
}
