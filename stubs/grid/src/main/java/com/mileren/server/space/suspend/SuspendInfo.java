// Stand-in for the data grid's space suspend state.
package com.mileren.server.space.suspend;

public class SuspendInfo {
    private final SuspendType suspendType;

    public SuspendInfo(SuspendType suspendType) {
        this.suspendType = suspendType;
    }

    public SuspendType getSuspendType() {
        return suspendType;
    }
}
