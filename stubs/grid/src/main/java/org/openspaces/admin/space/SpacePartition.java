// Stand-in for the data grid's admin API: one partition of a space.
package org.openspaces.admin.space;

public class SpacePartition {
    private final int partitionId;

    public SpacePartition(int partitionId) {
        this.partitionId = partitionId;
    }

    public int getPartitionId() {
        return partitionId;
    }
}
