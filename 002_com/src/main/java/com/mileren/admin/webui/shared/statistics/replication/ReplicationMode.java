package com.mileren.admin.webui.shared.statistics.replication;

/**
 * The kind of target a replication channel sends to; the codes are those of the grid's own
 * replication mode, so fromCode(mode.getCode()) converts between the two.
 */
public enum ReplicationMode {
    BACKUP_SPACE(0),
    MIRROR(1),
    GATEWAY(2),
    LOCAL_VIEW(3);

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
