/*
 * Carries five cache counters as longs, fixed at construction: used cache size, hit count, miss
 * count, hot data miss count and off-heap bytes used.
 */
package com.mileren.admin.webui.shared.statistics;

import java.io.Serializable;

public class SpaceCacheStatisticsDTO implements Serializable {

    private long usedCacheSize;
    private long cacheHitCount;
    private long cacheMissCount;
    private long hotDataCacheMissCount;
    private long offHeapCacheUsedBytes;

    /**
     * Leaves every counter at 0.
     */
    public SpaceCacheStatisticsDTO() {
    }

    /**
     * All five parameters are long, so their order must match exactly; a swapped argument still
     * compiles and lands in the wrong getter.
     */
    public SpaceCacheStatisticsDTO(long usedCacheSize,
                                   long cacheHitCount,
                                   long cacheMissCount,
                                   long hotDataCacheMissCount,
                                   long offHeapCacheUsedBytes) {
        this.usedCacheSize = usedCacheSize;
        this.cacheHitCount = cacheHitCount;
        this.cacheMissCount = cacheMissCount;
        this.hotDataCacheMissCount = hotDataCacheMissCount;
        this.offHeapCacheUsedBytes = offHeapCacheUsedBytes;
    }

    public long getUsedCacheSize() {
        return usedCacheSize;
    }

    public long getCacheHitCount() {
        return cacheHitCount;
    }

    public long getCacheMissCount() {
        return cacheMissCount;
    }

    public long getHotDataCacheMissCount() {
        return hotDataCacheMissCount;
    }

    public long getOffHeapCacheUsedBytes() {
        return offHeapCacheUsedBytes;
    }
}
