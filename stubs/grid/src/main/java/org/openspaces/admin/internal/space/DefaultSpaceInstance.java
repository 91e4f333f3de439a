// Stand-in for the data grid's admin API: a primary or backup instance of a space of the in-memory grid.
package org.openspaces.admin.internal.space;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.internal.standin.StandInBlobStore;
import org.openspaces.admin.internal.standin.StandInGateway;
import org.openspaces.admin.internal.standin.StandInLocalView;
import org.openspaces.admin.internal.standin.StandInPui;
import org.openspaces.admin.internal.standin.StandInSpace;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.os.OperatingSystem;
import org.openspaces.admin.space.ReplicationStatus;
import org.openspaces.admin.space.ReplicationTarget;
import org.openspaces.admin.space.ReplicationTargetType;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstanceRuntimeDetails;
import org.openspaces.admin.space.SpaceInstanceStatistics;
import org.openspaces.admin.space.SpacePartition;
import org.openspaces.admin.transport.Transport;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.zone.Zone;
import org.openspaces.core.GigaSpace;

import com.j_spaces.core.Constants;
import com.j_spaces.core.IJSpace;
import com.j_spaces.core.admin.SpaceConfig;
import com.j_spaces.core.client.SpaceURL;
import com.j_spaces.core.filters.ReplicationStatistics;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.internal.cluster.SpaceClusterInfo;
import com.mileren.internal.standin.SpaceData;
import com.mileren.internal.standin.StandInSpaceProxy;
import com.mileren.internal.version.PlatformLogicalVersion;
import com.mileren.management.transport.ConnectionEndpointDetails;
import com.mileren.server.space.suspend.SuspendInfo;
import com.mileren.server.space.suspend.SuspendType;

public class DefaultSpaceInstance implements InternalSpaceInstance {
    private final String uid = UUID.randomUUID().toString();
    private final StandInPui pui;
    private final StandInSpace space;
    private SpaceMode mode;
    private SuspendType suspendType = SuspendType.NONE;
    private GigaSpace gigaSpace;
    private volatile boolean clientConnected;

    public DefaultSpaceInstance(StandInPui pui, StandInSpace space, SpaceMode mode) {
        this.pui = pui;
        this.space = space;
        this.mode = mode;
    }

    public String getUid() { return uid; }
    public StandInPui getProcessingUnitInstance() { return pui; }
    public Space getSpace() { return space; }
    public String getSpaceName() { return space.getName(); }
    public int getInstanceId() { return pui.getInstanceId(); }
    public int getBackupId() { return pui.getBackupId(); }
    public int getNumberOfInstances() { return pui.getProcessingUnit().getNumberOfInstances(); }
    public int getNumberOfBackups() { return pui.getProcessingUnit().getNumberOfBackups(); }
    public SpaceMode getMode() { return mode; }
    public SpacePartition getPartition() { return new SpacePartition(pui.getInstanceId() - 1); }
    public Machine getMachine() { return pui.getMachine(); }
    public OperatingSystem getOperatingSystem() { return pui.getOperatingSystem(); }
    public VirtualMachine getVirtualMachine() { return pui.getVirtualMachine(); }
    public Transport getTransport() { return pui.getTransport(); }
    public Map<String, Zone> getZones() { return pui.getZones(); }
    public SuspendInfo getSuspendInfo() { return new SuspendInfo(suspendType); }

    public void setMode(SpaceMode mode) {
        this.mode = mode;
    }

    public void setSuspendType(SuspendType suspendType) {
        this.suspendType = suspendType;
    }

    /** The documents this instance holds: those of its partition. */
    public SpaceData.Partition partitionOfData() {
        return new SpaceData.Partition(pui.getInstanceId() - 1, getNumberOfInstances());
    }

    /** For example "data_container2_1:data" for the first backup of partition 2. */
    public String getSpaceInstanceName() {
        return getSpaceName() + "_container" + getInstanceId() + (getBackupId() > 0 ? "_" + getBackupId() : "") + ":" + getSpaceName();
    }

