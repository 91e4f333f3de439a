package com.mileren.admin.webui.shared.statistics.replication;

/**
 * The kind of target a replication channel sends to; the codes are those of the grid's own
 * replication mode, so fromCode(mode.getCode()) converts between the two.
 */
public enum ReplicationMode {
    ACTIVE_SPACE(0),
    BACKUP_SPACE(1),
    MIRROR(2),
    GATEWAY(3),
    LOCAL_VIEW(4),
    DURABLE_NOTIFICATION(5),
    DELEGATOR(6);

    private int code;

    private ReplicationMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code gives null.
     */
    public static ReplicationMode fromCode(int code) {
        for (ReplicationMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return null;
    }
}
