// Stand-in for the data grid's admin API: the lookup services of the grid.
package org.openspaces.admin.lus;

import org.openspaces.admin.internal.standin.Grid;

public class LookupServices {
    public LookupService[] getLookupServices() {
        return Grid.get().lookupServices();
    }

    public LookupService getLookupServiceByUID(String uid) {
        for (LookupService lus : getLookupServices()) {
            if (lus.getUid().equals(uid)) {
                return lus;
            }
        }
        return null;
    }
}
