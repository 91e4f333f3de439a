/*
 * Immutable snapshot of one transport's load: thread activity, completed tasks, queue size and a
 * timestamp, tagged with the transport uid and virtual machine uid passed in.
 */
package com.mileren.admin.webui.client.admin.transport;

public class WebTransportStatistics {
	
    private final String _transportUid;
    private final String _vmUid;
    
    private final int _activeThreadsCount;
    private final double _activeThreadsPerc;
    private final long _completedTaskCount;
    private final double _completedTaskPerSecond;
    private final int _queueSize;
    private final long _adminTimestamp;
    
    /**
     * Arguments are positional and several share numeric types, so callers must follow this order:
     * thread count then percentage, task count then rate, queue size, timestamp. This order
     * differs from the WebTransportsStatistics constructor.
     */
    public WebTransportStatistics(String transportUid,
                                  String vmUid,
                                  int activeThreadsCount,
                                  double activeThreadsPerc, long completedTaskCount,
                                  double completedTaskPerSecond,
                                  int queueSize, long adminTimestamp) {
        // There is no validation, so negative or out-of-range values, including percentages, are
        // stored unchanged.
        super();
        this._vmUid = vmUid;
        this._transportUid = transportUid;
        this._activeThreadsCount = activeThreadsCount;
        this._activeThreadsPerc = activeThreadsPerc;
        this._completedTaskCount = completedTaskCount;
        this._completedTaskPerSecond = completedTaskPerSecond;
        this._queueSize = queueSize;
        this._adminTimestamp = adminTimestamp;
    }

    public String getVmUid() {
        return _vmUid;
    }
    
    public String getTransportUid() {
        return _transportUid;
    }
    
    public long getAdminTimestamp() {
        return _adminTimestamp;
    }
    
    public long getCompletedTaskCount() {
        return _completedTaskCount;
    }
    public double getCompletedTaskPerSecond() {
        return _completedTaskPerSecond;
    }
    public int getActiveThreadsCount() {
        return _activeThreadsCount;
    }
    public double getActiveThreadsPerc() {
        return _activeThreadsPerc;
    }
    
    public int getQueueSize() {
        return _queueSize;
    }
}
