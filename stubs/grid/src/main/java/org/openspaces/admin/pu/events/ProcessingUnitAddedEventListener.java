// Stand-in for the data grid's admin API: processing unit added callback.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.pu.ProcessingUnit;

public interface ProcessingUnitAddedEventListener {
    void processingUnitAdded(ProcessingUnit processingUnit);
}
