// Stand-in for the data grid's admin API: the space of a processing unit of the in-memory grid (documents kept by SpaceData).
package org.openspaces.admin.internal.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.openspaces.admin.internal.space.DefaultSpaceInstance;
import org.openspaces.admin.internal.space.InternalSpace;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.SpaceRuntimeDetails;
import org.openspaces.admin.space.SpaceStatistics;
import org.openspaces.admin.space.events.SpaceInstanceAddedEventListener;
import org.openspaces.admin.space.events.SpaceInstanceLifecycleEventListener;
import org.openspaces.admin.space.events.SpaceInstanceRemovedEventListener;
import org.openspaces.core.GigaSpace;

import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.internal.standin.SpaceData;

public class StandInSpace implements InternalSpace {
    private final String uid = UUID.randomUUID().toString();
    private final StandInPu pu;
    private final List<DefaultSpaceInstance> instances = new ArrayList<DefaultSpaceInstance>();
    private final GigaSpace gigaSpace;

    StandInSpace(StandInPu pu) {
        this.pu = pu;
        this.gigaSpace = new GigaSpace(pu.getSpaceName());
    }

    public String getUid() { return uid; }
    public String getName() { return pu.getSpaceName(); }
    public StandInPu getProcessingUnit() { return pu; }
    public GigaSpace getGigaSpace() { return gigaSpace; }

    void add(DefaultSpaceInstance si) {
        instances.add(si);
    }

    void remove(DefaultSpaceInstance si) {
        instances.remove(si);
    }

    List<DefaultSpaceInstance> all() {
        return new ArrayList<DefaultSpaceInstance>(instances);
    }

    public DefaultSpaceInstance primaryOf(int instanceId) {
        for (DefaultSpaceInstance si : instances) {
            if (si.getInstanceId() == instanceId && si.getMode() == SpaceMode.PRIMARY) {
                return si;
            }
        }
        return null;
    }

    /** The instances of one partition, primary first. */
    public List<DefaultSpaceInstance> partition(int instanceId) {
        List<DefaultSpaceInstance> result = new ArrayList<DefaultSpaceInstance>();
        for (DefaultSpaceInstance si : instances) {
            if (si.getInstanceId() == instanceId) {
                result.add(si.getMode() == SpaceMode.PRIMARY ? 0 : result.size(), si);
            }
        }
        return result;
    }

    public SpaceInstance[] getInstances() {
        synchronized (Grid.get()) {
            return instances.toArray(new SpaceInstance[0]);
        }
    }

    public Iterator<SpaceInstance> iterator() {
        return Arrays.asList(getInstances()).iterator();
    }

    public SpaceInstance getSpaceInstanceByUid(String uid) {
        for (SpaceInstance si : getInstances()) {
            if (si.getUid().equals(uid)) {
                return si;
            }
        }
        return null;
    }

    /** Backups serve nothing, so all its instances count what its primaries count. */
    public SpaceStatistics getStatistics() {
        return getPrimariesStatistics();
    }

    public SpaceStatistics getPrimariesStatistics() {
        return Grid.get().sample(this, true, new Grid.Sampler<SpaceStatistics>() {
            public SpaceStatistics sample() {
                Map<String, Long> counts = new HashMap<String, Long>();
                for (DefaultSpaceInstance si : all()) {
                    for (Map.Entry<String, Long> count : si.getMode() == SpaceMode.PRIMARY ? si.counts().entrySet()
                            : Collections.<String, Long>emptyMap().entrySet()) {
                        counts.put(count.getKey(), count.getValue() + (counts.containsKey(count.getKey()) ? counts.get(count.getKey()) : 0));
                    }
                }
                return new SpaceStatistics(counts, SpaceData.of(getName()).count(SpaceData.Partition.ALL));
            }
        });
    }

    public SpaceRuntimeDetails getRuntimeDetails() {
        List<String> notifyTemplates = new ArrayList<String>();
        for (DefaultSpaceInstance si : all()) {
            notifyTemplates.addAll(si.getProcessingUnitInstance().notifyTemplateClasses());
        }
        return new SpaceRuntimeDetails(SpaceData.of(getName()).countPerType(SpaceData.Partition.ALL), notifyTemplates);
    }

    public void addLifecycleListener(SpaceInstanceLifecycleEventListener listener) {
        Grid.get().registry().add(SpaceInstanceAddedEventListener.class, listener, null, this, true);
        Grid.get().registry().add(SpaceInstanceRemovedEventListener.class, listener, null, this, false);
    }

    public void removeLifecycleListener(SpaceInstanceLifecycleEventListener listener) {
        Grid.get().registry().remove(listener);
    }

    @Override
    public String toString() {
        return "Space[" + getName() + "]";
    }
}
