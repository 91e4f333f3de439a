// Stand-in for the grid's replication statistics of a space instance: its outgoing channels and redo log.
package com.j_spaces.core.filters;

import java.util.Collections;
import java.util.List;

import com.mileren.management.transport.ConnectionEndpointDetails;

public class ReplicationStatistics {

    public enum ChannelState {
        DISCONNECTED, CONNECTED, ACTIVE
    }

    public enum ReplicationMode {
        ACTIVE_SPACE(0), BACKUP_SPACE(1), MIRROR(2), GATEWAY(3), LOCAL_VIEW(4), DURABLE_NOTIFICATION(5), DELEGATOR(6);

        private final int code;

        ReplicationMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static ReplicationMode fromCode(int code) {
            for (ReplicationMode mode : values()) {
                if (mode.code == code) {
                    return mode;
                }
            }
            throw new IllegalArgumentException("No replication mode with code " + code);
        }
    }

    public static class OutgoingChannel {
        private final String targetMemberName;
        private final ReplicationMode replicationMode;
        private final ChannelState channelState;
        private final ConnectionEndpointDetails targetDetails;
        private final long sendBytesPerSecond;
        private final long sendPacketsPerSecond;
        private final long receiveBytesPerSecond;
        private final long redologRetainedSize;

        public OutgoingChannel(String targetMemberName, ReplicationMode replicationMode, ChannelState channelState,
                ConnectionEndpointDetails targetDetails, long sendBytesPerSecond, long sendPacketsPerSecond,
                long receiveBytesPerSecond, long redologRetainedSize) {
            this.targetMemberName = targetMemberName;
            this.replicationMode = replicationMode;
            this.channelState = channelState;
            this.targetDetails = targetDetails;
            this.sendBytesPerSecond = sendBytesPerSecond;
            this.sendPacketsPerSecond = sendPacketsPerSecond;
            this.receiveBytesPerSecond = receiveBytesPerSecond;
            this.redologRetainedSize = redologRetainedSize;
        }

        public String getTargetMemberName() {
            return targetMemberName;
        }

        public ReplicationMode getReplicationMode() {
            return replicationMode;
        }

        public ChannelState getChannelState() {
            return channelState;
        }

        public ConnectionEndpointDetails getTargetDetails() {
            return targetDetails;
        }

        public long getSendBytesPerSecond() {
            return sendBytesPerSecond;
        }

        public long getSendPacketsPerSecond() {
            return sendPacketsPerSecond;
        }

        public long getReceiveBytesPerSecond() {
            return receiveBytesPerSecond;
        }

        public long getRedologRetainedSize() {
            return redologRetainedSize;
        }
    }

    public static class OutgoingReplication {
        private final List<OutgoingChannel> channels;
        private final long redoLogSize;
        private final long redoLogMemoryPacketCount;
        private final long redoLogExternalStoragePacketCount;
        private final long redoLogExternalStorageSpaceUsed;

        public OutgoingReplication(List<OutgoingChannel> channels, long redoLogSize, long redoLogMemoryPacketCount,
                long redoLogExternalStoragePacketCount, long redoLogExternalStorageSpaceUsed) {
            this.channels = channels;
            this.redoLogSize = redoLogSize;
            this.redoLogMemoryPacketCount = redoLogMemoryPacketCount;
            this.redoLogExternalStoragePacketCount = redoLogExternalStoragePacketCount;
            this.redoLogExternalStorageSpaceUsed = redoLogExternalStorageSpaceUsed;
        }

        public List<OutgoingChannel> getChannels() {
            return Collections.unmodifiableList(channels);
        }

        public long getRedoLogSize() {
            return redoLogSize;
        }

        public long getRedoLogMemoryPacketCount() {
            return redoLogMemoryPacketCount;
        }

        public long getRedoLogExternalStoragePacketCount() {
            return redoLogExternalStoragePacketCount;
        }

        public long getRedoLogExternalStorageSpaceUsed() {
            return redoLogExternalStorageSpaceUsed;
        }
    }

    private final OutgoingReplication outgoingReplication;

    public ReplicationStatistics(OutgoingReplication outgoingReplication) {
        this.outgoingReplication = outgoingReplication;
    }

    public OutgoingReplication getOutgoingReplication() {
        return outgoingReplication;
    }
}
