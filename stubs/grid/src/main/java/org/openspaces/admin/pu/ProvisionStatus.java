// Stand-in for the data grid's admin API: provisioning steps of a processing unit instance.
package org.openspaces.admin.pu;

import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionFailure;

public enum ProvisionStatus {
    PENDING, ALLOCATED, ATTEMPT, SUCCESS, FAILURE;

    /** The stand-in keeps no failure details. */
    public ProcessingUnitInstanceProvisionFailure getProvisionFailure() {
        return null;
    }
}
