// Stand-in for the data grid's admin API: the agents of the grid.
package org.openspaces.admin.gsa;

import org.openspaces.admin.internal.standin.Grid;

public class GridServiceAgents {
    public GridServiceAgent[] getAgents() {
        return Grid.get().agents();
    }

    public GridServiceAgent getAgentByUID(String uid) {
        for (GridServiceAgent agent : getAgents()) {
            if (agent.getUid().equals(uid)) {
                return agent;
            }
        }
        return null;
    }
}
