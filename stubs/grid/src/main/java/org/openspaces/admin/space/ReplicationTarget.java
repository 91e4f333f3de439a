// Stand-in for the data grid's admin API: a replication channel from a primary to another space instance or to a gateway.
package org.openspaces.admin.space;

public class ReplicationTarget {
    private final SpaceInstance target;
    private final String memberName;
    private final ReplicationTargetType type;
    private final ReplicationStatus status;

    public ReplicationTarget(SpaceInstance target, ReplicationStatus status) {
        this(target, target.getSpaceInstanceName(), ReplicationTargetType.BACKUP_SPACE, status);
    }

    /** A target that is no space instance of the grid, such as a gateway. */
    public ReplicationTarget(String memberName, ReplicationTargetType type, ReplicationStatus status) {
        this(null, memberName, type, status);
    }

    private ReplicationTarget(SpaceInstance target, String memberName, ReplicationTargetType type, ReplicationStatus status) {
        this.target = target;
        this.memberName = memberName;
        this.type = type;
        this.status = status;
    }

    public SpaceInstance getSpaceInstance() {
        return target;
    }

    public String getMemberName() {
        return memberName;
    }

    public ReplicationStatus getReplicationStatus() {
        return status;
    }

    public ReplicationTargetType getTargetType() {
        return type;
    }
}
