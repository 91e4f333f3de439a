/*
 * Immutable snapshot of one virtual machine's runtime figures at one admin timestamp: CPU, garbage
 * collection, heap and non-heap memory, threads and uptime. It keeps the machine's uid and the
 * admin rather than the machine itself. It resolves the machine's static details through the
 * admin's registry on demand, which the heap-usage ratio needs for its maximum heap size.
 */
package com.mileren.admin.webui.client.admin.vm;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.shared.StatisticsUtils;

public class WebVirtualMachineStatistics {
    private final WebAdmin _admin;
    private final String _virtualMachineUid;
    private final double _cpuPerc;
    private final String _cpuPercFormatted;
    private final long _gcCollectionCount;
    private final double _gcCollectionPerc;
    private final long _collectionTime;
    private final long _memoryHeapCommittedInBytes;
    private final long _memoryHeapUsedInBytes;
    private final long _memoryNonHeapCommittedInBytes;
    private final long _memoryNonHeapUsedInBytes;
    private final int _peakThreadCount;
    private final long _uptime;
    private final int _threadCount;
    private final long _adminTimestamp;


    /**
     * Parameter order differs from field order: gcCollectionPerc comes before gcCollectionCount,
     * followed by collectionTime, so positional callers must follow this signature.
     */
    public WebVirtualMachineStatistics(WebAdmin admin, String virtualMachineUid,
                                       double cpuPerc, String cpuPercFormatted,
                                       double gcCollectionPerc, long gcCollectionCount, long collectionTime,
                                       long memoryHeapCommittedInBytes, long memoryHeapUsedInBytes,
                                       long memoryNonHeapCommittedInBytes, long memoryNonHeapUsedInBytes,
                                       int peakThreadCount, long uptime, int threadCount, long adminTimestamp) {
        this._admin = admin;
        this._virtualMachineUid = virtualMachineUid;
        this._cpuPerc = cpuPerc;
        this._cpuPercFormatted = cpuPercFormatted;
        this._gcCollectionCount = gcCollectionCount;
        this._gcCollectionPerc = gcCollectionPerc;
        this._collectionTime = collectionTime;
        this._memoryHeapCommittedInBytes = memoryHeapCommittedInBytes;
        this._memoryHeapUsedInBytes = memoryHeapUsedInBytes;
        this._memoryNonHeapCommittedInBytes = memoryNonHeapCommittedInBytes;
        this._memoryNonHeapUsedInBytes = memoryNonHeapUsedInBytes;
        this._peakThreadCount = peakThreadCount;
        this._uptime = uptime;
        this._threadCount = threadCount;
        this._adminTimestamp = adminTimestamp;
    }

    public String getVirtualMachineUid() {
        return _virtualMachineUid;
    }

    public double getCpuPerc() {
        return _cpuPerc;
    }

    public String getCpuPercFormatted() {
        return _cpuPercFormatted;
    }

    public long getGcCollectionCount() {
        return _gcCollectionCount;
    }

    public long getGcCollectionTime() {
        return _collectionTime;
    }

    public double getGcCollectionPerc() {
        return _gcCollectionPerc;
    }

    public long getMemoryHeapCommittedInBytes() {
        return _memoryHeapCommittedInBytes;
    }

    public long getMemoryHeapUsedInBytes() {
        return _memoryHeapUsedInBytes;
    }

    /**
     * The conversion is done by StatisticsUtils on each call; nothing is cached.
     */
    public double getMemoryHeapUsedInMB() {
        return StatisticsUtils.convertToMB(getMemoryHeapUsedInBytes());
    }

    public long getMemoryNonHeapCommittedInBytes() {
        return _memoryNonHeapCommittedInBytes;
    }

    public long getMemoryNonHeapUsedInBytes() {
        return _memoryNonHeapUsedInBytes;
    }

    /**
     * Returns a fraction of the maximum heap, not a value scaled to 100: 256 MB used of a 1024 MB
     * maximum gives 0.25. The cast to double makes this floating-point division, so a maximum of
     * zero yields infinity or NaN instead of throwing.
     */
    public double getMemoryHeapUsedPerc() {
        return (double) getMemoryHeapUsedInBytes() / getDetails().getMemoryHeapMaxInBytes();
    }

    /**
     * Looks the machine up by uid through the admin on every call instead of holding a reference,
     * so the snapshot reads whatever details that registry holds for the uid at the time.
     */
    public WebVirtualMachineDetails getDetails() {

        WebVirtualMachine virtualMachine = _admin.getVirtualMachines().getVirtualMachineByUID(_virtualMachineUid);
        return virtualMachine.getDetails();

    }

    public int getPeakThreadCount() {
        return _peakThreadCount;
    }

    public long getUptime() {
        return _uptime;
    }

    public int getThreadCount() {
        return _threadCount;
    }

    public long getAdminTimestamp() {
        return _adminTimestamp;
    }
}
