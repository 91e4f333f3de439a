// Stand-in for the data grid's admin API: one instance of a processing unit, on a container of the in-memory grid (or waiting for one).
package org.openspaces.admin.internal.standin;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import net.jini.core.lookup.ServiceID;

import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.internal.pu.InternalProcessingUnitInstance;
import org.openspaces.admin.internal.space.DefaultSpaceInstance;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.os.OperatingSystem;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.ProcessingUnitInstanceStatistics;
import org.openspaces.admin.transport.Transport;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.zone.Zone;
import org.openspaces.core.cluster.ClusterInfo;
import org.openspaces.core.space.SpaceServiceDetails;
import org.openspaces.pu.container.jee.JeeServiceDetails;
import org.openspaces.pu.container.servicegrid.PUMonitors;
import org.openspaces.pu.container.servicegrid.PUServiceBean;
import org.openspaces.pu.service.PlainServiceMonitors;
import org.openspaces.pu.service.ServiceMonitors;

import com.mileren.document.SpaceDocument;
import com.mileren.internal.standin.RemoteCalls;
import com.mileren.internal.standin.SpaceData;

public class StandInPui implements InternalProcessingUnitInstance {
    private final StandInPu pu;
    private final int instanceId;
    private final int backupId;
    private String uid = UUID.randomUUID().toString();
    private StandInGsc gsc;
    private boolean running;
    private DefaultSpaceInstance spaceInstance;
    private long placedAt;
    /** The events each of its event containers processed in this incarnation. */
    private final Map<PuDescriptor.Declared, AtomicLong> processed = new HashMap<PuDescriptor.Declared, AtomicLong>();

    StandInPui(StandInPu pu, int instanceId, int backupId) {
        this.pu = pu;
        this.instanceId = instanceId;
        this.backupId = backupId;
    }

    /** Puts the instance on a container: a new incarnation with a new uid. */
    void placeOn(StandInGsc gsc) {
        this.gsc = gsc;
        running = true;
        uid = UUID.randomUUID().toString();
        placedAt = System.currentTimeMillis();
        synchronized (processed) {
            processed.clear();
        }
    }

    /** Takes the instance off its container; it keeps naming the container it ran on. */
    void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    void setSpaceInstance(DefaultSpaceInstance spaceInstance) {
        this.spaceInstance = spaceInstance;
    }

    public String getUid() { return uid; }
    public String getName() { return pu.getName(); }
    public int getInstanceId() { return instanceId; }
    public int getBackupId() { return backupId; }
    public ProcessingUnit getProcessingUnit() { return pu; }
    public GridServiceContainer getGridServiceContainer() { return gsc; }
    public DefaultSpaceInstance getSpaceInstance() { return spaceInstance; }
    public Machine getMachine() { return Grid.get().machine(); }
    public OperatingSystem getOperatingSystem() { return Grid.get().machine().getOperatingSystem(); }
    public VirtualMachine getVirtualMachine() { return gsc == null ? null : gsc.getVirtualMachine(); }
    public Transport getTransport() { return gsc == null ? null : gsc.getTransport(); }
    public Map<String, Zone> getZones() { return gsc == null ? new LinkedHashMap<String, Zone>() : gsc.getZones(); }
    /**
     * Always null in this stub, even for a unit deployed as a web application; the admin API gives
     * a unit's web container details when it runs as one, and null only otherwise.
     */
    public JeeServiceDetails getJeeDetails() { return null; }

    /** For example "data.2 [1]" (partition 2, primary) or "data.2 [2]" (its first backup). */
    public String getProcessingUnitInstanceName() {
        return pu.getName() + "." + instanceId + " [" + (backupId + 1) + "]";
    }

    public String getProcessingUnitInstanceSimpleName() {
        return pu.getName() + "." + instanceId + (backupId > 0 ? "_" + backupId : "");
    }

    public ClusterInfo getClusterInfo() {
        return new ClusterInfo(pu.getClusterSchema(), instanceId, backupId, pu.getNumberOfInstances(), pu.getNumberOfBackups());
    }

