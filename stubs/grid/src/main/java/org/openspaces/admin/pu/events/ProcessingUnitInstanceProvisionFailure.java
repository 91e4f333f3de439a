// Stand-in for the data grid's admin API: a failed provisioning of an instance.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.gsc.GridServiceContainer;

public interface ProcessingUnitInstanceProvisionFailure {
    GridServiceContainer getGridServiceContainer();
}
