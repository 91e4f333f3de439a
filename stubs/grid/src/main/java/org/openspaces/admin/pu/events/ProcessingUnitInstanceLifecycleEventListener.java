// Stand-in for the data grid's admin API: processing unit instance lifecycle callbacks.
package org.openspaces.admin.pu.events;

public interface ProcessingUnitInstanceLifecycleEventListener extends ProcessingUnitInstanceAddedEventListener, ProcessingUnitInstanceRemovedEventListener {
}
