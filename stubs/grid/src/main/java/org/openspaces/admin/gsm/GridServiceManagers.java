// Stand-in for the data grid's admin API: the managers of the grid.
package org.openspaces.admin.gsm;

import org.openspaces.admin.internal.standin.Grid;

public class GridServiceManagers {
    public GridServiceManager[] getManagers() {
        return Grid.get().managers();
    }

    public GridServiceManager getManagerByUID(String uid) {
        for (GridServiceManager gsm : getManagers()) {
            if (gsm.getUid().equals(uid)) {
                return gsm;
            }
        }
        return null;
    }
}