    private Map<String, ServiceMonitors> monitors() {
        Map<String, ServiceMonitors> result = new LinkedHashMap<String, ServiceMonitors>();
        if (spaceInstance != null) {
            SpaceData data = SpaceData.of(pu.getSpaceName());
            Map<String, Object> figures = new HashMap<String, Object>();
            figures.put("object-count", data.count(spaceInstance.partitionOfData()));
            Map<String, Long> counts = spaceInstance.counts();
            figures.put("write-count", counts.get("write"));
            figures.put("read-count", counts.get("read"));
            figures.put("take-count", counts.get("take"));
            result.put(spaceDetails().getId(), new PlainServiceMonitors(spaceDetails().getId(), spaceDetails(), figures));
        }
        for (StandInEventContainer container : eventContainers()) {
            result.put(container.getId(), container.monitors());
        }
        return result;
    }

    private List<StandInEventContainer> eventContainers() {
        List<StandInEventContainer> result = new ArrayList<StandInEventContainer>();
        for (PuDescriptor.Declared declared : pu.getDescriptor().declared) {
            if (declared.kind.endsWith("-container")) {
                synchronized (processed) {
                    if (!processed.containsKey(declared)) {
                        processed.put(declared, new AtomicLong());
                    }
                    result.add(new StandInEventContainer(declared, processed.get(declared)));
                }
            }
        }
        return result;
    }

    /**
     * A write its space instance took as a primary: each of its notify containers on writes whose
     * template the document matches processes it, a notification this instance sent to the
     * container's process (its own). No listener runs.
     */
    public void written(SpaceData data, String uid, SpaceDocument document) {
        for (StandInEventContainer container : eventContainers()) {
            if (container.getServiceSubType().equals("notify") && container.isNotifyWrite()
                    && data.matches(uid, container.template("class"), container.template("where"))) {
                container.processed();
                RemoteCalls.notified(getTransport().getUid(), getTransport().getUid(), document);
            }
        }
    }

    /** The class of the template each of its notify containers registers with its space instance (the sql-query's class). */
    public List<String> notifyTemplateClasses() {
        List<String> classes = new ArrayList<String>();
        for (StandInEventContainer container : eventContainers()) {
            if (container.getServiceSubType().equals("notify") && container.template("class") != null) {
                classes.add(container.template("class"));
            }
        }
        return classes;
    }

    /** The local views and caches this instance keeps over the named space (its pu.xml's, over that space or by default its own). */
    public List<StandInLocalView> localViewsOver(String spaceName) {
        List<StandInLocalView> result = new ArrayList<StandInLocalView>();
        for (PuDescriptor.Declared declared : pu.getDescriptor().declared) {
            if (declared.kind.startsWith("local-") && spaceName.equals(declared.get("space-name", pu.getSpaceName()))) {
                result.add(new StandInLocalView(this, declared, placedAt));
            }
        }
        return result;
    }

    private SpaceServiceDetails spaceDetails() {
        return new SpaceServiceDetails(pu.getSpaceName(), spaceInstance.getSpaceUrl().getContainerName(), spaceInstance.getSpaceUrl().toString(),
                new ServiceID(UUID.fromString(spaceInstance.getUid()).getMostSignificantBits(), UUID.fromString(spaceInstance.getUid()).getLeastSignificantBits()),
                pu.getClusterSchema() != null, pu.getDescriptor().localGatewayName);
    }

    public ProcessingUnitInstanceStatistics getStatistics() {
        return Grid.get().sample(this, false, new Grid.Sampler<ProcessingUnitInstanceStatistics>() {
            public ProcessingUnitInstanceStatistics sample() {
                return new ProcessingUnitInstanceStatistics(monitors());
            }
        });
    }

    public PUServiceBean getPUServiceBean() {
        return new PUServiceBean() {
            public Object[] listServiceDetails() throws RemoteException {
                List<Object> details = new ArrayList<Object>();
                if (spaceInstance != null) {
                    details.add(spaceDetails());
                }
                details.addAll(eventContainers());
                if (StandInGateway.nameOf(StandInPui.this) != null) {
                    details.add(new StandInGateway.Unit(StandInPui.this).details());
                }
                return details.toArray();
            }

            public PUMonitors getPUMonitors() throws RemoteException {
                return new PUMonitors(monitors().values().toArray());
            }
        };
    }

    public void restart() {
        Grid.get().deployer().restart(this);
    }

    public ProcessingUnitInstance relocate(GridServiceContainer target) {
        return Grid.get().deployer().relocate(this, (StandInGsc) target);
    }

    @Override
    public String toString() {
        return getProcessingUnitInstanceName();
    }
}
