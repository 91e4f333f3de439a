// Stand-in for the data grid's admin API: the applications of the grid, named by their processing units.
package org.openspaces.admin.application;

import org.openspaces.admin.internal.pu.InternalProcessingUnit;
import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.pu.ProcessingUnit;

public class Applications {
    public Application getApplication(String name) {
        for (ProcessingUnit pu : Grid.get().processingUnits(null)) {
            if (name != null && name.equals(((InternalProcessingUnit) pu).getApplicationName())) {
                return new Application(name);
            }
        }
        return null;
    }
}
