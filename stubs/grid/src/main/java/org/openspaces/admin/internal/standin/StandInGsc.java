// Stand-in for the data grid's admin API: a container of the in-memory grid, holding processing unit instances.
package org.openspaces.admin.internal.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.internal.support.AbstractAgentGridComponent;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.zone.Zone;

public class StandInGsc extends AbstractAgentGridComponent implements GridServiceContainer {
    /** Setting naming the zones of the containers (comma separated; none by default). */
    public static final String ZONES_PROPERTY = "grid.standin.zones";

    private final Map<String, Zone> zones = new LinkedHashMap<String, Zone>();

    StandInGsc(StandInAgent agent, int agentId) {
        super("gsc", agent, agentId);
        // Every container reads the same JVM-wide setting, so all of them share one zone set; in
        // the library each container has the zones given to its own process.
        for (String zone : System.getProperty(ZONES_PROPERTY, "").split(",")) {
            if (zone.trim().length() > 0) {
                zones.put(zone.trim(), new Zone(zone.trim()));
            }
        }
    }

    @Override
    public Map<String, Zone> getZones() {
        return zones;
    }

    public ProcessingUnitInstance[] getProcessingUnitInstances() {
        List<ProcessingUnitInstance> result = new ArrayList<ProcessingUnitInstance>();
        for (StandInPui pui : Grid.get().instances()) {
            if (pui.getGridServiceContainer() == this) {
                result.add(pui);
            }
        }
        return result.toArray(new ProcessingUnitInstance[0]);
    }

    public ProcessingUnitInstance getProcessingUnitInstanceByUID(String uid) {
        for (ProcessingUnitInstance pui : getProcessingUnitInstances()) {
            if (pui.getUid().equals(uid)) {
                return pui;
            }
        }
        return null;
    }
}
