// Stand-in for the data grid's admin API: the containers of the grid.
package org.openspaces.admin.gsc;

import org.openspaces.admin.internal.standin.Grid;

public class GridServiceContainers {
    public GridServiceContainer[] getContainers() {
        return Grid.get().containers();
    }

    public GridServiceContainer getContainerByUID(String uid) {
        for (GridServiceContainer gsc : getContainers()) {
            if (gsc.getUid().equals(uid)) {
                return gsc;
            }
        }
        return null;
    }
}