    public SpaceURL getSpaceUrl() {
        return new SpaceURL(getSpaceName() + "_container" + getInstanceId() + (getBackupId() > 0 ? "_" + getBackupId() : ""), getSpaceName());
    }

    public synchronized GigaSpace getGigaSpace() {
        if (gigaSpace == null) {
            gigaSpace = new GigaSpace(getSpaceName(), getSpaceUrl().getContainerName(), partitionOfData());
        }
        return gigaSpace;
    }

    public IJSpace getIJSpace() {
        return new StandInSpaceProxy(getSpaceName(), getSpaceUrl().getContainerName(), partitionOfData());
    }

    /** The stand-in's spaces all use the default space schema; a blob-store data policy in the unit's pu.xml gives a blob store. */
    public SpaceConfig getSpaceConfig() {
        String schema = pui.getProcessingUnit() instanceof org.openspaces.admin.internal.pu.InternalProcessingUnit
                ? ((org.openspaces.admin.internal.pu.InternalProcessingUnit) pui.getProcessingUnit()).getClusterSchema() : null;
        return new SpaceConfig(Constants.Schemas.DEFAULT_SCHEMA, new SpaceClusterInfo(schema, getNumberOfInstances(), getNumberOfBackups(), null),
                blobStoreProperties());
    }

    /**
     * The attributes of the blob-store data policy of the unit's pu.xml, or null (all in cache);
     * its storage is the stand-in's, whose statistics are those of a RocksDB store.
     */
    private Properties blobStoreProperties() {
        Map<String, String> policy = space.getProcessingUnit().getDescriptor().blobStoreDataPolicy;
        Properties properties = policy == null ? null : new Properties();
        if (policy != null) {
            properties.setProperty("blobStoreHandler", "RocksDBBlobStoreHandler");
            properties.putAll(policy);
        }
        return properties;
    }

    /** A space proxy of this process has called the instance: the process is a client connected to it. */
    public void connectClient() {
        clientConnected = true;
    }

    /**
     * What the instance served (a backup serves nothing), the templates its unit's notify
     * containers registered with it, the clients connected to it, and the open transactions that
     * lock its documents.
     */
    public Map<String, Long> counts() {
        SpaceData data = SpaceData.of(getSpaceName());
        boolean primary = mode == SpaceMode.PRIMARY;
        Map<String, Long> counts = data.counts(partitionOfData());
        for (Map.Entry<String, Long> count : counts.entrySet()) {
            count.setValue(primary ? count.getValue() : 0L);
        }
        counts.put("notify-template", (long) pui.notifyTemplateClasses().size());
        // At most one connection is counted, and once connectClient has run this class never
        // clears the flag, where the data grid counts each connected client.
        counts.put("connection", clientConnected ? 1L : 0L);
        counts.put("transaction", primary ? (long) data.transactions(partitionOfData()).size() : 0L);
        return counts;
    }

    /**
     * A primary replicates to the other instances of its partition, and to the gateways its unit's
     * pu.xml names ("gateway:" and the name): active while a gateway unit of that name runs a sink
     * that takes from the space's own gateway (its local-gateway-name), else disconnected.
     */
    public ReplicationTarget[] getReplicationTargets() {
        List<ReplicationTarget> result = new ArrayList<ReplicationTarget>();
        if (mode == SpaceMode.PRIMARY) {
            for (DefaultSpaceInstance other : space.partition(getInstanceId())) {
                if (other != this) {
                    // Every other instance of the partition is reported ACTIVE whatever its state,
                    // where the data grid reports a backup whose channel is down as DISCONNECTED.
                    result.add(new ReplicationTarget(other, ReplicationStatus.ACTIVE));
                }
            }
            for (String gateway : space.getProcessingUnit().getDescriptor().gatewayTargets) {
                result.add(new ReplicationTarget("gateway:" + gateway, ReplicationTargetType.GATEWAY,
                        StandInGateway.receives(gateway, space.getProcessingUnit().getDescriptor().localGatewayName)
                                ? ReplicationStatus.ACTIVE : ReplicationStatus.DISCONNECTED));
            }
        }
        return result.toArray(new ReplicationTarget[0]);
    }

