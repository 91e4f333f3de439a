// Stand-in for the data grid's admin API: a deployed processing unit of the in-memory grid.
package org.openspaces.admin.internal.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.internal.pu.InternalProcessingUnit;
import org.openspaces.admin.pu.DeploymentStatus;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.ProcessingUnitType;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitSpaceCorrelatedEventListener;
import org.openspaces.admin.quiesce.QuiesceDetails;
import org.openspaces.admin.quiesce.QuiesceRequest;
import org.openspaces.admin.quiesce.QuiesceResult;
import org.openspaces.admin.space.Space;

import com.mileren.admin.quiesce.QuiesceState;

public class StandInPu implements InternalProcessingUnit {
    private final PuDescriptor d;
    private final List<StandInPui> instances = new ArrayList<StandInPui>();
    private StandInGsm manager;
    private DeploymentStatus status = DeploymentStatus.NA;
    private StandInSpace space;
    /** The unit's space, kept when its last instance leaves: opened again, it is the same space (same uid). */
    private StandInSpace lastSpace;
    private QuiesceState quiesceState = QuiesceState.UNQUIESCED;
    private String quiesceDescription;
    private Object quiesceToken;

    /** One instance per partition and backup: instance ids 1..n, backup ids 0..b. */
    public StandInPu(PuDescriptor d, StandInGsm manager) {
        this.d = d;
        this.manager = manager;
        for (int id = 1; id <= d.numberOfInstances; id++) {
            for (int backup = 0; backup <= d.numberOfBackups; backup++) {
                instances.add(new StandInPui(this, id, backup));
            }
        }
    }

    List<StandInPui> all() {
        return instances;
    }

    /** What the unit's deployment declared. */
    public PuDescriptor getDescriptor() {
        return d;
    }

    public String getName() { return d.name; }
    public String getSimpleName() { return d.name; }
    public ProcessingUnitType getType() { return d.type; }
    public String getClusterSchema() { return d.clusterSchema; }
    public int getNumberOfInstances() { return d.numberOfInstances; }
    public int getNumberOfBackups() { return d.numberOfBackups; }
    public int getPlannedNumberOfInstances() { return instances.size(); }
    public int getMaxInstancesPerVM() { return d.maxInstancesPerVM; }
    public int getMaxInstancesPerMachine() { return d.maxInstancesPerMachine; }
    public Map<String, String> getContextProperties() { return d.contextProperties; }
    public String getSpaceName() { return d.spaceName; }
    public List<String> getRequiredZones() { return d.zones; }
    public Map<String, Integer> getMaxInstancesPerZone() { return d.maxInstancesPerZone; }
    public boolean isManaged() { return manager != null; }
    public GridServiceManager getManagingGridServiceManager() { return manager; }
    public DeploymentStatus getStatus() { return status; }

    void setStatus(DeploymentStatus status) {
        this.status = status;
    }

    void setManager(StandInGsm manager) {
        this.manager = manager;
    }

    /** The application a unit belongs to: the context property "application.name", if given. */
    public String getApplicationName() {
        return d.contextProperties.get("application.name");
    }

    public String getApplicationDependencies() {
        String value = d.contextProperties.get("application.dependencies");
        return value == null ? "[]" : value;
    }

    /** The stand-in grid deploys no elastic units. */
    public Map<String, String> getElasticProperties() {
        return new HashMap<String, String>();
    }

    public GridServiceManager[] getBackupGridServiceManagers() {
        List<GridServiceManager> result = new ArrayList<GridServiceManager>(Arrays.asList(Grid.get().managers()));
        result.remove(manager);
        return result.toArray(new GridServiceManager[0]);
    }

    public ProcessingUnitInstance[] getInstances() {
        synchronized (Grid.get()) {
            List<ProcessingUnitInstance> result = new ArrayList<ProcessingUnitInstance>();
            for (StandInPui pui : instances) {
                if (pui.isRunning()) {
                    result.add(pui);
                }
            }
            return result.toArray(new ProcessingUnitInstance[0]);
        }
    }

    public Iterator<ProcessingUnitInstance> iterator() {
        return Arrays.asList(getInstances()).iterator();
    }

    public ProcessingUnitInstance getProcessingUnitInstanceByUid(String uid) {
        for (ProcessingUnitInstance pui : getInstances()) {
            if (pui.getUid().equals(uid)) {
                return pui;
            }
        }
        return null;
    }

    public Space getSpace() {
        return space;
    }

    public Space[] getSpaces() {
        return space == null ? new Space[0] : new Space[] {space};
    }

    StandInSpace openSpace() {
        space = lastSpace == null ? new StandInSpace(this) : lastSpace;
        lastSpace = space;
        return space;
    }

    void closeSpace() {
        space = null;
    }

    public EventRegistration<ProcessingUnitInstanceAddedEventListener> getProcessingUnitInstanceAdded() {
        return new EventRegistration<ProcessingUnitInstanceAddedEventListener>(ProcessingUnitInstanceAddedEventListener.class, null, this);
    }

    public EventRegistration<ProcessingUnitSpaceCorrelatedEventListener> getSpaceCorrelated() {
        return new EventRegistration<ProcessingUnitSpaceCorrelatedEventListener>(ProcessingUnitSpaceCorrelatedEventListener.class, null, this);
    }

    public QuiesceDetails getQuiesceDetails() {
        Map<String, QuiesceState> perInstance = new LinkedHashMap<String, QuiesceState>();
        for (ProcessingUnitInstance pui : getInstances()) {
            perInstance.put(pui.getProcessingUnitInstanceName(), quiesceState);
        }
        return new QuiesceDetails(quiesceState, quiesceDescription, perInstance);
    }

    void setQuiesced(boolean quiesced, String description) {
        quiesceState = quiesced ? QuiesceState.QUIESCED : QuiesceState.UNQUIESCED;
        quiesceDescription = description;
        quiesceToken = quiesced ? UUID.randomUUID() : null;
    }

    public QuiesceResult quiesce(QuiesceRequest request) {
        Grid.get().deployer().quiesce(this, true, request.getDescription());
        return new QuiesceResult(quiesceToken, request.getDescription());
    }

    public void unquiesce(QuiesceRequest request) {
        if (quiesceState != QuiesceState.QUIESCED) {
            throw new IllegalStateException("Processing unit [" + getName() + "] is not quiesced");
        }
        Grid.get().deployer().quiesce(this, false, request.getDescription());
    }

    public boolean waitFor(QuiesceState state, long timeout, TimeUnit unit) {
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (quiesceState != state) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    public void undeployAsync() {
        Grid.get().deployer().undeploy(this);
    }

    @Override
    public String toString() {
        return "ProcessingUnit[" + d.name + "]";
    }
}
