/*
 * Holds one immutable resource-usage sample for a single operating system, tied to it by uid and
 * stamped with an admin timestamp. Every value is set once in the constructor and then only read.
 */
package com.mileren.admin.webui.client.admin.os;

public class WebOperatingSystemStatistics {
    private final String _osUid;

    /**
     * Stored separately from the plain free physical memory size and not computed from it. Both
     * come from the caller.
     */
    private final long _actualFreePhysicalMemorySize;
    private final double _actualPhysicalMemoryUsedPerc;
    private final double _cpuPerc;
    /**
     * Preformatted text supplied by the caller and not derived from _cpuPerc here, so the two
     * values hold whatever the caller passed.
     */
    private final String _cpuPercFormatted;
    private final long _freePhysicalMemorySize;
    private final long _freeSwapSpaceSizeInBytes;
    private final double _physicalMemoryUsedPerc;
    private final double _swapSpaceUsedPerc;

    /**
     * Time recorded for the sample, passed in. The class never reads a clock.
     */
    private final long _adminTimestamp;

    /**
     * Arguments map by position straight into fields of matching names. Several are longs or
     * doubles in a row, so swapping two of them still compiles.
     */
    public WebOperatingSystemStatistics(String osUid, 
            long actualFreePhysicalMemorySize, 
            double actualPhysicalMemoryUsedPerc, 
            double cpuPerc, 
            String cpuPercFormatted,
            long freePhysicalMemorySize, 
            long freeSwapSpaceSizeInBytes, 
            double physicalMemoryUsedPerc,
            double swapSpaceUsedPerc, 
            long adminTimestamp) {
        _osUid = osUid;
        _actualFreePhysicalMemorySize = actualFreePhysicalMemorySize;
        _actualPhysicalMemoryUsedPerc = actualPhysicalMemoryUsedPerc;
        _cpuPerc = cpuPerc;
        _cpuPercFormatted = cpuPercFormatted;
        _freePhysicalMemorySize = freePhysicalMemorySize;
        _freeSwapSpaceSizeInBytes = freeSwapSpaceSizeInBytes;
        _physicalMemoryUsedPerc = physicalMemoryUsedPerc;
        _swapSpaceUsedPerc = swapSpaceUsedPerc;
        _adminTimestamp = adminTimestamp;
    }

    public String getOSUid() {
        return _osUid;
    }

    public long getActualFreePhysicalMemorySize() {
        return _actualFreePhysicalMemorySize;
    }

    public double getActualPhysicalMemoryUsedPerc() {
        return _actualPhysicalMemoryUsedPerc;
    }

    public double getCpuPerc() {
        return _cpuPerc;
    }

    public String getCpuPercFormatted() {
        return _cpuPercFormatted;
    }

    public long getFreePhysicalMemorySize() {
        return _freePhysicalMemorySize;
    }

    public long getFreeSwapSpaceSizeInBytes() {
        return _freeSwapSpaceSizeInBytes;
    }

    public double getPhysicalMemoryUsedPerc() {
        return _physicalMemoryUsedPerc;
    }

    public double getSwapSpaceUsedPerc() {
        return _swapSpaceUsedPerc;
    }

    public long getAdminTimestamp() {
        return _adminTimestamp;
    }
}
