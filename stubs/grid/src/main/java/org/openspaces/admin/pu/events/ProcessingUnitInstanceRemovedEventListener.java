// Stand-in for the data grid's admin API: processing unit instance removed callback.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.pu.ProcessingUnitInstance;

public interface ProcessingUnitInstanceRemovedEventListener {
    void processingUnitInstanceRemoved(ProcessingUnitInstance processingUnitInstance);
}
