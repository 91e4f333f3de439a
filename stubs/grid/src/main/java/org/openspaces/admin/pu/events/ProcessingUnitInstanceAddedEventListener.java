// Stand-in for the data grid's admin API: processing unit instance added callback.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.pu.ProcessingUnitInstance;

public interface ProcessingUnitInstanceAddedEventListener {
    void processingUnitInstanceAdded(ProcessingUnitInstance processingUnitInstance);
}
