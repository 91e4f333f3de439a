// Stand-in for the data grid's admin API: what a replication channel leads to.
package org.openspaces.admin.space;

public enum ReplicationTargetType {
    BACKUP_SPACE, MIRROR_SERVICE, GATEWAY, LOCAL_VIEW
}
