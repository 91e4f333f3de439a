// Stand-in for the grid's statistics of the storage under a blob store.
package com.mileren.server.blobstore;

public interface BlobStoreStorageStatistics {
}
