// Stand-in for the data grid's admin API: one primary or backup instance of a space.
package org.openspaces.admin.space;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.openspaces.admin.GridComponent;
import org.openspaces.core.GigaSpace;

import com.j_spaces.core.client.SpaceURL;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.server.space.suspend.SuspendInfo;

/**
 * One space instance's mode, partition, statistics and replication targets, plus demote returning
 * a Future.
 */
public interface SpaceInstance extends GridComponent {
    String getSpaceInstanceName();
    int getInstanceId();
    int getBackupId();
    SpaceMode getMode();
    Space getSpace();
    SpacePartition getPartition();
    SpaceURL getSpaceUrl();
    GigaSpace getGigaSpace();
    SpaceInstanceStatistics getStatistics();
    SpaceInstanceRuntimeDetails getRuntimeDetails();
    ReplicationTarget[] getReplicationTargets();
    SuspendInfo getSuspendInfo();
    Future<?> demote(long maxSuspendTime, TimeUnit unit);
}