    /** The local views and caches over this space's documents that a primary serves. */
    private List<StandInLocalView> localViews() {
        List<StandInLocalView> result = new ArrayList<StandInLocalView>();
        if (mode == SpaceMode.PRIMARY) {
            for (StandInPui client : Grid.get().instances()) {
                if (client.isRunning()) {
                    result.addAll(client.localViewsOver(getSpaceName()));
                }
            }
        }
        return result;
    }

    /** Each write into the partition is pending for a gateway since the space began, and for a local view since its client did. */
    private ReplicationStatistics replicationStatistics() {
        List<ReplicationStatistics.OutgoingChannel> channels = new ArrayList<ReplicationStatistics.OutgoingChannel>();
        long redoLogSize = 0;
        SpaceData data = SpaceData.of(getSpaceName());
        for (ReplicationTarget target : getReplicationTargets()) {
            boolean gateway = target.getTargetType() == ReplicationTargetType.GATEWAY;
            boolean active = target.getReplicationStatus() == ReplicationStatus.ACTIVE;
            // A backup channel always reports nothing pending, where the data grid reports the
            // backlog still to be replicated to that backup.
            long pending = gateway ? data.writtenSince(0, partitionOfData()) : 0;
            redoLogSize = Math.max(redoLogSize, pending);
            channels.add(new ReplicationStatistics.OutgoingChannel(target.getMemberName(),
                    gateway ? ReplicationStatistics.ReplicationMode.GATEWAY : ReplicationStatistics.ReplicationMode.BACKUP_SPACE,
                    active ? ReplicationStatistics.ChannelState.ACTIVE : ReplicationStatistics.ChannelState.DISCONNECTED,
                    active ? ConnectionEndpointDetails.local() : new ConnectionEndpointDetails(null, null, -1, PlatformLogicalVersion.getLogicalVersion()),
                    0, 0, 0, pending));
        }
        for (StandInLocalView view : localViews()) {
            if (view.isView()) {
                long pending = data.writtenSince(view.getSince(), partitionOfData());
                redoLogSize = Math.max(redoLogSize, pending);
                channels.add(new ReplicationStatistics.OutgoingChannel(view.getId(), ReplicationStatistics.ReplicationMode.LOCAL_VIEW,
                        ReplicationStatistics.ChannelState.ACTIVE, view.getConnectionDetails(), 0, 0, 0, pending));
            }
        }
        return new ReplicationStatistics(new ReplicationStatistics.OutgoingReplication(channels, redoLogSize, redoLogSize, 0, 0));
    }

    public SpaceInstanceStatistics getStatistics() {
        return Grid.get().sample(this, true, new Grid.Sampler<SpaceInstanceStatistics>() {
            public SpaceInstanceStatistics sample() {
                Map<String, Long> counts = counts();
                long objectCount = SpaceData.of(getSpaceName()).count(partitionOfData());
                return new SpaceInstanceStatistics(counts, objectCount, replicationStatistics(),
                        blobStoreProperties() == null ? null : new StandInBlobStore(counts, objectCount));
            }
        });
    }

    public SpaceInstanceRuntimeDetails getRuntimeDetails() {
        return new SpaceInstanceRuntimeDetails(SpaceData.of(getSpaceName()).countPerType(partitionOfData()), pui.notifyTemplateClasses(), localViews());
    }

    public Future<?> demote(long maxSuspendTime, TimeUnit unit) {
        FutureTask<Object> task = new FutureTask<Object>(new Callable<Object>() {
            public Object call() {
                Grid.get().deployer().demote(DefaultSpaceInstance.this);
                return null;
            }
        });
        // The demotion runs on the calling thread before the future is returned, so the future is
        // already done, and maxSuspendTime and unit are ignored; the data grid's demote runs
        // asynchronously, bounded by that suspend time.
        task.run();
        return task;
    }

    @Override
    public String toString() {
        return getSpaceInstanceName();
    }
}
