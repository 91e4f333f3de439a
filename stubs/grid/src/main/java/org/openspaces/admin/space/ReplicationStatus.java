// Stand-in for the data grid's admin API: state of a replication channel.
package org.openspaces.admin.space;

public enum ReplicationStatus {
    ACTIVE, DISCONNECTED, DISABLED
}
