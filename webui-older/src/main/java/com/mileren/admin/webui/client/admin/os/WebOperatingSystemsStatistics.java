/*
 * Holds one immutable aggregate sample across operating systems at one timestamp. It carries
 * current, minimum and maximum CPU and memory usage percentages, plus free, actual free, swap and
 * total memory sizes in bytes. Byte sizes are exposed raw and also converted to MB and GB through
 * StatisticsUtils. Percentages are turned into display text through StatisticsUtils.formatPerc.
 */
package com.mileren.admin.webui.client.admin.os;

import com.mileren.admin.webui.shared.StatisticsUtils;

public class WebOperatingSystemsStatistics {
    private final long _timestamp;
    /**
     * Supplied separately from the plain free physical memory size, with no relation enforced
     * between the two.
     */
    private final long _actualFreePhysicalMemorySize;
    private final double _cpuPerc;
    private final double _minCpuPerc;
    private final double _maxCpuPerc;
    private final long _freePhysicalMemorySize;
    private final long _freeSwapSpaceSizeInBytes;
    private final double _memoryUsagePerc;
    private final double _minMemoryUsagePerc;
    private final double _maxMemoryUsagePerc;
    private final long _totalPhysicalMemorySize;

    /**
     * Arguments are positional and their order differs from the field order: the three memory
     * percentages come before the three byte sizes. Swapping same-typed arguments still compiles.
     */
    public WebOperatingSystemsStatistics(long timestamp, 
            long actualFreePhysicalMemorySize, 
            double cpuPerc, 
            double minCpuPerc, 
            double maxCpuPerc, 
            double memoryUsagePerc,
            double minMemoryUsagePerc, 
            double maxMemoryUsagePerc, 
            long freePhysicalMemorySize, 
            long freeSwapSpaceSizeInBytes, 
            long totalPhysicalMemorySize) {
        _timestamp = timestamp;
        _actualFreePhysicalMemorySize = actualFreePhysicalMemorySize;
        _cpuPerc = cpuPerc;
        _minCpuPerc = minCpuPerc;
        _maxCpuPerc = maxCpuPerc;
        _freePhysicalMemorySize = freePhysicalMemorySize;
        _freeSwapSpaceSizeInBytes = freeSwapSpaceSizeInBytes;
        _memoryUsagePerc = memoryUsagePerc;
        _minMemoryUsagePerc = minMemoryUsagePerc;
        _maxMemoryUsagePerc = maxMemoryUsagePerc;
        _totalPhysicalMemorySize = totalPhysicalMemorySize;
    }

    public long getTimestamp() {
        return _timestamp;
    }

    public long getFreeSwapSpaceSizeInBytes() {
        return _freeSwapSpaceSizeInBytes;
    }
    
    /**
     * Converts on every call and stores no MB or GB values. The same holds for the other unit
     * getters.
     */
    public double getFreeSwapSpaceSizeInMB() {
        return StatisticsUtils.convertToMB(getFreeSwapSpaceSizeInBytes());
    }
    
    public double getFreeSwapSpaceSizeInGB() {
        return StatisticsUtils.convertToGB(getFreeSwapSpaceSizeInBytes());
    }

    public long getFreePhysicalMemorySizeInBytes() {
        return _freePhysicalMemorySize;
    }
    
    public double getFreePhysicalMemorySizeInMB() {
        return StatisticsUtils.convertToMB(getFreePhysicalMemorySizeInBytes());
    }
    
    public double getFreePhysicalMemorySizeInGB() {
        return StatisticsUtils.convertToGB(getFreePhysicalMemorySizeInBytes());
    }

    public long getActualFreePhysicalMemorySizeInBytes() {
        return _actualFreePhysicalMemorySize;
    }
    
    public double getActualFreePhysicalMemorySizeInMB() {
        return StatisticsUtils.convertToMB(getActualFreePhysicalMemorySizeInBytes());
    }
    
    public double getActualFreePhysicalMemorySizeInGB() {
        return StatisticsUtils.convertToGB(getActualFreePhysicalMemorySizeInBytes());
    }
    
    public double getCpuPerc() {
        return _cpuPerc;
    }
    
    /**
     * Unlike the min and max variants, this scales the stored value by 100 and truncates to int
     * before formatting. A stored 0.4567 becomes 45, and a negative value truncates toward zero.
     */
    public String getCpuPercFormatted() {
        return StatisticsUtils.formatPerc((int) (getCpuPerc() * 100));
    }
    
    public double getMinCpuPerc() {
        return _minCpuPerc;
    }
    
    public String getMinCpuPercFormatted() {
        // Passes the stored double unchanged, with no scaling or truncation, to the double form of
        // formatPerc.
        return StatisticsUtils.formatPerc(getMinCpuPerc());
    }
    
    public double getMaxCpuPerc() {
        return _maxCpuPerc;
    }
    
    public String getMaxCpuPercFormatted() {
        return StatisticsUtils.formatPerc(getMaxCpuPerc());
    }
    
    public double getMemoryUsedPerc() {
        return _memoryUsagePerc;
    }
    
    public String getMemoryUsedPercFormatted() {
        // Formats the stored value unchanged, as the min and max CPU getters do.
        return StatisticsUtils.formatPerc(getMemoryUsedPerc());
    }
    
    /**
     * Minimum and maximum memory usage have no formatted getters. Callers format them themselves.
     */
    public double getMinMemoryUsedPerc() {
        return _minMemoryUsagePerc;
    }
    
    public double getMaxMemoryUsedPerc() {
        return _maxMemoryUsagePerc;
    }
    
    public long getTotalPhysicalMemorySizeInBytes() {
        return _totalPhysicalMemorySize;
    }
}
