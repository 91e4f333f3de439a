/*
 * Pairs the cache statistics and the RocksDb statistics of a space's blob store into one
 * serializable value.
 */
package com.mileren.admin.webui.shared.statistics;

import java.io.Serializable;

public class SpaceBlobStoreStatisticsDTO implements Serializable {

    private SpaceRocksDbStatisticsDTO spaceRocksDbStatisticsDTO;
    private SpaceCacheStatisticsDTO spaceCacheStatisticsDTO;

    public SpaceBlobStoreStatisticsDTO() {
    }

    /**
     * Takes the cache statistics first and the RocksDb statistics second, the reverse of the field
     * order; both are stored as given, null included.
     */
    public SpaceBlobStoreStatisticsDTO(SpaceCacheStatisticsDTO spaceCacheStatisticsDTO,
            SpaceRocksDbStatisticsDTO spaceRocksDbStatisticsDTO) {
        this.spaceCacheStatisticsDTO = spaceCacheStatisticsDTO;
        this.spaceRocksDbStatisticsDTO = spaceRocksDbStatisticsDTO;
    }

    public SpaceRocksDbStatisticsDTO getSpaceRocksDbStatisticsDTO() {
        return spaceRocksDbStatisticsDTO;
    }

    public SpaceCacheStatisticsDTO getSpaceCacheStatisticsDTO() {
        return spaceCacheStatisticsDTO;
    }
}
