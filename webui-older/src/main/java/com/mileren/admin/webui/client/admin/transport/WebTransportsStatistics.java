/*
 * Immutable aggregate sample across transports: thread activity, completed tasks, queue size and
 * the time the sample was taken.
 */
package com.mileren.admin.webui.client.admin.transport;

public class WebTransportsStatistics {
    private final long _timestamp;
    
    private final int _activeThreadsCount;
    private final long _completedTaskCount;
    private final double _activeThreadsPerc;
    private final double _completedTaskPerSecond;
    private final int _queueSize;

    
    /**
     * The order differs from WebTransportStatistics: timestamp comes first, and the task rate
     * comes before the thread percentage. Those two doubles are adjacent, so swapping them is not
     * caught by the type system and silently mislabels the values.
     */
    public WebTransportsStatistics(long timestamp,
                                   int activeThreadsCount,
                                   long completedTaskCount,
                                   double completedTaskPerSecond,
                                   double activeThreadsPerc,
                                   int queueSize) {
        // There is no validation; every value is stored exactly as passed and only read back
        // through the getters.
        super();
        _timestamp = timestamp;
        _activeThreadsCount = activeThreadsCount;
        _completedTaskCount = completedTaskCount;
        _completedTaskPerSecond = completedTaskPerSecond;
        _activeThreadsPerc = activeThreadsPerc;
        _queueSize = queueSize;
    }
    public long getTimestamp() {
        return _timestamp;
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
