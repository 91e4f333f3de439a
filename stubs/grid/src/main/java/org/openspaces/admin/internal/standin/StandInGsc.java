// Stand-in for the data grid's admin API: a container of the in-memory grid, holding processing unit instances.
package org.openspaces.admin.internal.standin;

import java.util.ArrayList;
import java.util.List;

import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.internal.support.AbstractAgentGridComponent;
import org.openspaces.admin.pu.ProcessingUnitInstance;

public class StandInGsc extends AbstractAgentGridComponent implements GridServiceContainer {
    StandInGsc(StandInAgent agent, int agentId) {
        super("gsc", agent, agentId);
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
