/*
 * Fixed set of three replication states that a replication target can report.
 */
package com.mileren.admin.webui.client.admin.space;

public enum WebReplicationStatus {
    ACTIVE,
    DISABLED,
    DISCONNECTED;
}
