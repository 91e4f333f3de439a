// Stand-in for the data grid's admin API: processing unit removed callback.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.pu.ProcessingUnit;

public interface ProcessingUnitRemovedEventListener {
    void processingUnitRemoved(ProcessingUnit processingUnit);
}
