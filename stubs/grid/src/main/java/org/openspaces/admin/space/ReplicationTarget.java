// Stand-in for the data grid's admin API: a replication channel from a primary to another space instance.
package org.openspaces.admin.space;

public class ReplicationTarget {
    private final SpaceInstance target;
    private final ReplicationStatus status;

    public ReplicationTarget(SpaceInstance target, ReplicationStatus status) {
        this.target = target;
        this.status = status;
    }

    public SpaceInstance getSpaceInstance() {
        return target;
    }

    public String getMemberName() {
        return target.getSpaceInstanceName();
    }

    public ReplicationStatus getReplicationStatus() {
        return status;
    }

    public ReplicationTargetType getTargetType() {
        return ReplicationTargetType.BACKUP_SPACE;
    }
}
