/*
 * Read-only runtime counters for a space.
 */
package com.mileren.admin.webui.client.admin.space;

public interface WebRuntimeStatistics {

    long getObjectCount();
    long getNotifyTemplatesCount();
    long getActiveConnectionCount();
    long getActiveTransactionCount();

    /**
     * Null-object implementation whose every getter returns -1, letting callers test for that
     * value instead of handling null.
     */
    static class NullWebRuntimeStatistics implements WebRuntimeStatistics {

        public long getObjectCount() {
            return -1;
        }

        public long getNotifyTemplatesCount() {
            return -1;
        }

        public long getActiveConnectionCount() {
            return -1;
        }

        public long getActiveTransactionCount() {
            return -1;
        }

    }
}
